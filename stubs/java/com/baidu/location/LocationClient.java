// Stand-in for the Baidu location SDK: start() reports one position from system property "sr.location" ("lat,lon").
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	/**
	 * Unlike the SDK client, which locates the device under the options set, this one reports a
	 * single fixed position once; setLocOption is ignored.
	 */
	public void start() {
		// 默认位置：太仓
		String[] latLon = System.getProperty("sr.location", "31.457,121.100").split(",");
		final BDLocation location = new BDLocation(Double.parseDouble(latLon[0].trim()),
				Double.parseDouble(latLon[1].trim()));
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	public void stop() {
	}
}
