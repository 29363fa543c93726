/*
 * A FrameLayout with no added behaviour; both constructors pass straight through, and the
 * two-argument one serves layout inflation.
 */
package com.sr.utils.JazzyViewPager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 包裹一个页面的容器，页面是它的第一个子视图
 */
public class OutlineContainer extends FrameLayout {

	public OutlineContainer(Context context) {
		super(context);
	}

	public OutlineContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
