package com.sr.util;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView
 * @catalog 显示控件
 *
 */
public class PpExtendedWebView extends WebView {

	/**
	 * @description 初始化
	 * @param context				上下文
	 */
	public PpExtendedWebView(Context context) {
		
		super(context);
		
	}

	/**
	 * @description 初始化
	 * @param context				上下文
	 * @param attrs					属性
	 */
	public PpExtendedWebView(Context context, AttributeSet attrs) {
		
		super(context, attrs);
		
	}

	/**
	 * @description 控制是不是可以滑动
	 * @param direction				方向
	 * @return						是否可以滑动
	 */
	public boolean canScrollHor(int direction) {

		final int offset = computeHorizontalScrollOffset();

		// Scrollable distance is content width minus visible width; e.g. 1500 - 1000 = 500.
		final int range = computeHorizontalScrollRange() - computeHorizontalScrollExtent();

		// Content that fits the view cannot scroll either way.
		if (range == 0) return false;

		if (direction < 0) {

			return offset > 0;

		} else {

			// The right end counts as reached at range - 1, so offset 499 of range 500 returns
			// false.
			return offset < range - 1;

		}

	}

}
