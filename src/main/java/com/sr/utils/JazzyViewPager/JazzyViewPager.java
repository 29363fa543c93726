/*
 * A ViewPager that keeps a chosen TransitionEffect and a map from page position to an object the
 * caller supplies. Standard is the only effect and the default.
 */
package com.sr.utils.JazzyViewPager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.util.HashMap;

/**
 * 带切换效果的ViewPager，并按位置记录每页的对象
 */
public class JazzyViewPager extends ViewPager {

	/**
	 * 页面切换效果，Standard为普通滑动
	 */
	public enum TransitionEffect {
		Standard
	}

	private TransitionEffect mEffect = TransitionEffect.Standard;
	private HashMap<Integer, Object> mObjs = new HashMap<Integer, Object>();

	public JazzyViewPager(Context context) {
		super(context);
	}

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTransitionEffect(TransitionEffect effect) {
		mEffect = effect;
	}

	/**
	 * 记录指定位置的页面对象
	 */
	public void setObjectForPosition(Object obj, int position) {
		// A later call for the same position replaces the earlier object, so the map holds one
		// entry per position.
		mObjs.put(Integer.valueOf(position), obj);
	}
}
