// Stand-in for the Baidu map SDK: great-circle distance in metres between two points.
package com.baidu.mapapi.utils;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class DistanceUtil {
	private static final double EARTH_RADIUS = 6371000;

	public static double getDistance(GeoPoint p1, GeoPoint p2) {
		double lat1 = Math.toRadians(p1.getLatitudeE6() / 1E6);
		double lat2 = Math.toRadians(p2.getLatitudeE6() / 1E6);
		double dLat = lat2 - lat1;
		double dLon = Math.toRadians((p2.getLongitudeE6() - p1.getLongitudeE6()) / 1E6);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(a));
	}
}
