/*
 * Shows one text favorite received in the launching intent's extras: the favorite's title in the
 * item title, its "from" value as the screen title and its content as the body; the back button
 * closes the screen.
 */
package com.sr.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sr.util.ApplicationList;

public class MyFavoriteTextDisplayActivity extends Activity {

	private Button back_btn;
	private TextView item_title_view;
	private TextView content_view;
	private TextView title_view;
	private Bundle bundle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_favorite_text_display);
		ApplicationList.getInstance().addActivity(this);
		
		back_btn=(Button) this.findViewById(R.id.back_btn);
		item_title_view=(TextView) this.findViewById(R.id.item_title);
		content_view=(TextView) this.findViewById(R.id.item_content);
		title_view=(TextView) this.findViewById(R.id.title);
		
		// Needs the extras that MyFavoriteActivity puts in its intent, keyed title, from and
		// content.
		bundle=this.getIntent().getExtras();
		item_title_view.setText(bundle.getString("title"));
		title_view.setText(bundle.getString("from"));
		content_view.setText(bundle.getString("content"));
		back_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MyFavoriteTextDisplayActivity.this.finish();
			}
		});
		
	}

}
