/*
 * Shows two lists of service windows loaded from the server for the class and area, and opens a
 * detail screen for the chosen entry. onCreate binds the views, then init1 reads the intent
 * extras, shows a spinner and starts a worker thread that stores the HTTP result in ppwindowList.
 * A Handler created on the main thread receives the worker's message and fills both lists from the
 * first result element. Each list keeps its beans in superList1 or superList2 in row order, and a
 * row's button reads its entry there by position to fill the detail screen's extras.
 */
package com.sr.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sr.ansy.ImageLoader;
import com.sr.bean.ArbitrateWindowBean;
import com.sr.bean.UnderAgency;
import com.sr.util.ApplicationList;
import com.sr.util.HttpTool;
import com.sr.util.StaticMember;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArbitrateWindowPartSubListActivity extends Activity {
	private Button back;
	private TextView  tv_title,tv_list1,tv_list2,tv_t1;
	private String title;
	private ProgressDialog mpDialog;
	private ListView listView1,listView2; 
	private btnListAdapter adapter1,adapter2;
	/**
	 * Row maps for listView1, one "name" entry per bean, kept in the same order as superList1 so
	 * that a row position also indexes its bean.
	 */
	private ArrayList<Map<String, Object>> data1 = new ArrayList<Map<String, Object>>();
	private List<ArbitrateWindowBean> windowList1 = new ArrayList<ArbitrateWindowBean>();
	private List<ArbitrateWindowBean> superList1 = new ArrayList<ArbitrateWindowBean>();
	private ArrayList<Map<String, Object>> data2 = new ArrayList<Map<String, Object>>();
	private List<ArbitrateWindowBean> windowList2 = new ArrayList<ArbitrateWindowBean>();
	private List<ArbitrateWindowBean> superList2 = new ArrayList<ArbitrateWindowBean>();
	private List<ArbitrateWindowBean> abitrateWindowBean_item = new ArrayList<ArbitrateWindowBean>();
	private List<UnderAgency> ppwindowList = new ArrayList<UnderAgency>();
	/**
	 * Read from the "HeadclassID" extra, which defaults to 0, and sent only by onHeadClick.
	 */
	private int HeadclassID;
	private int curPage=1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.arbitratewindowpartsublist);
		ApplicationList.getInstance().addActivity(this);
		findView();
		init1();
		listen();
	}

	@Override
	protected void onDestroy() {
		// Closed while its window lives, so a load that ends after a rotation finds it closed.
		mpDialog.dismiss();
		super.onDestroy();
	}
	
	/*初始化控件*/
	void findView(){
		back = (Button)findViewById(R.id.back);
		tv_title = (TextView)findViewById(R.id.title);	
		listView1 = (ListView)findViewById(R.id.listView1);
		listView2 = (ListView)findViewById(R.id.listView2);
		tv_list1 = (TextView)findViewById(R.id.t1);
		tv_list2 = (TextView)findViewById(R.id.t2);
		tv_title = (TextView)findViewById(R.id.title);	
		tv_t1    = (TextView)findViewById(R.id.text);	
	}
	
	/*业务处理*/
	void init1(){
		// This screen's own title comes from the "title" extra; the request below uses the
		// separate "classID" extra.
		title = getIntent().getStringExtra("title");
		HeadclassID = getIntent().getIntExtra("HeadclassID", 0);
		
		tv_title.setText(title);
		tv_t1.setText(this.getString(R.string.back));
		mpDialog = new ProgressDialog(this);
		mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mpDialog.setMessage("正在加载...");
		mpDialog.setIndeterminate(false);
		mpDialog.setCancelable(true);
		mpDialog.show();

		// The Handler is created on the main thread, so handleMessage and the list building it
		// triggers run on the UI thread even though ppwindowList is written by the worker.
		final Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(msg.what==1){
					// If the request failed, ppwindowList is null and no rows are built; the
					// dialog is still cancelled.
					if(ppwindowList==null||ppwindowList.isEmpty()){
						mpDialog.cancel();
						return;
					}
					
					// The lists are crossed: the element's first list and name go to listView2 and
					// tv_list2, and its second list and name go to listView1 and tv_list1. Only
					// element 0 of the result is ever shown.
					initlist2(ppwindowList.get(0).getlist1(),ppwindowList.get(0).getName1());
					initlist1(ppwindowList.get(0).getlist2(),ppwindowList.get(0).getName2());
				}
				// 取消进度条
				mpDialog.cancel();
			}
		};
		
		new Thread(new Runnable() {
			@Override
			public void run() {
					
				try {
					// The request always asks for page 1, and the "classID" extra becomes 0 when
					// it is absent. If sendGet throws, ppwindowList keeps its earlier value and
					// the message below is still sent, so the spinner is always closed.
					ppwindowList=HttpTool.sendGet(StaticMember.URL + "getServerInfoWindow.action" , "arbWindow.classID.id="
							+ getIntent().getIntExtra("classID", 0) + "&arbWindow.areaID.areaID="
							+ StaticMember.areaID+"&curPage="+1, 48);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
	            Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		}).start();			
	}
	
	@SuppressWarnings("unchecked")
	void initlist1(List list,String str){//初始化list
		tv_list1.setText(str);
		// The rows and superList1 are both built from this list in the same order, so row i in
		// data1 and bean i in superList1 describe the same window.
		windowList1 = list;
		for(ArbitrateWindowBean temp:windowList1){
			superList1.add(temp);
		}
		
		if(windowList1!=null){
			for(int i=0;i<windowList1.size();i++){
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("name", windowList1.get(i).getName());
				data1.add(map);
			}
			// A symbol of 1 makes the adapter's click handler read its bean from superList1.
			adapter1 = new btnListAdapter(this, data1,1);
			listView1.setDivider(null);
			listView1.setAdapter(adapter1);
		}
	}
	
	@SuppressWarnings("unchecked")
	void initlist2(List list,String str){
		tv_list2.setText(str);
		windowList2 = list;
		for(ArbitrateWindowBean temp:windowList2){
			superList2.add(temp);
		}
		
		if(windowList2!=null){
			for(int i=0;i<windowList2.size();i++){
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("name", windowList2.get(i).getName());
				data2.add(map);
			}
			// A symbol of 2 makes the adapter's click handler read its bean from superList2.
			adapter2 = new btnListAdapter(this, data2,2);
			listView2.setDivider(null);
			listView2.setAdapter(adapter2);
		}
	}
	
	void listen(){
		back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * ListView 数据适配器
	 */
	public class btnListAdapter extends BaseAdapter {

		private Context context;
		private ArrayList<Map<String, Object>> list;
		private ImageLoader mImageLoader;
		private int symbol;

		/**
		 * Keeps a reference to the caller's row list, so getCount reflects that list's current
		 * size.
		 */
		public btnListAdapter(Context context,ArrayList<Map<String, Object>> list,int symbol) {  
			this.context = context;
			this.list = list;
			this.symbol = symbol;
			mImageLoader = new ImageLoader(context);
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// The row layout is inflated and its children looked up only for a new row; a recycled
			// row gets its cached ViewHolder back from the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = ((LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.article_btn_list_item,
								null);

				holder.item_btn = (Button) convertView.findViewById(R.id.btn);
				holder.item_text = (TextView) convertView.findViewById(R.id.text);
				holder.item_image = (ImageView)convertView.findViewById(R.id.image);

				convertView.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();

			// Only the last row shows the image; every other row hides it with GONE so that a
			// recycled row does not keep an earlier row's visibility. With three rows, only
			// position 2 shows it.
			if(position== (getCount()-1)){
				holder.item_image.setVisibility(View.VISIBLE);
			}else{
				holder.item_image.setVisibility(View.GONE);
			}

			holder.item_text.setText(list.get(position).get("name").toString());
			// The listener is set again on every bind because recycled rows are reused at other
			// positions, and the final position captured here selects the bean at click time.
			holder.item_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ArbitrateWindowPartSubListActivity.this, ArbitrateWindowPartDetailActivity.class);						
					Bundle bundle = new Bundle();
					
					// Copies the fields of the bean at this position from the list selected by
					// symbol into the extras for the detail screen.
					if(symbol==1){	
						bundle.putString("address", superList1.get(position).getAddress());
						bundle.putString("name", superList1.get(position).getName());
						bundle.putString("others", superList1.get(position).getOthers());
						bundle.putString("phone", superList1.get(position).getPhone());
						bundle.putInt("areaID", superList1.get(position).getAreaID());
						bundle.putInt("classID", superList1.get(position).getClassID());
						bundle.putString("serverID", superList1.get(position).getServerID());
					}
					if(symbol==2){
						bundle.putString("address", superList2.get(position).getAddress());
						bundle.putString("name", superList2.get(position).getName());
						bundle.putString("others", superList2.get(position).getOthers());
						bundle.putString("phone", superList2.get(position).getPhone());
						bundle.putInt("areaID", superList2.get(position).getAreaID());
						bundle.putInt("classID", superList2.get(position).getClassID());
						bundle.putString("serverID", superList2.get(position).getServerID());
					}
					
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			return convertView;
		}

	}

	/**
	 * Holds a row's child views so that binding a recycled row skips findViewById.
	 */
	private static class ViewHolder { 
		private Button item_btn;
		private ImageView item_image;
		private TextView item_text;
	}
	
	/**
	 * Sends type 1 and HeadclassID but none of the window fields that a row click sends.
	 */
	public void onHeadClick(View v){
		
		Intent intent = new Intent(ArbitrateWindowPartSubListActivity.this, ArbitrateWindowPartDetailActivity.class);						
		Bundle bundle = new Bundle();
		bundle.putInt("type", 1);
		bundle.putInt("classID", HeadclassID);
		intent.putExtras(bundle);
		startActivity(intent);
		
	}
	
	
	
}
