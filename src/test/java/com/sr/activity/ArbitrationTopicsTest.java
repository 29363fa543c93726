/*
 * Exercises the topic screens under Robolectric: the picture and video topic lists with their
 * carousel and paging, the rights-trends video list, the picture and video details with sharing
 * and favourites, and the player. Lists load from ServerStandIn and are waited on with Host.until,
 * and moreAfterAFailure drives one paging cycle with the server down and then up. play() fills the
 * player field through ShadowMediaPlayer's create listener and keeps the player activity in
 * playing, so tearDown can pause, stop and destroy it. setUp sets areaID 1012 before any screen
 * starts, and tearDown resets ServerStandIn after every test.
 */
package com.sr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sr.bean.MyFavoriteBean;
import com.sr.util.DataBaseHelper;
import com.sr.util.StaticMember;

import java.io.InputStream;
import java.net.URL;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stubs.ServerStandIn;

/** Topic lists with the carousel, picture and video details, favourites and the player. */
@RunWith(RobolectricTestRunner.class)
public class ArbitrationTopicsTest {

	/**
	 * A server-relative path; the tests prefix it with StaticMember.IMGPath to get the URL that
	 * the screens pass on.
	 */
	private static final String VIDEO = "/51RIGHTSSAFEGUARDPORT/upload/labour.mp4";
	private Context context;
	/**
	 * Set by the create listener registered in play(); null until a player has been created.
	 */
	private ShadowMediaPlayer player;
	/**
	 * Non-null while a player activity started by play() is alive, so tearDown and the timer test
	 * can destroy it.
	 */
	private ActivityController<ArbitrateSubjectPlayerActivity> playing;

	@Before
	public void setUp() {
		Host.server();
		context = RuntimeEnvironment.getApplication();
		StaticMember.areaID = 1012;
	}

	@After
	public void tearDown() {
		// the user leaves the player: it releases the player, which ends its seek-bar timer
		if (playing != null) {
			playing.pause().stop().destroy();
		}
		ServerStandIn.reset();
	}

	private ListView loaded(Activity a, int id) throws Exception {
		final ListView list = (ListView) a.findViewById(id);
		assertTrue(Host.until(() -> list.getAdapter() != null));
		return list;
	}

	private int rows(ListView list) {
		// Footers count in getCount, so they are subtracted: 8 topics plus a footer give 9, and
		// rows returns 8.
		return list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	private Intent click(ListView list, int i) {
		// Runs the list's item listener as a tap on row i, with i also as the id; the started
		// intent is read without launching it and is null if nothing started.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		return shadowOf((Activity) list.getContext()).getNextStartedActivity();
	}

	/**
	 * Taps "more" with the stand-in down (the button gives way to the spinner), taps the footer
	 * beside the button, then "more" again: the failed page is asked for again, and its rows wait
	 * for the main thread. The stand-in starts again from its seed, with these topics if given.
	 */
	private void moreAfterAFailure(ListView list, View more, int rows, String topics) throws Exception {
		Host.serverUp(false);
		ShadowToast.reset();
		// The button must be showing before the tap, which also confirms that an earlier cycle
		// gave it back.
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		// The button hides at once on the tap, before the load has finished.
		assertEquals(View.GONE, more.getVisibility());
		// The failed load both toasts 网络不稳定 and shows the button again; ShadowToast was reset so
		// an older toast can't end the wait.
		assertTrue(Host.until(() -> "网络不稳定".equals(ShadowToast.getTextOfLatestToast()) && more.getVisibility() == View.VISIBLE));
		Host.serverUp(true);
		if (topics != null) {
			ServerStandIn.put("topics", topics);
		}
		// A tap at the footer's position must start no screen.
		list.performItemClick(null, rows, rows);
		assertNull(shadowOf((Activity) list.getContext()).getNextStartedActivity());
		more.performClick();
		Thread.sleep(500);
		// rows + 1 is the count before the page lands (8 rows plus the footer), so the loaded page
		// must not change the adapter until the main thread runs it.
		assertEquals(rows + 1, list.getAdapter().getCount());
		assertTrue(Host.until(() -> rows(list) == rows + 1 && list.getFooterViewsCount() == 0));
	}

	@Test
	public void topicsTurnTheCarouselAndPageBothTabs() throws Exception {
		Activity topics = Host.start(new Intent(context, ArbitrateSubjectActivity.class));
		final ListView pics = loaded(topics, R.id.picList);
		final ListView videos = loaded(topics, R.id.videoList);
		assertEquals(8, rows(pics));
		assertEquals(1, pics.getFooterViewsCount());
		assertEquals(8, rows(videos));
		View first = pics.getAdapter().getView(0, null, pics);
		assertEquals("劳动仲裁庭审现场图解", ((TextView) first.findViewById(R.id.tv_arbitrate_title)).getText().toString());
		ImageView thumb = (ImageView) first.findViewById(R.id.iv_arbitrate_image);
		assertTrue(Host.until(() -> thumb.getDrawable() instanceof BitmapDrawable));

		final Gallery gallery = (Gallery) topics.findViewById(R.id.livelist);
		assertTrue(Host.until(() -> gallery.getAdapter() != null)); // in before the stand-in stops

		// Position 8 is the footer holding catchTovote; each tab gains one topic after the retry.
		moreAfterAFailure(pics, pics.getAdapter().getView(8, null, pics).findViewById(R.id.catchTovote), 8, null);
		moreAfterAFailure(videos, videos.getAdapter().getView(8, null, videos).findViewById(R.id.catchTovote), 8, null);

		// Three carousel images, each given as a full URL.
		assertEquals(3, gallery.getAdapter().getCount());
		assertEquals(StaticMember.IMGPath + "/51RIGHTSSAFEGUARD/Admin/android/carousel_2.png", gallery.getAdapter().getItem(1));
		// The carousel advances itself to position 1 within 9 seconds.
		assertTrue(Host.until(() -> gallery.getSelectedItemPosition() == 1, 9000));

		// Position 8 is now the ninth topic, and its title travels in the intent.
		Intent pic = click(pics, 8);
		assertEquals(ArbitrateSubjectPicDetailActivity.class.getName(), pic.getComponent().getClassName());
		assertEquals("仲裁申请书填写示范", pic.getStringExtra("title"));
		Intent video = click(videos, 1);
		assertEquals(ArbitrateSubjectVedioDetailActivity.class.getName(), video.getComponent().getClassName());
		assertEquals("调解员谈工资争议", video.getStringExtra("title"));
		// Video URLs are passed as IMGPath plus the server path, under the extra key vedio.
		assertEquals(StaticMember.IMGPath + VIDEO, video.getStringExtra("vedio"));
	}

	@Test
	public void rightsTrendsListsTheVideosOfTypeThree() throws Exception {
		Activity trends = Host.start(new Intent(context, RightTrendsListVedioActivity.class));
		ListView list = loaded(trends, R.id.lv_arbitrate);
		// Only two type-3 topics are listed, fewer than a page, so there is no footer.
		assertEquals(2, rows(list));
		assertEquals(0, list.getFooterViewsCount());
		Intent video = click(list, 1);
		assertEquals("维权动态：工伤赔付到位", video.getStringExtra("title"));
		assertEquals(StaticMember.IMGPath + VIDEO, video.getStringExtra("vedio"));
	}

	@Test
	public void rightsTrendsPageAgainAfterAFailedMore() throws Exception {
		StringBuilder topics = new StringBuilder();
		// Nine type-3 topics with ids 6301–6309, one more than a page, so position 8 holds the
		// footer_button footer.
		for (int i = 1; i <= 9; i++) {
			topics.append(i == 1 ? "[" : ",").append("{\"id\": " + (6300 + i) + ", \"type\": 3, \"areaId\": 1012, \"title\": \"动态" + i
					+ "\", \"content\": \"\", \"editDate\": \"\", \"arbImg\": \"\", \"vedioTime\": \"\", \"arbVideo\": \"\"}");
		}
		topics.append("]");
		ServerStandIn.put("topics", topics.toString());
		Activity trends = Host.start(new Intent(context, RightTrendsListVedioActivity.class));
		ListView list = loaded(trends, R.id.lv_arbitrate);
		// The same topics are passed again so the restarted server still serves nine of them.
		moreAfterAFailure(list, list.getAdapter().getView(8, null, list).findViewById(R.id.footer_button), 8, topics.toString());
		assertEquals("动态9", click(list, 8).getStringExtra("title"));
	}

	/** The extras the topic lists give a detail screen. */
	private Intent detail(Class<?> screen, String title, String video) {
		Intent intent = new Intent(context, screen);
		intent.putExtra("id", "6001");
		intent.putExtra("title", title);
		intent.putExtra("content", title + "的内容介绍。");
		intent.putExtra("date", "2026-10-01");
		intent.putExtra("time", "00:02");
		intent.putExtra("image", StaticMember.IMGPath + "/51RIGHTSSAFEGUARD/Admin/android/topic_6001.png");
		if (video != null) {
			intent.putExtra("vedio", StaticMember.IMGPath + video);
		}
		return intent;
	}

	@Test
	public void pictureDetailSharesAndIsKeptForTheSignedInUser() throws Exception {
		Activity pic = Host.start(detail(ArbitrateSubjectPicDetailActivity.class, "劳动仲裁庭审现场图解", null));
		assertEquals("日期：2026-10-01", ((TextView) pic.findViewById(R.id.pp_pic_detail_date_text)).getText().toString());
		pic.findViewById(R.id.pp_pic_detail_share_btn).performClick();
		// Sharing starts a chooser whose EXTRA_INTENT is the ACTION_SEND intent, and its text
		// begins with the title and a newline.
		Intent send = shadowOf(pic).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("劳动仲裁庭审现场图解\n"));

		// With no user signed in, collecting shows the login-check dialog and stores nothing under
		// 301.
		pic.findViewById(R.id.pp_pic_detail_collect_btn).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals(pic.getString(R.string.dl_content_login_check), ((TextView) ask.findViewById(R.id.dialog_tv1)).getText().toString());
		assertEquals(0, new DataBaseHelper(context).getDataById(301, StaticMember.LocalApp).size());

		assertTrue(Host.login("13800000001", "111111"));
		// After Host.login succeeds, the same tap stores one favourite with the origin 图文动漫 and
		// the id PICFAVORITE.
		pic.findViewById(R.id.pp_pic_detail_collect_btn).performClick();
		assertEquals("收藏成功！", ShadowToast.getTextOfLatestToast());
		List<MyFavoriteBean> kept = new DataBaseHelper(context).getDataById(301, StaticMember.LocalApp);
		assertEquals(1, kept.size());
		assertEquals("图文动漫", kept.get(0).getFrom());
		assertEquals(StaticMember.PICFAVORITE, kept.get(0).getId());
	}

	private void wifi(boolean on) {
		((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(on);
	}

	/** The device's side: fetches the file the player is given and lets the player know it. */
	private Activity play(Intent intent) throws Exception {
		// Fetches vedioPath as a URL and checks it serves an MP4, whose bytes 4–7 read ftyp.
		String path = intent.getStringExtra("vedioPath");
		InputStream in = new URL(path).openStream();
		byte[] head = new byte[8];
		assertEquals(8, in.read(head));
		in.close();
		assertEquals("ftyp", new String(head, 4, 4, "ISO-8859-1"));
		// Registers a 2000 ms duration for that data source so the shadow player can prepare it;
		// the seek bar's max later equals it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(2000, 0));
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> player = shadow);
		playing = Robolectric.buildActivity(ArbitrateSubjectPlayerActivity.class, intent).setup();
		Activity screen = playing.get();
		SurfaceView surface = (SurfaceView) screen.findViewById(R.id.surface);
		// Calls surfaceCreated on every callback the screen registered, as no real surface appears
		// under Robolectric; after this the player reaches STARTED.
		for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			c.surfaceCreated(surface.getHolder());
		}
		return screen;
	}

	@Test
	public void videoDetailPlaysOnWifiAndAsksFirstOffIt() throws Exception {
		Activity video = Host.start(detail(ArbitrateSubjectVedioDetailActivity.class, "仲裁庭审全程实录", VIDEO));
		assertEquals("时长：00:02", ((TextView) video.findViewById(R.id.pp_vedio_detail_time_text)).getText().toString());
		video.findViewById(R.id.pp_vedio_detail_share_btn).performClick();
		Intent send = shadowOf(video).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(StaticMember.IMGPath + VIDEO));

		// On Wi-Fi, play starts the player screen at once, with the video URL as vedioPath.
		wifi(true);
		video.findViewById(R.id.pp_vedio_detail_play_btn).performClick();
		Intent played = shadowOf(video).getNextStartedActivity();
		assertEquals(StaticMember.IMGPath + VIDEO, played.getStringExtra("vedioPath"));
		Activity screen = play(played);
		assertTrue(Host.until(() -> player.getState() == ShadowMediaPlayer.State.STARTED));
		assertEquals(2000, ((SeekBar) screen.findViewById(R.id.seekBar)).getMax());

		wifi(false);
		// Off Wi-Fi, play first asks with the InternetError dialog and starts nothing.
		video.findViewById(R.id.pp_vedio_detail_play_btn).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals(video.getString(R.string.InternetError), ((TextView) ask.findViewById(R.id.content)).getText().toString());
		assertNull(shadowOf(video).getNextStartedActivity());
		// The first button opens the system settings and starts nothing else.
		ask.findViewById(R.id.first).performClick();
		assertEquals(Settings.ACTION_SETTINGS, shadowOf(video).getNextStartedActivity().getAction());
		assertNull(shadowOf(video).getNextStartedActivity());

		video.findViewById(R.id.pp_vedio_detail_play_btn).performClick();
		// The second button plays anyway and starts the player screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.second).performClick();
		assertEquals(ArbitrateSubjectPlayerActivity.class.getName(),
				shadowOf(video).getNextStartedActivity().getComponent().getClassName());
	}

	/** The timer threads alive now. */
	private Set<Thread> timers() {
		Set<Thread> timers = new HashSet<Thread>();
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// java.util.Timer names its threads Timer-N by default, so this picks up the timers
			// that the screens start.
			if (t.getName().startsWith("Timer-")) {
				timers.add(t);
			}
		}
		return timers;
	}

	@Test
	public void leavingTheCarouselAndAReplayedVideoEndsTheirTimers() throws Exception {
		// Timers already alive are removed at the end, so only those started in this test are
		// counted.
		Set<Thread> before = timers();
		Set<Thread> started = new HashSet<Thread>();
		ActivityController<ArbitrateSubjectActivity> topics = Robolectric.buildActivity(ArbitrateSubjectActivity.class).setup();
		final Gallery gallery = (Gallery) topics.get().findViewById(R.id.livelist);
		assertTrue(Host.until(() -> gallery.getAdapter() != null));
		// Picks up the carousel's timer.
		started.addAll(timers());
		topics.pause().stop().destroy();
		Activity screen = play(new Intent(context, ArbitrateSubjectPlayerActivity.class).putExtra("vedioPath", StaticMember.IMGPath + VIDEO));
		assertTrue(Host.until(() -> player.getState() == ShadowMediaPlayer.State.STARTED));
		started.addAll(timers());
		// played to the end, then once more
		assertTrue(Host.until(() -> screen.findViewById(R.id.button1).isEnabled()));
		screen.findViewById(R.id.button1).performClick();
		assertTrue(Host.until(() -> screen.findViewById(R.id.button1).isEnabled()));
		started.addAll(timers());
		playing.pause().stop().destroy();
		// Cleared so that tearDown doesn't destroy the player a second time.
		playing = null;
		started.removeAll(before);
		// Three timers, one from the carousel and one for each playback, each of which must end
		// within 2 seconds of its screen being destroyed.
		assertEquals(3, started.size());
		for (Thread t : started) {
			t.join(2000);
			assertFalse(t.isAlive());
		}
	}

	@Test
	public void videoIsKeptAsAVideoFavourite() throws Exception {
		assertTrue(Host.login("13900000002", "222222"));
		Activity video = Host.start(detail(ArbitrateSubjectVedioDetailActivity.class, "仲裁员答疑", VIDEO));
		video.findViewById(R.id.pp_vedio_detail_collect_btn).performClick();
		// The video favourite is stored under 302, with the origin 视频专栏 and the full video URL.
		List<MyFavoriteBean> kept = new DataBaseHelper(context).getDataById(302, StaticMember.LocalApp);
		assertEquals(1, kept.size());
		assertEquals("视频专栏", kept.get(0).getFrom());
		assertEquals(StaticMember.IMGPath + VIDEO, kept.get(0).getVideo());
	}
}
