/*
 * A ViewPager that asks a PpExtendedWebView under the drag whether it can still scroll sideways;
 * while it can, the pager leaves the gesture to it instead of turning the page.
 */
package com.sr.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 页面里的PpExtendedWebView能横向滚动时，先让它滚动，滚到头再翻页
 */
public class PpWebViewPager extends ViewPager {

	public PpWebViewPager(Context context) {
		super(context);
	}

	public PpWebViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		// A finger moving right (dx > 0) scrolls the content toward its left edge.
		if (v instanceof PpExtendedWebView) {
			// A drag of dx = 30 asks canScrollHor(-30); checkV is not consulted for these views.
			return ((PpExtendedWebView) v).canScrollHor(-dx);
		}
		return super.canScroll(v, checkV, dx, x, y);
	}
}
