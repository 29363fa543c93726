/*
 * Turns one pushed message into a status-bar notification, gated by switches in the
 * client_preferences store. notify may first toast the title. It then either stores the message
 * through saveInfo, which on success raises StaticMember.pushNumber and broadcasts pushMessage,
 * or, when outLine is "-1", swaps in a fixed forced-logout title and text. Finally it sets sound,
 * vibration, LED and ticker, picks the screen a tap opens from outLine, the title and keywords in
 * the content, and posts the notification under a random id.
 */
package com.sr.androidpn;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.sr.activity.CaseQueryListActivity;
import com.sr.activity.ComplaintActivity;
import com.sr.activity.ComposeActivity;
import com.sr.activity.HomeActivity;
import com.sr.activity.LoginActivity;
import com.sr.activity.MainArticleActivity;
import com.sr.bean.PushArticleBean;
import com.sr.util.CommonStaticUtil;
import com.sr.util.PpAreaSQLite;
import com.sr.util.StaticMember;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * This class notifies the user of messages received from the server.
 * 
 */
public class Notifier {

	private static final String LOGTAG = LogUtil.makeLogTag(Notifier.class);

	private static final Random random = new Random(System.currentTimeMillis());
	private Context context;
	private SharedPreferences sharedPrefs;
	private NotificationManager notificationManager;
	
	private static long messageId;
	

	public Notifier(Context context) {
		this.context = context;
		this.sharedPrefs = context.getSharedPreferences(
				"client_preferences", Context.MODE_PRIVATE);
		this.notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// messageId is static, so every new Notifier overwrites the shared value with the stored
		// one, or with 1 when the key is absent.
		SharedPreferences messagePrefs = context.getApplicationContext()
				.getSharedPreferences("message_id", Context.MODE_PRIVATE);
		messageId = messagePrefs.getLong("message_id", 1);		
	}

	/**
	 * Create a notification to inform the user that server has sent a message.
	 */
	public void notify(String id,String title,String content,String sendDate,String outLine) {
		// With notifications switched off, only a warning is logged: there is no toast, no save
		// and no notification.
		if (isNotificationEnabled()) {	
		
			// Unlike the other switches, the toast key defaults to false.
			if (isNotificationToastEnabled()) {
				Toast.makeText(context, title, Toast.LENGTH_LONG).show();
			}
			
			// Logout notices are never stored, and both title branches save the same fields; title
			// must be non-null here.
			if (!"-1".equals(outLine)) {
				if (!title.equals("51维权")) {
					saveInfo(id, title, content, sendDate);
					
				}else {//定向通知
					saveInfo(id, title, content, sendDate);
					System.out.println("id" + id);
				}
			}else {
				// The replaced title and content are what the ticker and the notification text
				// show below.
				title="下线通知";
				content ="对不起，您的账号异地登陆，为保障您的社保安全，请重新登录。";
			}

			// Notification
			Notification notification = new Notification();
			notification.icon = getNotificationIcon();
			// Lights are always requested; sound and vibration are OR-ed in from settings that
			// default to on.
			notification.defaults = Notification.DEFAULT_LIGHTS;
			if (isNotificationSoundEnabled()) {
				notification.defaults |= Notification.DEFAULT_SOUND;
			}
			if (isNotificationVibrateEnabled()) {
				notification.defaults |= Notification.DEFAULT_VIBRATE;
			}

			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.when = System.currentTimeMillis();

			// A missing content extra becomes empty so the length check and the text below never
			// see null.
			if (content == null) {
				content = "";
			}
			String mTickerText;
			// Long content is cut for the ticker: ideographic spaces are removed, newlines become
			// ideographic spaces, and at most 30 chars are kept, followed by "...". For example,
			// 40 plain chars give 30 + "..." = 33; 35 chars of which 10 are ideographic spaces
			// shrink to 25, which Math.min keeps whole.
			if (content.length() > 30) {
				mTickerText = content.replace("\u3000", "");
				mTickerText = mTickerText.replace("\n", "\u3000");
				mTickerText = mTickerText.substring(0, Math.min(30, mTickerText.length())) + "...";
			} else {
				mTickerText = content;
			}
			notification.tickerText = mTickerText;
			// The LED is green, 300 ms on and 1000 ms off; FLAG_SHOW_LIGHTS makes the system use
			// these values.
			notification.ledARGB = Color.GREEN;
			notification.ledOnMS = 300;
			notification.ledOffMS = 1000;
			notification.flags |= Notification.FLAG_SHOW_LIGHTS;

			// Intent to be launched
			Intent intent = new Intent();

			// For a logout notice while the app is in the background, the tap opens HomeActivity
			// with outLine "-1". In the foreground, LoginActivity gets the same extra and starts
			// at once, with NEW_TASK because this context need not be an activity, and the
			// notification intent is left with no target class.
			if ("-1".equals(outLine)) {
				if (!CommonStaticUtil.isRunningForeground(context)) {
					intent.setClass(context, HomeActivity.class);
					intent.putExtra("outLine", "-1");
				} else {					
					Intent loginIntent = new Intent();
					loginIntent.setClass(context, LoginActivity.class);	
					loginIntent.putExtra("outLine", "-1");
					loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(loginIntent);
				}
			}else {
				// Directed messages are routed by keyword in content, checked in this order, as
				// the reminder list routes them; the first match wins.
				if (title.equals("51维权")) {// 定向消息
					if (content.contains("投诉")) {
						intent.setClass(context, ComplaintActivity.class);
					}else if (content.contains("查询")) {
						intent.setClass(context, CaseQueryListActivity.class);
					}else if (content.contains("调解")) {
						intent.setClass(context, ComposeActivity.class);
					}else {
						// Unmatched directed messages and ordinary ones open MainArticleActivity
						// with the same bundle, with exampleList and lawList empty.
						intent.setClass(context, MainArticleActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("id", id);
						bundle.putString("content", content);
						bundle.putString("exampleList", "");
						bundle.putString("lawList", "");
						bundle.putString("title", title);
						intent.putExtras(bundle);
					}
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				} else {//普通消息
					intent.setClass(context, MainArticleActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("id", id);
					bundle.putString("content", content);
					bundle.putString("exampleList", "");
					bundle.putString("lawList", "");
					bundle.putString("title", title);
					intent.putExtras(bundle);
				}
			}

			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Each notification has its own request code, so each keeps its own PendingIntent
			// and a tap delivers that notification's extras.
			int notificationId = random.nextInt();
			PendingIntent contentIntent = PendingIntent.getActivity(context,
					notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

			notification.setLatestEventInfo(context, title, content,
					contentIntent);
			// Send notification
			// notificationId allows you to update the notification later on.
			notificationManager.notify(notificationId, notification);
		} else {
			Log.w(LOGTAG, "Notificaitons disabled.");
		}
	}

	/**
	 * Icon resource id stored under NOTIFICATION_ICON, 0 if never saved.
	 */
	private int getNotificationIcon() {
		return sharedPrefs.getInt("NOTIFICATION_ICON", 0);
	}

	/**
	 * Check if notification is enabled in settings.
	 */
	private boolean isNotificationEnabled() {
		return sharedPrefs.getBoolean("SETTINGS_NOTIFICATION_ENABLED",
				true);
	}

	/**
	 * Check if notification sound is enabled in settings.
	 */
	private boolean isNotificationSoundEnabled() {
		return sharedPrefs.getBoolean("SETTINGS_SOUND_ENABLED",
				true);
	}

	/**
	 * Check if notification should vibrate.
	 */
	private boolean isNotificationVibrateEnabled() {
		return sharedPrefs.getBoolean("SETTINGS_VIBRATE_ENABLED",
				true);
	}
	
	/**
	 * Check if a toast should be shown for the notification.
	 */
	private boolean isNotificationToastEnabled() {
		return sharedPrefs.getBoolean("SETTINGS_TOAST_ENABLED",
				false);
	}

	// 保存信息
	private long saveInfo(String id, String title, String content,
			String sendDate) {
		// insertPushInfo takes a list, so the message is wrapped in a one-element list; its push
		// id comes from CommonStaticUtil rather than from the message.
		List<PushArticleBean> list = new ArrayList<PushArticleBean>();
		PushArticleBean ab = new PushArticleBean();
		ab.setPushId(CommonStaticUtil.getPushId(context));// 推送消息Id
		ab.setArticleId(id);// 文章id
		ab.setArticleTitle(title);// 文章标题
		ab.setArticleContent(content);// 文章内容
		ab.setArticleDate(sendDate);// 文章日期
		list.add(ab);
		Log.e("messageId",id);
		long lId = PpAreaSQLite.insertPushInfo(context, list);
		// Only a result other than -1 counts as stored; only then does the counter go up and the
		// pushMessage broadcast go out. notify ignores the returned id.
		if (lId != -1) {
			StaticMember.pushNumber++;
			Intent mIntent = new Intent("pushMessage");
			context.sendBroadcast(mIntent);
		}
		return lId;
	}
	
}
