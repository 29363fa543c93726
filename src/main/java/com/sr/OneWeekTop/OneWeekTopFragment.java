/*
 * Shows one ranking as a ListView of job name and salary rows, choosing the server endpoint from
 * the key passed in the arguments. A background thread sets slist and posts to a main-thread
 * Handler, which turns the beans into row maps and updates the footer. The footer serves as both a
 * load button and a progress bar, switched by showMoreButton. init must run in onCreate before
 * onActivityCreated, since the adapter is built around the listData list it creates.
 */
package com.sr.OneWeekTop;

import com.sr.activity.R;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sr.util.HttpTool;
import com.sr.util.StaticMember;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OneWeekTopFragment extends Fragment implements View.OnClickListener{

	private View moreView;
	
	private Button bottom_btn;
	private ProgressBar bottom_pg;
	
	private ListView listView;
	
	/**
	 * Backs the SimpleAdapter directly; freshList appends to this same list and then notifies the
	 * adapter, so replacing it would leave the adapter showing the old list.
	 */
	private List<Map<String,String>> listData=null;
	private SimpleAdapter adapter;
	/**
	 * True while a fetch is in flight and the spinner is showing; the Handler sets it back to
	 * false.
	 */
	private boolean isShowMore=false;
	
	/**
	 * Written by the worker thread and read by the Handler on the main thread; null or empty
	 * counts as a failed fetch.
	 */
	private List<OneWeekTopBean> slist;
	
	private String item;
	
	/**
	 * Stores the key in the arguments Bundle so a fragment rebuilt by the framework keeps it; init
	 * reads it back.
	 */
	static OneWeekTopFragment newInstance(String item){
		OneWeekTopFragment f=new OneWeekTopFragment();
		Bundle args=new Bundle();
		args.putString("item", item);
		f.setArguments(args);
		return f;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.oneweektop_fragment, container,false);
		initView(view);
		return view;
	}
	
	private void initView(View view) {
		listView=(ListView)view.findViewById(R.id.listviwe_oneweektop_fragment);
		moreView=getActivity().getLayoutInflater().inflate(R.layout.listview_bottom_list, null);
		
		bottom_btn=(Button)moreView.findViewById(R.id.btn_listviewbottom);
		bottom_btn.setOnClickListener(this);
		bottom_pg=(ProgressBar)moreView.findViewById(R.id.pb_listviewbottom);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Keys "job" and "salary" map to the two TextViews in each row; freshList must use the
		// same keys.
		adapter=new SimpleAdapter(getActivity(), listData, R.layout.oneweektop_listitem,
				new String[]{"job","salary"},new int[] {R.id.jobname_oneweektop_listitem,
				R.id.jobsalary_oneweektop_listitem});
		
		listView.addFooterView(moreView);	//add more_view for listview
		listView.setAdapter(adapter);
		
		// The footer starts hidden; only when there are no rows yet does the spinner show and a
		// fetch start, so a view rebuilt for a fragment that already holds rows fetches nothing.
		showMoreButton(isShowMore,false);
		
		if(listData.size()==0){
			isShowMore=true;
			showMoreButton(isShowMore, true);
			HttpConn();
		}

	}
	
	private void init() {
		item=getArguments().getString("item");
		listData=new ArrayList<Map<String,String>>();
		isShowMore=false;
	}
	
	private void freshList() {
		// Each bean becomes one row map appended after any rows already present.
		for(int i=0;i<slist.size();i++){
			Map<String,String> map=new HashMap<String, String>();
			
			map.put("job", slist.get(i).getJobsName());
			map.put("salary", slist.get(i).getSalary());
			listData.add(map);
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * isShow false hides the whole footer; otherwise isPressed true shows the spinner and false
	 * shows the button.
	 */
	private void showMoreButton(boolean isShow,boolean isPressed){
		if(isShow){
			moreView.setVisibility(View.VISIBLE);
			
			if(!isPressed){
				bottom_btn.setVisibility(View.VISIBLE);
				bottom_pg.setVisibility(View.GONE);
			}else{
				bottom_btn.setVisibility(View.GONE);
				bottom_pg.setVisibility(View.VISIBLE);
			}
		}else{
			moreView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Parses a JSON array into beans; any exception is printed and yields null, which the Handler
	 * treats as a failed fetch.
	 */
	private List<OneWeekTopBean> Json2ListBean(String result) {
		List<OneWeekTopBean> temp=null;
		try {
			Gson gson=new Gson();
			Type listType = new TypeToken< List<OneWeekTopBean> >(){}.getType();
			temp=gson.fromJson(result, listType);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return temp;
	}
	
	private void HttpConn() {
		
		// Created on the calling thread, which is the main thread for both callers, so
		// handleMessage can change views.
		final Handler handler=new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// an answer that comes after the screen was left shows nothing
				if (getActivity() == null) return;
				// Failure keeps existing rows and hides the footer; success appends the new rows
				// first, then hides the footer.
				if(slist==null || slist.size()==0){
					Toast.makeText(getActivity(), "获取数据失败！", Toast.LENGTH_SHORT).show();
					
					isShowMore=false;
					showMoreButton(isShowMore, false);
				}else{
					isShowMore=false;
					freshList();
					showMoreButton(isShowMore, false);
				}
			}
		};
		
		//fetch the ranking from the server in the background
        new Thread(){
			public void run() {
              	String result=null;
              	// Each key picks an endpoint; a key matching neither leaves slist as it was, and
              	// the Handler still fires.
              	if(item.equals("JobTop")){
              		result=HttpTool.sendGetForString(StaticMember.URL+"getTomorrowJobByHot.action","");
              		slist=Json2ListBean(result);
              	}else if(item.equals("SalaryTop")){
              		result=HttpTool.sendGetForString(StaticMember.URL+"getTomorrowJobByPay.action","");
              		slist=Json2ListBean(result);
              	}

				// The message carries no data; the result travels through the slist field.
				handler.sendEmptyMessage(0);
			}
        }.start();
	}

	@Override
	public void onClick(View v) {
		// Reuses the first-load path: spinner on, then a new fetch whose rows are appended.
		if(v.getId()==R.id.btn_listviewbottom){
			isShowMore=true;
			showMoreButton(isShowMore, true);
			HttpConn();
		}
	}
}
