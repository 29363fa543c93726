/*
 * Shows a title and body text passed in the launching intent's extras, with a back button and four
 * bottom-bar buttons leading to the home, user-center or login prompt, favorites and more screens.
 * onCreate runs findView, init and listen in that order, because init and listen use the fields
 * that findView sets.
 */
package com.sr.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sr.util.AccountTool;

public class RightTrendsCompanyActivity extends Activity{

	private Button back;
	private TextView title;
	private TextView content;
	private Button main_home;
	private Button main_person;
	private Button main_collect;
	private Button main_more;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rightdetailelist);
		findView();
		init();
		listen();
	}
	void findView(){
		title = (TextView)findViewById(R.id.textViewTitle);
		content = (TextView)findViewById(R.id.textViewContent);
		back = (Button)findViewById(R.id.imgViewBack);
		
		main_home       = (Button)findViewById(R.id.main_home);
		main_person     = (Button)findViewById(R.id.main_person);
		main_collect    = (Button)findViewById(R.id.main_collect);
		main_more       = (Button)findViewById(R.id.main_more);
	}
	/**
	 * Fills both text views from the "title" and "content" extras; the new Bundle created first is
	 * replaced at once by getExtras.
	 */
	void init(){
		Bundle bundle = new Bundle();
		bundle = this.getIntent().getExtras();
		title.setText(bundle.getString("title"));
		content.setText(bundle.getString("content"));
	}
	void listen(){
		back.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				finish();
			}
			
		});
		
		// Each bottom-bar target is started on top of this screen, which is not finished.
		main_home.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				/**
				 * 首页
				 */
				
				Intent intent = new Intent();
				intent.setClass(RightTrendsCompanyActivity.this, HomeActivity.class);
				RightTrendsCompanyActivity.this.startActivity(intent);
			}
		});
		// The user center opens only when AccountTool reports an account is on; otherwise
		// LoginCheckDialog is shown, given this button's id.
		main_person.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				if (AccountTool.instance(RightTrendsCompanyActivity.this).isAccountOn()) {
					Intent intent = new Intent();
					intent.setClass(RightTrendsCompanyActivity.this, MoreUserCenterActivity.class);
					startActivity(intent);
				} else {
					LoginCheckDialog.show(RightTrendsCompanyActivity.this, R.id.main_person);
				}
			}
		});
		main_collect.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				/**
				 * 收藏夹
				 */
				Intent intent = new Intent();
				intent.setClass(RightTrendsCompanyActivity.this,MyFavoriteActivity.class);
				RightTrendsCompanyActivity.this.startActivity(intent);
			}
		});
		main_more.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				/**
				 * 更多
				 */
				Intent intent = new Intent();
				intent.setClass(RightTrendsCompanyActivity.this, MoreActivity.class);
				RightTrendsCompanyActivity.this.startActivity(intent);
			}
		});
	}
}
