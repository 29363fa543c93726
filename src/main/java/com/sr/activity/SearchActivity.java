/*
 * Lets the user search articles by keyword and browse the hits. A button click sends the
 * URL-encoded keyword to a server search action, and the JSON array reply is turned into
 * SearchBean rows in searchList. The inner adapter then draws those rows with shortened titles and
 * contents. The activity and its adapter share that one list, so each refresh clears or fills it
 * and then calls notifyDataSetChanged. Tapping a row opens SearchDetailActivity with the row's
 * title, content and date as extras, and three of the four tab buttons start the other main
 * screens.
 */
package com.sr.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sr.bean.SearchBean;
import com.sr.util.ApplicationList;
import com.sr.util.HttpRequest;
import com.sr.util.HttpRequestCallback;
import com.sr.util.StaticMember;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchActivity extends Activity {
	
	//各种控件

	private SearchListAdapter adapter;//搜索列表的适配器
	private Button back;//返回按钮
	private ListView listView;//搜索结果列表
	private EditText searchEdit;//输入关键字
	private Button searchBtn;//搜索按钮
	private Button main_home;//主界面的首页按钮
	private Button main_collect;//主界面的我的收藏按钮
	private Button main_more;//主界面的更多按钮
	private Button main_search;//主界面的搜索按钮
	
	/**
	 * The activity owns this list, and the adapter holds the same object. It is emptied and
	 * refilled on each reply that is not null, and row clicks index into it by list position.
	 */
	private List<SearchBean> searchList = new ArrayList<SearchBean>();//用于存储搜索结果的一个集合
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_activity);
		ApplicationList.getInstance().addActivity(this);
		// findView must run before listen and init, since both attach listeners to the buttons it
		// looks up.
		findView();
		listen();
		init();
	}
	
	/** 实例化各个控件*/
	private void findView(){
		back = (Button) findViewById(R.id.search_activity_back);
		main_home = (Button) findViewById(R.id.main_home);
		main_collect = (Button) findViewById(R.id.main_collect);
		main_more = (Button) findViewById(R.id.main_more);
		main_search = (Button) findViewById(R.id.main_search);
		// Marks the search tab as the current one by giving it the "on" drawable.
		main_search.setBackgroundResource(R.drawable.maintab_search_on);
		searchEdit = (EditText) findViewById(R.id.new_sentiment_search_edit);
		searchBtn = (Button) findViewById(R.id.new_sentiment_search_btn);
		listView = (ListView) findViewById(R.id.search_list);
	}
	
	/** 初始化各个控件*/
	private void init(){
		searchBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only a truly empty field is rejected, so a keyword of blanks such as "  " passes
				// and is sent to the server.
				if(searchEdit.getText().toString().equals("")){
					Toast.makeText(SearchActivity.this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
				}else{
					HttpConn(searchEdit.getText().toString());
				}
			}
		});
		
		// The adapter receives searchList itself, so changes made in HttpConn appear once
		// notifyDataSetChanged is called.
		adapter = new SearchListAdapter(this, searchList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int i = position;
				Intent intent = new Intent();
				intent.setClass(SearchActivity.this, SearchDetailActivity.class);
				// These extra keys must match the ones SearchDetailActivity reads. The click
				// position indexes searchList directly because the rows map one to one onto it.
				intent.putExtra("title", searchList.get(i).getTitle());
				intent.putExtra("content", searchList.get(i).getContent());
				intent.putExtra("date", searchList.get(i).getDate());
				startActivity(intent);		
			}
		});
	}
	
	/** 1.监听主界面四个按钮，是切换界面的作用
	 *  2.监听返回按钮，是按下返回按钮的作用*/
	private void listen(){
		main_home.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(SearchActivity.this, HomeActivity.class);
				startActivity(intent);
			}
		});
		main_collect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(SearchActivity.this, MyFavoriteActivity.class);
				startActivity(intent);
			}
		});
		main_more.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(SearchActivity.this, MoreActivity.class);
				startActivity(intent);
			}
		});
		// Tapping the search tab while on this screen does nothing.
		main_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**网络连接以及数据的获取以及相应的处理*/
	private void HttpConn(String keyWord){
		// The callback receives the server body as a string, or null when the request failed. On
		// null it only shows a failure toast and leaves the current results on screen.
		HttpRequest httpRequest = new HttpRequest(this, new HttpRequestCallback<String>() {

			@Override
			public void onResult(String result) {
				if(result == null){
					Toast.makeText(getApplicationContext(), "数据获取失败！！" ,Toast.LENGTH_SHORT).show();
				}else{				
					try{
						searchEdit.setText("");
						// Old results are cleared and the list is redrawn first, so an empty reply
						// leaves an empty list rather than the previous hits.
						if(searchList.size() != 0){
							searchList.clear();
							adapter.notifyDataSetChanged();
						}
						// The body must be a JSON array of objects, each with string fields title,
						// content and date. A body that is not an array, or a missing field,
						// throws into the catch below, which shows the failure toast.
						JSONArray jarray = new JSONArray(result);
						// An empty array only adds a notice, since the loop then runs zero times
						// and the list stays empty.
						if(jarray.length() == 0){
							Toast.makeText(SearchActivity.this, "暂无记录", Toast.LENGTH_SHORT).show();
						}
						for(int i = 0 ;i<jarray.length(); i++){
							JSONObject jobj  = jarray.getJSONObject(i);
							SearchBean bean = new SearchBean();
							bean.setTitle(jobj.getString("title"));
							bean.setContent(jobj.getString("content"));
							bean.setDate(jobj.getString("date"));
							searchList.add(bean);
						}
						adapter.notifyDataSetChanged();
						searchEdit.setText("");
						
				    }catch (Exception e){
				    	Toast.makeText(getApplicationContext(), "数据获取失败！！" ,Toast.LENGTH_SHORT).show();
				    	e.printStackTrace();
				    }
				}
				
			}
		});
		try {
			// Encoding keeps the keyword from breaking the query string. For example, "a b&c"
			// becomes "a+b%26c", so a typed ampersand cannot start a new parameter.
			keyWord = URLEncoder.encode(keyWord, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The URL is the base in StaticMember.TestUrl plus the search action path, with the area
		// id and the encoded keyword as parameters. The reply arrives through the callback above.
		httpRequest.get(StaticMember.TestUrl+"51RIGHTSSAFEGUARDPORT/searchArticlesManager.action"
				,"areaId="+ StaticMember.areaID +"&titleString="+ keyWord,true);
	}
	
	/** 用于界面搜索列表的适配器类*/
	class SearchListAdapter extends BaseAdapter{
		
		/**
		 * This is the same list instance the activity fills, and getCount reads its size.
		 */
		private List<SearchBean> list;
		private Context context;
		

		public SearchListAdapter(Context context,List<SearchBean> list_) {
			list = list_;
			this.context = context;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int i, View convertView, ViewGroup parent) {
			ViewHolder holder ;
			// A new row inflates the item layout once and caches its three TextViews in a
			// ViewHolder stored as the view's tag. A recycled row reuses those lookups instead of
			// searching again.
			if(convertView == null){
				holder = new ViewHolder();
				convertView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.search_list_item, null);
				holder.title = (TextView) convertView.findViewById(R.id.sentiment_list_item_title);
				holder.content = (TextView) convertView.findViewById(R.id.sentiment_list_item_content);
				holder.date = (TextView) convertView.findViewById(R.id.search_list_item_date);
				convertView.setTag(holder);		
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			String titleStr =searchList.get(i).getTitle();
			String contentStr = searchList.get(i).getContent();
			// Text is clipped for the list only. A 20-character title shows its first 15
			// characters plus "...", and content is cut the same way after 30. The date is shown
			// in full, and the detail screen receives the uncut strings.
			if(titleStr.length()>15){
				titleStr = titleStr.substring(0,15) + "...";
			}
			if(contentStr.length()>30){
				contentStr = contentStr.substring(0, 30)+"...";
			}
			holder.title.setText(titleStr);
			holder.content.setText(contentStr);
			holder.date.setText(searchList.get(i).getDate());
			
			return convertView;
		}
		
		/**listview的view复用的一个类*/
		
		class ViewHolder{
			
			TextView title;
			TextView content;
			TextView date;			
		}
	}
}
