package com.sr.activity;

import android.app.Activity;
import android.os.Bundle;

public class MoreHelpActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
