/*
 * Shared host helpers for the Robolectric tests. server() starts ServerStandIn once per JVM and
 * publishes its port in the sr.server property. Whenever Robolectric supplies a new Application,
 * it also clears the login statics and AccountTool's singleton by reflection. start and next turn
 * recorded intents into fully set-up activities, and until and pass drive the paused main looper
 * so work posted back from the app's threads runs. Every test path calls server() first, directly
 * or through launch, home or login, so screens see the port and a logged-out state.
 */
package com.sr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import com.sr.bean.UserInfoBean;
import com.sr.util.AccountTool;
import com.sr.util.PpAreaSQLite;
import com.sr.util.PpDataBaseHelper;
import com.sr.util.StaticMember;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.ServerStandIn;

/**
 * Does the host's part for the tests and the start: the server stand-in on a free loopback port
 * with the setting sr.server pointed at it, activities started as Android would start them, and
 * the main looper run while the app's own threads finish their work.
 */
public class Host {

	/**
	 * Stays 0 until the first server() call and is then kept across tests, so serverUp(true)
	 * restarts on the same port.
	 */
	private static int port;
	/**
	 * The application seen last; a different one marks the start of a new test.
	 */
	private static Application app;

	public static int server() {
		if (port == 0) {
			// Port 0 lets ServerStandIn pick a free port, and the port it returns is kept.
			port = ServerStandIn.start(0);
			System.setProperty("sr.server", "127.0.0.1:" + port);
		}
		if (app != RuntimeEnvironment.getApplication()) {
			// each test is a new process: nobody logged in, the account tool made anew
			app = RuntimeEnvironment.getApplication();
			try {
				Field tool = AccountTool.class.getDeclaredField("aTool");
				tool.setAccessible(true);
				tool.set(null, null);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
			// Login ids of -1 with the local and talent labels and an empty UserInfoBean form the
			// logged-out state each test starts from.
			StaticMember.loginID = -1;
			StaticMember.LocalApp = "local";
			StaticMember.TalentloginID = -1;
			StaticMember.TalentApp = "talent";
			StaticMember.userInfo = new UserInfoBean();
		}
		return port;
	}

	/** Stops the server stand-in, so that every request fails as with no network, or starts it again on its port from the seed. */
	public static void serverUp(boolean up) {
		if (up) {
			// Reuses the port saved by server(), so server() must have run first.
			ServerStandIn.start(port);
		} else {
			ServerStandIn.stop();
		}
	}

	/** Starts the activity the launcher starts, as in a new process. */
	public static Activity launch() throws Exception {
		server();
		// a new process: the splash's static flag starts again at 1
		Field finishStander = WelcomeActivity.class.getDeclaredField("finishStander");
		finishStander.setAccessible(true);
		finishStander.setInt(null, 1);
		// the area database made once before the splash's thread and the tests' checks both open it
		new PpDataBaseHelper(RuntimeEnvironment.getApplication(), "area").getWritableDatabase().close();
		// The package's launch intent leads to the splash screen.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.sr.activity");
		return start(intent);
	}

	/** The launcher, the splash (which fills the area list), then the home screen once it has settled. */
	public static HomeActivity home() throws Exception {
		Activity welcome = launch();
		// Waits for the splash's thread to save 太仓市. It then moves the clock 6000 ms so the
		// splash's move to HomeActivity falls due.
		until(() -> PpAreaSQLite.quertAreasByName(RuntimeEnvironment.getApplication(), "太仓市").size() == 1);
		pass(6000);
		HomeActivity home = (HomeActivity) next(welcome);
		// Runs the looper with real sleeps for 300 ms so home's first requests can answer.
		until(() -> false, 300);
		return home;
	}

	/** Taps the home grid's tile at this position and starts what it asks for. */
	public static Activity tile(Activity home, int position) throws Exception {
		GridView grid = (GridView) home.findViewById(R.id.main_grid);
		grid.getAdapter().getView(position, null, grid).findViewById(R.id.ppGridViewItem).performClick();
		return next(home);
	}

	/**
	 * Taps 立即更新 on the update offer: the stand-in's package is downloaded once, and as it is not
	 * signed like the app it is neither installed nor kept.
	 */
	public static void acceptUpdate(Dialog offer, Activity from) throws Exception {
		Button now = (Button) offer.findViewById(R.id.first);
		assertEquals("立即更新", now.getText().toString());
		// Counting downloads before the tap shows that this tap caused exactly one.
		int before = ServerStandIn.apkDownloads();
		now.performClick();
		assertTrue(until(() -> "null;null".equals(RuntimeEnvironment.getApplication()
				.getSharedPreferences("Update_info", 0).getString("Update_info", ""))));
		assertEquals(before + 1, ServerStandIn.apkDownloads());
		// No started activity means no installer was asked for.
		assertNull(shadowOf(from).getNextStartedActivity());
		assertFalse(new File(Environment.getExternalStorageDirectory(), "sr/sr.apk").exists());
	}

	public static Activity start(Intent intent) throws Exception {
		// The component's class is loaded by name and must be an Activity. setup() creates,
		// starts, resumes and shows it.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Starts the activity that the given one asked for last, as Android would. */
	public static Activity next(Activity from) throws Exception {
		// Each recorded intent is consumed when read, so it is started at most once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		return intent == null ? null : start(intent);
	}

	/** Logs in through LoginActivity as a user would; true when the screen closed on success. */
	public static boolean login(String phone, String password) throws Exception {
		server();
		final Activity login = start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		((TextView) login.findViewById(R.id.accountEditText)).setText(phone);
		((TextView) login.findViewById(R.id.pwdEditText)).setText(password);
		login.findViewById(R.id.loginButton).performClick();
		// Success is judged only by the login screen finishing within ten seconds; a refused login
		// leaves it open and gives false.
		return until(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
	}

	/** Runs the main looper, its clock moving with real time, until the condition holds or ten seconds pass. */
	public static boolean until(Callable<Boolean> condition) throws Exception {
		return until(condition, 10000);
	}

	public static boolean until(Callable<Boolean> condition, long millis) throws Exception {
		// counted in sleeps: the app's clock stands still unless told to move
		for (long slept = 0; slept < millis; slept += 20) {
			// Each round moves the app clock 20 ms, checks the condition, then sleeps 20 real ms
			// so the app's threads can reach the server. For example, millis 1000 allows 50
			// rounds.
			pass(20);
			if (condition.call()) {
				return true;
			}
			Thread.sleep(20);
		}
		// Callers with a condition that is always false use this as a timed wait.
		return false;
	}

	/** Lets the app's clock move on, running what falls due. */
	public static void pass(long millis) {
		// Runs every main-looper task due within the interval and moves the looper clock by that
		// amount.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The texts a view shows, in screen order. */
	public static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		// A hidden or gone view adds nothing, and neither do any of its children.
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		// Each nonempty TextView, Buttons included, adds its text and a newline before its
		// children, depth first.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return sb.toString();
	}
}
