/*
 * Converts density-independent pixels to whole pixels using the given resources' display density,
 * truncating any fraction.
 */
package com.sr.utils.JazzyViewPager;

import android.content.res.Resources;
import android.util.TypedValue;

public class Util {
	public static int dpToPx(Resources res, int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, res.getDisplayMetrics());
	}
}
