/*
 * Exercises push notices end to end: PushStandIn listens on a port, and runService starts the
 * SRService the app asked for, pointed at that port through client_preferences XMPP_PORT. It then
 * waits until the client has connected under the stored push id. Notices come either through
 * push.send and the service, or as direct broadcasts of org.weiquan.client.SHOW_NOTIFICATION.
 * Either way they become notifications, raise StaticMember.pushNumber and the home badge, and are
 * stored in PpAreaSQLite for the inbox. tap and tapRow return the intent a notification or an
 * inbox row starts, so tests compare target classes. tearDown destroys the service only if a test
 * built one, and always stops PushStandIn.
 */
package com.sr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sr.androidpn.SRService;
import com.sr.bean.PushArticleBean;
import com.sr.util.PpAreaSQLite;
import com.sr.util.StaticMember;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import stubs.PushStandIn;

/** Push notices from the push stand-in through the app's push client, the inbox, forced logout, the alarm. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private Context context;
	private PushStandIn push;
	private int pushPort;
	private ServiceController<SRService> service;

	@Before
	public void setUp() throws Exception {
		Host.server();
		context = RuntimeEnvironment.getApplication();
		push = new PushStandIn();
		// start returns the port in use; runService later writes it into the preferences the
		// service reads.
		pushPort = push.start(0);
		// pushNumber is static and survives between tests; inboxListsThisDevice waits for it to
		// reach exactly 9.
		StaticMember.pushNumber = 0;
		// Android hands the push broadcast to the receiver the manifest names; the host here
		// delivers only to registered ones, so register what the manifest declares for it
		String action = "org.weiquan.client.SHOW_NOTIFICATION";
		// Registers a new instance of each manifest receiver for the action, so sendBroadcast and
		// the service's broadcasts reach it.
		for (ResolveInfo r : context.getPackageManager().queryBroadcastReceivers(new Intent(action), 0)) {
			context.registerReceiver((BroadcastReceiver) Class.forName(r.activityInfo.name).newInstance(),
					new IntentFilter(action));
		}
	}

	/** Delivers a broadcast to the manifest's receiver for it, as Android does. */
	private void deliver(Intent intent) throws Exception {
		// Calls onReceive directly on a new instance, synchronously, for actions such as boot and
		// the alarm that setUp does not register.
		for (ResolveInfo r : context.getPackageManager().queryBroadcastReceivers(intent, 0)) {
			((BroadcastReceiver) Class.forName(r.activityInfo.name).newInstance()).onReceive(context, intent);
		}
	}

	@After
	public void tearDown() throws Exception {
		if (service != null) {
			service.destroy();
		}
		push.stop();
	}

	private String pushId() {
		return context.getSharedPreferences("normal_pushid", Context.MODE_PRIVATE).getString("pushId", "");
	}

	/** Runs the push service the app asked for last, its port set to the stand-in's, until it is connected. */
	private void runService() throws Exception {
		Intent asked = null;
		// Drains every queued service start and keeps the last; if there were none, asked stays
		// null and the next line fails.
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
			asked = i;
		}
		assertEquals(SRService.class.getName(), asked.getComponent().getClassName());
		context.getSharedPreferences("client_preferences", Context.MODE_PRIVATE).edit()
				.putInt("XMPP_PORT", pushPort).commit();
		service = Robolectric.buildService(SRService.class, asked).create().startCommand(0, 1);
		// Waits up to 10000 ms for a connection under this device's push id.
		assertTrue(push.waitForClient(pushId(), 10000));
	}

	private List<Notification> notifications() {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(nm).getAllNotifications();
	}

	/** Waits for the notification whose ticker shows this content and returns it. */
	private Notification notification(final String content) throws Exception {
		final Notification[] found = new Notification[1];
		// Scans every notification on each poll; if several share the ticker, the last one wins.
		assertTrue(Host.until(() -> {
			for (Notification n : notifications()) {
				if (content.equals(String.valueOf(n.tickerText))) {
					found[0] = n;
				}
			}
			return found[0] != null;
		}));
		return found[0];
	}

	/** Taps a notification: the intent it starts. */
	private Intent tap(Notification n) throws Exception {
		// Sends the PendingIntent, and Host.pass(10) lets the main looper run before the started
		// activity is read.
		n.contentIntent.send();
		Host.pass(10);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private String name(Intent intent) {
		return intent.getComponent().getClassName();
	}

	private void notice(String id, String title, String content) {
		// Bypasses PushStandIn: the broadcast goes straight to the receivers registered in setUp.
		Intent intent = new Intent("org.weiquan.client.SHOW_NOTIFICATION");
		intent.putExtra("id", id);
		intent.putExtra("title", title);
		intent.putExtra("content", content);
		intent.putExtra("sendDate", "2026-12-15");
		context.sendBroadcast(intent);
	}

	private FriendshipRemindListActivity inbox(HomeActivity home) throws Exception {
		home.findViewById(R.id.main_bookmark).performClick();
		return (FriendshipRemindListActivity) Host.next(home);
	}

	private Intent tapRow(Activity inbox, int position) {
		ListView list = (ListView) inbox.findViewById(R.id.allArticlelist);
		list.performItemClick(null, position, position);
		return shadowOf(inbox).getNextStartedActivity();
	}

	@Test
	public void noticesFromThePushServerAreStoredCountedShownAndOpened() throws Exception {
		HomeActivity home = Host.home();
		runService();
		// A null target sends to all, as a general article; pushId() targets this device. A last
		// argument of "0" is an ordinary notice, against "-1" for forced logout below.
		assertEquals(1, push.send(null, "a0", "仲裁新规", "仲裁申请材料有变化。", "2026-12-15", "0"));
		assertEquals(1, push.send(pushId(), "a1", "51维权", "您的投诉已有回复", "2026-12-15", "0"));
		assertEquals(1, push.send(pushId(), "a2", "51维权", "您的调解申请已受理", "2026-12-15", "0"));
		assertEquals(1, push.send(null, "a3", "工资支付新规", "本市最低工资标准自明年起上调。", "2026-12-15", "0"));
		Notification article = notification("本市最低工资标准自明年起上调。");
		TextView badge = (TextView) home.findViewById(R.id.prompt_message_number);
		assertEquals(View.VISIBLE, badge.getVisibility());
		// The badge counts all four notices, and all four are stored under this device's push id.
		assertEquals("4", badge.getText().toString());
		assertEquals(4, PpAreaSQLite.quertAllPushArticle(context, pushId(), "").size());

		// Directed notices are routed by content: a complaint reply goes to ComplaintActivity and
		// an accepted mediation to ComposeActivity. A general article opens a reader that shows
		// its text.
		assertEquals(ComplaintActivity.class.getName(), name(tap(notification("您的投诉已有回复"))));
		assertEquals(ComposeActivity.class.getName(), name(tap(notification("您的调解申请已受理"))));
		Activity reader = Host.start(tap(article));
		assertTrue(Host.texts(reader.getWindow().getDecorView()).contains("本市最低工资标准自明年起上调。"));
		// an older notice opens its own text
		Activity older = Host.start(tap(notification("仲裁申请材料有变化。")));
		assertTrue(Host.texts(older.getWindow().getDecorView()).contains("仲裁申请材料有变化。"));

		// the inbox, newest first, opens them the same way
		FriendshipRemindListActivity inbox = inbox(home);
		// Opening the inbox hides the badge. Rows run newest first: a3 (article), a2, a1.
		assertEquals(View.GONE, badge.getVisibility());
		assertEquals(MainArticleActivity.class.getName(), name(tapRow(inbox, 0)));
		assertEquals(ComposeActivity.class.getName(), name(tapRow(inbox, 1)));
		assertEquals(ComplaintActivity.class.getName(), name(tapRow(inbox, 2)));
	}

	@Test
	public void directedNoticesAreRoutedByContentAlikeFromNotificationAndInbox() throws Exception {
		HomeActivity home = Host.home();
		String[] contents = { "您的投诉已有回复", "您的案件查询已有结果", "您的调解申请已受理", "请带齐材料到仲裁院" };
		Class<?>[] screens = { ComplaintActivity.class, CaseQueryListActivity.class, ComposeActivity.class,
				MainArticleActivity.class };
		for (int i = 0; i < contents.length; i++) {
			notice("d" + i, "51维权", contents[i]);
			assertEquals(screens[i].getName(), name(tap(notification(contents[i]))));
		}
		FriendshipRemindListActivity inbox = inbox(home);
		for (int i = 0; i < contents.length; i++) {
			// Newest first, so notice i sits at row length-1-i, e.g. d0 at row 3.
			assertEquals(screens[i].getName(), name(tapRow(inbox, contents.length - 1 - i)));
		}
	}

	@Test
	public void inboxListsThisDeviceAndTheBoundCardAndDeletesOnLongPress() throws Exception {
		HomeActivity home = Host.home();
		for (int i = 1; i <= 9; i++) {
			notice("n" + i, "通知" + i, "内容" + i);
		}
		assertTrue(Host.until(() -> StaticMember.pushNumber == 9));
		PushArticleBean card = new PushArticleBean();
		// The card's notices are stored under the social-security number as push id, and the inbox
		// shows them alongside this device's own.
		card.setPushId("SS0001");
		card.setArticleId("s1");
		card.setArticleTitle("社保通知");
		// over 30 characters, of which full-width spaces leave four
		card.setArticleContent("社保内容" + "　　　　　　　　　　　　　　　　　　　　　　　　　　　");
		PushArticleBean other = new PushArticleBean();
		other.setPushId("another-device");
		other.setArticleId("o1");
		other.setArticleTitle("别人的通知");
		other.setArticleContent("别人的内容");
		PpAreaSQLite.insertPushInfo(context, Arrays.asList(card, other));
		// Stored Base64-encoded; the inbox decodes it to find the card's push id, and
		// another-device's notice stays out of the list.
		context.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
				.putString("socialSecurityNumber", Base64.encodeToString("SS0001".getBytes(), Base64.DEFAULT)).commit();

		FriendshipRemindListActivity inbox = inbox(home);
		ListView list = (ListView) inbox.findViewById(R.id.allArticlelist);
		// all at once, newest first: this device's nine and the card's one, no other device's
		assertEquals("社保通知\n通知9\n通知8\n通知7\n通知6\n通知5\n通知4\n通知3\n通知2\n通知1\n", titles(list));
		// The long content is trimmed, and what remains is shortened to four characters followed
		// by "...".
		assertEquals("社保内容...", ((Map<?, ?>) list.getAdapter().getItem(0)).get("content"));

		// long press the third row (通知8): the dialog, and no article opened behind it; confirm
		View row = list.getChildAt(2);
		// A long press is a down, a wait of 1000 ms longer than the long-press timeout, then an up
		// at the same point.
		float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		Host.pass(1000);
		list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		Host.pass(100);
		// The long press must not also count as a click that opens the article.
		assertNull(shadowOf(inbox).getNextStartedActivity());
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Confirming deletes 通知8 from the list and the database, leaving 9 rows under this
		// device's id and the card's.
		dialog.findViewById(R.id.dialog_button_first).performClick();
		assertEquals("社保通知\n通知9\n通知7\n通知6\n通知5\n通知4\n通知3\n通知2\n通知1\n", titles(list));
		assertEquals(9, PpAreaSQLite.quertAllPushArticle(context, pushId(), "SS0001").size());
	}

	/** The app is in the foreground (or not) as far as the activity manager tells. */
	private void foreground(String packageName) {
		// The app decides foreground from the package of the top task, so setting one task fakes
		// it: com.sr.activity is in front, and com.android.launcher puts the app behind.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(packageName, packageName + ".Top");
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(task));
	}

	@Test
	public void forcedLogoutInTheForegroundOpensLoginAndClearsTheLogin() throws Exception {
		Host.home();
		assertTrue(Host.login("13800000001", "111111"));
		assertEquals(301, StaticMember.loginID);
		// Stored so the test can check that the forced logout removes it.
		context.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putInt("userId", 301).commit();
		runService();
		foreground("com.sr.activity");
		// "-1" as the last argument marks a forced logout; the content is empty.
		assertEquals(1, push.send(pushId(), "x1", "51维权", "", "2026-12-15", "-1"));
		assertTrue(Host.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
		Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), name(login));
		Host.start(login);
		// Starting LoginActivity completes the logout: loginID returns to -1, userId is removed,
		// and SRService is stopped. XMPP_PORT is also cleared, and an alarm repeating every 300000
		// ms is scheduled.
		assertEquals(-1, StaticMember.loginID);
		assertFalse(context.getSharedPreferences("userInfo", Context.MODE_PRIVATE).contains("userId"));
		assertEquals(SRService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
		assertFalse(context.getSharedPreferences("client_preferences", Context.MODE_PRIVATE).contains("XMPP_PORT"));
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		assertEquals(300000, shadowOf(alarms).getNextScheduledAlarm().interval);
	}

	@Test
	public void forcedLogoutInTheBackgroundGoesThroughTheNotificationHomeAndLogin() throws Exception {
		Host.home();
		assertTrue(Host.login("13800000001", "111111"));
		foreground("com.android.launcher");
		// In the background the notice is a broadcast with outLine "-1". Its notification opens
		// HomeActivity, which in turn goes on to LoginActivity with the login already cleared.
		Intent intent = new Intent("org.weiquan.client.SHOW_NOTIFICATION");
		intent.putExtra("outLine", "-1");
		context.sendBroadcast(intent);
		Intent tapped = tap(notification("对不起，您的账号异地登陆，为保障您的社保安全，请重新登录。"));
		assertEquals(HomeActivity.class.getName(), name(tapped));
		Activity login = Host.next(Host.start(tapped));
		assertTrue(login instanceof LoginActivity);
		assertEquals(-1, StaticMember.loginID);
	}

	@Test
	public void bootAndAlarmKeepThePushServiceRunning() throws Exception {
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Boot schedules an alarm repeating every 60000 ms. With no push id stored, the service is
		// not started.
		deliver(new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertEquals(60000, shadowOf(alarms).peekNextScheduledAlarm().interval);
		// no push id yet: nothing to start
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

		context.getSharedPreferences("normal_pushid", Context.MODE_PRIVATE).edit().putString("pushId", "abc123").commit();
		// Once a push id exists, delivering the intent saved in the alarm's PendingIntent starts
		// SRService.
		deliver(shadowOf(shadowOf(alarms).peekNextScheduledAlarm().operation).getSavedIntent());
		assertEquals(SRService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
	}

	/**
	 * Joins the title of each row's map with newlines, in adapter order.
	 */
	private String titles(ListView list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			sb.append(((Map<?, ?>) list.getAdapter().getItem(i)).get("title")).append('\n');
		}
		return sb.toString();
	}
}
