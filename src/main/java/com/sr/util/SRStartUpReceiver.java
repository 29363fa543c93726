/*
 * When its broadcast arrives, schedules a repeating wake-up alarm aimed at SRAlarmReceiver and
 * also starts the service at once through CommonStaticUtil.
 */
package com.sr.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SRStartUpReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		AlarmManager aManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent bIntent = new Intent(context, SRAlarmReceiver.class);
		// A start time of 0 is already past, so the first alarm fires at once. Reusing an equal
		// PendingIntent replaces any earlier alarm instead of adding another.
		PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, bIntent,
				0);
		// 每分钟触发一次 SRAlarmReceiver
		aManager.setRepeating(AlarmManager.RTC_WAKEUP, 0,
				1000 * 60 * 1, pIntent);
		CommonStaticUtil.startService(context);
	}

}
