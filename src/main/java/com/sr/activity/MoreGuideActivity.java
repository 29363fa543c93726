/*
 * Static screen: onCreate only inflates more_guide and holds no state, input or logic beyond the
 * default Activity behaviour.
 */
package com.sr.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * User guide, opened from the More list. The layout more_guide holds the guide text; Back closes
 * the screen.
 */
public class MoreGuideActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_guide);
	}
}
