package com.sr.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sr.util.PpReferenceCasePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-page pager of cases with one tab per page. Page 0 pairs with caseVictory and page 1 with
 * caseDefeated.
 */
public class PpReferenceCasePagerActivity extends Activity implements View.OnClickListener {
	
	private ViewPager pager;				// viewPager显示内容
	private List<View> pagerViews;			//存放要显示的view
	private View caseVictory;				//第一页的标签
	private View caseDefeated;				//第二页的标签
	private Button back;					// 后退按钮
	private TextView title;					// 上部标题
	private String className;				// 用于存放上个界面传过来的标题
	private int classId;					// 用于存放上个界面传过来的id
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ppreferencecasepager);
		
		init();
		
	}
	
	/**
	 * 初始化所有控件
	 */
	private void init() {
		caseVictory = findViewById(R.id.reference_case_victory);
		caseDefeated = findViewById(R.id.reference_case_defeated);
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		caseDefeated.setOnClickListener(this);
		caseVictory.setOnClickListener(this);
		
		pager = (ViewPager) findViewById(R.id.reference_case_pager);
		pagerViews = new ArrayList<View>();
		View refereceCaseVictory =
				getLayoutInflater().inflate(R.layout.ppreferencecaselistview, null);
		View refereceCaseDefeat = 
				getLayoutInflater().inflate(R.layout.ppreferencecaselistview, null);
		title = (TextView) findViewById(R.id.title);
		className = getIntent().getStringExtra("className");
		classId = getIntent().getIntExtra("classId", -1);
		title.setText(className);
		// Both pages use the same layout, and the adapter gets classId and className to fill them.
		// The add order sets the page indices that onClick and onPageSelected rely on.
		pagerViews.add(refereceCaseVictory);
		pagerViews.add(refereceCaseDefeat);
		pager.setAdapter(new PpReferenceCasePagerAdapter(pagerViews, this, classId, className));
		pager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	@Override
	public void onClick(View v) {
		// The selected tab always gets pp_case_victory and the other tab pp_case_defeat.
		// Backgrounds are also set here because onPageSelected does not fire when the page is
		// already current.
		if (v == caseVictory) {
			pager.setCurrentItem(0);
			caseVictory.setBackgroundResource(R.drawable.pp_case_victory);
			caseDefeated.setBackgroundResource(R.drawable.pp_case_defeat);
		}else if (v == caseDefeated) {
			pager.setCurrentItem(1);
			caseVictory.setBackgroundResource(R.drawable.pp_case_defeat);
			caseDefeated.setBackgroundResource(R.drawable.pp_case_victory);
		}else if (v == back) {
			finish();
		}
	}
	/**
	 * viewpager滑动时所执行的动作
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}

		@Override
		public void onPageSelected(int position) {
			switch (position) {
			case 0:
				caseVictory.setBackgroundResource(R.drawable.pp_case_victory);
				caseDefeated.setBackgroundResource(R.drawable.pp_case_defeat);
				break;
			case 1:
				caseVictory.setBackgroundResource(R.drawable.pp_case_defeat);
				caseDefeated.setBackgroundResource(R.drawable.pp_case_victory);
				break;
			default:
				break;
			}
		}
		
	}

}
