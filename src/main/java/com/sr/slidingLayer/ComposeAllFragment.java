/*
 * Lists every entry of ComposeActivity.allList and opens a detail screen for the tapped one.
 * onCreate empties the shared lists and registers a receiver for the "list" broadcast. When that
 * broadcast arrives, the receiver points complaintList at allList, rebuilds the static data rows,
 * installs a new SimpleAdapter and sets the click listener. onResume empties the rows and
 * re-points complaintList at allList, and onDestroy unregisters the receiver registered in
 * onCreate. A tap copies the selected bean's fields into a Bundle for ComposeDetailActivity.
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

public class ComposeAllFragment extends Fragment {
	private ListView listView;
	private View view = null;
	private SimpleAdapter adapter;
	/**
	 * After the first assignment from allList this is the same list object as
	 * ComposeActivity.allList, not a copy, so clearing it clears that list too.
	 */
	private List<ComposeBean> complaintList = new ArrayList<ComposeBean>();
	/**
	 * Static, so it is shared by all instances. It backs the adapter and is emptied in onCreate,
	 * onResume and at the start of each build.
	 */
	public static ArrayList<Map<String,Object>> data = new ArrayList<Map<String, Object>>();
	/**
	 * 获取Fragment实体
	 */
	public static ComposeAllFragment newInstance() {
		ComposeAllFragment fragment = new ComposeAllFragment();
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// On first creation onCreate has just emptied this list, so rows are normally built later
		// by the receiver; the check skips the build when there is nothing to show.
		if(complaintList.size()!=0){
			init();
			listen();
		}
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The static lists are shared by every instance, so a new instance starts from empty rows.
		superList.clear();
		data.clear();
		complaintList.clear();
		registerBoradcastReceiver();
	}

	private void listen() {
		// Position i indexes complaintList directly; this holds because initData adds exactly one
		// row per bean, in list order.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
    
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i,long id) {  
            	
            	Intent intent = new Intent(getActivity(), ComposeDetailActivity.class);
          	  
            	Bundle bundle = new Bundle();
            	bundle.putInt("status", complaintList.get(i).getStatus());
            	
            	bundle.putString("doneContent", complaintList.get(i).getDoneContent());
            	bundle.putString("replyDate", complaintList.get(i).getReplyDate());
            	bundle.putString("replyContent", complaintList.get(i).getReplyContent());
              bundle.putString("companyName", complaintList.get(i).getCompanyName());
              bundle.putString("companyUser", complaintList.get(i).getCompanyUser());
              bundle.putString("companyUserPhone", complaintList.get(i).getCompanyUserPhone());
              bundle.putString("content", complaintList.get(i).getContent());
              bundle.putString("title", complaintList.get(i).getTitle());
              bundle.putString("areaName", complaintList.get(i).getAreaName());
              bundle.putString("areaPrentName", complaintList.get(i).getAreaPrentName());
              //专家
              bundle.putString("expertStr", complaintList.get(i).getExpert());
              bundle.putInt("id", complaintList.get(i).getId());

            	  intent.putExtras(bundle);
            	  startActivity(intent);
        
            }  
        });
	}

	private void init() {
		initData();
	}

	private void initData() {
		if (complaintList != null) {
			data.clear();
			for (int i = 0; i < complaintList.size(); i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				// Content longer than 30 characters is cut to its first 30 plus "...", so a
				// 45-character text shows 30 characters and the ellipsis.
				if(complaintList.get(i).getContent().length()>30)
				map.put("content", complaintList.get(i).getContent().substring(0, 30)+"...");
				else
					map.put("content", complaintList.get(i).getContent());
				
				map.put("title", complaintList.get(i).getTitle());
				map.put("answerDate", complaintList.get(i).getReplyDate());
				// Statuses 0 and 5 share one label, and 1 and -1 share another; any other status,
				// such as 4, puts no "state" key, and SimpleAdapter then binds an empty string.
				if(complaintList.get(i).getStatus()==0){
					map.put("state", "待调解");	
				}else if(complaintList.get(i).getStatus()==1){
					map.put("state", "已调解"); 
				}else if(complaintList.get(i).getStatus()==2){
					map.put("state", "调解中"); 
				}else if(complaintList.get(i).getStatus()==3){
					map.put("state", "已回复"); 
				}else if(complaintList.get(i).getStatus() == -1){
					map.put("state","已调解");
				}else if (complaintList.get(i).getStatus() == 5) {
					map.put("state", "待调解");
				}
				map.put("item_title", "调解事项：");
				// data was emptied above, so each build replaces the rows.
				data.add(map);
			}
			// A new adapter is made for each build; the key array and the id array pair up by
			// position, so both must change together.
			adapter = new SimpleAdapter(getActivity(), data,
					R.layout.compalint_item, new String[] { "title", "content",
							"answerDate", "state", "item_title" }, new int[] {
							R.id.compalint_title_item_tv,
							R.id.compalint_content_item_tv,
							R.id.compalint_answer_date_item_tv,
							R.id.compalint_state_item_tv,
							R.id.common_item_title_tv,});
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_sh_list, container,
					false);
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
		listView = (ListView)view.findViewById(R.id.sh_lv);
		
	}
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {  
		  
        @Override  
        public void onReceive(Context context, Intent intent) {      
           
            // Only the "list" action is acted on, matching the filter below.
            if (intent.getAction().equals("list")) { 
            	complaintList=ComposeActivity.allList;
            	init();
                listen();
                		
            }
         
          
        }
		  
    }; 
    private void registerBoradcastReceiver() {
		  
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("list");
        // Registered against the activity in onCreate; onDestroy unregisters it, so the two calls
        // must stay in matching callbacks.
        getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
    }
    /**
     * Static and shared; here it is only ever cleared, in onCreate and onResume.
     */
    public static List<ComposeBean> superList  = new ArrayList<ComposeBean>();
    @Override
	public void onDestroy() {
		getActivity().unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}
    @Override
    public void onResume() {
    	superList.clear();
		data.clear();
		// The adapter is told the rows are gone, so the list shows nothing until the next
		// broadcast rebuilds them.
		if (adapter != null) adapter.notifyDataSetChanged();
		complaintList.clear();
		complaintList=ComposeActivity.allList;
    	super.onResume();
    }
}
