/*
 * Hosts a sliding tab view with two fragment pages, one for consultation answers and one for
 * asking a question, under a title bar whose back button closes the screen. The fragment list and
 * the tab label list are paired by index when they are passed to addItemViews.
 */
package com.sr.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sr.slidingLayer.AbSlidingTabView;
import com.sr.slidingLayer.AnswerFragment;
import com.sr.slidingLayer.AskAnswerFragment;
import com.sr.util.ApplicationList;

import java.util.ArrayList;
import java.util.List;

public class AskAnswerActivity extends FragmentActivity {
	
	private AbSlidingTabView tabView;
	private String[] items_name = { "咨询应答","我要提问" }; 
	private Button back;
	private TextView title;
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ask_answer_activity);
		ApplicationList.getInstance().addActivity(this);
		initActionBar();
		
		tabView = (AbSlidingTabView) findViewById(R.id.vTabs);
		// An offscreen limit of 2 is more than the one other page, so both fragments stay alive
		// while the user switches tabs.
		tabView.getViewPager().setOffscreenPageLimit(2);
		
		tabView.setTabTextColor(Color.BLACK);
		tabView.setTabBackgroundResource(R.drawable.tab_bg);
		tabView.setTabLayoutBackgroundResource(R.drawable.slide_top_bg);		
		tabView.setTabTextSize(20);
			
		List<Fragment> mFragments = new ArrayList<Fragment>();
		
		AskAnswerFragment askFragment = AskAnswerFragment.newInstance();
		AnswerFragment answerFragment = AnswerFragment.newInstance();
		
		// The order here must match tabTexts below: fragment 0 goes with the first label and
		// fragment 1 with the second.
		mFragments.add(askFragment);
		mFragments.add(answerFragment);
		
		List<String> tabTexts = new ArrayList<String>();
		tabTexts.add("咨询应答");
		tabTexts.add("我要提问");
		tabView.addItemViews(tabTexts, mFragments);		
		
	}
	
	public void initActionBar(){
		title = (TextView)findViewById(R.id.title);
		title.setText("在线咨询");
		back = (Button)findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				AskAnswerActivity.this.finish();
			}	
		});
	}
	
}
