/*
 * Adds nothing to Gallery; both constructors pass straight through, and the two-argument one is
 * the one layout inflation calls.
 */
package com.sr.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 专题轮播图
 */
@SuppressWarnings("deprecation")
public class ArbitrateSubjectGallery extends Gallery {

	public ArbitrateSubjectGallery(Context context) {
		super(context);
	}

	public ArbitrateSubjectGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
