/*
 * Checks whether mobile data or Wi-Fi is connected or connecting; if neither is, it shows a dialog
 * offering to open the settings page.
 */
package com.sr.util;

import android.content.Context;
import android.net.ConnectivityManager;

/**
 * 网络信息
 *
 */
public class NetworkInfo {

	private Context context;
	
	public NetworkInfo(Context context) {
		this.context=context;
	}
	
	public void checkNetworkInfo(){
		ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A failure in the mobile lookup is only logged, and the Wi-Fi check still runs.
		try {
			//检查网络状态
			android.net.NetworkInfo.State mobile = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
			if (mobile == android.net.NetworkInfo.State.CONNECTED) {
		        return;
		    } else if (mobile == android.net.NetworkInfo.State.CONNECTING) {
		    			return;
		    	
		    }
		} catch (Exception e) {
			e.printStackTrace();
		}
		android.net.NetworkInfo.State wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
		if (wifi == android.net.NetworkInfo.State.CONNECTED) {
	        return;
	    } else if (wifi == android.net.NetworkInfo.State.CONNECTING) {
	    	return;
	    }else{
	    	// Reached only when Wi-Fi is neither connected nor connecting and mobile data did not
	    	// return early; null is passed where PpCheckNetworkState passes a video path.
	    	new PpSimulateDialog().showMyDialog(context, "网络未打开，确定进入配置页面吗？", new String[]{"设置","取消"}, null);
	    }
		
		
	}
	
	
}
