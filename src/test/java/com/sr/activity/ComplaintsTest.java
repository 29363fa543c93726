/*
 * Drives the complaint, case-progress and mediation screens reached from the 在线互动 hub under
 * Robolectric, with every answer coming from ServerStandIn, which setUp prepares through
 * Host.server and tearDown resets. A test calls open first, which goes from the home grid to the
 * hub and keeps it in interaction. After that, reopen taps a tile by its label and passes the
 * started intent to tabbed, which keeps the controller in shown so sameRowsAfterTwoVisits can
 * pause and resume that same screen. Lists are compared as strings built by rows, with each row's
 * texts followed by "|". Forms are filled with type and choose, and submit checks the exact toast
 * that comes back.
 */
package com.sr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.sr.slidingLayer.AbSlidingTabView;
import com.sr.util.StaticMember;
import com.sr.util.VolleyTool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.ServerStandIn;

/** Complaints, case-progress queries and mediations, from 在线互动 on the home grid, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ComplaintsTest {

	/**
	 * Used only to reach the VolleyTool request queue when sameRowsAfterTwoVisits counts finished
	 * requests.
	 */
	private Context context;

	@Before
	public void setUp() {
		Host.server();
		context = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		// Clears what the test put or filed, such as new complaints or replaced "mediations" data,
		// so the next test starts from the same rows.
		ServerStandIn.reset();
	}

	/**
	 * Set only by open and read by reopen, so reopen must never run before open in a test.
	 */
	private Activity interaction;

	/** Launcher, splash, home, then 在线互动 and its tile of that name; logged in as 张三 unless phone is null. */
	private Activity open(String tile, String phone, String password) throws Exception {
		HomeActivity home = Host.home();
		// A null phone skips the login and leaves the session logged out;
		// eachScreenAsksForALoginFirst relies on this.
		if (phone != null) {
			assertTrue(Host.login(phone, password));
		}
		// Position 6 is the hub tile on the home grid; the hub is kept so that later reopen calls
		// can tap its other tiles without going back through home.
		interaction = Host.tile(home, 6);
		return reopen(tile);
	}

	/** Taps the tile of that name on the 在线互动 screen last opened. */
	private Activity reopen(String tile) throws Exception {
		// Tiles are matched by label rather than by position, so the order of rows and cells does
		// not matter; the first cell whose label matches is the one tapped.
		TableLayout table = (TableLayout) interaction.findViewById(R.id.button_tableLayout);
		for (int i = 0; i < table.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) table.getChildAt(i);
			for (int j = 0; j < row.getChildCount(); j++) {
				View view = row.getChildAt(j);
				// Every cell must hold an arbitrate_textName TextView; a cell without one makes
				// findViewById return null and this line throw.
				if (tile.equals(((TextView) view.findViewById(R.id.arbitrate_textName)).getText().toString())) {
					view.performClick();
					return tabbed(interaction);
				}
			}
		}
		// Reached only when no cell in any row carries the label.
		throw new AssertionError(tile + " is not offered");
	}

	/**
	 * Starts what the screen asked for and lets it draw its first frame before the stand-in may
	 * answer, as on a device, where the tab pages are there long before a reply comes back (the
	 * host's looper would otherwise run a fast reply first, and no page would hear 'list').
	 */
	private Activity tabbed(Activity from) throws Exception {
		// The monitor on ServerStandIn.class is held across setup and Host.pass(20) and released
		// only when the method returns, so the screen is drawn while that lock is held.
		synchronized (ServerStandIn.class) {
			// Takes the intent recorded by the tile's click; if the click started nothing this is
			// null and getComponent throws.
			Intent intent = shadowOf(from).getNextStartedActivity();
			// The class named in the intent is loaded reflectively and built with that same
			// intent, so its extras reach the screen; setup takes it through create, start and
			// resume.
			shown = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
			Host.pass(20);
			return shown.get();
		}
	}

	/** The screen last opened from 在线互动, to leave it and come back. */
	private ActivityController<? extends Activity> shown;

	/**
	 * The usual entry point: opens the tile logged in with the account that every other test uses.
	 */
	private Activity open(String tile) throws Exception {
		return open(tile, "13800000001", "111111");
	}

	/** The list on tab i of a screen's tabs. */
	private ListView tab(Activity screen, int i) {
		// Tabs are counted from 0 in the pager adapter's order; for example, tab 1 of 在线投诉 holds
		// the replied complaints.
		ViewPager pager = ((AbSlidingTabView) screen.findViewById(R.id.mAbSlidingTabView)).getViewPager();
		// Depends on getItem returning a fragment whose view is already built; a null view makes
		// list return null, and the next call on the list fails.
		return list(((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView());
	}

	/**
	 * Depth-first search that returns the first ListView in child order, or null. A view that is
	 * neither a ListView nor a ViewGroup ends the loop at once.
	 */
	private ListView list(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ListView found = list(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private String rows(final ListView list) throws Exception {
		// The result of Host.until is not checked, so a list that stays empty is read as it stands
		// and gives "".
		Host.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		StringBuilder sb = new StringBuilder();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			// Each row is built afresh with a null convertView instead of being read from the
			// on-screen children, so rows scrolled out of view are included; two rows give
			// "a\n|b\n|".
			sb.append(Host.texts(adapter.getView(i, null, list))).append("|");
		}
		return sb.toString();
	}

	private Activity click(ListView list, int i) throws Exception {
		// Both position and id are i, and the row view is built afresh rather than taken from the
		// laid-out children.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		// A list's context is its activity, so Host.next sees the screen that the item click
		// started from.
		return Host.next((Activity) list.getContext());
	}

	private void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** Clicks a picker button and the offered item of that name. */
	private void choose(Activity screen, int button, String name) throws Exception {
		// The reset makes the latest alert dialog the one this click opens, not a picker left over
		// from an earlier choose.
		ShadowAlertDialog.reset();
		screen.findViewById(button).performClick();
		assertTrue(Host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Items are compared by their exact text, and clickOnItem then selects by index; a missing
		// name ends the test with an AssertionError.
		CharSequence[] items = shadowOf(dialog).getItems();
		for (int i = 0; i < items.length; i++) {
			if (name.equals(items[i].toString())) {
				shadowOf(dialog).clickOnItem(i);
				return;
			}
		}
		throw new AssertionError(name + " is not offered");
	}

	private void submit(Activity screen, int id, String toast) throws Exception {
		// The reset keeps an earlier toast with the same text, such as a previous "提交成功", from
		// passing this check.
		ShadowToast.reset();
		screen.findViewById(id).performClick();
		assertTrue(Host.until(() -> toast.equals(ShadowToast.getTextOfLatestToast())));
	}

	private String texts(Activity screen) {
		return Host.texts(screen.getWindow().getDecorView());
	}

	@Test
	public void eachScreenAsksForALoginFirst() throws Exception {
		// With phone null nothing is logged in, and the loop then taps all three tiles again, 在线投诉
		// included, from the hub that open kept.
		open("在线投诉", null, null);
		for (String tile : new String[] { "在线投诉", "案件进度查询", "在线调解" }) {
			Activity screen = reopen(tile);
			// Each screen finishes itself and starts LoginActivity instead of showing its lists.
			assertTrue(tile, screen.isFinishing());
			Intent login = shadowOf(screen).getNextStartedActivity();
			assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		}
	}

	@Test
	public void complaintsAreListedByTheirState() throws Exception {
		Activity complaints = open("在线投诉");
		// Tab 0 holds every complaint; tabs 1 and 2 split them into the replied row and the
		// waiting row.
		assertEquals("工资报酬\n工厂拖欠三个月工资未发放。\n待回复\n|社会保险\n公司入职一年未缴纳社会保险。\n2026-11-20\n已回复\n|",
				rows(tab(complaints, 0)));
		assertEquals("社会保险\n公司入职一年未缴纳社会保险。\n2026-11-20\n已回复\n|", rows(tab(complaints, 1)));
		assertEquals("工资报酬\n工厂拖欠三个月工资未发放。\n待回复\n|", rows(tab(complaints, 2)));
	}

	@Test
	public void complaintShowsItsContentAndReply() throws Exception {
		Activity complaints = open("在线投诉");
		ListView replied = tab(complaints, 1);
		// Called only to wait until the replied list has rows before row 0 is tapped.
		rows(replied);
		Activity detail = click(replied, 0);
		String shown = texts(detail);
		assertTrue(shown, shown.contains("太仓市\n") && shown.contains("沙溪镇\n") && shown.contains("沙溪某纺织公司\n")
				&& shown.contains("公司入职一年未缴纳社会保险。\n"));
		assertTrue(shown, shown.contains("已责令公司补缴社会保险。\n2026-11-20\n"));
	}

	@Test
	public void filedComplaintsJoinTheList() throws Exception {
		Activity complaints = open("在线投诉");
		rows(tab(complaints, 0));
		complaints.findViewById(R.id.titleBar_complaint).performClick();
		Activity form = Host.next(complaints);
		// The county field is already filled when the form opens; only the town and the item are
		// picked.
		assertEquals("太仓市", ((TextView) form.findViewById(R.id.complaint_request_county_content)).getText().toString());
		String[][] filed = { { "城厢某酒店", "酒店未签劳动合同。", "城厢镇", "劳动合同" },
				{ "浏河某工厂", "工厂未发高温补贴。", "浏河镇", "职业危害" } };
		for (String[] f : filed) {
			type(form, R.id.complaint_request_department_content, f[0]);
			type(form, R.id.complaint_request_content, f[1]);
			choose(form, R.id.complaint_request_town_content, f[2]);
			choose(form, R.id.complaint_request_item_content, f[3]);
			submit(form, R.id.complaint_request_submit, "提交成功");
			// A successful submit empties the content field, which lets the same form file the
			// second complaint.
			assertEquals("", ((TextView) form.findViewById(R.id.complaint_request_content)).getText().toString());
		}
		form.finish();
		// The form is closed and the tile tapped again so the complaint list is fetched anew.
		Activity again = reopen("在线投诉");
		String all = rows(tab(again, 2));
		assertTrue(all, all.contains("劳动合同\n酒店未签劳动合同。\n待回复\n|职业危害\n工厂未发高温补贴。\n待回复\n|"));
		// Tab 2 had one waiting row before, so the two new complaints sit at 1 and 2; row 2 is the
		// 浏河镇 one.
		Activity detail = click(tab(again, 2), 2);
		assertTrue(texts(detail), texts(detail).contains("所在乡镇：\n浏河镇\n投诉事项：\n职业危害\n被投诉单位\n浏河某工厂\n投诉内容\n工厂未发高温补贴。\n暂无回复\n"));
	}

	@Test
	public void listsShowTheirRowsOnceWhenTheScreenComesBackTwiceBeforeTheAnswers() throws Exception {
		Activity complaints = open("在线投诉");
		// All three tabs are checked in one call because a single pause and resume of the screen
		// reloads every tab together.
		sameRowsAfterTwoVisits(tab(complaints, 0), tab(complaints, 1), tab(complaints, 2));
		sameRowsAfterTwoVisits((ListView) reopen("案件进度查询").findViewById(R.id.listView));
		Activity mediations = reopen("在线调解");
		sameRowsAfterTwoVisits(tab(mediations, 0), tab(mediations, 1), tab(mediations, 2), tab(mediations, 3), tab(mediations, 4));
	}

	/**
	 * Leaves the screen last opened and comes back to it twice, as when a detail screen is closed,
	 * while the stand-in holds its answers; taps each row still shown meanwhile; then, once both
	 * answers are in, each list shows what it showed before.
	 */
	private void sameRowsAfterTwoVisits(ListView... lists) throws Exception {
		// The snapshots are taken before the lock below is held.
		String[] before = new String[lists.length];
		for (int i = 0; i < lists.length; i++) {
			before[i] = rows(lists[i]);
		}
		final int[] answered = { 0 };
		// Counts only finished requests whose URL contains "/getPersonal"; a one-element array is
		// used because the lambda cannot assign to a local variable.
		RequestQueue.RequestFinishedListener<Object> count = request -> answered[0] += request.getUrl().contains("/getPersonal") ? 1 : 0;
		VolleyTool.getInstance(context).getRequestQueue().addRequestFinishedListener(count);
		// Both visits and all the taps happen while the ServerStandIn.class monitor is held.
		synchronized (ServerStandIn.class) {
			for (int visit = 0; visit < 2; visit++) {
				// Pausing and then resuming the controller is the same as coming back from a
				// closed detail screen; each resume is given 20 passes to draw.
				shown.pause().resume();
				Host.pass(20);
				for (ListView list : lists) {
					// Only the children laid out at that moment are tapped, and each position is
					// shifted by getFirstVisiblePosition to match the adapter.
					for (int i = 0; i < list.getChildCount(); i++) {
						list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, i);
					}
				}
			}
		}
		// Both /getPersonal answers have to finish before the comparison; otherwise a late second
		// answer could change the rows after they were read.
		assertTrue(Host.until(() -> answered[0] == 2));
		// The request queue is reached through VolleyTool.getInstance on every call, so the
		// listener is removed here to keep it from counting later requests.
		VolleyTool.getInstance(context).getRequestQueue().removeRequestFinishedListener(count);
		for (int i = 0; i < lists.length; i++) {
			assertEquals(before[i], rows(lists[i]));
		}
	}

	@Test
	public void complaintFormRefusesWhatIsMissing() throws Exception {
		Activity complaints = open("在线投诉");
		complaints.findViewById(R.id.titleBar_complaint).performClick();
		Activity form = Host.next(complaints);
		// Text fields are checked before pickers: empty texts give "请输入内容", and missing choices
		// give "请选择内容" even after only the town has been picked.
		submit(form, R.id.complaint_request_submit, "请输入内容");
		type(form, R.id.complaint_request_department_content, "某公司");
		type(form, R.id.complaint_request_content, "内容");
		submit(form, R.id.complaint_request_submit, "请选择内容");
		choose(form, R.id.complaint_request_town_content, "城厢镇");
		submit(form, R.id.complaint_request_submit, "请选择内容");
		// A string of 250 identical characters is typed, and only the first 200 are kept.
		type(form, R.id.complaint_request_content, new String(new char[250]).replace('\0', '字'));
		assertEquals(200, ((TextView) form.findViewById(R.id.complaint_request_content)).getText().length());
	}

	@Test
	public void caseQueriesAreListedAndShown() throws Exception {
		Activity cases = open("案件进度查询");
		ListView list = (ListView) cases.findViewById(R.id.listView);
		assertEquals("太仓某电子公司\n申请查询解除劳动合同争议案件的进度。\n张三\n城厢镇\n待回复\n|"
				+ "沙溪某建筑公司\n申请查询工伤赔偿案件的进度。\n张三\n沙溪镇\n已回复\n|"
				+ "浏河某食品公司\n申请查询经济补偿金案件的进度。\n张三\n浏河镇\n已回复\n|", rows(list));
		// Row 2 is the 浏河镇 query, the only one asserted with both a progress entry and a final
		// outcome.
		Activity detail = click(list, 2);
		String shown = texts(detail);
		assertTrue(shown, shown.contains("申请人\n张三\n被申请人\n浏河某食品公司\n所在区县：\n太仓市\n所在乡镇：\n浏河镇\n案件内容\n申请查询经济补偿金案件的进度。\n"));
		assertTrue(shown, shown.contains("正在处理\n案件已开庭审理。\n2026-10-08\n办结情况\n仲裁裁决公司支付经济补偿金两万元。\n2026-11-25\n"));
	}

	@Test
	public void caseQueryApplicationJoinsTheList() throws Exception {
		Activity cases = open("案件进度查询");
		ListView list = (ListView) cases.findViewById(R.id.listView);
		rows(list);
		cases.findViewById(R.id.newProcess2).performClick();
		Activity form = Host.next(cases);
		type(form, R.id.case_process_apply_from_bgt_et, "张三");
		// With only the applicant typed, the text check fails first; once the respondent and the
		// content are typed, the missing town is what gets reported.
		submit(form, R.id.case_process_apply_submit_btn, "请输入内容");
		type(form, R.id.case_process_apply_to_bgt_et, "城厢某电器厂");
		type(form, R.id.case_process_apply_content_et, "申请查询加班费案件的进度。");
		submit(form, R.id.case_process_apply_submit_btn, "请选择内容");
		choose(form, R.id.county_confirm_btn, "城厢镇");
		submit(form, R.id.case_process_apply_submit_btn, "提交成功");
		form.finish();
		cases = reopen("案件进度查询");
		String shown = rows((ListView) cases.findViewById(R.id.listView));
		// The new application is listed after the existing three, as the last row.
		assertTrue(shown, shown.endsWith("|城厢某电器厂\n申请查询加班费案件的进度。\n张三\n城厢镇\n待回复\n|"));
	}

	@Test
	public void mediationsAreListedByTheirState() throws Exception {
		Activity mediations = open("在线调解");
		String all = rows(tab(mediations, 0));
		// Splitting on "|" drops the trailing empty piece, so 6 pieces mean six rows.
		assertEquals(6, all.split("\\|").length);
		// newest reply first
		assertEquals("调解事项：\n社会保险\n请求调解补缴社会保险一事。\n2026-11-02\n已调解\n|"
				+ "调解事项：\n履行聘用合同\n请求调解履行聘用合同一事。\n2026-10-15\n已调解\n|",
				rows(tab(mediations, 1)));
		assertEquals("调解事项：\n经济补偿金或赔偿金\n请求调解经济补偿金一事。\n2026-11-22\n已回复\n|",
				rows(tab(mediations, 2)));
		assertEquals("调解事项：\n解除和终止合同\n请求调解违法解除劳动合同一事。\n2026-11-10\n调解中\n|",
				rows(tab(mediations, 3)));
		String waiting = rows(tab(mediations, 4));
		// Checked with contains, so the order of the two waiting rows is not asserted.
		assertTrue(waiting, waiting.contains("劳动报酬\n请求调解拖欠工资一事。\n待调解\n|")
				&& waiting.contains("其他\n请求调解押金不退一事。\n2026-11-05\n待调解\n|"));
	}

	@Test
	public void mediationRequestsAreFiledWithTheirExpert() throws Exception {
		Activity mediations = open("在线调解");
		rows(tab(mediations, 0));
		mediations.findViewById(R.id.complaint).performClick();
		Activity form = Host.next(mediations);
		String[][] filed = { { "城厢某商场", "钱经理", "13800138000", "请求调解加班费一事。", "城厢镇", "劳动报酬", "王调解" },
				{ "沙溪某工厂", "郑主任", "15900001111", "请求调解工伤待遇一事。", "沙溪镇", "其他", "赵专家" } };
		for (String[] f : filed) {
			type(form, R.id.composerequest_departmentET, f[0]);
			type(form, R.id.composerequest_nameET, f[1]);
			type(form, R.id.composerequest_phoneET, f[2]);
			type(form, R.id.composerequest_contentET, f[3]);
			choose(form, R.id.composerequest_chooseToenBtn, f[4]);
			choose(form, R.id.composerequest_chooseItemBtn, f[5]);
			// Each request names an expert chosen from its own picker, and the detail screen later
			// shows that expert.
			choose(form, R.id.composerequest_chooseExpert, f[6]);
			submit(form, R.id.composerequest_submitBtn, "提交成功");
		}
		form.finish();
		mediations = reopen("在线调解");
		ListView waiting = tab(mediations, 4);
		String shown = rows(waiting);
		assertTrue(shown, shown.contains("请求调解加班费一事。") && shown.contains("请求调解工伤待遇一事。"));
		int row = 0;
		// The new row is located by its text, because its position among the waiting rows is not
		// asserted.
		while (!Host.texts(waiting.getAdapter().getView(row, null, waiting)).contains("工伤待遇")) {
			row++;
		}
		String detail = texts(click(waiting, row));
		assertTrue(detail, detail.contains("太仓市\n所在乡镇：\n沙溪镇\n调解事项：\n其他\n调解专家：\n赵专家\n被申请单位\n沙溪某工厂\n申请人姓名\n郑主任\n联系电话\n15900001111\n"));
		// A request that has not been accepted yet shows this waiting message on its detail
		// screen.
		assertTrue(detail, detail.contains("待受理，请耐心等待，谢谢"));
	}

	@Test
	public void mediationFormChecksItsFields() throws Exception {
		Activity mediations = open("在线调解");
		mediations.findViewById(R.id.complaint).performClick();
		Activity form = Host.next(mediations);
		type(form, R.id.composerequest_departmentET, "城厢某商场");
		type(form, R.id.composerequest_nameET, "钱经理");
		type(form, R.id.composerequest_contentET, "请求调解加班费一事。");
		// With the phone still empty the text check fails; "15412345678" is then refused for its
		// format, and with the expert still unpicked the choice check fails.
		submit(form, R.id.composerequest_submitBtn, "请输入内容");
		type(form, R.id.composerequest_phoneET, "15412345678");
		submit(form, R.id.composerequest_submitBtn, "手机号码格式不正确");
		type(form, R.id.composerequest_phoneET, "13812345678");
		choose(form, R.id.composerequest_chooseToenBtn, "城厢镇");
		choose(form, R.id.composerequest_chooseItemBtn, "劳动报酬");
		submit(form, R.id.composerequest_submitBtn, "请选择内容");
		// 201 characters are typed and 200 kept, the same limit as on the complaint form.
		type(form, R.id.composerequest_contentET, new String(new char[201]).replace('\0', '字'));
		assertEquals(200, ((TextView) form.findViewById(R.id.composerequest_contentET)).getText().length());
	}

	@Test
	public void townsStayWithTheirAreaWhenTheAreaChanges() throws Exception {
		Activity mediations = open("在线调解");
		mediations.findViewById(R.id.complaint).performClick();
		Activity form = Host.next(mediations);
		// the home screen's area goes to 苏州市, to 南京市 and back while the form stays open
		StaticMember.areaID = 1007;
		// Each choose asserts that the named town is offered for the area set just before it, so
		// the picker's list has to follow StaticMember.areaID while the form stays open.
		choose(form, R.id.composerequest_chooseToenBtn, "太仓市");
		StaticMember.areaID = 1002;
		choose(form, R.id.composerequest_chooseToenBtn, "江宁区");
		StaticMember.areaID = 1007;
		choose(form, R.id.composerequest_chooseToenBtn, "昆山市");
	}

	@Test
	public void manyMediationsAreListedWhateverTheirReplyDates() throws Exception {
		// 33 mediations answered on later and later days, every third one still waiting, undated
		StringBuilder many = new StringBuilder();
		// Row i is a waiting row with a null replyDate when i%3==0, which is eleven rows (0, 3, …,
		// 30). The other rows get month 1+i/28 and day 1+i%28, so i=29 gives month 2, day 2.
		for (int i = 0; i < 33; i++) {
			many.append(i == 0 ? "[" : ",").append("{id:").append(i + 1).append(",userId:301,areaId:1101,expertId:901,status:")
					.append(i % 3 == 0 ? "0,replyDate:null" : "1,replyDate:'2026-" + (1 + i / 28) + "-" + (1 + i % 28) + "'")
					.append(",title:'劳动报酬',initiator:'张三',companyName:'某厂',companyAddress:'',companyUser:'王经理',")
					.append("companyUserPhone:'13812345678',content:'请求调解一事。',replyContent:'',doneContent:'',doneDate:''}");
		}
		// Replaces the "mediations" data before the screen is opened, so the list is built from
		// these 33 rows only.
		ServerStandIn.put("mediations", many + "]");
		assertEquals(33, rows(tab(open("在线调解"), 0)).split("\\|").length);
	}

	@Test
	public void proposedResultIsAccepted() throws Exception {
		Activity mediations = open("在线调解");
		ListView replied = tab(mediations, 2);
		// Waits for the replied rows before row 0 is tapped.
		rows(replied);
		Activity detail = click(replied, 0);
		assertTrue(texts(detail).contains("最终方案\n单位同意支付经济补偿金一万元。\n"));
		detail.findViewById(R.id.btn_accept).performClick();
		confirm("是否接受", "接受成功");
		assertTrue(texts(detail).contains("调解已完成，感谢使用51维权"));
		// After acceptance the accept button is hidden, so the result cannot be accepted twice.
		assertEquals(View.GONE, detail.findViewById(R.id.btn_accept).getVisibility());
		// An accepted result moves the mediation onto tab 1, the finished ones.
		String done = rows(tab(reopen("在线调解"), 1));
		assertTrue(done, done.contains("请求调解经济补偿金一事。\n2026-11-22\n已调解\n"));
	}

	@Test
	public void proposedResultIsRejected() throws Exception {
		Activity mediations = open("在线调解");
		ListView replied = tab(mediations, 2);
		rows(replied);
		Activity detail = click(replied, 0);
		detail.findViewById(R.id.btn_not_accept).performClick();
		confirm("是否不接受", "不接受成功");
		assertTrue(texts(detail).contains("请等待新的最终方案"));
		String waiting = rows(tab(reopen("在线调解"), 4));
		// A rejected result puts the mediation back on tab 4 among those waiting.
		assertTrue(waiting, waiting.contains("请求调解经济补偿金一事。\n2026-11-22\n待调解\n"));
	}

	/** The confirm dialog asks its question; 确定 sends the answer and the toast tells the outcome. */
	private void confirm(String question, String toast) throws Exception {
		// Depends on the confirm dialog being the last dialog shown by the button tap just before
		// this call.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof CustomDialog);
		assertEquals(question, ((CustomDialog) dialog).getTextView().getText().toString());
		// The reset keeps an earlier toast from passing the check below.
		ShadowToast.reset();
		dialog.findViewById(R.id.first).performClick();
		assertTrue(Host.until(() -> toast.equals(ShadowToast.getTextOfLatestToast())));
	}
}
