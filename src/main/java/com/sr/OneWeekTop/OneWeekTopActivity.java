/*
 * Runs a two-page ranking screen: a ViewPager of fragments keyed "JobTop" and "SalaryTop", two tab
 * buttons above it, and a back button that closes the screen. The activity listens both to clicks
 * and to page changes, so tab clicks move the pager and page changes restyle the tabs, keeping
 * them in step.
 */
package com.sr.OneWeekTop;

import com.sr.activity.R;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class OneWeekTopActivity extends FragmentActivity implements ViewPager.OnPageChangeListener,View.OnClickListener{

	private ViewPager mViewPager;
	private TabFragmentPagerAdapter mAdapter;
	
	private Button btn1,btn2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oneweektop_activity);
		
		// All three run after setContentView because they look up views in the inflated layout;
		// init has an empty body.
		init();
		initActionBar();
		initTopInfor();
	}

	private void init() {
		
	}
	
	private void initActionBar() {
		Button back_btn=(Button)findViewById(R.id.back_oneweektop_id);
		TextView title_tv=(TextView)findViewById(R.id.title_oneweektop_id);
		
		back_btn.setOnClickListener(this);
		
		title_tv.setText(getTitleName());
	}
	
	private String getTitleName() {
		return "招聘一周排行榜";
	}
	
	private void initTopInfor() {
		btn1=(Button)findViewById(R.id.btn1_oneweektop_id);
		btn2=(Button)findViewById(R.id.btn2_oneweektop_id);
		
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		
		mViewPager=(ViewPager)findViewById(R.id.viewpager_oneweektop_id);
		// The list order fixes page positions: index 0 is the job key and index 1 the salary key,
		// which onClick and onPageSelected rely on.
		List<String> viewPager_list=new ArrayList<String>();
		viewPager_list.add("JobTop");
		viewPager_list.add("SalaryTop");
		mAdapter=new TabFragmentPagerAdapter(getSupportFragmentManager(),viewPager_list);
		mViewPager.setOnPageChangeListener(this);
		mViewPager.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.back_oneweektop_id){
			finish();
		}else if(v.getId()==R.id.btn1_oneweektop_id){
			mViewPager.setCurrentItem(0);
		}else if(v.getId()==R.id.btn2_oneweektop_id){
			mViewPager.setCurrentItem(1);
		}
	}
	
	/**
	 * Maps each position to a new fragment built from the key at that position, so the page count
	 * equals the key list size, two here.
	 */
	public class TabFragmentPagerAdapter extends FragmentPagerAdapter{
		   private List<String> list;
		   public TabFragmentPagerAdapter(FragmentManager fm,List<String> list) {
		    super(fm);
		    this.list=list;
		   }
		   @Override
		   public Fragment getItem(int position) {
		    return OneWeekTopFragment.newInstance(list.get(position));
		   }
		   @Override
		   public int getCount() {
		    return list.size();
		   }
		}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Any position other than 0 highlights the second tab; with two pages that means position
		// 1.
		if(position==0){
			btn1.setBackgroundResource(R.drawable.tab_bg_selected);
			btn2.setBackgroundResource(R.drawable.tab_bg_normal);
		}else{
			btn1.setBackgroundResource(R.drawable.tab_bg_normal);
			btn2.setBackgroundResource(R.drawable.tab_bg_selected);
		}
	}
}
