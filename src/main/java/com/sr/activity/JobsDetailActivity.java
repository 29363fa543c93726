/*
 * Shows one company's profile and its open positions on a two-page ViewPager, filled entirely from
 * string extras of the launching intent. onCreate runs a fixed sequence: views are looked up, both
 * pages are inflated and the extras are read into fields, click handlers are attached, then the
 * profile page and the job list page are populated from those fields. The header buttons and the
 * pager stay in step: the detail and job buttons jump to pages 0 and 1, and page selection swaps
 * the button backgrounds. Back simply finishes the activity.
 */
package com.sr.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.sr.util.ApplicationList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JobsDetailActivity extends Activity {
	private Button back;
	private Button details;
	private Button jobs;
	private String companyName,companySynopsis,pay,post,
	                    commembernumStr,comNatureStr,businessTypeStr,addressStr,mnameStr,maddressStr;
	private TextView company_detail,comNature,adress,businessType,comNum,detail_name,
						mName,mAdress;
	/**
	 * Lookup table from headcount code string to display label, rebuilt by loadDetails; keys are
	 * strings so the commembernum extra can be used directly as a key.
	 */
	private Map<String,String> mapnum  = new HashMap<String ,String>();
	private ListView jobs_list;
	private ViewPager viewPager;
	/**
	 * Holds the two pre-inflated pages in pager order: index 0 is the company profile, index 1 the
	 * job list.
	 */
	private List<View> pageViews; 
	private AwesomePagerAdapter awesomeAdapter; 
    //接收图层
	private LayoutInflater inflater; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jobs_detail);
		ApplicationList.getInstance().addActivity(this);
		// Order matters: init needs viewPager from findViewById, and loadDetails and loadJobs
		// write into TextViews and fields that init sets up.
		findViewById();
		init();
		setListener();
		loadDetails();
		loadJobs();
		
	}
	private void findViewById() {
		back = (Button) findViewById(R.id.jobs_detail_bt1);
		details = (Button) findViewById(R.id.jobs_detail_bt2);
		jobs = (Button) findViewById(R.id.jobs_detail_bt3);
		viewPager = (ViewPager) findViewById(R.id.jobs_detail_vp);
       
	}
	private void init() {
		// 初始化pageViews 
		pageViews = new ArrayList<View>();
		inflater = getLayoutInflater(); 
		// Both pages are inflated once with no parent and reused for the activity's lifetime; the
		// adapter only attaches and detaches these same instances.
		View view1 = inflater.inflate(R.layout.fragment_talkshow, null);
		View view2 = inflater.inflate(R.layout.fragment_jobs_list, null);
		pageViews.add(view1); 
		pageViews.add(view2); 
		//适配器
		awesomeAdapter = new AwesomePagerAdapter();
		//绑定适配器
		viewPager.setAdapter(awesomeAdapter); 
		
		//分别获取详情页面和职位页面的item
		Bundle bundle = getIntent().getExtras();
		companyName = bundle.getString("companyName");
		companySynopsis = bundle.getString("companySynopsis");
		commembernumStr = bundle.getString("commembernum");
		comNatureStr = bundle.getString("comNature");
		businessTypeStr = bundle.getString("businessType");
		addressStr = bundle.getString("address");
		mnameStr = bundle.getString("mname");
		maddressStr = bundle.getString("maddress");
		pay = bundle.getString("pay");
		post = bundle.getString("post");
		
		// The pages are not attached to the pager at this point, so their child views are found
		// through view1 and view2 rather than the activity's findViewById.
		detail_name = (TextView) view1.findViewById(R.id.data_name_jobs);
		company_detail = (TextView) view1.findViewById(R.id.company_detail_jobs);
		comNature = (TextView) view1.findViewById(R.id.data_comNature_jobs);
		adress = (TextView) view1.findViewById(R.id.data_address_jobs);
		businessType = (TextView) view1.findViewById(R.id.data_businessType_jobs);
		comNum = (TextView) view1.findViewById(R.id.data_commembernum_jobs);
		
		jobs_list = (ListView) view2.findViewById(R.id.jobs_detail_lv);
		mName = (TextView) view2.findViewById(R.id.data_mname_jobs);
		mAdress = (TextView) view2.findViewById(R.id.data_maddress_jobs);
		
		
	}

	private void setListener() {
		//设置点击事件
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JobsDetailActivity.this.finish();
			}
		});
		
		details.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// setCurrentItem also triggers onPageSelected, so the button backgrounds update
				// the same way as after a swipe.
				viewPager.setCurrentItem(0);
				
			}
		});
		jobs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(1);
			}
		});
		
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	private void loadDetails() {
		detail_name.setText(companyName);
		company_detail.setText(companySynopsis);
		comNature.setText(comNatureStr);
		adress.setText(addressStr);
		businessType.setText(businessTypeStr);
		// Fills codes 100 through 107 with their size-range labels, so a commembernum of "103"
		// shows the fourth label; a code outside that range has no entry and the count field is
		// given null.
		for(int i=100;i<=107;i++){
			String s ="";
			switch(i){
			case 100 :
				s="10人以下";
				break;
			case 101 :
				s="10-20人";
				break;
			case 102 :
				s="20-50人";
				break;
			case 103 :
				s="50-100人";
				break;
			case 104 :
				s="100-200人";
				break;
			case 105 :
				s="200-500人";
				break;
			case 106 :
				s="500-1000人";
				break;
			case 107 :
				s="1000人以上";
				break;
			default :
				s="其他";
			}
			
			// i+"" turns the int into a string key such as "100", matching the string form of the
			// extra.
			mapnum.put(i+"",s);
		}
		comNum.setText(mapnum.get(commembernumStr));
	}
	private void loadJobs() {
		
		mName.setText(mnameStr);
		mAdress.setText(maddressStr);
		//这里一个list形成这么一个格式
		if(TextUtils.isEmpty(pay) || TextUtils.isEmpty(post)){
			pay = "无";
			post = "暂无职位";
		}
		// A limit of -1 keeps trailing empty fields, so "A&B&" gives three entries with the last
		// one empty.
		String posts[] = post.split("&",-1);
		String pays[] = pay.split("&",-1);
		int rowCount ;
		// Rows are capped at the shorter of the two arrays: post "A&B&C" with pay "3000&4000"
		// gives two rows, "1. A" with 3000 and "2. B" with 4000, and C is dropped.
		if(pays.length > posts.length){
			rowCount = posts.length;
		}else{
			rowCount = pays.length;
		}
		List<Map<String,String>> list = new ArrayList<Map<String,String>>();
		
		for(int i=0;i<rowCount;i++){
			Map<String,String> map = new HashMap<String,String>();
			map.put("text1",  (i+1) + ". " + posts[i]);
			// text2 is the same placeholder on every row; only the numbered title and the pay come
			// from the extras.
			map.put("text2",  "无");
			map.put("text3",  pays[i]);
			list.add(map);
		}
		SimpleAdapter sadapter = new SimpleAdapter(this.getApplicationContext(),list, R.layout.activity_jobs_detail_lists_each_item,
				new String[]   { "text1", "text2","text3" },
				new int[] { R.id.jobs_detail_lv_each_text_1, R.id.jobs_detail_lv_each_text_2,R.id.jobs_detail_lv_each_text_3 });
		jobs_list.setAdapter(sadapter);
		
	}
	
	
	
	
	/**
	 * Serves the fixed pageViews list; each page object is the view itself, which is why
	 * isViewFromObject compares by identity.
	 */
	private class AwesomePagerAdapter extends PagerAdapter { 
		@Override 
		public int getCount() { 
			return  pageViews.size();
		} 
		@Override 
		public Object instantiateItem(View container, int position) {
			((ViewPager)container).addView(pageViews.get(position),0); 
			return pageViews.get(position); 
		} 

		@Override 
		public void destroyItem(View container, int position, Object object) { 
		    ((ViewPager)container).removeView(pageViews.get(position)); 
		} 
		@Override 
		public boolean isViewFromObject(View view, Object object) { 
		    return view==object; 
		} 

		
		@Override 
		public void finishUpdate(View container) {} 
		@Override 
		public void restoreState(Parcelable state, ClassLoader loader) {} 

		@Override 
		public Parcelable saveState() { 
		    // Returning null means there is no adapter state to save, and restoreState
		    // correspondingly ignores what it receives.
		    return null; 
		} 

		@Override 
		public void startUpdate(View container) {} 
		
	}
	
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}

		@Override
		public void onPageSelected(int index) {
			 // Index 0 highlights the detail button and resets the job button; any other index,
			 // here only 1, swaps the two.
			 if(index == 0){
				 details.setBackgroundResource(R.drawable.company_detail_btn_left_pressed);
				 jobs.setBackgroundResource(R.drawable.company_detail_btn_right_normal);
			 }else{
				 jobs.setBackgroundResource(R.drawable.company_detail_btn_left_pressed);
				 details.setBackgroundResource(R.drawable.company_detail_btn_right_normal);
			 }

		}

		
	}




}
