/*
 * A ViewPager with no behaviour of its own; the (Context, AttributeSet) constructor is the one
 * that XML inflation needs.
 */
package com.sr.AppRecommendation;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 应用截图的ViewPager
 */
public class AppRecommendationViewPager extends ViewPager {

	public AppRecommendationViewPager(Context context) {
		super(context);
	}

	public AppRecommendationViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
