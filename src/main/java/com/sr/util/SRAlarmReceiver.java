/*
 * On each broadcast it receives, including the repeating alarm set by SRStartUpReceiver, it asks
 * CommonStaticUtil to start the service with the received context.
 */
package com.sr.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SRAlarmReceiver extends BroadcastReceiver {

	private Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
        this.context =context;
        CommonStaticUtil.startService(context);
	}
   
}
