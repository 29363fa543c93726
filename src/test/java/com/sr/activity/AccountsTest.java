/*
 * Robolectric tests that drive the account screens through their real views. They type into
 * fields, click buttons, and read results from toasts, field errors, screens finishing, and the
 * StaticMember login fields. Each test begins with Host.server() and ends with
 * ServerStandIn.reset(), so users seeded with ServerStandIn.put or registered by one test do not
 * reach the next. Checks that depend on a server answer wait through Host.until, while checks made
 * right after a click cover only form validation. Screens a click opens are taken with Host.next.
 */
package com.sr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sr.bean.UserInfoBean;
import com.sr.util.AccountTool;
import com.sr.util.StaticMember;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.ServerStandIn;

/** Accounts: login, register, password, user centres, Talent and QQ logins, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

	/** 张三 with an ID card number that passes the app's checksum, a login name and an e-mail. */
	private static final String USERS = "[{\"userID\": 301, \"phoneNo\": \"13800000001\", \"loginPassword\": \"111111\","
			+ " \"name\": \"张三\", \"IDCard\": \"320585199001011235\", \"loginName\": \"zhangsan\", \"email\": \"zs@example.com\"}]";

	private Context context;

	@Before
	public void setUp() throws Exception {
		Host.server();
		context = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		// Without this reset, accounts that a test registers, such as 303, would still exist when
		// the next test runs.
		ServerStandIn.reset();
	}

	private Activity start(Class<?> type) throws Exception {
		return Host.start(new Intent(context, type));
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static String error(Activity a, int id) {
		CharSequence e = ((EditText) a.findViewById(id)).getError();
		return e == null ? null : e.toString();
	}

	private static boolean toast(final String text) throws Exception {
		// A false result means the latest toast never equalled text while Host.until waited;
		// callers wrap it in assertTrue.
		return Host.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Types the phone and password into the login screen, ticks its boxes as asked and logs in. */
	private static void login(Activity login, String phone, String password, boolean remember) {
		type(login, R.id.accountEditText, phone);
		type(login, R.id.pwdEditText, password);
		((CheckBox) login.findViewById(R.id.pwdCheckbox)).setChecked(remember);
		((CheckBox) login.findViewById(R.id.autologinCheckBox)).setChecked(remember);
		login.findViewById(R.id.loginButton).performClick();
	}

	/** Hands the finished child's result back to the screen that started it. */
	private static void result(Activity parent, Intent asked, Activity child) {
		// The child's result is not delivered to the parent automatically here, so the finished
		// child's code and intent are handed to the parent together with the intent that started
		// it.
		shadowOf(parent).receiveResult(asked, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	private static void row(Activity a, int listId, int position) {
		ListView list = (ListView) a.findViewById(listId);
		list.performItemClick(null, position, position);
	}

	@Test
	public void phoneLoginFromMoreMine() throws Exception {
		Activity home = Host.home();
		home.findViewById(R.id.main_more).performClick();
		Activity more = Host.next(home);
		// Row 6 of the More list opens LoginActivity while nobody is logged in;
		// userCentreChangesPasswordAndLogsOut shows the same row opening UserCenterActivity after
		// a login.
		row(more, R.id.more_listView, 6);
		final Activity login = Host.next(more);
		assertTrue(login instanceof LoginActivity);

		login(login, "13800000001", "000000", false);
		// A wrong password is refused with a toast, and the password field is cleared while the
		// screen stays open.
		assertTrue(toast("账号或密码错误！"));
		assertEquals("", ((TextView) login.findViewById(R.id.pwdEditText)).getText().toString());

		login(login, "13800000001", "111111", false);
		// Success shows only as the screen finishing with RESULT_OK and the StaticMember fields
		// filled in from user 301.
		assertTrue(Host.until(() -> login.isFinishing()));
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals(301, StaticMember.loginID);
		assertEquals("张三", StaticMember.loginName);
		assertEquals("13800000001", StaticMember.LocalApp);
	}

	@Test
	public void rememberedLoginSurvivesARestart() throws Exception {
		// This account is not seeded here; the test expects ServerStandIn to know 13900000002 with
		// password 222222 and to answer it as 302, 李四.
		final Activity login = start(LoginActivity.class);
		login(login, "13900000002", "222222", true);
		assertTrue(Host.until(() -> login.isFinishing()));

		// Clearing the in-memory login means the values checked after Host.launch() can only come
		// from what the remembered login saved.
		StaticMember.loginID = -1;
		StaticMember.loginName = "";
		StaticMember.userInfo = new UserInfoBean();
		Host.launch();
		assertEquals(302, StaticMember.loginID);
		assertEquals("李四", StaticMember.loginName);
		assertEquals("13900000002", ((TextView) start(MoreLoginActivity.class).findViewById(R.id.local_name)).getText().toString());
		Activity again = start(LoginActivity.class);
		assertEquals("13900000002", ((TextView) again.findViewById(R.id.accountEditText)).getText().toString());
		assertEquals("222222", ((TextView) again.findViewById(R.id.pwdEditText)).getText().toString());
	}

	@Test
	public void forcedLogoutClearsTheSavedUser() throws Exception {
		assertTrue(Host.login("13800000001", "111111"));
		// The saved userId lets the test show that the forced logout empties the whole userInfo
		// preferences, not only the in-memory login.
		context.getSharedPreferences("userInfo", 0).edit().putInt("userId", 301).commit();
		// "outLine" set to "-1" is the extra that makes LoginActivity log the user out and ask for
		// a new login.
		Intent intent = new Intent(context, LoginActivity.class).putExtra("outLine", "-1");
		Host.start(intent);
		assertEquals("对不起，请您重新登录", ShadowToast.getTextOfLatestToast());
		assertEquals(-1, StaticMember.loginID);
		assertTrue(context.getSharedPreferences("userInfo", 0).getAll().isEmpty());
	}

	@Test
	public void registerThenLogin() throws Exception {
		Activity login = start(LoginActivity.class);
		login.findViewById(R.id.registerButton).performClick();
		Activity reg = Host.next(login);
		type(reg, R.id.r_account, "13600000003");
		type(reg, R.id.r_pwd, "333333");
		type(reg, R.id.r_repwd, "333333");
		type(reg, R.id.r_username, "王五");
		type(reg, R.id.r_userid, "320585199001011235");
		reg.findViewById(R.id.r_submit).performClick();
		// The new account is expected to get id 303 and the name typed at registration.
		assertTrue(toast(context.getString(R.string.regist_success)));
		assertTrue(reg.isFinishing());
		assertTrue(Host.login("13600000003", "333333"));
		assertEquals("王五", StaticMember.loginName);
		assertEquals(303, StaticMember.loginID);

		// Registering the phone 13800000001, which is already taken, must fail with 用户名已存在 and
		// leave the form open.
		Activity taken = start(RegistActivity.class);
		type(taken, R.id.r_account, "13800000001");
		type(taken, R.id.r_pwd, "444444");
		type(taken, R.id.r_repwd, "444444");
		type(taken, R.id.r_username, "张三三");
		taken.findViewById(R.id.r_submit).performClick();
		assertTrue(toast("用户名已存在"));
		assertFalse(taken.isFinishing());
	}

	@Test
	public void registerFormIsChecked() throws Exception {
		Activity reg = start(RegistActivity.class);
		// The form has three invalid entries at once: a number not accepted as a mobile number,
		// passwords that differ, and an ID card number that differs from the checksum-passing one
		// in its last digit. Each submit reports only the first one still left, in that order.
		type(reg, R.id.r_account, "12345678901");
		type(reg, R.id.r_pwd, "333333");
		type(reg, R.id.r_repwd, "333334");
		type(reg, R.id.r_username, "王五");
		type(reg, R.id.r_userid, "320585199001011234");
		reg.findViewById(R.id.r_submit).performClick();
		assertEquals(context.getString(R.string.not_moblienumber), error(reg, R.id.r_account));
		type(reg, R.id.r_account, "13600000003");
		reg.findViewById(R.id.r_submit).performClick();
		assertEquals(context.getString(R.string.password_not_same), error(reg, R.id.r_repwd));
		type(reg, R.id.r_repwd, "333333");
		reg.findViewById(R.id.r_submit).performClick();
		assertEquals(context.getString(R.string.incorrect_id), error(reg, R.id.r_userid));
		// The condition never holds, so this returns only after Host.until's 300 limit, giving any
		// request the last submit started time to finish before the check that no account exists.
		Host.until(() -> false, 300);
		assertFalse(Host.login("13600000003", "333333"));
	}

	@Test
	public void passwordBackByPhoneAndIdCard() throws Exception {
		ServerStandIn.put("users", USERS);
		Activity login = start(LoginActivity.class);
		login.findViewById(R.id.forgetPwdTextView).performClick();
		Activity back = Host.next(login);
		type(back, R.id.editPhoneNumber, "13800000001");
		// An ID card number other than the one in USERS fails verification; the matching one then
		// succeeds.
		type(back, R.id.editIdNumber, "11010519491231002X");
		back.findViewById(R.id.submit).performClick();
		assertTrue(toast("身份验证失败，请输入正确的信息"));
		type(back, R.id.editIdNumber, "320585199001011235");
		back.findViewById(R.id.submit).performClick();
		assertTrue(toast("身份验证成功，请等待短信"));
	}

	@Test
	public void passwordBackByAccountAndEmail() throws Exception {
		ServerStandIn.put("users", USERS);
		Activity back = start(MorePasswordBackActivity.class);
		// lisi1234 is not a login name in USERS. The second try has the right account but the
		// wrong e-mail, and only the third, with both right, sends the password and closes the
		// screen.
		type(back, R.id.more_passback_account_edit, "lisi1234");
		type(back, R.id.more_passback_email_edit, "zs@example.com");
		back.findViewById(R.id.more_passback_btn).performClick();
		assertTrue(toast(context.getString(R.string.error_account_unsign)));
		type(back, R.id.more_passback_account_edit, "zhangsan");
		type(back, R.id.more_passback_email_edit, "ls@example.com");
		back.findViewById(R.id.more_passback_btn).performClick();
		assertTrue(toast(context.getString(R.string.error_email_discompare)));
		type(back, R.id.more_passback_email_edit, "zs@example.com");
		back.findViewById(R.id.more_passback_btn).performClick();
		assertTrue(toast(context.getString(R.string.message_pwd_send)));
		assertTrue(back.isFinishing());
	}

	@Test
	public void userCentreChangesPasswordAndLogsOut() throws Exception {
		final Activity login = start(LoginActivity.class);
		// Logging in with remember ticked saves the password on the device, which
		// getLocalAccountLoginPwd later must show as changed.
		login(login, "13800000001", "111111", true);
		assertTrue(Host.until(() -> login.isFinishing()));
		Activity more = start(MoreActivity.class);
		row(more, R.id.more_listView, 6);
		Activity centre = Host.next(more);
		assertTrue(centre instanceof UserCenterActivity);
		assertEquals("13800000001", ((TextView) centre.findViewById(R.id.uc_phone)).getText().toString());
		assertEquals("张三", ((TextView) centre.findViewById(R.id.uc_name)).getText().toString());

		centre.findViewById(R.id.uc_bt_update_password).performClick();
		Activity modify = Host.next(centre);
		// An empty submit puts an error on the old password field; the later mismatch is reported
		// on the new password field, not on the repeat field.
		modify.findViewById(R.id.modify_btn).performClick();
		assertEquals("请输入密码", error(modify, R.id.old_pwd_editText));
		type(modify, R.id.old_pwd_editText, "000000");
		type(modify, R.id.new_pwd_editText, "555555");
		type(modify, R.id.new_repwd_editText, "666666");
		modify.findViewById(R.id.modify_btn).performClick();
		assertEquals("两次输入的新密码不一致", error(modify, R.id.new_pwd_editText));
		type(modify, R.id.new_repwd_editText, "555555");
		modify.findViewById(R.id.modify_btn).performClick();
		// 000000 is not 张三's current password, so the server refuses the change even though the
		// form itself is valid.
		assertTrue(toast("密码修改失败！！"));
		type(modify, R.id.old_pwd_editText, "111111");
		type(modify, R.id.new_pwd_editText, "555555");
		type(modify, R.id.new_repwd_editText, "555555");
		modify.findViewById(R.id.modify_btn).performClick();
		assertTrue(toast("密码修改成功！！"));
		// The new password also replaces the one saved on the device, so a remembered login keeps
		// working.
		assertEquals("555555", AccountTool.instance(context).getLocalAccountLoginPwd());

		final Activity centre2 = start(UserCenterActivity.class);
		centre2.findViewById(R.id.uc_bt_log_out).performClick();
		assertTrue(toast("注销成功"));
		assertEquals(-1, StaticMember.loginID);
		// Logging in again with 555555 after the logout shows the server kept the new password.
		assertTrue(Host.login("13800000001", "555555"));
	}

	@Test
	public void passwordsWithPlusAndAmpersandWorkThroughout() throws Exception {
		// Unencoded in a form body, '+' would be read as a space and '&' as a field separator, so
		// this password checks the encoding on register, login and password change.
		Activity reg = start(RegistActivity.class);
		type(reg, R.id.r_account, "13600000003");
		type(reg, R.id.r_pwd, "12+34&56");
		type(reg, R.id.r_repwd, "12+34&56");
		type(reg, R.id.r_username, "王五");
		reg.findViewById(R.id.r_submit).performClick();
		assertTrue(toast(context.getString(R.string.regist_success)));
		final Activity login = start(LoginActivity.class);
		login(login, "13600000003", "12+34&56", true);
		assertTrue(Host.until(() -> login.isFinishing()));
		Activity modify = start(MoreModifyPwdActivity.class);
		type(modify, R.id.old_pwd_editText, "12+34&56");
		type(modify, R.id.new_pwd_editText, "65&43+21");
		type(modify, R.id.new_repwd_editText, "65&43+21");
		modify.findViewById(R.id.modify_btn).performClick();
		assertTrue(toast("密码修改成功！！"));
		start(UserCenterActivity.class).findViewById(R.id.uc_bt_log_out).performClick();
		assertTrue(toast("注销成功"));
		assertTrue(Host.login("13600000003", "65&43+21"));
	}

	@Test
	public void personButtonOpensTheUserCentreAndDetails() throws Exception {
		ServerStandIn.put("users", USERS);
		// a screen with the bottom bar's person button, nobody logged in: the login check
		Activity detail = start(MoreBindPhonenumber.class);
		detail.findViewById(R.id.main_person).performClick();
		// dialog_bt1 of the login-check dialog leads to MoreLoginActivity.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bt1).performClick();
		Activity accounts = Host.next(detail);
		assertTrue(accounts instanceof MoreLoginActivity);

		// the local login through the account screen
		accounts.findViewById(R.id.local_btn).performClick();
		// The starting intent is taken before Host.next so that result() can answer it later.
		Intent askedLogin = shadowOf(accounts).peekNextStartedActivity();
		final Activity login = Host.next(accounts);
		login(login, "13800000001", "111111", false);
		assertTrue(Host.until(() -> login.isFinishing()));
		// Resetting toasts means the success toast checked next must come from the account screen
		// handling the result, not from the login screen.
		ShadowToast.reset();
		result(accounts, askedLogin, login);
		assertEquals(context.getString(R.string.success), ShadowToast.getTextOfLatestToast());
		assertEquals("13800000001", ((TextView) accounts.findViewById(R.id.local_name)).getText().toString());
		accounts.finish();

		// With a user logged in, the same button opens MoreUserCenterActivity directly, with no
		// dialog.
		detail.findViewById(R.id.main_person).performClick();
		Activity centre = Host.next(detail);
		assertTrue(centre instanceof MoreUserCenterActivity);
		row(centre, R.id.more_usercenter_listview, 3);
		final Activity info = Host.next(centre);
		// The info screen fills its fields from a server answer, so the test waits for the login
		// name to appear.
		assertTrue(Host.until(() -> "zhangsan".equals(
				((TextView) info.findViewById(R.id.userinfo_account_Edit)).getText().toString())));
		assertEquals("zs@example.com", ((TextView) info.findViewById(R.id.userinfo_email_Edit)).getText().toString());
		type(info, R.id.userinfo_email_Edit, "zhang@example.com");
		info.findViewById(R.id.userinfo_modify_Btn).performClick();
		assertTrue(toast(context.getString(R.string.incident_modify_userinfo)));

		// Clearing the cached UserInfoBean makes the reopened screen load again, so the new e-mail
		// has to come from the server.
		StaticMember.userInfo = new UserInfoBean();
		final Activity again = start(MoreUserInfoActivity.class);
		assertTrue(Host.until(() -> "zhang@example.com".equals(
				((TextView) again.findViewById(R.id.userinfo_email_Edit)).getText().toString())));
	}

	@Test
	public void talentLoginIsSavedForTheNextStart() throws Exception {
		// The talent account is seeded under "talentUsers", apart from the local "users", and its
		// id 501 goes to TalentloginID.
		ServerStandIn.put("talentUsers", "[{\"userName\": \"wangwu88\", \"password\": \"123456\", \"perId\": 501}]");
		Activity accounts = start(MoreLoginActivity.class);
		accounts.findViewById(R.id.talent_btn).performClick();
		Intent asked = shadowOf(accounts).peekNextStartedActivity();
		final Activity talent = Host.next(accounts);
		type(talent, R.id.username_edit, "wangwu88");
		type(talent, R.id.password_edit, "654321");
		talent.findViewById(R.id.login_but).performClick();
		assertTrue(toast("登录失败，用户名或密码不正确"));
		// A failed talent login leaves TalentloginID at -1.
		assertEquals(-1, StaticMember.TalentloginID);

		type(talent, R.id.password_edit, "123456");
		((CheckBox) talent.findViewById(R.id.username_pwd)).setChecked(true);
		((CheckBox) talent.findViewById(R.id.automatic)).setChecked(true);
		talent.findViewById(R.id.login_but).performClick();
		assertTrue(Host.until(() -> talent.isFinishing()));
		assertEquals(501, StaticMember.TalentloginID);
		assertEquals("wangwu88", StaticMember.TalentApp);
		assertEquals("wangwu88", StaticMember.TalentUserName);
		ShadowToast.reset();
		result(accounts, asked, talent);
		assertEquals(context.getString(R.string.success), ShadowToast.getTextOfLatestToast());
		assertEquals("wangwu88", ((TextView) accounts.findViewById(R.id.talent_name)).getText().toString());

		// Only the id is cleared before Host.launch(); its restore is awaited with Host.until,
		// since it may finish after launch returns.
		StaticMember.TalentloginID = -1;
		Host.launch();
		assertTrue(Host.until(() -> StaticMember.TalentloginID == 501));
	}

	@Test
	public void qqLoginSignsNobodyIn() throws Exception {
		// ShareActivity is expected to create StaticMember.fun and try a QQ login; here that login
		// fails, so fun is not ready and nothing is saved under OPENID.
		Intent intent = new Intent(context, ShareActivity.class).putExtra("title", "51维权");
		Host.start(intent);
		assertNotNull(StaticMember.fun);
		assertTrue(toast("登录失败！"));
		assertFalse(StaticMember.fun.ready());
		assertNull(context.getSharedPreferences("QQLogin", 0).getString("OPENID", null));
	}
}
