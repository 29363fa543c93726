/*
 * Checks what WelcomeActivity does on each start: the timed handover to HomeActivity, counting a
 * first install, the daily area-list refresh, the no-network toast, restoring a saved server
 * address and logins into StaticMember, Talent auto-login, caching the latest version, uploading a
 * waiting crash report, and starting the push service with its alarm. Most tests seed shared
 * preferences, a file or the connectivity state, start through Host.launch, and then either assert
 * at once or poll a condition with Host.until. ServerStandIn's counters and captured reports show
 * what reached the server side.
 */
package com.sr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.util.Base64;

import com.sr.androidpn.SRService;
import com.sr.util.AESEncryptor;
import com.sr.util.AccountTool;
import com.sr.util.PpAreaSQLite;
import com.sr.util.StaticMember;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.ServerStandIn;

/** The splash screen's jobs, started as the launcher starts it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	/**
	 * This is the Robolectric application, so the preferences and files read here are the same
	 * store the activity writes; Robolectric gives each test a fresh one.
	 */
	private Context context;

	@Before
	public void setUp() {
		// A later call to Host.server() in a test gives the port that the test joins to a host
		// when it compares stored server addresses.
		Host.server();
		context = RuntimeEnvironment.getApplication();
	}

	/**
	 * Private preferences by file name; the activity's commits are read through the same named
	 * file, so a value it wrote is visible here.
	 */
	private SharedPreferences prefs(String name) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	@Test
	public void splashHandsOverToHomeAfterItsDelay() throws Exception {
		Activity welcome = Host.launch();
		assertTrue(welcome instanceof WelcomeActivity);
		// After 5000 nothing has been started yet; after another 1000 HomeActivity has been
		// started and the splash is finishing, so the delay lies between 5000 and 6000.
		Host.pass(5000);
		assertNull(shadowOf(welcome).peekNextStartedActivity());
		Host.pass(1000);
		assertEquals(HomeActivity.class.getName(),
				shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void splashResumedAfterPauseHandsOverAtOnce() {
		Host.server();
		// setup() runs create, start and resume. A pause and then a resume with no time passing
		// must already start HomeActivity, so resuming after a pause does not wait out the delay.
		ActivityController<WelcomeActivity> c = Robolectric.buildActivity(WelcomeActivity.class).setup();
		c.pause().resume();
		assertEquals(HomeActivity.class.getName(),
				shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void firstInstallIsCountedOnce() throws Exception {
		// A baseline, so that only this test's starts are counted, not a total.
		int before = ServerStandIn.addNumberCount();
		Host.launch();
		assertTrue(Host.until(() -> "1".equals(prefs("downTimes").getString("firstSetup", "0"))));
		// The first start also saves a push id of exactly 32 characters.
		assertEquals(32, prefs("normal_pushid").getString("pushId", "").length());
		Host.launch();
		// A condition that is never true serves only as a wait here, so a late second count from
		// the second start would still be caught below.
		Host.until(() -> false, 500);
		assertEquals(before + 1, ServerStandIn.addNumberCount());
	}

	@Test
	public void areaListIsRefreshedOnceADay() throws Exception {
		// yyyyMMdd is the form in which areaUpdate is stored, so after a refresh the saved date
		// equals today's string.
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		prefs("areaInfo").edit().putString("areaName", "昆山市").commit();
		Host.launch();
		assertTrue(Host.until(() -> today.equals(prefs("areaInfo").getString("areaUpdate", ""))));
		assertEquals(1, PpAreaSQLite.quertAreasByName(context, "太仓市").size());
		// the saved area is looked up again: its id, address and opening come from the new list
		assertTrue(Host.until(() -> prefs("areaInfo").getInt("areaID", 0) == 1013));
		assertEquals(0, prefs("areaInfo").getInt("openUp", -1));
		assertEquals("127.0.0.1:" + Host.server(), new String(Base64.decode(
				prefs("areaInfo").getString("URL", ""), Base64.DEFAULT)));

		// The list is emptied and the app started again on the same day. areaUpdate already equals
		// today, so nothing is fetched and the list stays empty.
		PpAreaSQLite.delete(context);
		Host.launch();
		Host.until(() -> false, 500);
		assertEquals(0, PpAreaSQLite.quertAreasByName(context, "太仓市").size());

		// An old date such as 20000101 differs from today, so the next start fetches the list
		// again.
		prefs("areaInfo").edit().putString("areaUpdate", "20000101").commit();
		Host.launch();
		assertTrue(Host.until(() -> PpAreaSQLite.quertAreasByName(context, "太仓市").size() == 1));
	}

	@Test
	public void noNetworkIsToldAtTheStart() throws Exception {
		// A null active network makes ConnectivityManager report that there is no connection.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Host.launch();
		assertTrue(Host.until(() -> ShadowToast.showedToast("请查看网络连接")));
	}

	@Test
	public void savedServerAddressIsRestored() throws Exception {
		String ip = "localhost:" + Host.server();
		// openUp 1 is stored beside the Base64 address so that it too must come back into
		// StaticMember.
		prefs("areaInfo").edit().putString("URL", Base64.encodeToString(ip.getBytes(), Base64.DEFAULT))
				.putInt("openUp", 1).commit();
		Host.launch();
		// Checked straight after launch with no wait, so the restore must be done by the time
		// Host.launch returns; the path is appended to the host.
		assertEquals("http://" + ip + "/51RIGHTSSAFEGUARDPORT/", StaticMember.URL);
		assertEquals("http://" + ip, StaticMember.IMGPath);
		assertEquals(1, StaticMember.openUp);
	}

	@Test
	public void savedLocalLoginIsRestored() throws Exception {
		AccountTool.instance(context).saveLocalAccountLoginInfo("13800000000", "secret", 1, 1);
		prefs("auto_userInfo").edit().putInt("auto_userId", 42).putString("auto_userName", "张三").commit();
		Host.launch();
		// No wait here either: the id and the name come from auto_userInfo during the start
		// itself.
		assertEquals(42, StaticMember.loginID);
		assertEquals("张三", StaticMember.loginName);
	}

	/** The saved Talent login, as TalentLoginActivity keeps it with auto-login on, then a start. */
	private void launchWithTalentLogin(String name, String password) throws Exception {
		String key = context.getString(R.string.encript_key);
		// The value is stored as 1;1; followed by the AES-encrypted name and password, joined by a
		// semicolon, under the key from R.string.encript_key.
		prefs("login_condition").edit().putString("login_condition", "1;1;"
				+ AESEncryptor.encrypt(key, name) + ";" + AESEncryptor.encrypt(key, password)).commit();
		// StaticMember fields are static and can outlive a test, so -1 is set first; the
		// refused-login test relies on -1 staying.
		StaticMember.TalentloginID = -1;
		Host.launch();
	}

	@Test
	public void talentUserIsLoggedInAutomatically() throws Exception {
		launchWithTalentLogin("talent", "123456");
		assertTrue(Host.until(() -> StaticMember.TalentloginID == 501));
		assertEquals("talent", StaticMember.TalentUserName);
		// The id the server gives this user is also written as the last semicolon field of
		// select_int.
		assertTrue(Host.until(() -> prefs("shake_info").getString("select_int", "").endsWith(";501")));
	}

	@Test
	public void talentLoginWithWrongPasswordIsRefused() throws Exception {
		launchWithTalentLogin("talent", "wrong");
		assertTrue(Host.until(() -> "自动登录失败，用户名或密码不正确".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(-1, StaticMember.TalentloginID);
	}

	@Test
	public void latestVersionIsCached() throws Exception {
		Host.launch();
		// The cached value is the version and the file name joined by a semicolon.
		assertTrue(Host.until(() -> "1.0;sr.apk".equals(prefs("Update_info").getString("Update_info", ""))));
	}

	@Test
	public void waitingCrashReportIsUploaded() throws Exception {
		FileOutputStream out = context.openFileOutput("crash.cr", Context.MODE_PRIVATE);
		out.write("java.lang.RuntimeException: boom".getBytes());
		out.close();
		// A crash.cr file together with isSendSuccess set to no marks a report as waiting; a
		// successful upload turns the flag to ok.
		prefs("ErrorInfo").edit().putString("isSendSuccess", "no").commit();
		Host.launch();
		assertTrue(Host.until(() -> "ok".equals(prefs("ErrorInfo").getString("isSendSuccess", ""))));
		assertTrue(ServerStandIn.crashReports().contains("java.lang.RuntimeException: boom"));
	}

	@Test
	public void pushServiceAndAlarmAreStarted() throws Exception {
		Host.launch();
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertNotNull(service);
		assertEquals(SRService.class.getName(), service.getComponent().getClassName());
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// 300000 ms makes the alarm repeat every five minutes.
		assertEquals(300000, shadowOf(alarms).getNextScheduledAlarm().interval);
	}
}
