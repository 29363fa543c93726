/*
 * Shows the reply records held in ComposeActivity.replyList as a list and opens
 * ComposeDetailActivity for a tapped row. The list is built in two cases: in onActivityCreated
 * when complaintList already holds entries, and when the receiver registered in onCreate gets a
 * "list" broadcast. Both cases call init, which rebuilds the static data rows and a new
 * SimpleAdapter, and then listen, which attaches the row click handler. onResume empties data and
 * points complaintList back at ComposeActivity.replyList.
 */
package com.sr.slidingLayer;

import com.sr.activity.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.sr.activity.ComposeActivity;
import com.sr.activity.ComposeDetailActivity;
import com.sr.bean.ComposeBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComposeReplyFragment extends Fragment {
	private ListView listView;
	private SimpleAdapter adapter;
	private List<ComposeBean> complaintList = new ArrayList<ComposeBean>();
	public static ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>();// 适配器数据源
	public static List<ComposeBean> superList = new ArrayList<ComposeBean>();
	private View view = null;
	
	/**
	 * Registered on the hosting activity in onCreate and unregistered from it in onDestroy. On a
	 * "list" action it makes complaintList refer to ComposeActivity.replyList itself rather than a
	 * copy, then rebuilds the rows and the click handler.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("list")){
				complaintList = ComposeActivity.replyList;
				init();
				listen();
			}
		}
	};
	
	public static ComposeReplyFragment newInstance() {
		ComposeReplyFragment fragment = new ComposeReplyFragment();
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// With no entries held, no adapter is built here, and the list stays empty until a "list"
		// broadcast arrives.
		if(complaintList.size()!=0){
			init();
			listen();
		}
		
	}

	private void listen() {
		

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						ComposeDetailActivity.class);
				Bundle bundle = new Bundle();
				// position indexes complaintList directly, which works because initData builds one
				// row per record in the same order and the list has no header or footer.
				bundle.putInt("status", complaintList.get(position).getStatus());
				bundle.putString("doneContent", complaintList.get(position).getDoneContent());
				bundle.putString("replyDate", complaintList.get(position).getReplyDate());//回复日期
				bundle.putString("replyContent", complaintList.get(position).getReplyContent());//回复内容
				bundle.putString("companyName", complaintList.get(position).getCompanyName());//企业名称
				bundle.putString("companyUser", complaintList.get(position).getCompanyUser());//企业负责人
				bundle.putString("companyUserPhone", complaintList.get(position).getCompanyUserPhone());
				bundle.putString("content", complaintList.get(position).getContent());//咨询内容
				bundle.putString("title", complaintList.get(position).getTitle());//咨询标题
				bundle.putString("areaName", complaintList.get(position).getAreaName());//区县
				bundle.putString("areaPrentName", complaintList.get(position).getAreaPrentName());//市
				bundle.putString("expertStr", complaintList.get(position).getExpert());//指定专家
				bundle.putInt("id", complaintList.get(position).getId());//记录id
				
				intent.putExtras(bundle);
				startActivity(intent);// 把参数放在bundle中跳转到详细界面
			}
		});
	}

	private void init() {
		
		initData();
		

	}



	/**
	 * Rebuilds data from complaintList with one row per record. A content longer than 30
	 * characters is cut to its first 30 characters plus "...", so a 45-character content shows 30
	 * characters and then "...". Shorter content is shown whole.
	 */
	private void initData() {// 组装列表信息
		if (complaintList != null) {
			data.clear();
			for (int i = 0; i < complaintList.size(); i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				
				if(complaintList.get(i).getContent().length()>30){
					map.put("content", complaintList.get(i).getContent()
							.substring(0, 30) + "...");
				}else{
					map.put("content", complaintList.get(i).getContent());
				}
				map.put("title", complaintList.get(i).getTitle());
				map.put("answerDate", complaintList.get(i).getReplyDate());
				
				// Status 1 and -1 give the same label, and so do 0 and 5. Any status code not
				// listed here puts no "state" key in the row, and SimpleAdapter binds an empty
				// text for a missing key.
				if(complaintList.get(i).getStatus()==0){
					map.put("state", "待调解");
				}else if(complaintList.get(i).getStatus()==1){
					map.put("state", "已调解");
				}else if(complaintList.get(i).getStatus()==2){
					map.put("state", "调解中");
				}else if(complaintList.get(i).getStatus()==3){
					map.put("state", "已回复");
				}else if(complaintList.get(i).getStatus()==-1){
					map.put("state", "已调解");
				}else if(complaintList.get(i).getStatus()==5){
					map.put("state", "待调解");
				}
			
				map.put("item_title", "调解事项：");
				// data was emptied above, so each call replaces the rows rather than adding
				// to them.
				data.add(map);// 循环添加对象到数据源

			}

			// A new adapter is made over the same static data list on each call. Each key in the
			// from array fills the view id at the same index in the to array, so both arrays must
			// stay in step with the map keys put above.
			adapter = new SimpleAdapter(getActivity(), data,
					R.layout.complaint_and_consult_list_item, new String[] {
							"title", "content", "answerDate", "state","item_title" }, // key必须和map中的相同，否则无法显示
					new int[] { R.id.title_item, R.id.content_item,
							R.id.answer_date, R.id.state,R.id.item_title });
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// data and superList are static and outlive any one instance, so rows from an earlier
		// instance would remain without these clears.
		superList.clear();
		data.clear();
		complaintList.clear();
		// getActivity() is already set in onCreate, so the receiver is registered on the hosting
		// activity that onDestroy later unregisters it from.
		registerBoradcastReceiver();
	}

	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		// Emptying data and notifying the adapter blanks the visible list. After the first
		// broadcast or resume, complaintList.clear() empties whatever list complaintList refers to
		// at that moment, which is ComposeActivity.replyList itself.
		superList.clear();
		data.clear();
		if (adapter != null) adapter.notifyDataSetChanged();
		complaintList.clear();
		complaintList = ComposeActivity.replyList;
		super.onResume();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated only once and kept. When it is reused, it is first detached from
		// its old parent, because a view that still has a parent cannot be added to another
		// container.
		if (view == null) {
			view = inflater.inflate(R.layout.complaint_consult_fragment,
					container, false);
			findView(view);
		} else {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}

		return view;

	}

	private void findView(View view) {
		
		listView = (ListView) view.findViewById(R.id.listView);


	}
	
	private void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("list");
		// 注册广播
		getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

}
