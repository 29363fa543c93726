/*
 * Shows the logged-in user's complaint cases as a list fetched from the server, and fetches it
 * again each time the activity resumes. onCreate empties the shared lists and resets the page
 * counter. When no login ID is set, it sends the user to the login screen and finishes; otherwise
 * it binds the views and wires the buttons and the row click. onResume empties the lists and calls
 * HttpConn. The HttpConn callback parses a JSON array into beans held in queryList and, in the
 * same order, in the static superList; initData then turns queryList into row maps for a
 * SimpleAdapter. The tapped row's position picks the bean in superList whose fields go to the
 * detail screen.
 */
package com.sr.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.sr.bean.CaseQueryBean;
import com.sr.util.HttpRequest;
import com.sr.util.HttpRequestCallback;
import com.sr.util.StaticMember;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CaseQueryListActivity extends Activity{
	
	private Button back,newProcess1,newProcess2;
	private ListView listView;
	private SimpleAdapter adapter;
	private List<CaseQueryBean> queryList = new ArrayList<CaseQueryBean>();
	/**
	 * Static, so the contents outlive any one instance; onCreate, onResume and initData each empty
	 * it before refilling.
	 */
	public static ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	public static List<CaseQueryBean> superList = new ArrayList<CaseQueryBean>();
	
	private TextView activityTitle;
	private LinearLayout linearLayout;
	private RelativeLayout relativeLayout;
	private int http ;
	
	public static int curPage = 1 ;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.case_query_list);	
		
		// Falls back to 0 when the starting intent carries no "http" extra.
		http = this.getIntent().getIntExtra("http", 0);
		
		this.context = this;
		
		superList.clear();
		data.clear();
		curPage = 1;
		queryList.clear();
		
		// A login ID of -1 means no user: the login screen is started with
		// FLAG_ACTIVITY_NO_HISTORY so it is not kept on the back stack, and this activity finishes
		// without binding any views.
		if(StaticMember.loginID == -1 )
		{
			Intent intent = new Intent();
			intent.setClass(CaseQueryListActivity.this, LoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivity(intent);
			finish();
		}
		else
		{
			findView();
			init();
			listen();
		}
	}
	
	/**
	 * The list container (relativeLayout) stays hidden and linearLayout stays visible until rows
	 * arrive; HttpConn and initData switch the two.
	 */
	void findView(){
		activityTitle = (TextView)findViewById(R.id.base_title);
		// Only back keeps the base_back button, because the next line assigns newProcess1 again.
		back = newProcess1 = (Button)findViewById(R.id.base_back);
		newProcess1 = (Button)findViewById(R.id.iv);
		newProcess2 = (Button)findViewById(R.id.newProcess2);
		linearLayout = (LinearLayout)findViewById(R.id.case_check_relative);
		relativeLayout = (RelativeLayout)findViewById(R.id.relative);
		listView = (ListView)findViewById(R.id.listView);
				
		relativeLayout.setVisibility(View.GONE);
		linearLayout.setVisibility(View.VISIBLE);
	}

	
	void init(){
		activityTitle.setText("案件进度查询");
		
		// Both new-process buttons open the same apply screen; when the user comes back, onResume
		// fetches the list again.
		newProcess1.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				
				//点击发起新的审核
				intent.setClass(getApplicationContext(), CaseProcessApplyActivity.class);
				startActivity(intent);
			}
			
		});
		
		newProcess2.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				
				//点击发起新的审核
				intent.setClass(getApplicationContext(), CaseProcessApplyActivity.class);
				startActivity(intent);
			}
			
		});
		
		back.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) {
				finish();
			}

			
		});
		
	}
	
	/**
	 * Sends a GET with type=1 and the login ID. The callback either shows the placeholder layout
	 * (null response or empty array) or fills both bean lists and calls initData.
	 */
	protected void HttpConn() {
		
		String url = StaticMember.TestUrl + "51RIGHTSSAFEGUARDPORT/complaint/getPersonalComplaints.action";
		
		HttpRequest httpRequest = new HttpRequest(this, new HttpRequestCallback<String>() { 
			@Override public void onResult(String result) { 
				// A null result counts as a network failure: the placeholder is shown and the rows
				// stay empty, since onResume cleared them before the request.
				if (result == null) {
					// 网络异常时
					relativeLayout.setVisibility(View.GONE);
					linearLayout.setVisibility(View.VISIBLE);
					Toast.makeText(context, "网络异常！！", Toast.LENGTH_SHORT).show();
					return; 
				} else {
					try {
						if(superList.size() != 0)
						{
							superList.clear();
						}
						queryList.clear();
						
						// getString and getInt throw if a key is missing, and the catch below only
						// shows a toast. Beans parsed before the bad element stay in queryList,
						// but superList is not filled and initData is not run.
						JSONArray jarray = new JSONArray(result);
						
						for(int i=0;i<jarray.length();i++)
						{
							JSONObject jobj = jarray.getJSONObject(i);
							
							CaseQueryBean bean = new CaseQueryBean();
							bean.setFrom(jobj.getString("initiator"));
							bean.setTo(jobj.getString("title"));
							bean.setCity(jobj.getString("city"));
							bean.setCounty(jobj.getString("county"));
							// status 0 shows as pending in initData; 3 or more makes the row click
							// pass the completion fields.
							bean.setState(jobj.getInt("status"));
							bean.setReplyContent(jobj.getString("replyContent"));
							bean.setReplyDate(jobj.getString("replyDate"));
							bean.setContent(jobj.getString("content"));
							// doneContent and doneDate are optional, so they are read only when
							// present, which avoids the exception getString would throw.
							if(jobj.has("doneContent"))
							{
								bean.setCompleteContent(jobj.getString("doneContent"));
							}
							if(jobj.has("doneDate"))
							{
								bean.setCompleteDate(jobj.getString("doneDate"));
							}
								
							queryList.add(bean);
						}
						
						// queryList is emptied above with superList, so an answer replaces the rows
						// instead of doubling them when two requests overlap. superList gets the
						// same beans in the same order, so a list position indexes both.
						if(queryList!=null && queryList.size()!=0)
						{
							for(CaseQueryBean query : queryList)
							{
								superList.add(query);
							}
							
							initData();
						}
						else
						{
							relativeLayout.setVisibility(View.GONE);
							linearLayout.setVisibility(View.VISIBLE);
						}
					}
					catch (Exception e) {
						Toast.makeText(context, "网络异常！！", Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				}
		} 
	}); 
	String str = "type=1&userId=" + StaticMember.loginID;
	httpRequest.get(url, str, true);		
	}
	
	/**
	 * Builds one row map per bean into the static data list, emptied first, then shows the list
	 * layout.
	 */
	protected void initData() {
		
		if(queryList!=null)
		{
			data.clear();
			for(int i=0;i<queryList.size();i++)
			{
				Map<String, Object> item=new HashMap<String, Object>();
				item.put("title", queryList.get(i).getTo());
				
				// 内容过长时截断显示
				if(queryList.get(i).getContent().length() > 30)
				{
					String string = queryList.get(i).getContent().substring(0, 30);
					item.put("content", string + "...");
				}
				else
				{
					item.put("content", queryList.get(i).getContent());
				}
				
				// Only status 0 maps to the awaiting-reply label; every other value, including 3
				// and above, shows as replied.
				if(queryList.get(i).getState() == 0)
				{
					item.put("state", "待回复");
				}
				else
				{
					item.put("state", "已回复");
				}
				item.put("town", queryList.get(i).getCounty());
				item.put("from", queryList.get(i).getFrom());
				data.add(item);
			}
			
			// Keys pair with view IDs by position, so "from" fills case_query_item_content_1. A
			// new adapter is built on every call.
			adapter = new SimpleAdapter(getApplicationContext()
					,data
					,R.layout.case_query_item
					,new String[]{"title","content","town","state","from"}
					,new int[]{R.id.case_query_item_title,R.id.case_query_item_content,R.id.case_query_item_town,R.id.case_query_item_state,R.id.case_query_item_content_1});
			listView.setAdapter(adapter);
			
			relativeLayout.setVisibility(View.VISIBLE);
			linearLayout.setVisibility(View.GONE);
			
		}				
	}
	
	
	void listen(){
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int i = position;
				
				Intent intent = new Intent(getApplicationContext(),CaseDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("num", i);
				bundle.putString("title",superList.get(i).getTo());
				bundle.putString("from",superList.get(i).getFrom());
				bundle.putString("town",superList.get(i).getCounty());
				// The "county" extra carries the city and "town" carries the county, matching the
				// "town" key the row map uses for the county.
				bundle.putString("county",superList.get(i).getCity());
				bundle.putString("content",superList.get(i).getContent());
				bundle.putString("replyContent",superList.get(i).getReplyContent());
				bundle.putString("replyDate",superList.get(i).getReplyDate());
				bundle.putInt("state",superList.get(i).getState());
				
				// The completion fields go into the bundle only for status 3 or higher, so the
				// detail screen gets them only for those cases.
				if(superList.get(i).getState() >= 3)
				{
					bundle.putString("completeContent",superList.get(i).getCompleteContent());
					bundle.putString("completeDate",superList.get(i).getCompleteDate());
				}
				
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	/**
	 * Runs on every return to this screen, for example after the detail or apply screens, so the
	 * list is always fetched fresh. The adapter is still null on the first resume, because
	 * initData has not yet built it.
	 */
	@Override
	protected void onResume() {
		queryList.clear();
		superList.clear();
		data.clear();
		if (adapter != null) adapter.notifyDataSetChanged();
		HttpConn();
		super.onResume();
	}
		
}
