/*
 * Robolectric tests for the query-services hub (home tile 7), the lists it opens, the salon tile
 * and the search screens, all fed by ServerStandIn replies. Each test starts from Host.server and
 * ends with ServerStandIn.reset, so replies a test puts never reach the next one. The helpers find
 * grid cells by their text, unwrap header and footer adapters, tap rows the way a touch would and
 * pick up the started intent. They wait on asynchronous loads with Host.until before reading
 * anything. Several tests switch the server off with Host.serverUp(false) to check error toasts,
 * then switch it back on to check that the same action succeeds when repeated.
 */
package com.sr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.ServerStandIn;

/** Query services, company query, law express, information express, salon, articles and search. */
@RunWith(RobolectricTestRunner.class)
public class QueryServicesTest {

	/**
	 * Application context from Robolectric, used only to build the intents that start screens
	 * directly.
	 */
	private Context context;

	@Before
	public void setUp() {
		// Runs before every test, so each test begins with the server available and its default
		// replies.
		Host.server();
		context = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		// Drops every reply a test put (for example through indentedArticles), so later tests see
		// the defaults again.
		ServerStandIn.reset();
	}

	/** Taps home tile i and opens what it starts. */
	private Activity homeTile(int i) throws Exception {
		return Host.tile(Host.home(), i);
	}

	/** The cell of a two-a-row table whose text is name, once the table is filled. */
	private View cell(final Activity a, int tableId, final int textId, final String name) throws Exception {
		// The table holds one ViewGroup per row and each row holds its cells; the whole scan is
		// repeated inside Host.until, so cells that only appear after an asynchronous load are
		// still found.
		final ViewGroup table = (ViewGroup) a.findViewById(tableId);
		// A one-element array lets the lambda hand the matching cell back out, because a lambda
		// may only capture effectively final locals.
		final View[] hit = new View[1];
		// The tile name is the assertion message, so a timeout reports which tile never appeared.
		assertTrue(name, Host.until(() -> {
			for (int r = 0; r < table.getChildCount(); r++) {
				ViewGroup row = (ViewGroup) table.getChildAt(r);
				for (int c = 0; c < row.getChildCount(); c++) {
					// Every cell is expected to hold a TextView with textId; a cell without one
					// would throw a NullPointerException here instead of being skipped.
					if (name.equals(((TextView) row.getChildAt(c).findViewById(textId)).getText().toString())) {
						hit[0] = row.getChildAt(c);
						return true;
					}
				}
			}
			return false;
		}));
		return hit[0];
	}

	/** 查询服务 from the home grid, then the tile named name. */
	private Activity hub(String name) throws Exception {
		// Tile 7 opens the hub; the named cell's click starts the next screen, and Host.next opens
		// that screen from the hub.
		Activity hub = homeTile(7);
		cell(hub, R.id.righttable, R.id.griditem, name).performClick();
		return Host.next(hub);
	}

	private ListAdapter rows(final ListView list) throws Exception {
		// The result of until is not checked, so a list that never fills is still read; the
		// caller's assertions are what fail.
		Host.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		ListAdapter a = list.getAdapter();
		// Lists with header or footer views wrap their data adapter in a HeaderViewListAdapter;
		// unwrapping means counts and positions cover data rows only, so a page of eight reads as
		// 8, not 9.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** The list's last footer (a footer is in the window only once the list is laid out). */
	private View footer(ListView list) {
		// The last position of the outer adapter is the footer, and HeaderViewListAdapter hands
		// back the footer view itself, so clicks on it reach the real footer even before layout.
		return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}

	/**
	 * Position i is counted in the unwrapped adapter, so it never lands on a header or footer.
	 */
	private String row(ListView list, int i, int textId) throws Exception {
		return ((TextView) rows(list).getView(i, null, list).findViewById(textId)).getText().toString();
	}

	/** Taps row i of a list as a user would and opens what it starts. */
	private Activity tap(final Activity a, ListView list, int i) throws Exception {
		// Waits on the outer adapter, because position i must exist in what the ListView itself
		// sees before it can be clicked.
		Host.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > i);
		// performItemClick with a freshly built row view passes the list's OnItemClickListener the
		// same view, position and id a touch would.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		final Intent[] next = new Intent[1];
		// The assignment inside the condition keeps the first started intent;
		// getNextStartedActivity removes it from the queue, so each intent is read only once.
		Host.until(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		return Host.start(next[0]);
	}

	private String toast() {
		// Null until some toast has been shown.
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void queryServicesRouteTilesByName() throws Exception {
		Activity hub = homeTile(7);
		assertEquals(View.VISIBLE, hub.findViewById(R.id.main_bottom).getVisibility());
		// names and screens are paired by index; two different tiles both route to PpListActivity,
		// so the check is on the started class name and not on the tile.
		String[] names = { "51友情提示", "咨询解答", "信息快递", "查询服务", "企业查询", "法规速递", "维权动态" };
		Class<?>[] screens = { FriendshipRemindListActivity.class, ArbitrateWindowAskAnswerListActivity.class,
				PpListActivity.class, PpListActivity.class, CompanyQueryActivity.class, LawDeliveryActivity.class,
				RightTrendsListArticleActivity.class };
		for (int i = 0; i < names.length; i++) {
			cell(hub, R.id.righttable, R.id.griditem, names[i]).performClick();
			// The tile's click starts its screen at once, so the intent is read without waiting.
			Intent intent = shadowOf(hub).getNextStartedActivity();
			assertEquals(names[i], screens[i].getName(), intent.getComponent().getClassName());
			// Starting each screen also checks that it can be created from the intent the hub
			// builds.
			assertNotNull(names[i], Host.start(intent));
		}
	}

	@Test
	public void fromOneHidesTheBottomBar() throws Exception {
		// With from set to 1 the hub hides its bottom bar; the classId and title extras stand in
		// for what the home tile would pass.
		Intent intent = new Intent(context, RightTrendsActivity.class).putExtra("from", 1)
				.putExtra("title", "查询服务").putExtra("classId", 1032);
		Activity hub = Host.start(intent);
		assertEquals(View.GONE, hub.findViewById(R.id.main_bottom).getVisibility());
		// The cell lookup asserts that the tiles still load when the bar is hidden.
		cell(hub, R.id.righttable, R.id.griditem, "企业查询");
	}

	@Test
	public void informationExpressSubListsOpenArticleLists() throws Exception {
		Activity express = hub("信息快递");
		ListView list = (ListView) express.findViewById(R.id.figList);
		assertEquals("政策解读", row(list, 0, R.id.choice_row_main_text));
		assertEquals("维权新闻", row(list, 1, R.id.choice_row_main_text));
		// The click goes to choice_row_main_layout inside the row, not to the list item, because
		// that inner layout carries the listener.
		rows(list).getView(0, null, list).findViewById(R.id.choice_row_main_layout).performClick();
		Activity sub = Host.next(express);
		// The sub-list receives the symbol the first row sends; 0 is the default, so a missing
		// extra fails the check.
		assertEquals(1000, sub.getIntent().getIntExtra("symbol", 0));
		ListView subList = (ListView) sub.findViewById(R.id.figList);
		assertEquals("工资政策", row(subList, 0, R.id.choice_row_main_text));
		rows(subList).getView(0, null, subList).findViewById(R.id.choice_row_main_layout).performClick();
		Activity articles = Host.next(sub);
		ListView articleList = (ListView) articles.findViewById(R.id.list);
		assertEquals("最低工资标准调整通知", row(articleList, 0, R.id.rightmoretext1));
	}

	@Test
	public void companyQueryPagesSixAtATime() throws Exception {
		Activity query = hub("企业查询");
		ListView list = (ListView) query.findViewById(R.id.company_query_list);
		// The footer view is captured before the search, so the same instance can later be checked
		// for visibility.
		final View more = footer(list);
		// The list already has its footer, so its adapter is a HeaderViewListAdapter and the cast
		// holds.
		final ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		((TextView) query.findViewById(R.id.company_query_search_edit)).setText("太仓");
		query.findViewById(R.id.company_query_search_btn).performClick();
		// The first page has six rows; after more the count reaches 8, so the second page held
		// only two, fewer than six, and the more view becomes GONE.
		assertTrue(Host.until(() -> rows.getCount() == 6));
		assertEquals("太仓宏达机械有限公司", ((TextView) rows.getView(0, null, list)
				.findViewById(R.id.company_query_item_title)).getText().toString());
		assertEquals(View.VISIBLE, more.getVisibility());
		more.findViewById(R.id.bottom_btn).performClick();
		assertTrue(Host.until(() -> rows.getCount() == 8));
		assertEquals("太仓华美服饰有限公司", ((TextView) rows.getView(7, null, list)
				.findViewById(R.id.company_query_item_title)).getText().toString());
		assertEquals(View.GONE, more.getVisibility());

		((TextView) query.findViewById(R.id.company_query_search_edit)).setText("无锡");
		query.findViewById(R.id.company_query_search_btn).performClick();
		assertTrue(Host.until(() -> "暂无记录".equals(toast())));
	}

	@Test
	public void lawExpressListsAndSearchesItsClass() throws Exception {
		Activity laws = hub("法规速递");
		ListView list = (ListView) laws.findViewById(R.id.listView);
		assertEquals("劳动合同法实施条例", row(list, 0, R.id.title));
		// Two rows means the list shows only its own class's articles.
		assertEquals(2, rows(list).getCount());
		// Row 1 is tapped, not row 0, to check that the reader opens the row's own article and not
		// always the first.
		Activity reader = tap(laws, list, 1);
		assertEquals("工伤保险条例", ((TextView) reader.findViewById(R.id.main_article_title)).getText().toString());

		((TextView) laws.findViewById(R.id.search)).setText("工资");
		laws.findViewById(R.id.searchBtn).performClick();
		assertTrue(Host.until(() -> "暂无记录".equals(toast())));
		// After a search with no match the outer adapter is empty, so the earlier rows are not
		// left on screen.
		assertEquals(0, list.getAdapter().getCount());
		((TextView) laws.findViewById(R.id.search)).setText("工伤");
		laws.findViewById(R.id.searchBtn).performClick();
		// Searching again after an empty result refills the same list.
		assertTrue(Host.until(() -> list.getAdapter().getCount() == 1));
		assertEquals("工伤保险条例", row(list, 0, R.id.title));
	}

	@Test
	public void categoryListPagesEightAndOpensTheReader() throws Exception {
		Activity news = hub("维权动态");
		final ListView list = (ListView) news.findViewById(R.id.list);
		assertEquals(8, rows(list).getCount());
		// One footer while another page may exist.
		assertEquals(1, list.getFooterViewsCount());
		footer(list).findViewById(R.id.bottombon_p).performClick();
		// The second page held one row, fewer than eight, so the footer is removed: 8 + 1 = 9 rows
		// and no footer.
		assertTrue(Host.until(() -> list.getFooterViewsCount() == 0));
		assertEquals(9, rows(list).getCount());
		assertEquals("维权动态第9期", row(list, 8, R.id.rightmoretext1));
		Activity reader = tap(news, list, 8);
		assertEquals("第9期维权动态。", ((TextView) reader.findViewById(R.id.main_article_content)).getText().toString());
	}

	@Test
	public void salonOpensItsArticles() throws Exception {
		Activity salon = homeTile(8);
		// The first cell is only looked up, which asserts that the salon grid loaded both tiles
		// before one is opened.
		cell(salon, R.id.ArbitrationSharon_tableLayout, R.id.text, "沙龙回顾");
		cell(salon, R.id.ArbitrationSharon_tableLayout, R.id.text, "沙龙活动").performClick();
		Activity articles = Host.next(salon);
		ListView list = (ListView) articles.findViewById(R.id.list);
		assertEquals("第一期仲裁沙龙预告", row(list, 0, R.id.rightmoretext1));
		Activity reader = tap(articles, list, 0);
		assertEquals("第一期仲裁沙龙预告", ((TextView) reader.findViewById(R.id.main_article_title)).getText().toString());
	}

	@Test
	public void readerRelatedRowsOpenTheirOwnArticlesAndTheStarSaves() throws Exception {
		Activity news = hub("维权动态");
		Activity reader = tap(news, (ListView) news.findViewById(R.id.list), 0);
		assertEquals("文章详情", ((TextView) reader.findViewById(R.id.activity_title)).getText().toString());
		ListView related = (ListView) reader.findViewById(R.id.main_article_listview);
		// The related list has no header or footer, so the raw adapter count equals the number of
		// related rows.
		assertEquals(2, related.getAdapter().getCount());
		Activity first = tap(reader, related, 0);
		// Both taps come from the same reader; tap consumes each started intent, so second is the
		// second row's screen and not a repeat of the first.
		Activity second = tap(reader, related, 1);
		assertEquals("沙龙回顾：加班费争议案", ((TextView) first.findViewById(R.id.main_article_title)).getText().toString());
		assertEquals("沙龙回顾：解除合同赔偿案", ((TextView) second.findViewById(R.id.main_article_title)).getText().toString());

		View star = reader.findViewById(R.id.main_article_collection);
		assertTrue(star.isClickable());
		star.performClick();
		// Starting the reader again from its own intent yields a new instance whose star is not
		// clickable, so the saved state outlives the first instance.
		assertFalse(Host.start(reader.getIntent()).findViewById(R.id.main_article_collection).isClickable());
	}

	@Test
	public void searchTabFindsByKeyword() throws Exception {
		HomeActivity home = Host.home();
		home.findViewById(R.id.main_search).performClick();
		Activity search = Host.next(home);
		final ListView list = (ListView) search.findViewById(R.id.search_list);
		((TextView) search.findViewById(R.id.new_sentiment_search_edit)).setText("最低工资");
		search.findViewById(R.id.new_sentiment_search_btn).performClick();
		assertEquals("最低工资标准调整通知", row(list, 0, R.id.sentiment_list_item_title));
		assertEquals("2026-12-03", row(list, 0, R.id.search_list_item_date));
		Activity detail = tap(search, list, 0);
		// trim, because the content view's text may carry surrounding whitespace.
		assertEquals("自明年一月起，月最低工资标准调整为2490元。",
				((TextView) detail.findViewById(R.id.v_content)).getText().toString().trim());

		((TextView) search.findViewById(R.id.new_sentiment_search_edit)).setText("房产过户");
		search.findViewById(R.id.new_sentiment_search_btn).performClick();
		assertTrue(Host.until(() -> "暂无记录".equals(toast())));
		// A search with no match empties the list it had filled before.
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void supplySearchPagesTitles() throws Exception {
		Activity search = Host.start(new Intent(context, SupplySearchActivity.class));
		final ListView list = (ListView) search.findViewById(R.id.supply_search_lv);
		((TextView) search.findViewById(R.id.supply_search_et)).setText("维权动态");
		// public_head_save is the header button that runs the search on this screen.
		search.findViewById(R.id.public_head_save).performClick();
		// Eight title rows make one page, so the footer stays attached.
		assertEquals(8, rows(list).getCount());
		assertEquals(1, list.getFooterViewsCount());
		// Loading more adds the ninth row and removes the footer, the same 8 then 1 split as the
		// category list.
		footer(list).findViewById(R.id.pulldown_footer_loadmore).performClick();
		assertTrue(Host.until(() -> list.getFooterViewsCount() == 0));
		assertEquals("维权动态第9期", row(list, 8, R.id.supply_searchlistview_item_tv1));
		Activity reader = tap(search, list, 8);
		assertEquals("维权动态第9期", ((TextView) reader.findViewById(R.id.main_article_title)).getText().toString());
	}

	@Test
	public void companyNoticeShowsItsExtrasWithTheBottomBar() throws Exception {
		Activity notice = Host.start(new Intent(context, RightTrendsCompanyActivity.class)
				.putExtra("title", "企业公告").putExtra("content", "本周六停电检修。"));
		// The notice shows its title and content extras as given, without loading anything.
		assertEquals("企业公告", ((TextView) notice.findViewById(R.id.textViewTitle)).getText().toString());
		assertEquals("本周六停电检修。", ((TextView) notice.findViewById(R.id.textViewContent)).getText().toString());
		notice.findViewById(R.id.main_collect).performClick();
		// The bottom-bar buttons start their screens at once, so the intent is checked immediately
		// after each click.
		assertEquals(MyFavoriteActivity.class.getName(), shadowOf(notice).getNextStartedActivity().getComponent().getClassName());
		notice.findViewById(R.id.main_more).performClick();
		assertEquals(MoreActivity.class.getName(), shadowOf(notice).getNextStartedActivity().getComponent().getClassName());
	}

	/** 29 characters: an article of "　　" and this text is over 30 until its indentation is taken out. */
	private static final String TEXT = "劳动者享有平等就业和选择职业的权利，及取得劳动报酬的权利。";

	/** Nine indented articles each in 法规速递 (1050) and 维权动态 (1336), titled 缩进文章1 to 缩进文章18. */
	private static void indentedArticles() {
		// Builds a JSON array of eighteen articles and puts it as the articles reply.
		StringBuilder rows = new StringBuilder("[");
		for (int i = 1; i <= 18; i++) {
			// Ids run 9001 to 9018, the first nine in class 1050 and the rest in 1336; for example
			// i = 10 gives articleId 9010, class 1336 and title 缩进文章10.
			rows.append(i > 1 ? "," : "").append("{\"articleId\":\"").append(9000 + i).append("\",\"classId\":")
					.append(i <= 9 ? 1050 : 1336).append(",\"title\":\"缩进文章").append(i)
					.append("\",\"content\":\"　　").append(TEXT).append("\",\"lastEditDate\":\"2026-12-01\"}");
		}
		// Replaces the whole articles reply for the rest of the test.
		ServerStandIn.put("articles", rows.append("]").toString());
	}

	private Activity list(Class<?> screen, int classId) throws Exception {
		// classId picks the articles the list asks for; className is the label passed with them.
		return Host.start(new Intent(context, screen).putExtra("classId", classId).putExtra("className", "列表"));
	}

	/** Taps the footer row outside its button: nothing opens. */
	private void tapFooterRow(Activity a, ListView list) throws Exception {
		// The last position of the outer adapter is the footer row.
		int at = list.getAdapter().getCount() - 1;
		// A click on the footer row itself, beside its button.
		list.performItemClick(footer(list), at, at);
		// Host.pass(20) gives any started work time to run before the check that nothing opened.
		Host.pass(20);
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void indentedArticlesShowTheirPreviewsOnEveryPage() throws Exception {
		indentedArticles();
		Activity laws = list(LawDeliveryActivity.class, 1050);
		final ListView lawList = (ListView) laws.findViewById(R.id.listView);
		// The preview is TEXT followed by "...", so the leading indentation was stripped before
		// the preview was cut.
		assertEquals(TEXT + "...", row(lawList, 0, R.id.content));
		tapFooterRow(laws, lawList);
		// With the server down, more fails with the network toast and the footer stays, so more
		// can be tapped again.
		Host.serverUp(false);
		footer(lawList).findViewById(R.id.addon_button).performClick();
		assertTrue(Host.until(() -> "网络不稳定".equals(toast())));
		Host.serverUp(true);
		// The replies are put again before the retry.
		indentedArticles();
		footer(lawList).findViewById(R.id.addon_button).performClick();
		// Class 1050 has nine articles, eight on the first page and one on the second, so row 8 is
		// the ninth and the footer goes away.
		assertTrue(Host.until(() -> lawList.getFooterViewsCount() == 0));
		assertEquals(TEXT + "...", row(lawList, 8, R.id.content));

		// The same checks on the rights-news list, which shows its preview in rightmoretext2.
		Activity news = list(RightTrendsListArticleActivity.class, 1336);
		final ListView newsList = (ListView) news.findViewById(R.id.list);
		assertEquals(TEXT + "...", row(newsList, 0, R.id.rightmoretext2));
		tapFooterRow(news, newsList);
		footer(newsList).findViewById(R.id.bottombon_p).performClick();
		assertTrue(Host.until(() -> newsList.getFooterViewsCount() == 0));
		assertEquals(TEXT + "...", row(newsList, 8, R.id.rightmoretext2));

		Activity search = Host.start(new Intent(context, SupplySearchActivity.class));
		ListView found = (ListView) search.findViewById(R.id.supply_search_lv);
		((TextView) search.findViewById(R.id.supply_search_et)).setText("缩进文章");
		search.findViewById(R.id.public_head_save).performClick();
		assertEquals(TEXT + "...", row(found, 0, R.id.supply_searchlistview_item_tv2));
		tapFooterRow(search, found);
	}

	@Test
	public void aFailedSearchLeavesNoOldRowsShown() throws Exception {
		Activity query = Host.start(new Intent(context, CompanyQueryActivity.class));
		final ListView companies = (ListView) query.findViewById(R.id.company_query_list);
		((TextView) query.findViewById(R.id.company_query_search_edit)).setText("昆山");
		query.findViewById(R.id.company_query_search_btn).performClick();
		Activity supply = Host.start(new Intent(context, SupplySearchActivity.class));
		ListView titles = (ListView) supply.findViewById(R.id.supply_search_lv);
		((TextView) supply.findViewById(R.id.supply_search_et)).setText("维权动态");
		supply.findViewById(R.id.public_head_save).performClick();
		Activity search = Host.start(new Intent(context, SearchActivity.class));
		final ListView found = (ListView) search.findViewById(R.id.search_list);
		((TextView) search.findViewById(R.id.new_sentiment_search_edit)).setText("最低工资");
		search.findViewById(R.id.new_sentiment_search_btn).performClick();
		Activity laws = list(LawDeliveryActivity.class, 1050);
		ListView lawList = (ListView) laws.findViewById(R.id.listView);
		// Four lists are filled first with good results, so the next steps can show whether old
		// rows survive a failed load.
		assertEquals(2, rows(lawList).getCount());
		assertEquals(8, rows(titles).getCount());
		// ListView.getCount counts header and footer views too, so these counts include any footer
		// still attached.
		assertTrue(Host.until(() -> companies.getCount() == 2 && found.getCount() == 1));

		// replies the lists cannot read: rows without their text
		ShadowToast.reset();
		// Rows without a content field cannot be shown, so both searches fail even though the
		// server answers.
		ServerStandIn.put("articles", "[{\"articleId\":\"9001\",\"classId\":1339,\"title\":\"最低工资公告\"},"
				+ "{\"articleId\":\"9002\",\"classId\":1050,\"title\":\"工伤认定公告\"}]");
		((TextView) search.findViewById(R.id.new_sentiment_search_edit)).setText("最低工资");
		search.findViewById(R.id.new_sentiment_search_btn).performClick();
		((TextView) laws.findViewById(R.id.search)).setText("工伤");
		laws.findViewById(R.id.searchBtn).performClick();
		assertTrue(Host.until(() -> ShadowToast.shownToastCount() == 2));
		assertEquals(0, found.getCount());
		// Both lists come back empty instead of keeping their earlier rows.
		assertEquals(0, lawList.getCount());

		Host.serverUp(false);
		ShadowToast.reset();
		((TextView) query.findViewById(R.id.company_query_search_edit)).setText("昆山");
		query.findViewById(R.id.company_query_search_btn).performClick();
		((TextView) supply.findViewById(R.id.supply_search_et)).setText("维权动态");
		supply.findViewById(R.id.public_head_save).performClick();
		// Waits until the latest loading dialog is closed and some toast has been shown, that is,
		// until the failed loads have ended.
		assertTrue(Host.until(() -> !ShadowDialog.getLatestDialog().isShowing() && toast() != null));
		Host.serverUp(true);
		// Counted with ListView.getCount, so these are whatever footer remains after the earlier
		// data rows were dropped.
		assertEquals(1, companies.getCount());
		assertEquals(1, titles.getCount());
	}

	@Test
	public void failedLoadsAreAskedForAgain() throws Exception {
		// The server is down before the reader starts, so the tap on its related row fails.
		Host.serverUp(false);
		Activity reader = Host.start(new Intent(context, MainArticleActivity.class).putExtra("title", "维权动态第1期")
				.putExtra("content", "本期").putExtra("className", "维权动态").putExtra("lawList", "")
				.putExtra("exampleList", "[{\"articleId\":\"1321\",\"title\":\"沙龙回顾：加班费争议案\"}]"));
		ListView related = (ListView) reader.findViewById(R.id.main_article_listview);
		related.performItemClick(related.getAdapter().getView(0, null, related), 0, 0);
		// A condition that never holds makes until wait out its full limit before the check that
		// nothing opened.
		Host.until(() -> false, 500);
		assertNull(shadowOf(reader).getNextStartedActivity());
		Activity laws = list(LawDeliveryActivity.class, 1050);
		final Dialog loading = ShadowDialog.getLatestDialog();
		// A list that fails to load must still close its loading dialog.
		assertTrue(Host.until(() -> !loading.isShowing()));
		Host.serverUp(true);
		// The same row tapped with the server back opens its article, so the failed load was not
		// kept as a result.
		Activity first = tap(reader, related, 0);
		assertEquals("沙龙回顾：加班费争议案", ((TextView) first.findViewById(R.id.main_article_title)).getText().toString());
		((TextView) laws.findViewById(R.id.search)).setText("工伤");
		laws.findViewById(R.id.searchBtn).performClick();
		ListView lawList = (ListView) laws.findViewById(R.id.listView);
		// A search on a list whose first load failed still works once the server is back.
		assertEquals("工伤保险条例", row(lawList, 0, R.id.title));

		Activity news = list(RightTrendsListArticleActivity.class, 1336);
		final ListView newsList = (ListView) news.findViewById(R.id.list);
		assertEquals(8, rows(newsList).getCount());
		Host.serverUp(false);
		// A failed more shows the network toast; the footer stays so the page can be asked for
		// again.
		footer(newsList).findViewById(R.id.bottombon_p).performClick();
		assertTrue(Host.until(() -> "网络不稳定".equals(toast())));
		Host.serverUp(true);
		footer(newsList).findViewById(R.id.bottombon_p).performClick();
		assertTrue(Host.until(() -> newsList.getFooterViewsCount() == 0));
		assertEquals("维权动态第9期", row(newsList, 8, R.id.rightmoretext1));
	}
}
