/*
 * Starts the jobs list with its company detail, the one-week top, and the cooperation enterprise
 * search directly, since no screen in the app opens them. Checks what each shows from
 * ServerStandIn's data. setUp fixes StaticMember.areaID as the home screen would, because the
 * lists are fetched for that area. Helpers wait for adapters to fill, flatten rows with
 * Host.texts, and choose options in the type and region pickers. moreAfterAFailure replays a
 * failed "more" page with the server stopped and then started again.
 */
package com.sr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sr.OneWeekTop.OneWeekTopActivity;
import com.sr.util.StaticMember;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.ServerStandIn;

/** Tomorrow's jobs, the one-week top and the enterprise search; nothing in the app starts them. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

	private Context context;

	@Before
	public void setUp() {
		Host.server();
		context = RuntimeEnvironment.getApplication();
		StaticMember.areaID = 1012; // the area the home screen set
	}

	@After
	public void tearDown() {
		ServerStandIn.reset();
	}

	/**
	 * Waits up to ten seconds for at least rows items, any footer included, and fails the test
	 * otherwise.
	 */
	private ListView loaded(Activity screen, int id, int rows) throws Exception {
		final ListView list = (ListView) screen.findViewById(id);
		assertTrue(Host.until(() -> list.getAdapter() != null && list.getAdapter().getCount() >= rows));
		return list;
	}

	private String rowTexts(ListView list) {
		StringBuilder sb = new StringBuilder();
		// Footer rows are left out; with 8 rows and a "more" footer, only positions 0 to 7 are
		// read.
		for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			sb.append(Host.texts(list.getAdapter().getView(i, null, list)));
		}
		return sb.toString();
	}

	/**
	 * Taps "more" with the stand-in down, taps the footer beside the button, then "more" again:
	 * the failed page is asked for again, and its rows wait for the main thread.
	 */
	private void moreAfterAFailure(ListView list, View more, int rows) throws Exception {
		// With the server stopped, the next page request fails. It must toast 网络不稳定 and leave
		// "more" visible for a retry.
		Host.serverUp(false);
		// Earlier toasts are cleared so that only this failure's toast is compared.
		ShadowToast.reset();
		more.performClick();
		assertTrue(Host.until(() -> "网络不稳定".equals(ShadowToast.getTextOfLatestToast()) && more.getVisibility() == View.VISIBLE));
		Host.serverUp(true);
		// Clicking the footer position must start nothing.
		list.performItemClick(null, rows, rows);
		assertNull(shadowOf((Activity) list.getContext()).getNextStartedActivity());
		more.performClick();
		// The looper is not driven during this sleep, so the retried rows are not yet added and
		// the adapter still holds rows plus the footer.
		Thread.sleep(500);
		assertEquals(rows + 1, list.getAdapter().getCount());
	}

	private Activity jobs() throws Exception {
		Intent intent = new Intent(context, JobsListActivity.class);
		intent.putExtra("param", "");
		// className is shown as the screen title in textView1.
		intent.putExtra("className", "明日之星");
		return Host.start(intent);
	}

	@Test
	public void tomorrowsJobsPageAndOpenTheCompanyInTwoPages() throws Exception {
		Activity jobs = jobs();
		// The first page holds 8 rows plus the footer, 9 adapter items in all.
		ListView list = loaded(jobs, R.id.jobs_listview, 9);
		assertEquals("明日之星", ((TextView) jobs.findViewById(R.id.textView1)).getText().toString());
		assertTrue(rowTexts(list), rowTexts(list).startsWith("太仓港集装箱码头有限公司\n"
				+ "太仓港集装箱码头有限公司成立于2005年，主营港口装卸、集装..."));
		moreAfterAFailure(list, jobs.findViewById(R.id.rrlayout_bottom_bon), 8);
		// The second page adds the last company and removes the footer, again leaving 9 items.
		assertTrue(Host.until(() -> list.getAdapter().getCount() == 9 && list.getFooterViewsCount() == 0));
		assertTrue(rowTexts(list).contains("太仓璜泾化纤有限公司\n"));

		list.performItemClick(null, 0, 0);
		Activity detail = Host.next(jobs);
		Host.pass(20);
		String company = Host.texts(detail.findViewById(R.id.jobs_detail_vp));
		assertTrue(company, company.contains("太仓港集装箱码头有限公司\n企业性质：\n国有企业\n地址：\n太仓市港城大道1号"
				+ "\n经营范围：\n港口装卸、集装箱运输\n员工人数：\n500-1000人"));
		// bt3 turns the detail pager to page 1, where the posts list is, and bt2 turns it back to
		// page 0.
		detail.findViewById(R.id.jobs_detail_bt3).performClick();
		ViewPager pager = (ViewPager) detail.findViewById(R.id.jobs_detail_vp);
		assertEquals(1, pager.getCurrentItem());
		ListView posts = (ListView) detail.findViewById(R.id.jobs_detail_lv);
		// Each post row shows a number and name, then two detail lines.
		assertEquals("1. 龙门吊司机\n无\n7000-9000\n2. 理货员\n无\n4500-5500\n", rowTexts(posts));
		detail.findViewById(R.id.jobs_detail_bt2).performClick();
		assertEquals(0, pager.getCurrentItem());
	}

	@Test
	public void jobsFollowTheArea() throws Exception {
		// Area 1020 has two companies of its own. The second has no posts, so its detail shows a
		// single 暂无职位 row.
		StaticMember.areaID = 1020;
		Activity jobs = jobs();
		ListView list = loaded(jobs, R.id.jobs_listview, 2);
		assertEquals("南京江宁汽车零部件有限公司\n汽车零部件生产企业。\n南京东山电子有限公司\n电子元件生产企业。\n", rowTexts(list));
		list.performItemClick(null, 1, 1);
		Activity detail = Host.next(jobs);
		assertEquals("1. 暂无职位\n无\n无\n", rowTexts((ListView) detail.findViewById(R.id.jobs_detail_lv)));

		StaticMember.areaID = 1013;
		jobs();
		// An area that answers with no jobs ends in the 无招聘信息！ toast.
		assertTrue(Host.until(() -> "无招聘信息！".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void oneWeekTopTabsFollowThePager() throws Exception {
		Activity top = Host.start(new Intent(context, OneWeekTopActivity.class));
		final ViewPager pager = (ViewPager) top.findViewById(R.id.viewpager_oneweektop_id);
		assertTrue(Host.until(() -> Host.texts(pager).contains("挡车工")));
		assertTrue(Host.texts(pager).contains("挡车工\n4500\n龙门吊司机\n7000-9000\n服务员\n3800\n数控车工\n6500\n工艺工程师\n12000\n"));
		top.findViewById(R.id.btn2_oneweektop_id).performClick();
		// The second tab selects page 1 and swaps the two tab backgrounds.
		assertEquals(1, pager.getCurrentItem());
		assertEquals(R.drawable.tab_bg_selected, shadowOf(top.findViewById(R.id.btn2_oneweektop_id).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.tab_bg_normal, shadowOf(top.findViewById(R.id.btn1_oneweektop_id).getBackground()).getCreatedFromResId());
		// The second page lists the same five jobs from the highest pay down.
		assertTrue(Host.until(() -> Host.texts(pager).contains("工艺工程师\n12000\n龙门吊司机\n7000-9000\n数控车工\n6500\n挡车工\n4500\n服务员\n3800\n")));
		pager.setCurrentItem(0); // a swipe back
		// Changing the page from code, as a swipe does, must move the selected background back to
		// the first tab.
		assertEquals(R.drawable.tab_bg_selected, shadowOf(top.findViewById(R.id.btn1_oneweektop_id).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.tab_bg_normal, shadowOf(top.findViewById(R.id.btn2_oneweektop_id).getBackground()).getCreatedFromResId());
	}

	@Test
	public void answersComingAfterTheScreenIsLeftShowNothing() throws Exception {
		// the week's top is left before its empty answer comes
		synchronized (ServerStandIn.class) {
			// The screen is set up, paused, stopped and destroyed, and weekJobs is then set empty,
			// all under one lock on ServerStandIn.class.
			Robolectric.buildActivity(OneWeekTopActivity.class).setup().pause().stop().destroy();
			ServerStandIn.put("weekJobs", "[]");
		}
		// the search form is left before the pickers' options come
		Activity coop = Host.start(new Intent(context, CooperationActivity.class));
		final AlertDialog loading;
		synchronized (ServerStandIn.class) {
			// Each picker tap opens a loading dialog that is cancelled at once. The activity then
			// finishes while both option requests are pending.
			coop.findViewById(R.id.two).performClick();
			ShadowAlertDialog.getLatestAlertDialog().cancel();
			coop.findViewById(R.id.one).performClick();
			loading = ShadowAlertDialog.getLatestAlertDialog();
			loading.cancel();
			coop.finish();
		}
		// For 1.5 s no new dialog and no toast may appear, so the late answers must come to
		// nothing.
		assertFalse(Host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != loading || ShadowToast.getLatestToast() != null, 1500));
	}

	/** Opens a picker (the first time it loads its options) and picks the option shown as label. */
	private void pick(Activity coop, int picker, String label) throws Exception {
		// Kept so the wait can tell the new options dialog from the last one.
		final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		coop.findViewById(picker).performClick();
		// the options follow the loading dialog
		assertTrue(Host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != before
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)));
		ShadowAlertDialog options = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		options.clickOnItem(Arrays.asList(options.getItems()).indexOf(label));
	}

	/**
	 * With rows 0, the wait ends as soon as an adapter exists, so an empty result still passes.
	 */
	private ListView search(Activity coop, String name, int rows) throws Exception {
		((TextView) coop.findViewById(R.id.et)).setText(name);
		coop.findViewById(R.id.search).performClick();
		Activity found = Host.next(coop);
		assertEquals("企业列表", ((TextView) found.findViewById(R.id.list_title)).getText().toString());
		return loaded(found, R.id.dynamic_list, rows);
	}

	@Test
	public void enterpriseSearchByNameTypeAndRegionOpensTheCompany() throws Exception {
		Activity coop = Host.start(new Intent(context, CooperationActivity.class));
		pick(coop, R.id.two, "私营.民营企业");
		pick(coop, R.id.one, "太仓");
		// The type and region picks narrow the name search to a single company.
		ListView list = search(coop, "纺织", 1);
		assertEquals("太仓协鑫纺织有限公司\n纺织品生产与销售，欢迎纺织上下游企业合作。\n", rowTexts(list));
		list.performItemClick(null, 0, 0);
		Activity detail = Host.next((Activity) list.getContext());
		assertTrue(Host.texts(detail.getWindow().getDecorView()).contains("太仓协鑫纺织有限公司\n企业性质：\n私营.民营企业\n"
				+ "地址：\n太仓市沙溪镇工业园8号\n经营范围：\n纺织\n员工人数：\n200-500人\n企业简介：\n纺织品生产与销售"));
	}

	@Test
	public void searchFilters() throws Exception {
		Activity coop = Host.start(new Intent(context, CooperationActivity.class));
		assertEquals("昆山锦溪纺织有限公司\n棉纺织品生产企业。\n", rowTexts(search(coop, "锦溪", 1)));
		pick(coop, R.id.two, "国有企业");
		assertEquals("太仓港集装箱码头有限公司\n南京江宁建设集团有限公司\n",
				rowTexts(search(coop, "", 2)).replaceAll("\n[^\n]*。\n", "\n"));
		// 不限 clears the type choice before the region is picked.
		pick(coop, R.id.two, "不限");
		pick(coop, R.id.one, "昆山");
		assertEquals("昆山锦溪纺织有限公司\n昆山精工电子有限公司\n昆山花桥商贸有限公司\n",
				rowTexts(search(coop, "", 3)).replaceAll("\n[^\n]*。\n", "\n"));
		pick(coop, R.id.one, "不限");
		ListView all = search(coop, "", 9);
		assertEquals(9, all.getAdapter().getCount()); // 8 and "more"
		// The "more" button sits in the view at position 8. After the retry, the adapter still
		// holds 8 rows plus the footer until the main thread runs.
		moreAfterAFailure(all, all.getAdapter().getView(8, null, all).findViewById(R.id.bottom_bon), 8);
		// The later page brings the total to 10 items and removes the footer.
		assertTrue(Host.until(() -> all.getAdapter().getCount() == 10 && all.getFooterViewsCount() == 0));
	}

	@Test
	public void searchFindingNothingShowsAnEmptyList() throws Exception {
		Activity coop = Host.start(new Intent(context, CooperationActivity.class));
		pick(coop, R.id.one, "南京");
		// 南京 with 纺织 matches nothing, but the list screen still gets an adapter, which is empty.
		ListView list = search(coop, "纺织", 0);
		assertEquals(0, list.getAdapter().getCount());
	}
}
