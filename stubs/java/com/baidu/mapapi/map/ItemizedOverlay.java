// Stand-in for the Baidu map SDK: a layer of marked items (nothing is drawn).
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

public class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
	}

	public void addItem(Item item) {
	}
}
