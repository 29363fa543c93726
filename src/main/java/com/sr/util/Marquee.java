/*
 * A single-line TextView whose text scrolls without end. Every constructor calls init, and
 * isFocused answering true lets the marquee run even while another view holds focus.
 */
package com.sr.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 一直滚动的标题：单行、跑马灯，且总是当作有焦点
 */
public class Marquee extends TextView {

	public Marquee(Context context) {
		super(context);
		init();
	}

	public Marquee(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public Marquee(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setSingleLine();
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// -1 is TextView's value for repeating the marquee forever.
		setMarqueeRepeatLimit(-1);
	}

	/**
	 * TextView only runs the marquee while focused, so this always says yes.
	 */
	@Override
	public boolean isFocused() {
		return true;
	}
}
