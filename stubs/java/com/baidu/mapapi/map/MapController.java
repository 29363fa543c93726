// Stand-in for the Baidu map SDK: map camera control; nothing is drawn, so it does nothing.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	public void enableClick(boolean enable) {
	}

	public void setZoom(float zoom) {
	}

	public void animateTo(GeoPoint point) {
	}
}
