// Stand-in for the Baidu map SDK: search service; geocode answers from a small table of addresses, any other address is 'not found'.
package com.baidu.mapapi.search;

import java.util.HashMap;
import java.util.Map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKSearch {
	private static final int ERROR_RESULT_NOT_FOUND = 100;
	/** The addresses this geocoder knows, with their points in degrees (lat, lon). */
	private static final Map<String, double[]> PLACES = new HashMap<String, double[]>();
	static {
		PLACES.put("太仓市县府东街99号", new double[] { 31.4504, 121.1052 });
		PLACES.put("太仓市城厢镇人民南路18号", new double[] { 31.4440, 121.1010 });
		PLACES.put("太仓市沙溪镇白云中路8号", new double[] { 31.5580, 121.0480 });
		PLACES.put("太仓市浏河镇新港中路6号", new double[] { 31.5130, 121.2670 });
		PLACES.put("太仓市上海东路188号", new double[] { 31.4560, 121.1180 });
		PLACES.put("太仓市郑和中路288号", new double[] { 31.4620, 121.1310 });
		PLACES.put("太仓市常胜南路66号", new double[] { 31.4410, 121.1120 });
		PLACES.put("太仓市沙溪镇岳王路3号", new double[] { 31.5500, 121.0590 });
		PLACES.put("太仓市浏河镇郑和东路9号", new double[] { 31.5060, 121.2730 });
		PLACES.put("苏州市姑苏区三香路120号", new double[] { 31.3010, 120.5900 });
		PLACES.put("南京市江宁区天元中路1号", new double[] { 31.9530, 118.8400 });
		PLACES.put("南京市江宁区上元大街2号", new double[] { 31.9460, 118.8500 });
		PLACES.put("南京市江宁区竹山路565号", new double[] { 31.9380, 118.8270 });
	}
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private MKSearchListener mListener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		mListener = listener;
		return true;
	}

	/**
	 * The SDK geocodes over the network. This version answers only addresses listed in PLACES,
	 * ignores city, always returns 0, and posts error 100 when the address is unknown.
	 */
	public int geocode(String addr, String city) {
		final MKSearchListener listener = mListener;
		double[] place = PLACES.get(addr);
		final MKAddrInfo info = place == null ? null : new MKAddrInfo();
		if (info != null) {
			info.type = MKAddrInfo.MK_GEOCODE;
			info.strAddr = addr;
			info.geoPt = new GeoPoint((int) Math.round(place[0] * 1E6), (int) Math.round(place[1] * 1E6));
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onGetAddrResult(info, info == null ? ERROR_RESULT_NOT_FOUND : 0);
			}
		});
		return 0;
	}

	public void destory() {
	}
}
