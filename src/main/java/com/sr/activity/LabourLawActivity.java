/*
 * Hosts the labour law section as a two-tab sliding view under a title bar whose left button
 * finishes the activity. onCreate registers the activity, sets up the title bar, styles the tab
 * view and hands it the two fragments together with their tab labels.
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
import com.sr.slidingLayer.LabourLawAnswerFragment;
import com.sr.slidingLayer.LabourLawFragment;
import com.sr.util.ApplicationList;

import java.util.ArrayList;
import java.util.List;

public class LabourLawActivity extends FragmentActivity {
	private String[] items_name = { "咨询应答", "我要提问" };
	private AbSlidingTabView tabView;
	private TextView title;
	private Button back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_labour_law);
		ApplicationList.getInstance().addActivity(this);
		initActionBar();
		tabView = (AbSlidingTabView) findViewById(R.id.slidingtabview_lablour_law);
		// A limit of 2 keeps both pages attached while the other is shown, so neither fragment's
		// view is torn down on tab switches.
		tabView.getViewPager().setOffscreenPageLimit(2);
		tabView.setTabTextColor(Color.BLACK);
		tabView.setTabBackgroundResource(R.drawable.background);
		tabView.setTabLayoutBackgroundResource(R.drawable.tab_blor_bg);
		tabView.setTabTextSize(20);

		List<Fragment> mFragments = new ArrayList<Fragment>();
		LabourLawFragment ask = LabourLawFragment.newInstance();
		LabourLawAnswerFragment ans = LabourLawAnswerFragment.newInstance();
		mFragments.add(ask);
		mFragments.add(ans);
		// Labels are passed in the same order as mFragments, so index 0 of each list goes
		// together.
		List<String> tabTexts = new ArrayList<String>();
		tabTexts.add("咨询应答");
		tabTexts.add("我要提问");
		tabView.addItemViews(tabTexts, mFragments);
	}

	public void initActionBar() {
		// The title and back button are looked up in the content layout, so this must run after
		// setContentView.
		title = (TextView) findViewById(R.id.item_0_title);
		title.setText("劳动法诊所");
		back = (Button) findViewById(R.id.item_0_left_btn);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				LabourLawActivity.this.finish();
			}
		});
	}

}
