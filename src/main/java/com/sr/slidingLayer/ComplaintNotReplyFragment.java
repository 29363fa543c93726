/*
 * Lists the complaints in ComplaintActivity.noReplyList, each labelled 待回复, and opens
 * ComplaintDetailActivity for a tapped row. onCreate resets the shared state and registers a
 * receiver for the "list" action. Only that broadcast builds the list: it points complaintList at
 * noReplyList, then calls init, which builds row maps into the static data list when loginID is
 * not -1, and listen, which sets the click handler. onResume empties the rows and onDestroy
 * unregisters the receiver.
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
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;

import com.sr.activity.ComplaintActivity;
import com.sr.activity.ComplaintDetailActivity;
import com.sr.bean.ComplaintBean;
import com.sr.util.StaticMember;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 待回复投诉
 * 
 */
public class ComplaintNotReplyFragment extends Fragment {
	/**
	 * data is static, so all instances share one row list; onCreate and onResume empty it, and
	 * initData empties it before it adds the rows again.
	 */
	public static ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	public static int curPage = 1;
	public SimpleAdapter adapter;
	private Button bottom_bon;
	private ProgressBar bottom_pg;
	private View view = null;
	private ListView listView;
	/**
	 * Replaced by the ComplaintActivity.noReplyList reference in onReceive and onResume, so from
	 * then on it reads that list rather than a copy.
	 */
	private List<ComplaintBean> complaintList = new ArrayList<ComplaintBean>();//投诉列表
	private View moreView;
	
	public static ComplaintNotReplyFragment newInstance() {
		ComplaintNotReplyFragment f = new ComplaintNotReplyFragment();
		return f;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Unlike the all and replied lists, nothing is built here, so rows appear only after a
		// "list" broadcast.
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Resets the shared rows and the page number so a new instance starts empty.
		complaintList.clear();
		data.clear();
		curPage = 1;
		registerBoradcastReceiver();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (view == null) {
			view = inflater
					.inflate(R.layout.complaint_all_fragment, container, false);
	          findView(view);
		} else {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		return view;
	}
	/**
	 * 寻找控件
	 * @param view
	 */
	void findView(View view){
		this.listView = (ListView)view.findViewById(R.id.listView); 
		moreView = getActivity().getLayoutInflater().inflate(R.layout.listview_bottom, null);  
		bottom_bon=(Button) moreView.findViewById(R.id.btn_load);
		bottom_pg=(ProgressBar) moreView.findViewById(R.id.listview_pb_bottom);
	}
	
	/**
	 * 初始化
	 */
	void init(){
		// With loginID -1 nothing is rebuilt and the list keeps its old adapter.
		if(StaticMember.loginID != -1){ //登陆
			initData();
        }
		
	}
	/**
	 * 初始化投诉列表
	 */
	private void initData() {
		if(complaintList != null){
			data.clear();
			for (int i = 0; i < complaintList.size(); i++) {
				Map<String, Object> item = new HashMap<String, Object>();
				item.put("title", complaintList.get(i).getReason());
				// Content over 30 characters becomes its first 30 plus "..."; for example, 40
				// characters show as 30 and the ellipsis, while 30 or fewer stay whole.
				// getContent() must not be null.
				if(complaintList.get(i).getContent().length()>30){
					item.put("content", complaintList.get(i).getContent().substring(0, 30)+"...");
				}else{
					item.put("content", complaintList.get(i).getContent());
				}
				item.put("answerDate",complaintList.get(i).getReplyDate());
				// Every row gets the same label, whatever getState() returns.
				item.put("state", "待回复");
				data.add(item);
			}
			
			// A new adapter is made on every call, mapping the four keys in order onto the four
			// view IDs of consult_list_item.
			adapter = new SimpleAdapter(getActivity(), data,
					R.layout.consult_list_item, new String[] { "title",
							"content", "answerDate","state" }, new int[] { R.id.title,
							R.id.content, R.id.answerDate,R.id.state });
			adapter.notifyDataSetChanged();
			listView.setAdapter(adapter);//设置投诉信息的显示
		
		}
	}

	/**
	 * 主界面listener初始化
	 */
	void listen(){
		//listview 点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {					
					// position indexes complaintList directly, which lines up because initData
					// adds one row per entry in order.
					final int num = position;
					Intent intent = new Intent(getActivity(),ComplaintDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("num", num);
					// Unlike the other two lists, no state or completion fields are passed to the
					// detail screen.
					bundle.putString("title", complaintList.get(num).getTitle());
					bundle.putString("content", complaintList.get(num).getContent());
					bundle.putString("reason", complaintList.get(num).getReason());
					bundle.putString("replyContent", complaintList.get(num).getReplyContent());
					bundle.putString("replyDate", complaintList.get(num).getReplyDate());
					bundle.putString("city", complaintList.get(num).getCity());
					bundle.putString("county", complaintList.get(num).getCounty());
			   	  	intent.putExtras(bundle);
			        startActivity(intent);
				}
		});
		
	}
	
	public void registerBoradcastReceiver(){
	    IntentFilter myIntentFilter = new IntentFilter();  
	    myIntentFilter.addAction("list");  
	    // Registered on the hosting activity from onCreate, which needs the fragment attached;
	    // onDestroy unregisters it from the same activity.
	    getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);  
	}
	
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("list")) {
				complaintList = complaintList = ComplaintActivity.noReplyList;
				init();
				// Each broadcast rebuilds the rows and replaces the click listener.
				listen();
			}
		}
	};
	@Override
	public void onResume() {
		data.clear();
		// The list stays empty until the next broadcast, since onResume does not rebuild rows.
		if (adapter != null) adapter.notifyDataSetChanged();
		complaintList.clear();
		complaintList = ComplaintActivity.noReplyList;
		super.onResume();
	}
	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}
}
