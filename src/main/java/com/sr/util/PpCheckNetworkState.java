/*
 * Decides whether a video starts straight away: with Wi-Fi switched on, it opens
 * ArbitrateSubjectPlayerActivity with the path. Otherwise it shows a dialog offering settings or
 * continue and hands it the path.
 */
package com.sr.util;

import com.sr.activity.R;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.sr.activity.ArbitrateSubjectPlayerActivity;

/**
 * 检查网络状态
 * @catalog 工具类
 *
 */
public class PpCheckNetworkState {
	/**
	 * 判断是否打开WiFi，已打开则播放视频，否则弹出提示
	 * @param context			上下文
	 * @param vedioPath			视频地址
	 * @return 					WiFi是否开启
	 */
	public static boolean CheckNetworkState(Context context,String vedioPath){
		boolean isConnect = false;
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);    
        // isWifiEnabled reports only that the radio is on, not that a network is connected; with
        // no WifiManager, the result stays false.
        if (wifiManager != null)
            isConnect = wifiManager.isWifiEnabled();    

        if(!isConnect){
        	new PpSimulateDialog().showMyDialog(context, context.getResources().getString(R.string.InternetError), 
        			new String[]{"设置","继续"},vedioPath);
        }else{
        	Intent intent=new Intent(context,ArbitrateSubjectPlayerActivity.class);
			intent.putExtra("vedioPath",vedioPath);
			context.startActivity(intent);
        }
		return isConnect;
	}
}
