/*
 * Shows one mediation case in two tabs, its content and its reply result, with a back button that
 * closes the screen. onCreate registers the activity with ApplicationList, sets up the title bar,
 * and then builds the tabs.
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
import com.sr.slidingLayer.ComposeContentFragment;
import com.sr.slidingLayer.ComposeReplyContentFragment;
import com.sr.util.ApplicationList;

import java.util.ArrayList;
import java.util.List;

/**
 * 调解详情界面
 */
public class ComposeDetailActivity extends FragmentActivity {

	private TextView title;
	private Button back;

	private AbSlidingTabView tabView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complaint_detail);
		ApplicationList.getInstance().addActivity(ComposeDetailActivity.this);
		initActionBar();

		tabView = (AbSlidingTabView) findViewById(R.id.mAbSlidingTabView);
		// A limit of 2 keeps both tab fragments alive while swiping.
		tabView.getViewPager().setOffscreenPageLimit(2);
		tabView.setTabTextColor(Color.BLACK);
		tabView.setTabBackgroundResource(R.drawable.tab_bg);
		tabView.setTabLayoutBackgroundResource(R.drawable.tab_layout_bg);
		tabView.setTabTextSize(20);
		List<Fragment> mFragments = new ArrayList<Fragment>();
		ComposeContentFragment contentFragment = ComposeContentFragment
				.newInstance();
		ComposeReplyContentFragment replyFragment = ComposeReplyContentFragment
				.newInstance();
		mFragments.add(contentFragment);
		mFragments.add(replyFragment);
		// The labels follow the order of mFragments: "调解内容" goes with the content fragment and
		// "回复结果" with the reply fragment.
		List<String> tabTexts = new ArrayList<String>();
		tabTexts.add("调解内容");
		tabTexts.add("回复结果");
		tabView.addItemViews(tabTexts, mFragments);

	}

	/**
	 * 初始化BackAction
	 */
	public void initActionBar() {
		// The ids here, detail and back_detail, differ from the title and back ids used by
		// ComposeActivity.
		title = (TextView) findViewById(R.id.detail);
		title.setText("调解详情");
		back = (Button) findViewById(R.id.back_detail);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ComposeDetailActivity.this.finish();
			}

		});

	}

}
