/*
 * Drives the home screen that Host.home() reaches through the launcher and the splash, with the
 * area list already saved. Covers the nine grid tiles, the ad carousel, the default area, the
 * multi-level area picker dialog, the update offer, the push badge and the bottom tabs. Screens
 * fetch their data when they start, so tests set answers with ServerStandIn.put before calling
 * Host.home(). started() reads which activity a tap asked for without starting it.
 */
package com.sr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sr.bean.PpAreaBean;

import com.sr.util.PpAreaSQLite;
import com.sr.util.StaticMember;
import com.sr.utils.JazzyViewPager.JazzyViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.ServerStandIn;

/** The home screen's jobs, reached from the launcher through the splash, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	private Context context;

	@Before
	public void setUp() {
		Host.server();
		context = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		ServerStandIn.reset();
	}

	/**
	 * Reading the next started intent removes it from Robolectric's record, so each tap's check
	 * sees only that tap's intent. Returns null when nothing was started.
	 */
	private String started(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	@Test
	public void nineTilesOpenTheirScreens() throws Exception {
		HomeActivity home = Host.home();
		GridView grid = (GridView) home.findViewById(R.id.main_grid);
		ListAdapter tiles = grid.getAdapter();
		assertEquals(9, tiles.getCount());
		// PpListActivity appears twice, for the first and the third tile.
		Class<?>[] screens = { PpListActivity.class, PpLawsTableActivity.class, PpListActivity.class,
				PpSimulateApplyFirstActivity.class, GuideWindowActivity.class,
				ArbitrateWindowAskAnswerListActivity.class, OnlineInteractionActivity.class,
				RightTrendsActivity.class, ArbitrationSharonActivity.class };
		String[] names = { "仲裁应知", "法规指引", "案例分析", "模拟申请", "办事指南", "常见问答", "在线互动", "查询服务", "仲裁沙龙" };
		for (int i = 0; i < 9; i++) {
			View tile = tiles.getView(i, null, grid);
			assertEquals(names[i], ((TextView) tile.findViewById(R.id.ppGridViewText)).getText().toString());
			// Taps the inner ppGridViewItem of a detached tile view. started() must then name
			// screens[i].
			tile.findViewById(R.id.ppGridViewItem).performClick();
			assertEquals(screens[i].getName(), started(home));
		}
	}

	@Test
	public void adsFromTheServerFillTheCarousel() throws Exception {
		HomeActivity home = Host.home();
		final JazzyViewPager pager = (JazzyViewPager) home.findViewById(R.id.main_jazzy_pager);
		// The carousel fills only after the ad request answers. The default ServerStandIn data
		// gives three pages.
		assertTrue(Host.until(() -> pager.getAdapter().getCount() == 3));
	}

	@Test
	public void firstStartTakesTheDefaultArea() throws Exception {
		HomeActivity home = Host.home();
		assertEquals("太仓市", ((Button) home.findViewById(R.id.main_city)).getText().toString());
		// With nothing saved, the home screen takes 太仓市 with areaID 1012 and points
		// StaticMember.URL at the local server's port.
		assertEquals(1012, StaticMember.areaID);
		assertEquals("http://127.0.0.1:" + Host.server() + "/51RIGHTSSAFEGUARDPORT/", StaticMember.URL);
	}

	/**
	 * Lets posted list updates run first. The picker swaps the same list's rows level by level, so
	 * each call picks from the next level down.
	 */
	private void pick(ListView list, String name) throws Exception {
		Host.pass(20);
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (name.equals(((PpAreaBean) adapter.getItem(i)).getAreaName())) {
				list.performItemClick(adapter.getView(i, null, list), i, i);
				return;
			}
		}
		// Reached when the name is not among the current level's rows.
		throw new AssertionError(name + " is not offered");
	}

	private ListView openPicker(HomeActivity home) throws Exception {
		home.findViewById(R.id.main_city).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		final ListView list = (ListView) dialog.findViewById(R.id.area_listView);
		// The wait's result is not asserted, so an empty list shows up as a failure in pick
		// instead.
		Host.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return list;
	}

	@Test
	public void pickedAreasMoveTheAppThere() throws Exception {
		String other = "localhost:" + Host.server();
		// The areas form a tree through parentID, with -1 for a top area. 'SELF' areas keep the
		// default server URL. 江宁区 names the same server as localhost, so requests still answer
		// while the URL text differs.
		ServerStandIn.put("areas", "[{areaID:1001,areaName:'江苏省',parentID:-1,openUp:1,IP:'SELF'},"
				+ "{areaID:1007,areaName:'苏州市',parentID:1001,openUp:1,IP:'SELF'},"
				+ "{areaID:1012,areaName:'太仓市',parentID:1007,openUp:1,IP:'SELF'},"
				+ "{areaID:1002,areaName:'南京市',parentID:1001,openUp:1,IP:'SELF'},"
				+ "{areaID:1020,areaName:'江宁区',parentID:1002,openUp:1,IP:'" + other + "'},"
				+ "{areaID:1030,areaName:'上海市',parentID:-1,openUp:1,IP:'SELF'}]");
		HomeActivity home = Host.home();
		Button city = (Button) home.findViewById(R.id.main_city);
		ListView list = openPicker(home);
		pick(list, "江苏省");
		pick(list, "南京市");
		pick(list, "江宁区");
		assertEquals("江宁区", city.getText().toString());
		// A third-level pick stores its id, both ancestor names and the second level's id. It also
		// builds the URL from the area's IP and saves areaID in the areaInfo preferences.
		assertEquals(1020, StaticMember.areaID);
		assertEquals("江苏省", StaticMember.firstAreaName);
		assertEquals("南京市", StaticMember.secondAreaName);
		assertEquals(1002, StaticMember.secondAreaId);
		assertEquals("http://" + other + "/51RIGHTSSAFEGUARDPORT/", StaticMember.URL);
		assertEquals(1020, context.getSharedPreferences("areaInfo", 0).getInt("areaID", 0));

		list = openPicker(home);
		pick(list, "江苏省");
		pick(list, "苏州市");
		pick(list, "太仓市");
		assertEquals("太仓市", city.getText().toString());
		assertEquals("苏州市", StaticMember.secondAreaName);
		assertEquals(1007, StaticMember.secondAreaId);
		assertEquals("http://127.0.0.1:" + Host.server() + "/51RIGHTSSAFEGUARDPORT/", StaticMember.URL);

		// a top area with no sub-areas is taken at once, with no second level
		pick(openPicker(home), "上海市");
		assertEquals("上海市", city.getText().toString());
		assertEquals(1030, StaticMember.areaID);
		// secondAreaId drops to 0 because no second level was chosen.
		assertEquals(0, StaticMember.secondAreaId);
	}

	@Test
	public void pickerWithNoSavedAreasLoadsThemFromTheServer() throws Exception {
		HomeActivity home = Host.home();
		// Deleting the saved areas after home has settled forces the picker to fetch the list
		// again and save it. 太仓市 is then stored exactly once.
		PpAreaSQLite.delete(context);
		ListView list = openPicker(home);
		assertEquals("江苏省", ((PpAreaBean) list.getAdapter().getItem(0)).getAreaName());
		assertEquals(1, PpAreaSQLite.quertAreasByName(context, "太仓市").size());
	}

	@Test
	public void areaNotOpenedIsNoticed() throws Exception {
		HomeActivity home = Host.home();
		ListView list = openPicker(home);
		pick(list, "江苏省");
		pick(list, "苏州市");
		// 昆山市 is offered but not opened, so picking it shows a notice dialog that names the area.
		pick(list, "昆山市");
		TextView notice = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content);
		assertTrue(notice.getText().toString().contains("昆山市尚未开通51维权"));
	}

	@Test
	public void syncWithAnEmptyAreaListTellsTheUser() throws Exception {
		HomeActivity home = Host.home();
		Dialog dialog = ShadowDialog.getLatestDialog();
		openPicker(home);
		dialog = ShadowDialog.getLatestDialog();
		// The list is emptied after the picker opened, so the sync button receives an empty array.
		// The picker must close and show a toast.
		ServerStandIn.put("areas", "[]");
		dialog.findViewById(R.id.area_synchro).performClick();
		final Dialog picker = dialog;
		assertTrue(Host.until(() -> !picker.isShowing()));
		assertEquals("网络不稳地", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void newerVersionIsOfferedAndDownloaded() throws Exception {
		ServerStandIn.put("version", "{\"versionNumber\":\"1.1\",\"apkUrl\":\"sr.apk\"}");
		// Version 1.1 is offered. External storage is mounted so that the download step can run.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		HomeActivity home = Host.home();
		// A condition that is always false just runs the looper for a full second while the
		// version request answers.
		Host.until(() -> false, 1000);
		Dialog offer = ShadowDialog.getLatestDialog();
		assertTrue(Host.texts(offer.getWindow().getDecorView()).contains(home.getString(R.string.main_update)));
		Host.acceptUpdate(offer, home);
	}

	@Test
	public void equalVersionIsNotOffered() throws Exception {
		HomeActivity home = Host.home();
		Host.until(() -> false, 1000);
		Dialog latest = ShadowDialog.getLatestDialog();
		assertTrue(latest == null || !Host.texts(latest.getWindow().getDecorView())
				.contains(home.getString(R.string.main_update)));
		// none published: an empty list, nothing offered
		ServerStandIn.put("version", "null");
		Host.start(new Intent(context, HomeActivity.class));
		Host.until(() -> false, 1000);
		// A second HomeActivity with "null" as the version answer must open no new dialog at all.
		assertEquals(latest, ShadowDialog.getLatestDialog());
	}

	@Test
	public void versionsAreComparedPartByPart() throws Exception {
		// 1.0.1 has to be found newer than the installed version, although it has one more part
		// than 1.1.
		ServerStandIn.put("version", "{\"versionNumber\":\"1.0.1\",\"apkUrl\":\"sr.apk\"}");
		HomeActivity home = Host.home();
		Host.until(() -> false, 1000);
		assertTrue(Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
				.contains(home.getString(R.string.main_update)));
	}

	@Test
	public void pushBadgeShowsTheCount() throws Exception {
		HomeActivity home = Host.home();
		TextView badge = (TextView) home.findViewById(R.id.prompt_message_number);
		assertEquals(View.GONE, badge.getVisibility());
		StaticMember.pushNumber = 3;
		// The badge reads StaticMember.pushNumber when the pushMessage broadcast arrives, and pass
		// lets the receiver run.
		home.sendBroadcast(new Intent("pushMessage"));
		Host.pass(20);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("3", badge.getText().toString());
		// The count is set back to 0 before the bookmark tab opens the reminder list.
		StaticMember.pushNumber = 0;
		home.findViewById(R.id.main_bookmark).performClick();
		assertEquals(FriendshipRemindListActivity.class.getName(), started(home));
	}

	@Test
	public void bottomTabsAndBack() throws Exception {
		HomeActivity home = Host.home();
		home.findViewById(R.id.main_search).performClick();
		assertEquals(SearchActivity.class.getName(), started(home));
		home.findViewById(R.id.main_collect).performClick();
		assertEquals(MyFavoriteActivity.class.getName(), started(home));
		home.findViewById(R.id.main_more).performClick();
		assertEquals(MoreActivity.class.getName(), started(home));
		// The first back press only warns with a toast and leaves the activity running.
		home.onBackPressed();
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
	}
}
