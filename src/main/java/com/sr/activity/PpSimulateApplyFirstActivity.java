/*
 * Runs the introductory first step of the simulated application: a two-page pager switched by two
 * tab views or by swiping, a help dialog shown once per install and again on demand, and a next
 * button that opens step two. On creation it resets the static choices of this step and clears the
 * saved state of steps two to five, so each new run starts empty. The next button checks the
 * static firstChoice and secondChoice, where 0 means unanswered.
 */
package com.sr.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sr.util.ApplicationList;
import com.sr.util.PpSimulateApplyFirstPagerAdapter;
import com.sr.util.PpSimulateDialog;
import com.sr.util.PpWebViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>功能：总体介绍页面
 */
public class PpSimulateApplyFirstActivity extends Activity implements View.OnClickListener {

	// 组件
	private Button last,next,help;
	private TextView title;
	private View view,write;
	private PpWebViewPager pager;
	private RelativeLayout home;
	
	// 变量
	private PpSimulateApplyFirstPagerAdapter adapter;
	/**
	 * Preferences file "FirstLogin", holding the key "PpSimulateApply" that records whether the
	 * usage dialog has been shown.
	 */
	private SharedPreferences share;
	private SharedPreferences.Editor editor;
	private List<View> pagerViews;
	/**
	 * Static, read by the next button; 0 means the matching question is unanswered, and init
	 * resets both to 0.
	 */
	public static int firstChoice,secondChoice;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pp_simulate_apply_first);
		ApplicationList.getInstance().addActivity(this);
		
		init();

		// 通过SharedPreferences判断是否是第一次进入，散仲裁界面，如果是，那么提醒使用方法；如果不是，则不再提醒。
		boolean flag=share.getBoolean("PpSimulateApply", false);
		// On first entry the dialog is shown and the flag is committed as true, so later visits
		// skip it; the help button shows the same text at any time.
		if(!flag){
			new PpSimulateDialog().showMyDialog(this, getResources().getString(R.string.pp_simulate_apply_first_dialog),
					new String[]{"确定"});
			editor =share.edit();
			editor.putBoolean("PpSimulateApply", true);
			editor.commit();
		}
	}
	
	// 绑定各组件
	private void init() {
		share = getSharedPreferences("FirstLogin", MODE_PRIVATE);
		view=findViewById(R.id.view);
		write=findViewById(R.id.write);
		pager=(PpWebViewPager) findViewById(R.id.pager);
		title=(TextView) findViewById(R.id.title);
		home=(RelativeLayout) findViewById(R.id.home);
		last=(Button) findViewById(R.id.last);
		next=(Button) findViewById(R.id.next);
		help=(Button) findViewById(R.id.help);
		
		view.setOnClickListener(this);
		write.setOnClickListener(this);
		next.setOnClickListener(this);
		home.setOnClickListener(this);
		help.setOnClickListener(this);
		
		// The back button is disabled on the first step and gets no click listener.
		last.setClickable(false);
		
		// 将要分页显示的布局装进数组中
		View view1 = getLayoutInflater().inflate(R.layout.pp_simulate_apply_first_one, null);
		View view2 = getLayoutInflater().inflate(R.layout.pp_simulate_apply_first_two, null);
		
		pagerViews = new ArrayList<View>();
		pagerViews.add(view1);
		pagerViews.add(view2);
		
		// 设置WebViewPager的适配器和页面监听
		adapter = new PpSimulateApplyFirstPagerAdapter(pagerViews,this);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new MyOnPageChangeListener());
		
		// Reset on every creation; the later steps' home buttons start a new instance without
		// flags, so this runs again.
		firstChoice=0;
		secondChoice=0;
		
		// 清空各步骤保存的选择状态
		if(PpSimulateApplySecondActivity.choiceState!=null){
			PpSimulateApplySecondActivity.choiceState.clear();		
		}
		if(PpSimulateApplyThirdActivity.choiceState!=null){
			PpSimulateApplyThirdActivity.choiceState.clear();
		}
		if(PpSimulateApplyFourthActivity.choiceState!=null){
			PpSimulateApplyFourthActivity.choiceState.clear();
		}
		if(PpSimulateApplyFifthActivity.choiceState!=null){
			PpSimulateApplyFifthActivity.choiceState.clear();
		}
		if(PpSimulateApplyFifthActivity.map!=null){
			PpSimulateApplyFifthActivity.map.clear();
		}
		
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		
	}
	
	@Override
	public void onClick(View v) {
		// The tab views switch pages and swap backgrounds, using the same pairs as onPageSelected.
		if(v==view){
			pager.setCurrentItem(0);
			view.setBackgroundResource(R.drawable.pp_simulate_appraise_top_left_l1);
			write.setBackgroundResource(R.drawable.pp_simulate_appraise_top_right);
		}else if(v==home){
			Intent intent=new Intent();
			intent.setClass(this, HomeActivity.class);
			startActivity(intent);
		}
		else if(v==write){
			pager.setCurrentItem(1);
			view.setBackgroundResource(R.drawable.pp_simulate_appraise_top_right);
			write.setBackgroundResource(R.drawable.pp_simulate_appraise_top_left_l1);
		}
		else if(v==next){
			// An unanswered question moves the pager to the second page and shows a toast, and
			// step two opens only when both values are nonzero.
			if(firstChoice==0){
				if(pager.getCurrentItem()==0){
					pager.setCurrentItem(1);
				}
				Toast.makeText(this, "请选择申请人情况！", Toast.LENGTH_SHORT).show();
			}else {
				if(secondChoice==0){
					if(pager.getCurrentItem()==0) pager.setCurrentItem(1);
					Toast.makeText(this, "请选择被申请人情况！", Toast.LENGTH_SHORT).show();
				}else {
					Intent intent=new Intent();
					intent.setClass(this, PpSimulateApplySecondActivity.class);
					startActivity(intent);
				}				
			}
		}else if(v==help){
			new PpSimulateDialog().showMyDialog(this, getResources().getString(R.string.pp_simulate_apply_first_dialog),
					new String[]{"确定"});
		}
	}

	/******** 页面滑动监听 ********/
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

		/**
		 * Keeps the tab backgrounds in step with swiping, so the highlighted tab always matches
		 * the visible page.
		 */
		@Override
		public void onPageSelected(int position) {

			switch (position) {
			case 0:
				view.setBackgroundResource(R.drawable.pp_simulate_appraise_top_left_l1);
				write.setBackgroundResource(R.drawable.pp_simulate_appraise_top_right);
				break;
			case 1:
				view.setBackgroundResource(R.drawable.pp_simulate_appraise_top_right);
				write.setBackgroundResource(R.drawable.pp_simulate_appraise_top_left_l1);
				break;
			}
		}
	}
}
