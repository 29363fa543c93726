/*
 * Receives broadcasts and acts only on the SHOW_NOTIFICATION action. For that action it reads the
 * id, title, content, sendDate and outLine extras from the intent and hands them to a new
 * Notifier, which builds and posts the system notification. Any other action is logged and
 * ignored.
 */
package com.sr.androidpn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Broadcast receiver that handles androidpn notifications.
 * 
 */
public final class NotificationReceiver extends BroadcastReceiver {

	private static final String LOGTAG = LogUtil
			.makeLogTag(NotificationReceiver.class);

	public NotificationReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(LOGTAG, "NotificationReceiver.onReceive()...");
		final String action = intent.getAction();
		Log.d(LOGTAG, "action=" + action);
		if ("org.weiquan.client.SHOW_NOTIFICATION".equals(action)) {
			String articleId = intent.getStringExtra("id");
			String title = intent.getStringExtra("title");
			String content = intent.getStringExtra("content");
			String sendDate = intent.getStringExtra("sendDate");
			String outLine = intent.getStringExtra("outLine");
			// A new Notifier is built for each broadcast, and its constructor reloads the
			// preferences and the notification manager every time.
			Notifier notifier = new Notifier(context);
			notifier.notify(articleId, title, content, sendDate,outLine);
		}
	}

}
