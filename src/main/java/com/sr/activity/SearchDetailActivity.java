/*
 * Shows one search result in full. onCreate reads the title, content and date extras sent by
 * SearchActivity, findView looks up the widgets, and init fills them and makes the back button
 * close the screen.
 */
package com.sr.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class SearchDetailActivity extends Activity {
	
	//各种控件
 
	private TextView title;//标题
	private TextView content;//内容
	private TextView date;//日期
	private Button back;//返回按钮
	
	private String titleStr;
	private String contentStr;
	private String dateStr;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_detail_activity);
		// The extras are read before findView and init because init writes these strings into the
		// views. A missing extra yields null.
		titleStr = getIntent().getStringExtra("title");
		contentStr = getIntent().getStringExtra("content");
		dateStr = getIntent().getStringExtra("date");
		findView();
		init();
	}
	
	/**实例化各个组件*/
	private void findView(){
		title = (TextView) findViewById(R.id.v_title);
		content = (TextView) findViewById(R.id.v_content);
		date = (TextView) findViewById(R.id.v_date);
		back = (Button) findViewById(R.id.sentiment_detail_activity_back);
	}
	
	/**初始化各个控件*/
	private void init(){
		title.setText(titleStr);
		// Only the content is read as HTML. Title and date are shown as plain text.
		content.setText(Html.fromHtml(contentStr));
		date.setText(dateStr);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
