// Stand-in for the Baidu map SDK: search service; there is no geocoder here, so geocode reports an error.
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;

public class MKSearch {
	private static final int ERROR_NO_GEOCODER = 100;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private MKSearchListener mListener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		mListener = listener;
		return true;
	}

	public int geocode(String addr, String city) {
		final MKSearchListener listener = mListener;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onGetAddrResult(null, ERROR_NO_GEOCODER);
			}
		});
		return 0;
	}

	public void destory() {
	}
}
