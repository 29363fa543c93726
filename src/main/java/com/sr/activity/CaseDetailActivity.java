/*
 * Shows a case in two swipeable tabs. onCreate sets the title bar, styles the AbSlidingTabView,
 * and pairs the case-detail and reply-result labels with their fragments.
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
import com.sr.slidingLayer.CaseDetailFragment;
import com.sr.slidingLayer.ComplaintReplyContentFragment;
import com.sr.util.ApplicationList;

import java.util.ArrayList;
import java.util.List;

public class CaseDetailActivity extends FragmentActivity {
	
	private AbSlidingTabView tabView;
	private TextView title;
	private Button back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_documents);
		ApplicationList.getInstance().addActivity(this);
		initActionBar();
		
		// ViewPagerTab
		tabView = (AbSlidingTabView)findViewById(R.id.myViewPager);
		// With only two pages, a limit of 2 keeps the unseen fragment alive instead of rebuilding
		// it on each swipe.
		tabView.getViewPager().setOffscreenPageLimit(2); 
		tabView.setTabTextColor(Color.BLACK); 
		tabView.setTabBackgroundResource(R.drawable.tab_bg); 
		tabView.setTabLayoutBackgroundResource(R.drawable.slide_bar_background); 
		tabView.setTabTextSize(20); 
		
		List<Fragment> mFragments = new ArrayList<Fragment>(); 
		CaseDetailFragment detailFragment = CaseDetailFragment.newInstance(); 
		ComplaintReplyContentFragment replyFragment = ComplaintReplyContentFragment.newInstance(); 
		mFragments.add(detailFragment); 
		mFragments.add(replyFragment); 
		
		List<String> tabTexts=new ArrayList<String>(); 
		tabTexts.add("案件详情"); 
		tabTexts.add("回复结果"); 
		// Labels and fragments are matched by index, so both lists must keep the same order and
		// length.
		tabView.addItemViews(tabTexts, mFragments); 
		
	}
	
	/**
	 * ActionBar
	 */
	public void initActionBar(){
		title = (TextView)findViewById(R.id.titleName);
		title.setText("案件详情");
		back = (Button)findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
}
