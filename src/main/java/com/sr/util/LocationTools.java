/*
 * Requests the device position through the Baidu location client and stores the first fix in
 * StaticMember. onLocation builds a LocationTools, which initialises a BMapManager, then starts a
 * client with a shared static listener. On the first callback the listener copies longitude and
 * latitude and stops the client. doLocation must run before stopRequestLocation has any effect.
 */
package com.sr.util;

import android.content.Context;
import android.provider.Settings;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.search.MKSearch;

public class LocationTools {
	private Context context;
	LocationData locData = null ;
	LocationClient mLocClient;
	private BMapManager mBMapManager = null;
	MKSearch mSearch = null;
	public LocationTools(Context context){
		this.context = context;
		isGPSEnable();
		mBMapManager = new BMapManager(context);
		mBMapManager.init(null);
	}
	// Init location information(Receive the location information)
	public void doLocation(BDLocationListener listenner){
		
		//定位初始化
		mLocClient = new LocationClient(context);
		// Each call creates a new client and replaces mLocClient, so a later stop acts only on the
		// most recent client.
		locData = new LocationData();
		//注册监听函数
		mLocClient.registerLocationListener(listenner);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); //打开gps
		option.setCoorType("bd09ll");         //设置坐标类型
		// Interval in milliseconds between location requests; updates keep coming until
		// stopRequestLocation runs.
		option.setScanSpan(1000);
		// "all" asks for address details in each location result.
		option.setAddrType("all");
		mLocClient.setLocOption(option);
		mLocClient.start();
		
	}
	
	/**
	 * Does nothing if doLocation was never called; otherwise it unregisters the given listener and
	 * stops the client.
	 */
	public void stopRequestLocation(BDLocationListener listenner){
		if(mLocClient != null){
			mLocClient.unRegisterLocationListener(listenner);
			mLocClient.stop();
		}
	}
	
	private boolean isGPSEnable() {
		// Reads the comma-separated setting of allowed location providers and reports whether it
		// contains gps. A null setting counts as GPS off.
		String str = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
		if (str != null) {
			return str.contains("gps");
		} else {
			return false;
		}
	}
//	Inteface(After obtain location information,return the result)
	
	public static BDLocationListener listener;
	public static void onLocation(final Context context){
		final LocationTools location = new LocationTools(context);
		listener = new BDLocationListener() {

			// Stores the fix in StaticMember, then hands the static listener to stop, which
			// unregisters this callback, so only the first fix is kept.
			public void onReceiveLocation(BDLocation bdLocation) {
				
				if(location != null){
					StaticMember.Longitude = bdLocation.getLongitude();
					StaticMember.Latitude = bdLocation.getLatitude();
					location.stopRequestLocation(listener);
				}

			}

			public void onReceivePoi(BDLocation bdLocation) {
				
			}
		};
		// Started only after listener is assigned, so the callback can read the field when it
		// unregisters itself.
		location.doLocation(listener);
	}
	
}
