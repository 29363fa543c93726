/*
 * Exercises FAQ paging and search, public consultation, the labour-law clinic, and older list and
 * hub screens, all answered by ServerStandIn. A screen is reached either through the home grid
 * (tile, interaction) or started directly with start, which calls Host.server first. Lists are
 * compared by titles, which reads the "title" of each Map row in the adapter, so footer rows that
 * are not Maps drop out. Tests that take the server down with Host.serverUp(false) rely on
 * tearDown bringing it back up before the reset.
 */
package com.sr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;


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

import com.sr.util.StaticMember;

import stubs.ServerStandIn;

/** FAQ, online consultation and the labour-law clinic, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ConsultationTest {

	/**
	 * Used only to build the explicit FAQ intent in faqListSurvivesFailedPagesAndFooterTaps.
	 */
	private Context context;

	@Before
	public void setUp() {
		Host.server();
		context = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		// Brings the server back up first, so a test that failed while the server was down does
		// not leave it down for the next test.
		Host.serverUp(true);
		ServerStandIn.reset();
	}

	/** Launcher, splash, home, then the home grid's tile. */
	private Activity tile(int position) throws Exception {
		return Host.tile(Host.home(), position);
	}

	/** Home grid tile 6 (在线互动), then the hub's tile i. */
	private Activity interaction(int i) throws Exception {
		// The hub has two tiles per row, so i/2 picks the row and i%2 the column; i=3 is row 1,
		// column 1, the 劳动法诊所 tile.
		Activity hub = tile(6);
		((ViewGroup) ((ViewGroup) hub.findViewById(R.id.button_tableLayout)).getChildAt(i / 2)).getChildAt(i % 2).performClick();
		return Host.next(hub);
	}

	/**
	 * Rows that are not Maps, such as a "more" footer, are skipped; an empty or missing adapter
	 * gives "".
	 */
	private static String titles(ListView list) {
		StringBuilder sb = new StringBuilder();
		ListAdapter a = list.getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			Object row = a.getItem(i);
			if (row instanceof Map) {
				sb.append(((Map<?, ?>) row).get("title")).append('|');
			}
		}
		return sb.toString();
	}

	private static ListView list(Activity a, int id) throws Exception {
		final ListView list = (ListView) a.findViewById(id);
		// Fails the test unless the list gets at least one row.
		assertTrue(Host.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
		return list;
	}

	private static Activity click(Activity from, ListView list, int position) throws Exception {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return Host.next(from);
	}

	private static Activity start(Class<?> screen) throws Exception {
		// Calls Host.server before starting the screen directly with an explicit intent.
		Host.server();
		return Host.start(new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * True once the latest toast matches the text exactly.
	 */
	private static boolean toast(String text) throws Exception {
		return Host.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void faqListPagesByClassAndArea() throws Exception {
		Activity faq = tile(5);
		assertEquals("常见问答", text(faq, R.id.menu_title));
		final ListView list = list(faq, R.id.rightsdefend_arbitrate_list);
		// ten FAQs are in every area, one only in 江宁区: page 1 holds eight, with the footer
		assertEquals(8, titles(list).split("\\|").length);
		assertEquals(1, list.getFooterViewsCount());
		assertTrue(titles(list).startsWith("劳动合同必须书面签订吗|"));
		// Position 8 is the footer row after the eight titles; its bottombutton asks for page 2.
		list.getAdapter().getView(8, null, list).findViewById(R.id.bottombutton).performClick();
		// The footer is removed once the last page is in, which leaves all ten titles.
		assertTrue(Host.until(() -> list.getFooterViewsCount() == 0));
		assertEquals(10, titles(list).split("\\|").length);
		assertTrue(titles(list).endsWith("|工伤认定向哪里申请|仲裁裁决不服怎么办|"));
		assertTrue(!titles(list).contains("江宁区"));
	}

	@Test
	public void faqSearchFindsTitlesOfItsClass() throws Exception {
		Activity faq = tile(5);
		final ListView list = list(faq, R.id.rightsdefend_arbitrate_list);
		TextView word = (TextView) faq.findViewById(R.id.rightsdefend_arbitrate_list_search_edittext);
		View go = faq.findViewById(R.id.rightsdefend_arbitrate_list_search_button);
		// The empty-search toast is read at once, without Host.until, so it must appear during the
		// click itself.
		go.performClick();
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		word.setText("加班");
		go.performClick();
		assertTrue(Host.until(() -> titles(list).equals("加班费如何计算|周末加班可以要求调休吗|")));
		Activity reader = click(faq, list, 1);
		assertEquals("周末加班可以要求调休吗", text(reader, R.id.arbitratewindow_askanswer_detail_title));
		word.setText("社保");
		go.performClick();
		// A search with no match shows the toast and empties the list.
		assertTrue(toast("暂无记录"));
		assertEquals("", titles(list));
	}

	@Test
	public void faqReaderWalksTheListAndLoadsTheNextPage() throws Exception {
		Activity faq = tile(5);
		ListView list = list(faq, R.id.rightsdefend_arbitrate_list);
		// Row 7 is the last title on page 1, so the first "next" has to load page 2; that is why
		// the title is waited for.
		Activity reader = click(faq, list, 7);
		assertEquals("周末加班可以要求调休吗", text(reader, R.id.arbitratewindow_askanswer_detail_title));
		assertTrue(text(reader, R.id.arbitratewindow_askanswer_detail_text).startsWith("休息日安排劳动者工作的"));
		assertEquals("咨询解答", text(reader, R.id.title));
		View next = reader.findViewById(R.id.scenic_top_person);
		next.performClick();
		assertTrue(Host.until(() -> "工伤认定向哪里申请".equals(text(reader, R.id.arbitratewindow_askanswer_detail_title))));
		next.performClick();
		// Page 2 is already loaded, so the second "next" changes the title during the click.
		assertEquals("仲裁裁决不服怎么办", text(reader, R.id.arbitratewindow_askanswer_detail_title));
		next.performClick();
		// The asserted toast text ends with a space.
		assertEquals("已经是最后一条 ", ShadowToast.getTextOfLatestToast());
		// scenic_top_home steps back one entry.
		reader.findViewById(R.id.scenic_top_home).performClick();
		assertEquals("工伤认定向哪里申请", text(reader, R.id.arbitratewindow_askanswer_detail_title));
	}

	@Test
	public void interactionTilesOpenTheirScreens() throws Exception {
		Activity hub = tile(6);
		ViewGroup table = (ViewGroup) hub.findViewById(R.id.button_tableLayout);
		Class<?>[] screens = { AskAnswerActivity.class, ComplaintActivity.class, CaseQueryListActivity.class,
				LabourLawActivity.class, LawTestActivity.class, ComposeActivity.class };
		String[] names = { "在线咨询", "在线投诉", "案件进度查询", "劳动法诊所", "开心学法", "在线调解" };
		// Tile i sits at row i/2 and column i%2. Because getNextStartedActivity removes the intent
		// it returns, each iteration sees only the start caused by its own click.
		for (int i = 0; i < 6; i++) {
			View tile = ((ViewGroup) table.getChildAt(i / 2)).getChildAt(i % 2);
			assertEquals(names[i], ((TextView) tile.findViewById(R.id.arbitrate_textName)).getText().toString());
			tile.performClick();
			Intent started = shadowOf(hub).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
		}
	}

	@Test
	public void publicQuestionsAreListedWithTheirReplies() throws Exception {
		Activity ask = interaction(0);
		assertEquals("在线咨询", text(ask, R.id.title));
		ListView list = list(ask, R.id.ask_list);
		assertEquals("离职需要提前多久通知|公司不给交社保怎么办|", titles(list));
		Activity answered = click(ask, list, 1);
		assertEquals("公司不给交社保怎么办", text(answered, R.id.ask_answer_title));
		assertEquals("可以向社会保险费征收机构投诉，也可以解除劳动合同并要求经济补偿。",
				text(answered, R.id.ask_answer_reply_content).trim());
		assertEquals("2026-12-01", text(answered, R.id.ask_answer_reply_date));
		Activity open = click(ask, list, 0);
		// A question with no reply shows an empty reply field.
		assertEquals("", text(open, R.id.ask_answer_reply_content));
	}

	@Test
	public void askedQuestionIsStoredAndListedBack() throws Exception {
		Activity ask = interaction(0);
		list(ask, R.id.ask_list);
		TextView title = (TextView) ask.findViewById(R.id.Feedback_title);
		TextView content = (TextView) ask.findViewById(R.id.Feedback_contant);
		View submit = ask.findViewById(R.id.Feedback_submit);
		title.setText("年假怎么休");
		submit.performClick();
		// A title without content is refused during the click.
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		content.setText("工作满一年有几天年假？");
		submit.performClick();
		assertTrue(toast("提交成功！！"));
		// A successful submit empties the title field.
		assertEquals("", title.getText().toString());
		// A fresh screen fetches the list again, and the new question comes first.
		ListView list = list(start(AskAnswerActivity.class), R.id.ask_list);
		assertEquals("年假怎么休|离职需要提前多久通知|公司不给交社保怎么办|", titles(list));
	}

	@Test
	public void clinicListsLabourQuestions() throws Exception {
		Activity clinic = interaction(3);
		assertEquals("劳动法诊所", text(clinic, R.id.item_0_title));
		ListView list = list(clinic, R.id.listView);
		assertEquals("产假期间工资怎么发|员工拒绝调岗能否解除合同|", titles(list));
		Activity answered = click(clinic, list, 1);
		assertEquals("员工拒绝调岗能否解除合同", text(answered, R.id.ask_answer_title));
		assertEquals("人事管理", answered.getIntent().getStringExtra("job"));
		assertEquals("调岗应当协商一致，无合理理由单方调岗员工有权拒绝。",
				text(answered, R.id.ask_answer_reply_content).trim());
	}

	@Test
	public void clinicQuestionNeedsTitleContentAndJob() throws Exception {
		Activity clinic = interaction(3);
		TextView title = (TextView) clinic.findViewById(R.id.Feedback_title);
		TextView content = (TextView) clinic.findViewById(R.id.Feedback_content);
		View submit = clinic.findViewById(R.id.submit);
		content.setText("公司要求我签竞业限制协议但不给补偿。");
		submit.performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		title.setText("竞业限制没有补偿");
		submit.performClick();
		assertEquals("请选择职业", ShadowToast.getTextOfLatestToast());
		clinic.findViewById(R.id.occupation).performClick();
		// Item 0 of the occupation picker is the one shown afterwards as "企业员工".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("企业员工", text(clinic, R.id.occupation));
		submit.performClick();
		assertTrue(toast("提交成功"));
		// After a successful submit the occupation label goes back to "请选择".
		assertEquals("请选择", text(clinic, R.id.occupation));
		Activity again = start(LabourLawActivity.class);
		ListView list = list(again, R.id.listView);
		assertEquals("竞业限制没有补偿|产假期间工资怎么发|员工拒绝调岗能否解除合同|", titles(list));
		// The chosen occupation is carried to the answer screen as the "job" extra.
		assertEquals("企业员工", click(again, list, 0).getIntent().getStringExtra("job"));
	}

	@Test
	public void olderListAndAskWork() throws Exception {
		Activity old = start(AskAnswerListActivity.class);
		ListView list = list(old, R.id.list);
		assertEquals("离职需要提前多久通知|公司不给交社保怎么办|", titles(list));
		old.findViewById(R.id.askAQuestion).performClick();
		Activity answer = Host.next(old);
		TextView title = (TextView) answer.findViewById(R.id.Feedback_title);
		TextView content = (TextView) answer.findViewById(R.id.Feedback_contant);
		View submit = answer.findViewById(R.id.submit);
		content.setText("节假日值班算加班吗？");
		submit.performClick();
		// This older form reports a missing title through setError on the title field, not through
		// a toast.
		assertEquals(answer.getString(R.string.is_title), title.getError().toString());
		title.setText("值班&加班");
		submit.performClick();
		// The form finishes itself once the question is stored.
		assertTrue(Host.until(() -> answer.isFinishing()));
		assertEquals(answer.getString(R.string.resubmit_success), ShadowToast.getTextOfLatestToast());
		list = list(start(AskAnswerListActivity.class), R.id.list);
		assertEquals("值班&加班|离职需要提前多久通知|公司不给交社保怎么办|", titles(list));
	}

	@Test
	public void olderHubsOpenConsultationAndTheFaq() throws Exception {
		Activity hub = start(OnlineAnswerWindowActivity.class);
		// In the first row, column 0 opens consultation and column 1 opens the FAQ list.
		ViewGroup row = (ViewGroup) ((ViewGroup) hub.findViewById(R.id.tableLayout)).getChildAt(0);
		row.getChildAt(0).performClick();
		assertEquals(AskAnswerActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
		row.getChildAt(1).performClick();
		Activity faq = Host.next(hub);
		assertEquals("咨询解答", text(faq, R.id.menu_title));
		assertEquals(8, titles(list(faq, R.id.rightsdefend_arbitrate_list)).split("\\|").length);

		final Activity window = start(ArbitrateWindowActivity.class);
		final ViewGroup table = (ViewGroup) window.findViewById(R.id.PPPtabLayout);
		// The window fills its table only after it loads, so the test waits for the first row.
		assertTrue(Host.until(() -> table.getChildCount() > 0));
		View first = ((ViewGroup) table.getChildAt(0)).getChildAt(0);
		assertEquals("咨询解答", ((TextView) first.findViewById(R.id.text)).getText().toString());
		first.performClick();
		faq = Host.next(window);
		assertEquals(8, titles(list(faq, R.id.rightsdefend_arbitrate_list)).split("\\|").length);
	}

	/** Taps the list's "more" footer row beside its button: nothing opens. */
	private static void tapFooter(Activity a, ListView list) {
		// The last adapter position is the footer row, one past the data rows.
		int footer = list.getAdapter().getCount() - 1;
		list.performItemClick(list.getAdapter().getView(footer, null, list), footer, footer);
		// Tapping the footer row itself, rather than its button, starts nothing.
		assertEquals(null, shadowOf(a).getNextStartedActivity());
	}

	/** Taps the list's "more" button while the stand-in is down; the button comes back; the stand-in is started again. */
	private static View moreFails(ListView list, int button) throws Exception {
		// The button is found in a freshly built footer view, not in the laid-out child.
		final View more = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(button);
		Host.serverUp(false);
		more.performClick();
		// The button showing again is the sign that the failed page request is over and can be
		// retried.
		assertTrue(Host.until(() -> more.getVisibility() == View.VISIBLE));
		Host.serverUp(true);
		return more;
	}

	@Test
	public void olderListAndClinicRetryAFailedPageAndIgnoreTheirFooterRow() throws Exception {
		String rows = "";
		// Type is (i-1)/9, so ids 1–9 get type 0 and ids 10–18 get type 1; the leading comma is
		// cut off by substring(1) below, so nine holds all 18 rows.
		for (int i = 1; i <= 18; i++) {
			rows += ",{id:" + i + ",type:" + (i - 1) / 9 + ",title:'问题" + i + "',content:'',replyContent:'',replyDate:'',job:''}";
		}
		String nine = "[" + rows.substring(1) + "]";
		Host.server();
		Host.serverUp(false);
		start(AskAnswerListActivity.class);
		// When the first load fails, the failure toast is shown and the progress dialog is no
		// longer showing.
		assertTrue(toast("网络不稳地"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		Host.serverUp(true);
		ServerStandIn.put("suggestions", nine);
		Activity old = start(AskAnswerListActivity.class);
		final ListView list = list(old, R.id.list);
		// Page 1 lists type-0 rows newest first, 问题9 down to 问题2, which is eight titles; 问题1 comes
		// only with the next page.
		assertTrue(titles(list).startsWith("问题9|") && titles(list).endsWith("|问题2|"));
		tapFooter(old, list);
		View more = moreFails(list, R.id.btn_more);
		ServerStandIn.put("suggestions", nine);
		more.performClick();
		// A retry after the failed page appends 问题1 at the end.
		assertTrue(Host.until(() -> titles(list).endsWith("|问题2|问题1|")));
		Activity clinic = start(LabourLawActivity.class);
		tapFooter(clinic, list(clinic, R.id.listView));
	}

	/** Searches the FAQ list for the word; the titles shown once the answer is in (the box is emptied then). */
	private static String search(Activity faq, String word) throws Exception {
		final TextView box = (TextView) faq.findViewById(R.id.rightsdefend_arbitrate_list_search_edittext);
		box.setText(word);
		faq.findViewById(R.id.rightsdefend_arbitrate_list_search_button).performClick();
		// The search is finished once the box has been emptied; only then are the titles read.
		assertTrue(Host.until(() -> box.getText().length() == 0));
		return titles((ListView) faq.findViewById(R.id.rightsdefend_arbitrate_list));
	}

	@Test
	public void faqListSurvivesFailedPagesAndFooterTaps() throws Exception {
		// The area is set before the screen starts and reads it.
		StaticMember.areaID = 1012;
		Intent faq = new Intent(context, ArbitrateWindowAskAnswerListActivity.class).putExtra("classID", 1085)
				.putExtra("className", "常见问答");
		Host.server();
		Host.serverUp(false);
		Activity failed = Host.start(faq);
		assertTrue(toast("网络不稳地"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		Host.serverUp(true);
		// Search still works on a screen whose first page failed to load.
		assertEquals("加班费如何计算|周末加班可以要求调休吗|", search(failed, "加班"));

		Activity shown = Host.start(faq);
		final ListView list = list(shown, R.id.rightsdefend_arbitrate_list);
		tapFooter(shown, list);
		moreFails(list, R.id.bottombutton).performClick();
		// Retrying after the failed "more" brings the list to all ten titles.
		assertTrue(Host.until(() -> titles(list).split("\\|").length == 10));
		Activity again = Host.start(faq);
		moreFails(list(again, R.id.rightsdefend_arbitrate_list), R.id.bottombutton);
		// A screen whose "more" request failed still answers a search with the same two titles.
		assertEquals("加班费如何计算|周末加班可以要求调休吗|", search(again, "加班"));
	}
}
