/*
 * Wraps a Context: the constructor seeds the preferences, and both service calls send the same
 * explicit Intent, which names SRService by a class-name string.
 */
package com.sr.androidpn;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Starts and stops the push service SRService and keeps its settings in the preferences
 * "client_preferences", which Notifier and SRService read.
 */
public final class ServiceManager {

	private Context context;
	private SharedPreferences sharedPrefs;

	/**
	 * Writes the default push port (XMPP_PORT 5222) unless one is stored. CommonStaticUtil.stopService
	 * clears these preferences, so the next ServiceManager writes it again.
	 */
	public ServiceManager(Context context) {
		this.context = context;
		sharedPrefs = context.getSharedPreferences("client_preferences", Context.MODE_PRIVATE);
		if (!sharedPrefs.contains("XMPP_PORT")) {
			SharedPreferences.Editor editor = sharedPrefs.edit();
			editor.putInt("XMPP_PORT", 5222);
			// commit writes synchronously, so the port is stored before a following startService
			// can launch SRService.
			editor.commit();
		}
	}

	/**
	 * Only stores the id; it takes effect wherever NOTIFICATION_ICON is read.
	 */
	public void setNotificationIcon(int iconId) {
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putInt("NOTIFICATION_ICON", iconId);
		editor.commit();
	}

	public void startService() {
		context.startService(getIntent());
	}

	public void stopService() {
		context.stopService(getIntent());
	}

	private Intent getIntent() {
		Intent intent = new Intent();
		// The service is named by a string, so renaming or moving SRService breaks this without a
		// compile error.
		intent.setClassName(context, "com.sr.androidpn.SRService");
		return intent;
	}
}
