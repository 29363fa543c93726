/*
 * Lists the entries of ComposeActivity.noReplyList and opens a detail screen for the tapped one.
 * Unlike the all-entries list, nothing is built when the view is created. Rows appear only when a
 * "list" broadcast reaches the receiver registered in onCreate, whose own private methods point
 * complaintList at noReplyList, rebuild the static rows, install a new SimpleAdapter and set the
 * click listener. onResume empties the rows and re-points the list, and onDestroy unregisters the
 * receiver.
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

public class ComposeNotReplyFragment extends Fragment {
	private ListView listView;
	private View view = null;
	private SimpleAdapter adapter;
	/**
	 * Static, so shared by every instance of this class; it is a separate list from the one in
	 * ComposeAllFragment and backs the adapter.
	 */
	public static ArrayList<Map<String,Object>> data = new ArrayList<Map<String, Object>>();
	private List<ComposeBean> complaintList = new ArrayList<ComposeBean>();
	/**
	 * 获取Fragment实体
	 */
	public static ComposeNotReplyFragment newInstance() {
		ComposeNotReplyFragment fragment = new ComposeNotReplyFragment();
		return fragment;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// No build here; the list stays empty until the receiver runs.
		super.onActivityCreated(savedInstanceState);
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		complaintList.clear();
		data.clear();
		registerBoradcastReceiver();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(view ==null){
			view = inflater.inflate(R.layout.fragment_sh_list, container,false);
			findView(view);
		}else{
			ViewGroup parent = (ViewGroup)view.getParent();  
	        if (parent != null) {  
	            parent.removeView(view);  
	        }
		}
		return view;
	}
	private void findView(View view) {
		listView = (ListView)view.findViewById(R.id.sh_lv);
	}
	
	/**
	 * Called from onCreate, when the fragment is attached, so getActivity() is not null; the
	 * filter matches only the "list" action.
	 */
	public void registerBoradcastReceiver() {
	    IntentFilter myIntentFilter = new IntentFilter();
	    myIntentFilter.addAction("list");
	    getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
	}
	/**
	 * The build and click logic sit inside this anonymous receiver and reach the fragment's fields
	 * through the enclosing instance.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {  
        
        @Override  
        public void onReceive(Context context, Intent intent) {      
           
            if (intent.getAction().equals("list")) { 
            	complaintList=ComposeActivity.noReplyList;
            	init();
                listen();
                		
            }
         
          
        }
		private void listen() {
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
                
		            @Override
		            public void onItemClick(AdapterView<?> parent, View view, int i,long id) {  
		            	
		            	// getActivity() and startActivity resolve to the enclosing fragment, since
		            	// BroadcastReceiver has neither method.
		            	Intent intent = new Intent(getActivity(), ComposeDetailActivity.class);
		          	  
		            	Bundle bundle = new Bundle();
		            	// Position i indexes complaintList directly, which holds because initData
		            	// adds one row per bean, in order.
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
	    		for(int i=0;i<complaintList.size();i++){
	    			Map<String,Object> map = new HashMap<String, Object>();
	    			// Text over 30 characters keeps its first 30 and gains "..."; a 31-character
	    			// text shows 30 characters plus the ellipsis.
	    			if(complaintList.get(i).getContent().length()>30)
					map.put("content", complaintList.get(i).getContent().substring(0, 30)+"...");
					else
						map.put("content", complaintList.get(i).getContent());
	    			
    				map.put("title",complaintList.get(i).getTitle());
	    			map.put("answerDate", complaintList.get(i).getReplyDate());
	    			// Statuses 0 and 5 share one label, and 1 and -1 share another; any other
	    			// status leaves out "state", so SimpleAdapter shows an empty string for it.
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
		             // Keys and view ids pair up by position and must stay in step.
		             adapter = new SimpleAdapter(getActivity(), data, 
							R.layout.compalint_item,
						new String[] {"title", "content","answerDate","state","item_title"},
						new int[] {R.id.compalint_title_item_tv,R.id.compalint_content_item_tv,R.id.compalint_answer_date_item_tv,R.id.compalint_state_item_tv
							,R.id.common_item_title_tv});
						listView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
			}
		}
    };  
	@Override
	public void onResume() {
		// After clearing, the adapter is notified so the list shows no rows until the next
		// broadcast rebuilds them.
		data.clear();
		if (adapter != null) adapter.notifyDataSetChanged();
		complaintList.clear();
		complaintList=ComposeActivity.noReplyList;
    	super.onResume();
    }   
	@Override
	public void onDestroy() {
		// Matches the registration in onCreate; the receiver is registered against the activity,
		// so it must be removed here.
		getActivity().unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}
}
