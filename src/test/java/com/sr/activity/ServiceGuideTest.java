/*
 * Robolectric tests for the service guide behind home tile 4: the tiles route by class name to
 * rosters, legal-aid articles and office lists, and those lead to details, dialling and a map
 * distance. The guide helper goes launcher, splash, home and optionally picks an area from the
 * city dialog before opening the tile. The tap and find helpers click a view by its shown text,
 * and Host.until waits for asynchronous loads. Some tests switch the server off, set the
 * sr.location system property or replace GuideWindowActivity.list, and tearDown restores the
 * server, the replies and the property.
 */
package com.sr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sr.bean.PpAreaBean;
import com.sr.bean.PpClassInfoBean;
import com.sr.util.HttpTool;
import com.sr.util.StaticMember;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import stubs.ServerStandIn;

/** The service guide (home tile 办事指南): rosters, legal aid, offices, dialling and the map. */
@RunWith(RobolectricTestRunner.class)
public class ServiceGuideTest {

	private Context context;

	@Before
	public void setUp() {
		Host.server();
		context = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		// Tests that switch the server off may fail before switching it back, so it is restored
		// here.
		Host.serverUp(true);
		ServerStandIn.reset();
		// One test sets the user location through this property; clearing it keeps that location
		// out of later tests.
		System.clearProperty("sr.location");
	}

	/** Launcher, splash, home; then the home grid's tile 4 (办事指南) with its tiles loaded. */
	private GuideWindowActivity guide(String... area) throws Exception {
		HomeActivity home = Host.home();
		// With no area names the home's current area is kept.
		if (area.length > 0) {
			home.findViewById(R.id.main_city).performClick();
			ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.area_listView);
			for (String name : area) {
				// Each pick refills the dialog's list with the next level, so the wait is repeated
				// before every lookup.
				Host.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
				ListAdapter adapter = list.getAdapter();
				for (int i = 0; i < adapter.getCount(); i++) {
					// Rows are matched on PpAreaBean.getAreaName; a name with no row clicks
					// nothing and the loop moves on.
					if (name.equals(((PpAreaBean) adapter.getItem(i)).getAreaName())) {
						list.performItemClick(adapter.getView(i, null, list), i, i);
						break;
					}
				}
				Host.pass(20);
			}
		}
		final GuideWindowActivity guide = (GuideWindowActivity) Host.tile(home, 4);
		// Waits until a known tile label shows in the table; the result is not checked, so a guide
		// that never fills fails in the caller.
		Host.until(() -> Host.texts(guide.findViewById(R.id.alltableLayout)).contains("仲裁机构"));
		return guide;
	}

	/** Clicks what shows this text (the view itself or the nearest parent that listens). */
	private void tap(View root, String text) {
		View v = find(root, text);
		assertNotNull(text + " is not shown", v);
		// Labels often sit inside the row that listens for clicks, so the walk goes up through
		// parents until one has a listener.
		while (!v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		v.performClick();
	}

	private View find(View root, String text) {
		// Depth-first in child order: the first TextView whose whole text equals text wins, so a
		// partial match is never returned.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = find(((ViewGroup) root).getChildAt(i), text);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	/** Opens the screen a guide tile starts and waits for its list. */
	private Activity open(Activity from, String tile) throws Exception {
		tap(from.getWindow().getDecorView(), tile);
		return Host.next(from);
	}

	private ListView loaded(Activity screen, int id, int rows) throws Exception {
		final ListView list = (ListView) screen.findViewById(id);
		assertTrue(Host.until(() -> list.getAdapter() != null && list.getAdapter().getCount() >= rows));
		return list;
	}

	private String rowTexts(ListView list) {
		StringBuilder sb = new StringBuilder();
		// Reads through the outer adapter, so footer views are part of the joined text.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			sb.append(Host.texts(list.getAdapter().getView(i, null, list)));
		}
		return sb.toString();
	}

	private Intent started(Activity from) {
		// Returns null when nothing was started, and consumes the intent it returns.
		return shadowOf(from).getNextStartedActivity();
	}

	@Test
	public void guideTilesRouteByClassName() throws Exception {
		GuideWindowActivity guide = guide();
		// Tile label and expected screen, in pairs; several labels share one screen and differ
		// only in the title extra.
		String[][] routes = { { "律师名册", LawyerListActivity.class.getName() },
				{ "仲裁员名册", LawyerListActivity.class.getName() },
				{ "法律援助", ArbitrateWindowLawHelpListActivity.class.getName() },
				{ "劳动监察", ArbitrateWindowPartMain2ListActivity.class.getName() },
				{ "信访调解", ArbitrateWindowPartMain2ListActivity.class.getName() },
				{ "仲裁机构", ArbitrateWindowPartMainListActivity.class.getName() } };
		for (String[] route : routes) {
			tap(guide.getWindow().getDecorView(), route[0]);
			Intent intent = started(guide);
			assertEquals(route[1], intent.getComponent().getClassName());
			assertEquals(route[0], intent.getStringExtra("title"));
		}
		// A tile with no screen starts nothing and only shows a toast.
		tap(guide.getWindow().getDecorView(), "办事流程");
		assertEquals(null, started(guide));
		assertEquals("尽请期待", ShadowToast.getTextOfLatestToast());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // real pictures: decoded, and none from a missing file
	public void lawyerRosterPagesWithPhotosAndOpensTheDetail() throws Exception {
		Activity lawyers = open(guide(), "律师名册");
		ListView list = loaded(lawyers, R.id.listview, 8);
		// With a page of eight, the outer count is 8 rows plus the more footer.
		assertEquals(9, list.getAdapter().getCount()); // 8 rows and "more"
		View first = list.getAdapter().getView(0, null, list);
		assertTrue(Host.texts(first).contains("陈律师\n擅长劳动争议、工伤赔偿案件。\n执业证号：132052010001\n江苏娄东律师事务所"));
		final ImageView photo = (ImageView) first.findViewById(R.id.law_image);
		// the stand-in's photo is 64 pixels wide
		assertTrue(Host.until(() -> photo.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 64));
		lawyers.findViewById(R.id.sl_fullbtn_more).performClick();
		// After more the count is still 9, now 9 rows and no footer, so the footer count is
		// checked too; the count alone would pass before the page arrives.
		assertTrue(Host.until(() -> list.getAdapter().getCount() == 9 && list.getFooterViewsCount() == 0));
		assertTrue(Host.texts(list.getAdapter().getView(8, null, list)).contains("胡律师"));

		list.performItemClick(first, 0, 0);
		Activity detail = Host.next(lawyers);
		String shown = Host.texts(detail.getWindow().getDecorView());
		assertTrue(shown, shown.contains("律师名册\n"));
		assertTrue(shown, shown.contains("姓名：陈律师\n单位名称：江苏娄东律师事务所\n执业证号：132052010001\n简介：\n擅长劳动争议、工伤赔偿案件。"));
		// The normal roster shows the detail's bottom bar; expert mode below hides it.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.main_button_linearlayout).getVisibility());
	}

	@Test
	public void arbitratorRosterShowsNumbers() throws Exception {
		Activity arbitrators = open(guide(), "仲裁员名册");
		ListView list = loaded(arbitrators, R.id.listview, 8);
		assertTrue(rowTexts(list), rowTexts(list).contains("郭仲裁员\n兼职仲裁员，从事劳动人事争议仲裁工作。\n编号：TC-001"));
		// The arbitrator roster shows none of the lawyer rows.
		assertFalse(rowTexts(list).contains("律师"));
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Activity detail = Host.next(arbitrators);
		assertTrue(Host.texts(detail.getWindow().getDecorView()).contains("何仲裁员\n单位名称：太仓市劳动人事争议仲裁委员会"));
		assertTrue(Host.texts(detail.getWindow().getDecorView()).contains("编号：TC-002"));
	}

	@Test
	public void expertModeChoosesAnExpertForTheMediationRequest() throws Exception {
		assertTrue(Host.login("13800000001", "111111"));
		// The request form is started first, so there is a form for the chosen expert to go back
		// to.
		Host.start(new Intent(context, ComposeRequestActivity.class));
		Intent intent = new Intent(context, LawyerListActivity.class);
		// symbol 2 puts the roster in the mode where a detail chooses an expert for the request.
		intent.putExtra("symbol", 2);
		intent.putExtra("title", "调解专家");
		Activity experts = Host.start(intent);
		ListView list = loaded(experts, R.id.listview, 3);
		// Fields an expert row lacks show as the text null.
		assertTrue(rowTexts(list), rowTexts(list).contains("王调解\nnull\n编号：901\nnull\n周调解"));
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Activity detail = Host.next(experts);
		assertEquals(View.GONE, detail.findViewById(R.id.main_button_linearlayout).getVisibility());
		detail.findViewById(R.id.export_do).performClick();
		Intent chosen = started(detail);
		assertEquals(ComposeRequestActivity.class.getName(), chosen.getComponent().getClassName());
		assertEquals("周调解", chosen.getStringExtra("name"));
		// num carries the chosen expert's id, which goes out with the request.
		assertEquals(903, chosen.getIntExtra("num", 0));
		assertTrue(detail.isFinishing());
		// Choosing closes both the detail and the roster, leaving only the new form.
		assertTrue(experts.isFinishing());

		// the new form holds the chosen expert, and the request goes out with that expert's id
		Activity form = Host.start(chosen);
		assertEquals("周调解", ((TextView) form.findViewById(R.id.composerequest_chooseExpert)).getText().toString());
		((TextView) form.findViewById(R.id.composerequest_departmentET)).setText("城厢某商场");
		((TextView) form.findViewById(R.id.composerequest_nameET)).setText("钱经理");
		((TextView) form.findViewById(R.id.composerequest_phoneET)).setText("13800138000");
		((TextView) form.findViewById(R.id.composerequest_contentET)).setText("请求调解加班费一事。");
		form.findViewById(R.id.composerequest_chooseItemBtn).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// Resetting makes getLatestAlertDialog return null until the town dialog opens, so the
		// wait below cannot pick the item dialog by mistake.
		ShadowAlertDialog.reset();
		form.findViewById(R.id.composerequest_chooseToenBtn).performClick();
		// The town dialog appears only after its choices load.
		assertTrue(Host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ShadowToast.reset();
		form.findViewById(R.id.composerequest_submitBtn).performClick();
		assertTrue(Host.until(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast())));
		// Reads user 301's mediations straight from the server; the newest is last, so it must be
		// the request just sent.
		JSONArray mine = new JSONArray(new JSONObject(HttpTool.sendGetForString(StaticMember.TestUrl
				+ "51RIGHTSSAFEGUARDPORT/complaint/getPersonalMediations.action", "userId=301")).getString("mediationList"));
		assertEquals("请求调解加班费一事。", mine.getJSONObject(mine.length() - 1).getString("content"));
		assertEquals("周调解", mine.getJSONObject(mine.length() - 1).getString("zjName"));
	}

	@Test
	public void legalAidArticlesPageAndOpenTheReader() throws Exception {
		Activity aid = open(guide(), "法律援助");
		// The reference tab is chosen before the list is read.
		aid.findViewById(R.id.arbitratewindow_lawhelp_reference).performClick();
		ListView list = loaded(aid, R.id.arbitratewindow_lawhelp_listview, 8);
		// Summaries are cut and end in "...".
		assertTrue(rowTexts(list), rowTexts(list).contains("法律援助的申请条件\n经济困难的劳动者请求支付劳动报酬或工伤赔偿的，可以向法律援助..."));
		aid.findViewById(R.id.morebtn_bon).performClick();
		assertTrue(Host.until(() -> list.getAdapter().getCount() == 9 && list.getFooterViewsCount() == 0));
		// Row 8 is the one the second page added.
		list.performItemClick(list.getAdapter().getView(8, null, list), 8, 8);
		Intent article = started(aid);
		assertEquals(MainArticleActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("2909", article.getStringExtra("articleId"));
		assertEquals("法律援助申请被拒后怎么办", article.getStringExtra("title"));
		assertEquals("法律援助", article.getStringExtra("className"));
		// Articles from this list carry an empty lawList.
		assertEquals("", article.getStringExtra("lawList"));
	}

	@Test
	public void labourInspectionListsTheHeadOfficeApartAndDials() throws Exception {
		Activity offices = open(guide(), "劳动监察");
		ListView list = loaded(offices, R.id.listView, 3);
		// Each row shows the office name, its position counted from 1 and the button label.
		assertEquals("城厢镇劳动保障监察中队\n1\n查看\n沙溪镇劳动保障监察中队\n2\n查看\n浏河镇劳动保障监察中队\n3\n查看\n",
				rowTexts(list));
		// The head office sits in the header apart from the list; its name opens its own detail.
		offices.findViewById(R.id.tv_hName).performClick();
		Activity head = Host.next(offices);
		assertTrue(Host.texts(head.getWindow().getDecorView()).contains("主管单位\n地址：\n太仓市县府东街99号\n电话：\n0512-53520001"));
		list.getAdapter().getView(1, null, list).findViewById(R.id.item_btn).performClick();
		Activity detail = Host.next(offices);
		assertTrue(Host.texts(detail.getWindow().getDecorView()).contains("沙溪镇劳动保障监察中队\n地址：\n太仓市沙溪镇白云中路8号"));
		detail.findViewById(R.id.arbitratewindow_agencydetail_call).performClick();
		Intent dial = started(detail);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// ACTION_DIAL only fills in the office number; no call is placed.
		assertEquals("tel:0512-53520003", dial.getData().toString());
	}

	@Test
	public void arbitrationInstitutionsBranchByClassName() throws Exception {
		Activity main = open(guide(), "仲裁机构");
		ListView list = loaded(main, R.id.listView, 2);
		assertTrue(rowTexts(list), rowTexts(list).contains("派出仲裁庭\n") && rowTexts(list).contains("其他仲裁机构\n"));

		// Row 0 opens a screen with two sub-lists, town and city, each under its own heading.
		list.getAdapter().getView(0, null, list).findViewById(R.id.item_btn).performClick();
		Activity sub = Host.next(main);
		ListView town = loaded(sub, R.id.listView1, 2);
		assertEquals("乡镇派出仲裁庭", ((TextView) sub.findViewById(R.id.t1)).getText().toString());
		assertEquals("城区派出仲裁庭", ((TextView) sub.findViewById(R.id.t2)).getText().toString());
		town.getAdapter().getView(1, null, town).findViewById(R.id.btn).performClick();
		Activity detail = Host.next(sub);
		assertTrue(Host.texts(detail.getWindow().getDecorView()).contains("浏河派出仲裁庭\n地址：\n太仓市浏河镇郑和东路9号"));

		// Row 1 opens a plain office list whose rows open details with an address.
		list.getAdapter().getView(1, null, list).findViewById(R.id.item_btn).performClick();
		Activity other = Host.next(main);
		ListView others = loaded(other, R.id.listView, 1);
		others.getAdapter().getView(0, null, others).findViewById(R.id.item_btn).performClick();
		final Activity suzhou = Host.next(other);
		assertTrue(Host.until(() -> Host.texts(suzhou.getWindow().getDecorView())
				.contains("苏州市劳动人事争议仲裁院\n地址：\n苏州市姑苏区三香路120号")));

		// The title head opens the head institution's own detail.
		main.findViewById(R.id.tv_title_head).performClick();
		final Activity head = Host.next(main);
		assertTrue(Host.until(() -> Host.texts(head.getWindow().getDecorView())
				.contains("太仓市劳动人事争议仲裁委员会\n地址：\n太仓市郑和中路288号\n电话：\n0512-53540001")));
	}

	@Test
	public void officeDetailBottomBar() throws Exception {
		Activity offices = open(guide(), "信访调解");
		loaded(offices, R.id.listView, 1);
		offices.findViewById(R.id.tv_hName).performClick();
		Activity detail = Host.next(offices);
		detail.findViewById(R.id.main_person).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		assertEquals(context.getString(R.string.dl_content_login_check),
				((TextView) ask.findViewById(R.id.dialog_tv1)).getText().toString());
		detail.findViewById(R.id.main_home).performClick();
		assertEquals(HomeActivity.class.getName(), started(detail).getComponent().getClassName());
		detail.findViewById(R.id.main_collect).performClick();
		assertEquals(MyFavoriteActivity.class.getName(), started(detail).getComponent().getClassName());
		detail.findViewById(R.id.main_more).performClick();
		assertEquals(MoreActivity.class.getName(), started(detail).getComponent().getClassName());
	}

	/** The office's detail, then its map row. */
	private TextView mapOf(Activity detail) throws Exception {
		// The map row shows only once the detail has its address, so the test waits before tapping
		// it.
		final View row = detail.findViewById(R.id.include_futurn_agency_add);
		assertTrue(Host.until(() -> row.getVisibility() == View.VISIBLE));
		row.performClick();
		Activity map = Host.next(detail);
		// Gives the map screen time to look up the address and measure the distance.
		Host.pass(20);
		return (TextView) map.findViewById(R.id.item_distance);
	}

	@Test
	public void officesOnTheMapShowTheirDistanceFromTheUser() throws Exception {
		GuideWindowActivity guide = guide();
		Activity offices = open(guide, "劳动监察");
		loaded(offices, R.id.listView, 3);
		// The splash stored the user's position in StaticMember before any list was opened.
		assertEquals(31.457, StaticMember.Latitude, 1e-9); // the splash located the user
		assertEquals(121.100, StaticMember.Longitude, 1e-9);
		offices.findViewById(R.id.tv_hName).performClick();
		// The distance is shown in metres for one office and in kilometres for the other.
		assertEquals("884m", mapOf(Host.next(offices)).getText().toString());

		Activity main = open(guide, "仲裁机构");
		main.findViewById(R.id.tv_title_head).performClick();
		assertEquals("2km", mapOf(Host.next(main)).getText().toString());
	}

	@Test
	public void officeInAnotherAreaIsMeasuredFromWhereTheUserIs() throws Exception {
		// Sets the user's position for this test; tearDown clears it.
		System.setProperty("sr.location", "31.9500,118.8450");
		// Picks province, city and district in turn, so the guide lists the offices of that area.
		Activity main = open(guide("江苏省", "南京市", "江宁区"), "仲裁机构");
		assertEquals(31.95, StaticMember.Latitude, 1e-9);
		main.findViewById(R.id.tv_title_head).performClick();
		Activity detail = Host.next(main);
		TextView distance = mapOf(detail);
		assertTrue(Host.texts(detail.getWindow().getDecorView()).contains("南京市江宁区劳动人事争议仲裁委员会"));
		assertEquals("2km", distance.getText().toString());
	}

	@Test
	public void addressTheMapCannotFindIsReported() throws Exception {
		Activity offices = open(guide(), "信访调解");
		ListView list = loaded(offices, R.id.listView, 1);
		list.getAdapter().getView(0, null, list).findViewById(R.id.item_btn).performClick();
		TextView distance = mapOf(Host.next(offices));
		// When the map cannot find the address, an error toast is shown and the distance stays
		// empty.
		assertEquals("错误号：100", ShadowToast.getTextOfLatestToast());
		assertEquals("", distance.getText().toString());
	}

	@Test
	public void legalAidSummariesCutAfterTheirLineBreaks() throws Exception {
		// In Java source each \\ n is a backslash and n; the JSON reply turns every pair into a
		// line break.
		String text = "经济困难的劳动者\\n可以申请法律援助\\n法律援助机构应当\\n及时受理\\n\\n\\n"; // 34 characters, 28 without breaks
		String nine = "";
		for (int i = 1; i <= 9; i++) {
			// Nine articles, one more than a page, so the summary can be checked on the first page
			// and again on the one that more loads.
			nine += ",{articleId:'a" + i + "',classId:128903,title:'援助" + i + "',content:'" + text + "',lastEditDate:''}";
		}
		ServerStandIn.put("articles", "[" + nine.substring(1) + "]");
		Activity aid = open(guide(), "法律援助");
		ListView list = loaded(aid, R.id.arbitratewindow_lawhelp_listview, 8);
		// Line breaks are removed before the summary is cut, so all 28 characters show before the
		// "...".
		assertTrue(rowTexts(list).startsWith("援助1\n经济困难的劳动者可以申请法律援助法律援助机构应当及时受理...\n"));
		aid.findViewById(R.id.morebtn_bon).performClick();
		assertTrue(Host.until(() -> list.getAdapter().getCount() == 9 && list.getFooterViewsCount() == 0));
		assertTrue(rowTexts(list).endsWith("援助9\n经济困难的劳动者可以申请法律援助法律援助机构应当及时受理...\n"));
	}

	/**
	 * Taps the footer row beside its button, then "more" with the stand-in down and again with it
	 * up (with these offices): the page that failed is asked for again, and its row reaches the list
	 * on the main thread.
	 */
	private void moreFailsThenRetries(Activity screen, ListView list, int button, int spinner, String offices) throws Exception {
		// Position 8 is the footer after a first page of eight.
		View footer = list.getAdapter().getView(8, null, list);
		list.performItemClick(footer, 8, 8);
		assertEquals(null, started(screen));
		final View more = footer.findViewById(button);
		Host.serverUp(false);
		more.performClick();
		// The button hides and the spinner shows as soon as more is clicked, before any reply.
		assertEquals(View.GONE, more.getVisibility());
		assertEquals(View.VISIBLE, footer.findViewById(spinner).getVisibility());
		// After the failed load the button shows again so the page can be asked for anew.
		assertTrue(Host.until(() -> more.getVisibility() == View.VISIBLE));
		Host.serverUp(true);
		// The office list needs its reply put again before the retry; the other lists use their
		// defaults.
		if (offices != null) {
			ServerStandIn.put("offices", offices);
		}
		more.performClick();
		Thread.sleep(1000); // the page is in, the main thread has not run yet
		// After the sleep the data adapter still holds eight rows, so the new row has not been
		// added from the loading thread.
		assertEquals(8, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
		assertTrue(Host.until(() -> list.getAdapter().getCount() == 9 && list.getFooterViewsCount() == 0));
	}

	@Test
	public void pagedListsRetryAFailedPageAndGrowOnTheMainThread() throws Exception {
		GuideWindowActivity guide = guide();
		Activity aid = open(guide, "法律援助");
		ListView list = loaded(aid, R.id.arbitratewindow_lawhelp_listview, 8);
		moreFailsThenRetries(aid, list, R.id.morebtn_bon, R.id.morebtn_pg, null);
		assertTrue(rowTexts(list).contains("法律援助申请被拒后怎么办"));

		Activity lawyers = open(guide, "律师名册");
		list = loaded(lawyers, R.id.listview, 8);
		moreFailsThenRetries(lawyers, list, R.id.sl_fullbtn_more, R.id.sl_loadmore, null);
		assertTrue(Host.texts(list.getAdapter().getView(8, null, list)).contains("胡律师"));

		String nine = "";
		for (int i = 1; i <= 9; i++) {
			// Nine offices, one more than a page, so the office list also shows a footer.
			nine += ",{serverID:'7" + i + "',classID:128904,areaID:1012,name:'监察中队" + i + "',address:'',phone:'',others:''}";
		}
		nine = "[" + nine.substring(1) + "]";
		ServerStandIn.put("offices", nine);
		Activity offices = open(guide, "劳动监察");
		list = loaded(offices, R.id.listView, 8);
		moreFailsThenRetries(offices, list, R.id.bottom_bon, R.id.bottom_pg, nine);
		// The ninth office shows its name and the position 9.
		assertTrue(Host.texts(list.getAdapter().getView(8, null, list)).contains("监察中队9\n9\n"));
	}

	@Test
	public void loadingDialogsCloseWhenTheLoadFailsOrTheScreenGoes() throws Exception {
		// With the server down, each screen's loading dialog must close once its load fails.
		Host.serverUp(false);
		Host.start(new Intent(context, ArbitrateWindowLawHelpListActivity.class));
		assertTrue(Host.until(() -> !ShadowDialog.getLatestDialog().isShowing()));
		Host.start(new Intent(context, ArbitrateWindowPartSubListActivity.class));
		assertTrue(Host.until(() -> !ShadowDialog.getLatestDialog().isShowing()));
		Host.serverUp(true);

		// the user cancels the dialog and backs out before the guide's tiles arrive
		GuideWindowActivity.list = new ArrayList<PpClassInfoBean>();
		// Created only, so its load is still running when the dialog is cancelled and back is
		// pressed.
		final GuideWindowActivity left = Robolectric.buildActivity(GuideWindowActivity.class).create().get();
		ShadowDialog.getLatestDialog().cancel();
		left.onBackPressed();
		// The load still completes and fills the static list.
		assertTrue(Host.until(() -> GuideWindowActivity.list.size() > 0));
		Host.pass(20);
		// The screen that was left never builds its tiles from the late result.
		assertEquals(0, ((ViewGroup) left.findViewById(R.id.alltableLayout)).getChildCount());

		// the screen turns while its list loads: the old screen, destroyed, takes its dialog along
		GuideWindowActivity.list = new ArrayList<PpClassInfoBean>();
		Class<?>[] screens = { GuideWindowActivity.class, LawyerListActivity.class, ArbitrateWindowLawHelpListActivity.class,
				ArbitrateWindowPartMain2ListActivity.class, ArbitrateWindowPartSubListActivity.class };
		for (Class<?> screen : screens) {
			// Each screen is created, which shows its loading dialog, then is paused, stopped and
			// destroyed at once.
			ActivityController<? extends Activity> turned = Robolectric.buildActivity(screen.asSubclass(Activity.class)).create();
			Dialog loading = ShadowDialog.getLatestDialog();
			turned.pause().stop().destroy();
			assertFalse(screen.getName(), loading.isShowing());
		}
		// Lets the loads started in the loop finish before tearDown resets the replies.
		Host.pass(1000);
	}
}
