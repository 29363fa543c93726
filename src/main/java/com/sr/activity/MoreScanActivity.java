/*
 * Shows the scan layout and closes the activity when its back button is pressed; findView must run
 * before init, because init attaches the listener to the button that findView looks up.
 */
package com.sr.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

public class MoreScanActivity extends Activity
{
	private ImageView qrImage;
	private Button back;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_scan);

		findView();
		init();
	}

	private void findView()
	{
		qrImage = (ImageView) this.findViewById(R.id.scan_image);
		back = (Button) this.findViewById(R.id.scan_back_btn);
	}

	private void init()
	{
		back.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}

}
