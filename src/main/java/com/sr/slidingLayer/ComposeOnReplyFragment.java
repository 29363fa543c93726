/*
 * Shows one tab of entries as a list and opens a detail screen when a row is tapped. The fragment
 * registers a receiver for the "list" broadcast in onCreate. Each broadcast copies the reference
 * ComposeActivity.onReplyList into complaintList, rebuilds the static data rows from it, installs
 * a fresh SimpleAdapter and attaches the click listener. Row i in data comes from element i of
 * complaintList, so tap handling looks up the bean by that same index. onResume empties data and
 * refreshes any adapter, so the list stays blank until the next broadcast.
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

public class ComposeOnReplyFragment extends Fragment{
	
	private View view = null;
	
	/**
	 * Static, so all instances of this class share it. onCreate and onResume clear it, and
	 * initData clears it before adding, so each "list" broadcast replaces the rows it holds.
	 */
	public static ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	
	/**
	 * Bound in findView during the first onCreateView. The receiver uses it, so it is only set
	 * once the view has been inflated.
	 */
	private ListView listView;
	private SimpleAdapter adapter;
	/**
	 * Starts as a private empty list. Each broadcast and each onResume replace it with the
	 * activity's list reference, without copying.
	 */
	private List<ComposeBean> complaintList = new ArrayList<ComposeBean>();
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("list")){
				// Takes the list reference at broadcast time, so the rows reflect whatever
				// ComposeActivity.onReplyList holds when "list" is sent.
				complaintList=ComposeActivity.onReplyList;
				init();
				// Runs after initData, so the listener goes on the list view that now holds the
				// new adapter. Each broadcast sets a new listener, which replaces the previous
				// one.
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
					// position is the tapped row index. It equals the index into complaintList
					// because initData adds one row per bean, in list order.
					bundle.putInt("status", complaintList.get(position).getStatus());
					bundle.putString("doneContent",	complaintList.get(position).getDoneContent());
					bundle.putString("replyDate", complaintList.get(position).getReplyDate());
					bundle.putString("replyContent", complaintList.get(position).getReplyContent());
					bundle.putString("companyName",	complaintList.get(position).getCompanyName());
					bundle.putString("companyUser",	complaintList.get(position).getCompanyUser());
					bundle.putString("companyUserPhone",complaintList.get(position).getCompanyUserPhone());
					bundle.putString("content",	complaintList.get(position).getContent());
					bundle.putString("title", complaintList.get(position).getTitle());
					bundle.putString("areaName", complaintList.get(position).getAreaName());
					bundle.putString("areaPrentName", complaintList.get(position).getAreaPrentName());
					bundle.putString("expertStr", complaintList.get(position).getExpert());
					bundle.putInt("id", complaintList.get(position).getId());
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
		}
		private void init() {
			initData();
		}
		private void initData() {
			if(complaintList!=null){
				data.clear();
				for (int i = 0; i < complaintList.size(); i++) {
					Map<String,Object> item = new HashMap<String, Object>();
					// Content longer than 30 characters is cut to its first 30 plus an ellipsis,
					// so a 45-character text becomes 33 characters. Content of 30 characters or
					// fewer is kept whole.
					if(complaintList.get(i).getContent().length()>30){
						item.put("content", complaintList.get(i).getContent().substring(0, 30)+"...");
					}else{
						item.put("content",complaintList.get(i).getContent());
					}
					item.put("title", complaintList.get(i).getTitle());
					item.put("answerDate", complaintList.get(i).getReplyDate());
						// Status codes map to display labels: 0 and 5 share one label, and 1 and
						// -1 share another. Any other code puts no state key, so that row's state
						// view gets empty text.
						if (complaintList.get(i).getStatus()==0) {
							item.put("state", "待调解");
						}else if(complaintList.get(i).getStatus()==1){
							item.put("state", "已调解");
						}else if(complaintList.get(i).getStatus()==2){
							item.put("state", "调解中");
						}else if(complaintList.get(i).getStatus()==3){
							item.put("state", "已回复");
						}else if(complaintList.get(i).getStatus()==-1){
							item.put("state", "已调解");
						}else if(complaintList.get(i).getStatus()==5){
							item.put("state", "待调解");
						}
					item.put("item_title", "调解事项：");
					data.add(item);
				}
				//加入进adapter
				adapter = new SimpleAdapter(getActivity(), data,R.layout.adapter_compose_content_item_layout, 
						new String[]{"title","content","answerDate","state","item_title"},
						new int[]{R.id.compose_title,R.id.compose_content,R.id.compose_date,R.id.compose_state,R.id.item_title});
				// Each broadcast builds a new adapter over the same static data list, and setting
				// it on the list view replaces the previous one.
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
		}
	};
	public static ComposeOnReplyFragment newInstance(){
		ComposeOnReplyFragment fragment = new ComposeOnReplyFragment();
		return fragment; 
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both lists are emptied before the receiver is registered, so rows left in the shared
		// static data by another instance do not show.
		complaintList.clear();
		data.clear();
		
		// getActivity is non-null here because onCreate runs after the fragment is attached.
		registerBoradcastReceiver();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across calls, so the list view and its adapter survive when
		// the fragment's view is recreated.
		if(view==null){
			view = inflater.inflate(R.layout.fragment_compose_content_layout_sender, container, false);
			findView(view);
		}else{
			// A View can have only one parent, so the cached view is removed from its old
			// container before it is returned for reattachment.
			ViewGroup parent = (ViewGroup) view.getParent();
			if(parent!=null){
				parent.removeView(view);
			}
		}
		return view;
	}
	private void findView(View view) {
		listView = (ListView) view.findViewById(R.id.complaint_listView);
	}
	public void registerBoradcastReceiver(){
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("list");
		//注册广播
		getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
	}
	@Override
	public void onResume() {
		// Clears the rows and tells any adapter to redraw, then points complaintList at the
		// activity's list again. Rows return only with the next "list" broadcast.
		data.clear();
		if (adapter != null) adapter.notifyDataSetChanged();
		complaintList.clear();
		complaintList=ComposeActivity.onReplyList;
		super.onResume();
	}
	@Override
	public void onDestroy() {
		// Unregisters the receiver registered in onCreate. The two calls must stay paired, because
		// unregistering a receiver that is not registered throws.
		getActivity().unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}
}
