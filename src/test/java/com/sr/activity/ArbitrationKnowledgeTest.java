/*
 * Drives the arbitration app's knowledge screens end to end under Robolectric, reaching each
 * screen either through a home-grid tile or by starting it directly with an Intent. After starting
 * a screen, each test waits with Host.until for loads from ServerStandIn before asserting on
 * views. The helpers row, open, text and shows share one path: build a row view from a list's
 * adapter, click it, and take the activity it started from Host.next. setUp clears the static
 * caches of PpListActivity and RightTrendsActivity so earlier data can't satisfy a later test.
 * tearDown brings the server back up and resets ServerStandIn, because several tests take the
 * server down or replace its articles.
 */
package com.sr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sr.util.StaticMember;

import java.io.File;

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

/** Must-know, laws, reference cases, question bank and assistant query against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ArbitrationKnowledgeTest {

	private Context context;

	@Before
	public void setUp() {
		Host.server();
		context = RuntimeEnvironment.getApplication();
		// the screens' static caches live as long as the process
		PpListActivity.bufferMap.clear();
		RightTrendsActivity.map.clear();
	}

	@After
	public void tearDown() {
		// Restores the server even if the test failed while it was switched off with
		// Host.serverUp(false), so the next test never starts against a down server.
		Host.serverUp(true);
		// Undoes ServerStandIn.put calls made by the test, since other tests assert on the default
		// article and case counts.
		ServerStandIn.reset();
	}

	/** Launcher, splash, home, then the home grid's tile. */
	private Activity tile(int index) throws Exception {
		// The index follows the grid order as the tests use it: 0 opens the must-know topics, 1
		// the laws table, 2 the reference cases and 7 the services table.
		return Host.tile(Host.home(), index);
	}

	/** Row i of a PpListActivity once its list has arrived. */
	private View row(Activity list, int i) throws Exception {
		final ListView view = (ListView) list.findViewById(R.id.figList);
		// The adapter is set only once the list's data has arrived, so its appearance is the load
		// signal; without the wait getAdapter() could still be null.
		assertTrue(Host.until(() -> view.getAdapter() != null));
		// Building with a null convertView gives a fresh, unrecycled view for position i, with
		// that position's click handlers.
		return view.getAdapter().getView(i, null, view);
	}

	private String rowText(View row) {
		return ((TextView) row.findViewById(R.id.choice_row_main_text)).getText().toString();
	}

	private Activity open(View row) throws Exception {
		// The click goes to the row's main layout rather than to the ListView item, so the
		// layout's own listener is what starts the next screen.
		row.findViewById(R.id.choice_row_main_layout).performClick();
		// The row's context is the list activity, so Host.next looks for the activity that the
		// list started.
		return Host.next((Activity) row.getContext());
	}

	private String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private boolean shows(Activity a, int id, String text) throws Exception {
		// Polls rather than reading once, because detail text is filled after an asynchronous
		// load; it returns false if the text never matches.
		return Host.until(() -> text.equals(text(a, id)));
	}

	@Test
	public void mustKnowTopicsOpenTheirArticleAndOtherTopics() throws Exception {
		Activity list = tile(0);
		View first = row(list, 0);
		// The first of the six must-know topics.
		assertEquals("仲裁时效", rowText(first));
		assertEquals(6, ((ListView) list.findViewById(R.id.figList)).getAdapter().getCount());
		ImageView icon = (ImageView) first.findViewById(R.id.choice_row_main_icon);
		// The icon loads asynchronously, and a BitmapDrawable shows that the downloaded image was
		// set on the row.
		assertTrue(Host.until(() -> icon.getDrawable() instanceof BitmapDrawable));

		Activity detail = open(first);
		assertTrue(shows(detail, R.id.content_detials_content_subject, "劳动争议申请仲裁的时效"));
		assertEquals("仲裁时效", text(detail, R.id.head_text_centre));
		// Collects the labels of the four related-topic buttons so the check below can confirm
		// that the open topic is not offered among its own related topics.
		String others = "";
		int[] buttons = { R.id.content_detials_about_but1, R.id.content_detials_about_but2,
				R.id.content_detials_about_but3, R.id.content_detials_about_but4 };
		for (int id : buttons) {
			assertEquals(View.VISIBLE, detail.findViewById(id).getVisibility());
			others += text(detail, id) + ";";
		}
		assertFalse(others.contains("仲裁时效"));
		// Following the first related topic must open a new detail screen titled with that
		// button's label and holding a different article.
		String next = text(detail, R.id.content_detials_about_but1);
		detail.findViewById(R.id.content_detials_about_but1).performClick();
		Activity other = Host.next(detail);
		assertEquals(next, text(other, R.id.head_text_centre));
		assertTrue(Host.until(() -> text(other, R.id.content_detials_content_subject).length() > 0));
		assertNotEquals("劳动争议申请仲裁的时效", text(other, R.id.content_detials_content_subject));
	}

	@Test
	public void lawTilesOpenLawsAndTheirCases() throws Exception {
		Activity table = tile(1);
		// Opening the laws table shows a help dialog whose content is the pp_about_content string.
		Dialog help = ShadowDialog.getLatestDialog();
		assertEquals(table.getString(R.string.pp_about_content), ((TextView) help.findViewById(R.id.content)).getText().toString());
		TableLayout tiles = (TableLayout) table.findViewById(R.id.table_layout_laws_3);
		// The grid has two rows, and the second row's second cell is INVISIBLE rather than GONE,
		// so the empty slot still keeps its place in the layout.
		assertTrue(Host.until(() -> tiles.getChildCount() == 2));
		assertEquals(View.INVISIBLE, ((ViewGroup) tiles.getChildAt(1)).getChildAt(1).getVisibility());
		// The contract laws are written under StaticMember.ppSavePath on external storage; the
		// file's existence shows that the loaded list was cached.
		File cached = new File(Environment.getExternalStorageDirectory(), StaticMember.ppSavePath + "laws_contract");
		assertTrue(Host.until(() -> cached.exists()));

		View contract = ((ViewGroup) tiles.getChildAt(0)).getChildAt(0);
		assertEquals("劳动合同", ((TextView) contract.findViewById(R.id.text_fakeinfo)).getText().toString());
		contract.performClick();
		Activity laws = Host.next(table);
		assertEquals("劳动合同法实施条例", rowText(row(laws, 1)));
		Activity law = open(row(laws, 0));
		assertTrue(shows(law, R.id.content_detials_content_subject, "中华人民共和国劳动合同法"));
		// The related cases on a law detail are numbered from 1 in their text views.
		assertEquals("1.未签书面合同的双倍工资", text(law, R.id.content_detials_about_text1));
		assertEquals("3.超过时效的仲裁请求", text(law, R.id.content_detials_about_text3));

		// The third related case opens the case screen; it links back to only one law, so the
		// second law link is GONE.
		law.findViewById(R.id.content_detials_about_text3).performClick();
		Activity lost = Host.next(law);
		assertTrue(shows(lost, R.id.subject, "超过时效的仲裁请求"));
		assertEquals("1.中华人民共和国劳动合同法", text(lost, R.id.laws_tv_about1));
		assertEquals(View.GONE, lost.findViewById(R.id.laws_tv_about2).getVisibility());
	}

	/** The won and lost case lists of the pager, once loaded. */
	private ListView tab(Activity pager, final int page) throws Exception {
		final ViewPager vp = (ViewPager) pager.findViewById(R.id.reference_case_pager);
		// Both pages are children of the ViewPager only once it has laid them out, and child order
		// need not match page order, hence the isViewFromObject check below.
		assertTrue(Host.until(() -> vp.getChildCount() == 2));
		for (int i = 0; i < 2; i++) {
			final ListView list = (ListView) vp.getChildAt(i).findViewById(R.id.referenceAnliList);
			// isViewFromObject matches a child against the page view held in the adapter's list,
			// so the right ListView is found for won (0) or lost (1).
			if (vp.getAdapter().isViewFromObject(vp.getChildAt(i), pagerPage(vp, page))) {
				assertTrue(Host.until(() -> list.getAdapter() != null));
				return list;
			}
		}
		throw new AssertionError("no page " + page);
	}

	@SuppressWarnings("unchecked")
	private View pagerPage(ViewPager vp, int page) throws Exception {
		// Reads the adapter's private mListViews list by reflection to get the view at index page.
		java.lang.reflect.Field views = vp.getAdapter().getClass().getDeclaredField("mListViews");
		views.setAccessible(true);
		return ((java.util.List<View>) views.get(vp.getAdapter())).get(page);
	}

	private int rows(ListView list) {
		// Footer views count in getCount, so they are subtracted: with 8 cases and a "more"
		// footer, getCount is 9 and rows returns 8.
		return list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	@Test
	public void referenceCasesListWonAndLostByPagesAndLinkTheirLaws() throws Exception {
		Activity classes = tile(2);
		Dialog help = ShadowDialog.getLatestDialog();
		assertEquals(classes.getString(R.string.reference_case_first_login), ((TextView) help.findViewById(R.id.content)).getText().toString());
		assertEquals("工伤待遇纠纷", rowText(row(classes, 1)));
		Activity pager = open(row(classes, 0));
		final ListView won = tab(pager, 0);
		ListView lost = tab(pager, 1);
		// The won tab shows a first page of 8 with a more footer, while the lost tab's 2 cases are
		// fewer than a page, so it has no footer.
		assertEquals(8, rows(won));
		assertEquals(1, won.getFooterViewsCount());
		assertEquals(2, rows(lost));
		assertEquals(0, lost.getFooterViewsCount());

		// Position 8 is the footer after rows 0–7; its vicMore button fetches the next page, which
		// here adds one case and, coming back short, removes the footer.
		won.getAdapter().getView(8, null, won).findViewById(R.id.vicMore).performClick();
		assertTrue(Host.until(() -> rows(won) == 9 && won.getFooterViewsCount() == 0));
		// The appended row's view is itself a TextView holding the case title.
		assertEquals("拖欠工资的经济补偿", ((TextView) won.getAdapter().getView(8, null, won)).getText().toString());

		won.getAdapter().getView(2, null, won).performClick();
		Activity caseDetail = Host.next(pager);
		assertTrue(shows(caseDetail, R.id.subject, "拒签合同后被终止用工"));
		assertEquals("劳动合同纠纷", text(caseDetail, R.id.title));
		assertEquals("3.工资支付暂行规定", text(caseDetail, R.id.laws_tv_about3));
		// The second related-law link opens the law screen, which is titled with the law's short
		// name.
		caseDetail.findViewById(R.id.laws_tv_about2).performClick();
		Activity law = Host.next(caseDetail);
		assertTrue(shows(law, R.id.content_detials_content_subject, "中华人民共和国劳动合同法"));
		assertEquals("劳动合同法", text(law, R.id.head_text_centre));
	}

	@Test
	public void fullLastCasePageKeepsMoreUntilAnEmptyPage() throws Exception {
		// Builds exactly eight won cases (victory:1), one full page, so the first page can't show
		// that it is the last.
		String eight = "";
		for (int i = 1; i <= 8; i++) {
			eight += ",{articleId:'c" + i + "',classId:1601,victory:1,title:'案例" + i + "',content:'',lastEditDate:''}";
		}
		// substring(1) drops the leading comma left by the loop.
		ServerStandIn.put("articles", "[" + eight.substring(1) + "]");
		StaticMember.areaID = 1012;
		Activity pager = Host.start(new Intent(context, PpReferenceCasePagerActivity.class)
				.putExtra("classId", 1601).putExtra("className", "劳动合同纠纷"));
		final ListView won = tab(pager, 0);
		ListView lost = tab(pager, 1);
		assertEquals(8, rows(won));
		assertEquals(1, won.getFooterViewsCount());
		// The data holds no lost cases, so the lost tab has no rows.
		assertEquals(0, rows(lost));
		// The next page comes back empty: the footer is removed and the count stays at 8.
		won.getAdapter().getView(8, null, won).findViewById(R.id.vicMore).performClick();
		assertTrue(Host.until(() -> won.getFooterViewsCount() == 0));
		assertEquals(8, rows(won));
	}

	@Test
	public void failedCasePagesGiveTheButtonBackAndLoadOnTheNextTap() throws Exception {
		String cases = "";
		for (int i = 1; i <= 18; i++) {
			// victory is (i-1)/9, so cases 1–9 get 0 and cases 10–18 get 1; each tab then holds
			// nine cases, one more than a page, with a more footer at position 8.
			cases += ",{articleId:'c" + i + "',classId:1601,victory:" + (i - 1) / 9 + ",title:'案例" + i + "',content:'',lastEditDate:''}";
		}
		String articles = "[" + cases.substring(1) + "]";
		ServerStandIn.put("articles", articles);
		StaticMember.areaID = 1012;
		Activity pager = Host.start(new Intent(context, PpReferenceCasePagerActivity.class)
				.putExtra("classId", 1601).putExtra("className", "劳动合同纠纷"));
		// both first pages in before the stand-in stops
		final ListView[] lists = { tab(pager, 0), tab(pager, 1) };
		// For each tab, a tap with the server down must give the more button back as VISIBLE, and
		// a second tap with the server up must append the ninth case and drop the footer.
		for (final ListView list : lists) {
			final View more = list.getAdapter().getView(8, null, list).findViewById(R.id.vicMore);
			Host.serverUp(false);
			more.performClick();
			assertTrue(Host.until(() -> more.getVisibility() == View.VISIBLE));
			Host.serverUp(true);
			// Puts the articles again after the server is back, so the retried page is served from
			// the same eighteen cases.
			ServerStandIn.put("articles", articles);
			more.performClick();
			assertTrue(Host.until(() -> rows(list) == 9 && list.getFooterViewsCount() == 0));
		}
	}

	@Test
	public void listSymbolsPickTheRowLookAndTheScreen() throws Exception {
		// Each entry is {symbol, classId, screen opened by the first row}: symbols 0–5 each pick a
		// screen, and 1001 marks a sub-list whose rows open RightTrendsListArticleActivity.
		Object[][] cases = { { 0, 1017, PpReferenceCasePagerActivity.class }, { 1, 1501, PpLawsDetialsActivity.class },
				{ 2, 1015, PpKnowableDetialsActivity.class }, { 3, 1800, PpQuestionExamActivity.class },
				{ 4, 1334, PpAssistantQueryActivity.class }, { 5, 1016, PpListActivity.class },
				{ 1001, 1501, RightTrendsListArticleActivity.class } };
		for (Object[] c : cases) {
			int symbol = (Integer) c[0];
			Activity list = Host.start(new Intent(context, PpListActivity.class).putExtra("symbol", symbol)
					.putExtra("classId", (Integer) c[1]).putExtra("className", "列表"));
			View row = row(list, 0);
			// Symbols of 1000 and above mark sub-lists, whose rows hide the icon (INVISIBLE) and
			// centre the text.
			boolean sub = symbol >= 1000;
			assertEquals(sub ? View.INVISIBLE : View.VISIBLE, row.findViewById(R.id.choice_row_main_icon).getVisibility());
			assertEquals(sub, ((TextView) row.findViewById(R.id.choice_row_main_text)).getGravity() == Gravity.CENTER);
			row.findViewById(R.id.choice_row_main_layout).performClick();
			// getNextStartedActivity returns the started intent without launching it, so only the
			// target class is checked.
			Intent next = shadowOf(list).getNextStartedActivity();
			assertEquals(((Class<?>) c[2]).getName(), next.getComponent().getClassName());
			// Symbol 5 opens another PpListActivity and passes it symbol 1000, so the nested list
			// is drawn as a sub-list.
			if (symbol == 5) {
				assertEquals(1000, next.getIntExtra("symbol", -1));
			}
		}
	}

	/** A question row's option text for the letter (0 = A). */
	private void choose(ListView list, int question, int option) {
		int[] ids = { R.id.choice_row_question_exam_ra_text, R.id.choice_row_question_exam_rb_text,
				R.id.choice_row_question_exam_rc_text, R.id.choice_row_question_exam_rd_text,
				R.id.choice_row_question_exam_re_text };
		// A fresh row view is built for every call, yet the later submit sends the choices, so the
		// answer is kept outside the row view.
		list.getAdapter().getView(question, null, list).findViewById(ids[option]).performClick();
	}

	@Test
	public void examTakesEveryAnswerAndSubmitsThem() throws Exception {
		StaticMember.areaID = 1012;
		final Activity exam = Host.start(new Intent(context, PpQuestionExamActivity.class)
				.putExtra("classId", 1801).putExtra("className", "劳动合同试题"));
		final ListView list = (ListView) exam.findViewById(R.id.question_exam_listview);
		assertTrue(Host.until(() -> list.getAdapter() != null));
		ListAdapter rows = list.getAdapter();
		// Four adapter rows: three questions, plus a last row that holds the submit button.
		assertEquals(4, rows.getCount());
		View q1 = rows.getView(0, null, list);
		assertEquals("1．用人单位自用工之日起多久内应订立书面劳动合同？", ((TextView) q1.findViewById(R.id.choice_row_question_exam_subject)).getText().toString());
		// Question 1 has no E option, question 2 does, and question 3 has no C option.
		assertEquals(View.GONE, q1.findViewById(R.id.choice_row_question_exam_re_layout).getVisibility());
		assertEquals(View.VISIBLE, rows.getView(1, null, list).findViewById(R.id.choice_row_question_exam_re_layout).getVisibility());
		assertEquals(View.GONE, rows.getView(2, null, list).findViewById(R.id.choice_row_question_exam_rc_layout).getVisibility());

		View submit = rows.getView(3, null, list).findViewById(R.id.submit);
		// the first question left unanswered: the list scrolls to it, in sight at the top
		choose(list, 1, 4);
		choose(list, 2, 0);
		// Picking B after A on question 3 replaces the earlier choice, as the submitted answer for
		// it is 2.
		choose(list, 2, 1);
		submit.performClick();
		// With question 1 unanswered, submitting only shows a toast and sends nothing to
		// ServerStandIn.
		assertEquals("您还有未答题目", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ServerStandIn.examAnswers().size());

		choose(list, 0, 1);
		submit.performClick();
		// A successful submit finishes the exam screen.
		assertTrue(Host.until(() -> exam.isFinishing()));
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		JsonObject sent = ServerStandIn.examAnswers().get(0).getAsJsonObject();
		assertEquals("5001,5002,5003", sent.get("ids").getAsString());
		// Answers are 1-based option numbers in question order: B on question 1 is 2, E on
		// question 2 is 5, and the later B on question 3 is 2.
		assertEquals("2,5,2", sent.get("answers").getAsString());
	}

	private void pickArea(Activity query, int button, String name) throws Exception {
		query.findViewById(button).performClick();
		// The dialog may open only after the area list loads, so the wait is for a showing dialog.
		assertTrue(Host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing()));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ListAdapter items = dialog.getListView().getAdapter();
		for (int i = 0; i < items.getCount(); i++) {
			// Items are matched by toString, the label as offered.
			if (name.equals(items.getItem(i).toString())) {
				shadowOf(dialog).clickOnItem(i);
				// Dismissed so that the next pickArea's wait can't pass on this dialog while the
				// new one has yet to open.
				dialog.dismiss();
				return;
			}
		}
		throw new AssertionError(name + " is not offered");
	}

	private String queried(final Activity query) throws Exception {
		final TextView result = (TextView) query.findViewById(R.id.pp_assistant_query_result);
		// Cleared first so the wait below can't pass on the previous query's text.
		result.setText("");
		query.findViewById(R.id.pp_assistant_query_button).performClick();
		assertTrue(Host.until(() -> result.getText().length() > 0));
		return result.getText().toString();
	}

	@Test
	public void assistantQueryAnswersForThePickedAreaAndGender() throws Exception {
		Activity services = tile(7);
		TableLayout tiles = (TableLayout) services.findViewById(R.id.righttable);
		// Waits until the services table's text includes 查询服务, which shows its tiles have loaded.
		assertTrue(Host.until(() -> Host.texts(tiles).contains("查询服务")));
		View hit = null;
		// Scans every cell for the one whose trimmed text is exactly 查询服务; if several match, the
		// last wins.
		for (int r = 0; r < tiles.getChildCount(); r++) {
			ViewGroup tableRow = (ViewGroup) tiles.getChildAt(r);
			for (int c = 0; c < tableRow.getChildCount(); c++) {
				if (Host.texts(tableRow.getChildAt(c)).trim().equals("查询服务")) {
					hit = tableRow.getChildAt(c);
				}
			}
		}
		hit.performClick();
		Activity items = Host.next(services);
		assertEquals("人口平均预期寿命", rowText(row(items, 1)));
		Activity wage = open(row(items, 0));
		// The areas default to 太仓市, and the wage query has no gender choice, so the sex group is
		// GONE.
		assertEquals("太仓市", text(wage, R.id.pp_assistant_query_county));
		assertEquals(View.GONE, wage.findViewById(R.id.pp_assistant_query_sex).getVisibility());
		assertEquals("查询结果：\n2025年　太仓市职工年平均工资 98765 元\n2024年　太仓市职工年平均工资 93210 元\n", queried(wage));

		pickArea(wage, R.id.pp_assistant_query_town, "南京市");
		// Picking a city resets the county to 不限, and the query for the whole city has no data.
		assertEquals("不限", text(wage, R.id.pp_assistant_query_county));
		assertEquals("暂无数据", queried(wage));
		pickArea(wage, R.id.pp_assistant_query_county, "江宁区");
		assertEquals("查询结果：\n2025年　江宁区职工年平均工资 102345 元\n", queried(wage));
		// Setting the province to 不限 and back to 江苏省 resets the town to 不限, so the query answers
		// for the province.
		pickArea(wage, R.id.pp_assistant_query_province, "不限");
		pickArea(wage, R.id.pp_assistant_query_province, "江苏省");
		assertEquals("不限", text(wage, R.id.pp_assistant_query_town));
		assertEquals("查询结果：\n2025年　江苏省职工年平均工资 91234 元\n", queried(wage));

		Activity life = open(row(items, 1));
		assertEquals(View.VISIBLE, life.findViewById(R.id.pp_assistant_query_sex).getVisibility());
		((RadioButton) life.findViewById(R.id.pp_assistant_query_man)).setChecked(true);
		// Gender comes from the man radio button: checked gives the male figure, unchecked the
		// female one.
		assertEquals("查询结果：\n2025年　太仓市男性平均预期寿命 80.1 岁\n", queried(life));
		((RadioButton) life.findViewById(R.id.pp_assistant_query_man)).setChecked(false);
		assertEquals("查询结果：\n2025年　太仓市女性平均预期寿命 84.6 岁\n", queried(life));
	}

	@Test
	public void areaLoadsStartedTogetherKeepTheirOwnLists() throws Exception {
		// Clears PpAssistantQueryActivity's private static map by reflection, so both area lists
		// are fetched again rather than read from it.
		java.lang.reflect.Field cache = PpAssistantQueryActivity.class.getDeclaredField("map");
		cache.setAccessible(true);
		((java.util.Map<?, ?>) cache.get(null)).clear();
		StaticMember.firstAreaId = 1001;
		Activity query = Host.start(new Intent(context, PpAssistantQueryActivity.class)
				.putExtra("classId", 1711).putExtra("className", "职工平均工资"));
		// Province and town are tapped back to back, so their two list loads run at the same time.
		query.findViewById(R.id.pp_assistant_query_province).performClick();
		query.findViewById(R.id.pp_assistant_query_town).performClick();
		// both answers are in before either is handled
		Thread.sleep(1000);
		assertTrue(Host.until(() -> ShadowDialog.getShownDialogs().size() == 2));
		String offered = "";
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			ListAdapter items = ((AlertDialog) d).getListView().getAdapter();
			for (int i = 0; i < items.getCount(); i++) {
				offered += items.getItem(i) + (i + 1 < items.getCount() ? "," : ";");
			}
		}
		// Either dialog may be shown first, so both orders pass; each must hold only its own list,
		// 江苏省 for provinces and 苏州市, 南京市 for towns.
		assertTrue(offered, offered.equals("不限,江苏省;不限,苏州市,南京市;") || offered.equals("不限,苏州市,南京市;不限,江苏省;"));
	}
}
