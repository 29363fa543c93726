/*
 * Checks the favourites feature under Robolectric from the screens that offer a collect button
 * through to the favourites list. Helpers build the FAQ reader, an article, and a picture or video
 * topic with the extras their callers pass, tap the button, then open MyFavoriteActivity and read
 * its rows back as one title string. Each test starts with Host.server(), which clears the login
 * statics whenever Robolectric supplies a new application. ServerStandIn.reset() runs after each
 * test. Text favourites need a Host.login first, and the lists are checked separately for each
 * account.
 */
package com.sr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.sr.util.StaticMember;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.ServerStandIn;

/** Favourites: added from the readers and the topic screens, browsed, opened and deleted. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

	private Context context;

	@Before
	public void setUp() {
		// Called before the application is read; on a new application it also resets the
		// AccountTool singleton and the login ids.
		Host.server();
		context = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		// Runs after every test, whatever its outcome, so each test starts from ServerStandIn's
		// reset state.
		ServerStandIn.reset();
	}

	/**
	 * Builds an explicit intent for the screen; null extras means none are added. Host.start then
	 * takes the activity through Robolectric's setup().
	 */
	private static Activity start(Class<?> screen, Bundle extras) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		if (extras != null) {
			intent.putExtras(extras);
		}
		return Host.start(intent);
	}

	/** The FAQ list as the home grid opens it, then its first question's reader. */
	private static Activity faqReader() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArbitrateWindowAskAnswerListActivity.class);
		intent.putExtra("classID", 1085);
		intent.putExtra("className", "常见问答");
		Activity faq = Host.start(intent);
		final ListView list = (ListView) faq.findViewById(R.id.rightsdefend_arbitrate_list);
		// The list is filled by a background load, so the main looper runs until an adapter
		// exists. Clicking earlier would find no row 0.
		assertTrue(Host.until(() -> list.getAdapter() != null));
		// Row 0 is clicked with a freshly inflated row view. The reader it asks for is only
		// recorded by Robolectric, and Host.next starts it.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		return Host.next(faq);
	}

	/** An article as the legal-aid and law-express lists open it. */
	private static Activity article() throws Exception {
		Bundle b = new Bundle();
		b.putString("title", "什么是劳动仲裁");
		b.putString("content", "劳动仲裁是解决劳动争议的法定程序。");
		b.putString("className", "仲裁应知");
		b.putString("exampleList", "");
		b.putString("lawList", "");
		return start(MainArticleActivity.class, b);
	}

	/** A picture or video topic as ArbitrateSubjectActivity opens it. */
	private static Activity topic(boolean video) throws Exception {
		Bundle b = new Bundle();
		b.putString("id", video ? "62" : "61");
		b.putString("area", "太仓市");
		b.putString("title", video ? "视频：工伤认定" : "漫画：加班费");
		b.putString("content", video ? "三分钟看懂工伤认定。" : "加班费怎么算？");
		b.putString("date", "2026-12-05");
		// The image URL lives under StaticMember.IMGPath. picturesAndVideosNeedAnAccount later
		// expects the favourites row to request exactly this URL through Volley.
		b.putString("image", StaticMember.IMGPath + "/51RIGHTSSAFEGUARD/Admin/android/cartoon_1.png");
		b.putString("time", video ? "03:00" : "");
		// type is "1" for the video and "0" for the picture. The favourites screen must reopen
		// each topic in the matching detail class.
		b.putString("type", video ? "1" : "0");
		if (video) {
			b.putString("vedio", StaticMember.IMGPath + "/51RIGHTSSAFEGUARD/Admin/video/injury.mp4");
		}
		return start(video ? ArbitrateSubjectVedioDetailActivity.class : ArbitrateSubjectPicDetailActivity.class, b);
	}

	private static void collect(Activity topic) {
		// The two detail screens give their collect button different ids, so the id is chosen by
		// the activity's class.
		topic.findViewById(topic instanceof ArbitrateSubjectPicDetailActivity ? R.id.pp_pic_detail_collect_btn
				: R.id.pp_vedio_detail_collect_btn).performClick();
	}

	/**
	 * Joins every item's title with a trailing '|', so two favourites read "A|B|" and an empty
	 * list yields no characters. Each item must be a Map with a title key.
	 */
	private static String titles(Activity favourites) {
		ListAdapter a = ((ListView) favourites.findViewById(R.id.vlist)).getAdapter();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < a.getCount(); i++) {
			sb.append(((Map<?, ?>) a.getItem(i)).get("title")).append('|');
		}
		return sb.toString();
	}

	/** The favourites screen as the home screen's bottom tab opens it. */
	private Activity favouritesFromHome() throws Exception {
		// Goes launcher, splash, home, then taps the bottom collect tab. Host.next starts the
		// intent that tap recorded.
		HomeActivity home = Host.home();
		home.findViewById(R.id.main_collect).performClick();
		return Host.next(home);
	}

	/**
	 * Passes the position as both position and id, then starts whatever the favourites screen
	 * asked for.
	 */
	private static Activity open(Activity favourites, int position) throws Exception {
		ListView list = (ListView) favourites.findViewById(R.id.vlist);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return Host.next(favourites);
	}

	@Test
	public void textFavouritesAreAddedListedAndOpened() throws Exception {
		assertTrue(Host.login("13800000001", "111111"));
		Activity reader = faqReader();
		// The first tap stores the question. The second tap on the same question must be refused
		// with the duplicate toast.
		reader.findViewById(R.id.scenic_top_collect).performClick();
		assertEquals("收藏成功！", ShadowToast.getTextOfLatestToast());
		reader.findViewById(R.id.scenic_top_collect).performClick();
		assertEquals("该收藏已存在，请不要重复收藏！", ShadowToast.getTextOfLatestToast());
		Activity article = article();
		View star = article.findViewById(R.id.main_article_collection);
		star.performClick();
		assertEquals("收藏成功！", ShadowToast.getTextOfLatestToast());
		// Collecting disables the star. A second article() with the same title opens with its star
		// already unclickable, so the screen checks stored favourites when it starts.
		assertFalse(star.isClickable());
		assertFalse(article().findViewById(R.id.main_article_collection).isClickable());

		Activity favourites = favouritesFromHome();
		// The FAQ question collected first is listed first, and the article second.
		assertEquals("劳动合同必须书面签订吗|什么是劳动仲裁|", titles(favourites));
		ListView list = (ListView) favourites.findViewById(R.id.vlist);
		View row = list.getAdapter().getView(1, null, list);
		// A text favourite's row shows its className as its source and the icon_photo resource as
		// its picture.
		assertEquals("仲裁应知", ((TextView) row.findViewById(R.id.my_favorite_text_from)).getText().toString());
		assertEquals(R.drawable.icon_photo, shadowOf(((ImageView) row.findViewById(R.id.my_favorite_img))
				.getDrawable()).getCreatedFromResId());
		// Opening the text favourite shows its title, the className as the screen title, and the
		// full content.
		Activity text = open(favourites, 1);
		assertEquals("什么是劳动仲裁", ((TextView) text.findViewById(R.id.item_title)).getText().toString());
		assertEquals("仲裁应知", ((TextView) text.findViewById(R.id.title)).getText().toString());
		assertEquals("劳动仲裁是解决劳动争议的法定程序。", ((TextView) text.findViewById(R.id.item_content)).getText().toString());
	}

	@Test
	public void picturesAndVideosNeedAnAccount() throws Exception {
		Activity pic = topic(false);
		// With nobody logged in, the tap shows the login-check dialog instead of storing anything.
		collect(pic);
		Dialog check = ShadowDialog.getLatestDialog();
		assertEquals(pic.getString(R.string.dl_content_login_check),
				((TextView) check.findViewById(R.id.dialog_tv1)).getText().toString());
		check.findViewById(R.id.dialog_bt1).performClick();
		// The dialog's first button starts MoreLoginActivity, and the favourites list is still
		// empty afterwards.
		assertEquals(MoreLoginActivity.class.getName(), shadowOf(pic).getNextStartedActivity().getComponent().getClassName());
		assertEquals("", titles(start(MyFavoriteActivity.class, null)));

		assertTrue(Host.login("13800000001", "111111"));
		// After login, the same still-open picture screen can collect without being restarted.
		collect(pic);
		assertEquals("收藏成功！", ShadowToast.getTextOfLatestToast());
		collect(topic(true));
		assertEquals("收藏成功！", ShadowToast.getTextOfLatestToast());
		Activity favourites = start(MyFavoriteActivity.class, null);
		assertEquals("漫画：加班费|视频：工伤认定|", titles(favourites));
		ListView list = (ListView) favourites.findViewById(R.id.vlist);
		ImageView img = (ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.my_favorite_img);
		// The row's image is loaded by Volley's ImageLoader, whose ImageContainer is kept as the
		// view's tag. Its request URL must be the topic's image.
		assertEquals(StaticMember.IMGPath + "/51RIGHTSSAFEGUARD/Admin/android/cartoon_1.png",
				((ImageLoader.ImageContainer) img.getTag()).getRequestUrl());
		// Each row reopens its own detail class with the stored fields: the date with its 日期：
		// prefix, and the video's time and vedio extra.
		Activity picAgain = open(favourites, 0);
		assertTrue(picAgain instanceof ArbitrateSubjectPicDetailActivity);
		assertEquals("日期：2026-12-05", ((TextView) picAgain.findViewById(R.id.pp_pic_detail_date_text)).getText().toString());
		Activity video = open(favourites, 1);
		assertTrue(video instanceof ArbitrateSubjectVedioDetailActivity);
		assertEquals("时长：03:00", ((TextView) video.findViewById(R.id.pp_vedio_detail_time_text)).getText().toString());
		assertEquals(StaticMember.IMGPath + "/51RIGHTSSAFEGUARD/Admin/video/injury.mp4", video.getIntent().getStringExtra("vedio"));
	}

	@Test
	public void favouritesAreKeptApartPerUserAndKindOfAccount() throws Exception {
		assertTrue(Host.login("13800000001", "111111"));
		faqReader().findViewById(R.id.scenic_top_collect).performClick();
		assertTrue(Host.login("13900000002", "222222"));
		// The second user sees none of the first user's favourites.
		assertEquals("", titles(start(MyFavoriteActivity.class, null)));
		article().findViewById(R.id.main_article_collection).performClick();
		assertEquals("什么是劳动仲裁|", titles(start(MyFavoriteActivity.class, null)));
		// a Talent account only, as the splash's Talent auto-login leaves it
		StaticMember.loginID = -1;
		StaticMember.LocalApp = "";
		StaticMember.TalentloginID = 501;
		// With loginID at -1 but TalentloginID set, the picture is still collected and stored
		// under the Talent account.
		collect(topic(false));
		assertEquals("收藏成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(Host.login("13800000001", "111111"));
		// Back as the first user, only the FAQ question is listed: neither the second user's
		// article nor the Talent picture appears.
		assertEquals("劳动合同必须书面签订吗|", titles(start(MyFavoriteActivity.class, null)));
	}

	@Test
	public void longPressDeletesOneFavourite() throws Exception {
		assertTrue(Host.login("13800000001", "111111"));
		faqReader().findViewById(R.id.scenic_top_collect).performClick();
		article().findViewById(R.id.main_article_collection).performClick();
		Activity favourites = start(MyFavoriteActivity.class, null);
		ListView list = (ListView) favourites.findViewById(R.id.vlist);
		// The long-click listener is called directly on row 0, and it asks for confirmation in an
		// AlertDialog.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, 0);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button keeps the favourite. pass(20) lets any posted list update run before
		// the check.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Host.pass(20);
		assertEquals("劳动合同必须书面签订吗|什么是劳动仲裁|", titles(favourites));
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, 0);
		// The positive button removes row 0 from the open list.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.pass(20);
		assertEquals("什么是劳动仲裁|", titles(favourites));
		// A newly started favourites screen shows that the deletion was stored, not only dropped
		// from the adapter.
		assertEquals("什么是劳动仲裁|", titles(start(MyFavoriteActivity.class, null)));
	}
}
