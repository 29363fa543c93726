// Stand-in for the Baidu map SDK: a geocode or reverse-geocode result.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKAddrInfo {
	public static final int MK_GEOCODE = 0;
	public static final int MK_REVERSEGEOCODE = 1;

	public GeoPoint geoPt;
	public int type;
	public String strAddr;
}
