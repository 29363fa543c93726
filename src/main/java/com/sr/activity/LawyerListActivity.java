/*
 * Shows a paged list of LawyerBean entries, loaded over HTTP for the type passed in the "symbol"
 * extra, with a footer button that fetches the next page. onCreate finds the views, then init
 * starts a worker thread for page 1 and hands the result to a main-thread Handler that builds the
 * adapter. A footer click fetches the next page on another thread, and a second Handler appends it
 * to the list. Both paths share lawyerList (the latest page), superList (everything shown) and
 * curPage, and a page of fewer than 8 rows ends paging.
 */
package com.sr.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sr.bean.LawyerBean;
import com.sr.util.ApplicationList;
import com.sr.util.HttpTool;
import com.sr.util.LawyerListViewAdapter;
import com.sr.util.StaticMember;

import java.util.ArrayList;
import java.util.List;

public class LawyerListActivity extends Activity {
	private ListView listView;	
	private Button back;
	private LawyerListViewAdapter adapter;
	private TextView title;
	private int symbol;//律师还是公证
	
	private Button bottom_bon;//底部的按钮
	private ProgressBar bottom_pg;//底部的进度
	private View moreView;//底部的更多 
	
	private ProgressDialog mpDialog;
	
	private List<LawyerBean>superList=new ArrayList<LawyerBean>();//所有信息的集合
	/**
	 * Replaced, not appended to, by each fetch; the handlers read it only after the worker
	 * thread's message arrives.
	 */
	private List<LawyerBean>lawyerList=new ArrayList<LawyerBean>();//刚获取的律师集合
	/**
	 * Starts at 1 for the first load. The footer worker increments it before requesting, and
	 * handler_add steps it back when the fetch yields null.
	 */
	private int curPage=1;//页码
	
	
	/**
	 * Set in onCreate to the most recently created instance and never cleared here.
	 */
	public static LawyerListActivity instance = null;
/**
 * 默认界面        layout_list
 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_list);
		instance=this;
		ApplicationList.getInstance().addActivity(this);
		
		// Order matters: init uses title and the footer views that findView looks up, so findView
		// must run first.
		findView();
		init();//初始化
		listen();//监听
	}

	@Override
	protected void onDestroy() {
		// Closed while its window lives, so a load that ends after a rotation finds it closed.
		mpDialog.dismiss();
		super.onDestroy();
	}
	/**
	 * 获得组件实例
	 */
	void findView()
	{
		listView=(ListView) findViewById(R.id.listview);
		back=(Button) findViewById(R.id.btn_back);
		title=(TextView) findViewById(R.id.text_title);
		
		// Inflated once and reused: it is added after the first load when the list is full, and
		// removed when a short page arrives.
		moreView = getLayoutInflater().inflate(R.layout.listview_more, null);
		bottom_bon=(Button) moreView.findViewById(R.id.sl_fullbtn_more);
		bottom_pg=(ProgressBar) moreView.findViewById(R.id.sl_loadmore);
	
	}
	/**
	 * 获得要展示的数据
	 */
	void init()
	{
		// Shown before the first fetch starts and cancelled by the first handler;
		// setCancelable(true) lets the user dismiss it while loading continues.
		mpDialog = new ProgressDialog(this);
		// 这个创建是风火轮
		mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// 设置对话框的提示信息
		mpDialog.setMessage("正在加载...");
		// 设置是否为不确定进度
		mpDialog.setIndeterminate(false);
		// 设置对话框是否可以取消
		mpDialog.setCancelable(true);
		mpDialog.show();
		
		// Defaults to 0 when the extra is missing. The value 2 selects the getZJ endpoint below
		// and any other value the getLawyersAndroidLawlay one; it is also sent as the type
		// parameter.
		symbol=getIntent().getIntExtra("symbol", 0);
		title.setText(getIntent().getStringExtra("title"));
		
		Log.i("wg",symbol+"");
		
		// Runs on the main thread after the first worker posts what=1. The worker posts this even
		// when the fetch threw, so the dialog always closes and the list shows whatever superList
		// holds, possibly nothing.
		final Handler handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(msg.what==1){
					//满一页时才显示底部的更多
					if(superList.size()>=8)
						listView.addFooterView(moreView);
					
					// Built once here; later pages only reach the screen through
					// notifyDataSetChanged in handler_add after superList grows.
					adapter=new LawyerListViewAdapter(LawyerListActivity.this, superList, listView,symbol);
					
					listView.setAdapter(adapter);
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
							// Once the footer is added, its row sits at position superList.size(),
							// e.g. 8 with eight lawyers, so clicks on it return here instead of
							// indexing past the list.
							if (position >= superList.size()) return;
								// Copies the tapped entry's fields into extras for
								// LawyerDetailActivity, passing title and symbol on unchanged.
								Intent intent=new Intent(LawyerListActivity.this,LawyerDetailActivity.class);
								Bundle bundle=new Bundle();
								bundle.putString("name", superList.get(position).getLawName());
								bundle.putString("area", superList.get(position).getAreaName());				
								bundle.putString("brief", superList.get(position).getBrief());
								bundle.putString("win", superList.get(position).getRecover());			
								bundle.putString("lose", superList.get(position).getLose());
								bundle.putString("photo", superList.get(position).getPhoto());
								bundle.putString("unitname", superList.get(position).getUnitName());//公证部门
								bundle.putString("licensenumber", superList.get(position).getLicenseNumber());//执业证号
								intent.putExtras(bundle);
								intent.putExtra("title", title.getText());
								intent.putExtra("symbol", symbol);
								startActivity(intent);
							
							
						}
					});
					mpDialog.cancel();
				}
			}
			
			
		};
		
		// The first page is fetched off the main thread, and its results reach the UI only through
		// handler.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					
					if(symbol==2)
						lawyerList=HttpTool.sendGet(StaticMember.TestUrl+"51RIGHTSSAFEGUARDPORT/complaint/getZJ.action",
								"mark=getlawyers&curPage="+curPage+"&areaId="+StaticMember.areaID+"&type="+symbol,333);
					else
						lawyerList=HttpTool.sendGet(StaticMember.URL+"getLawyersAndroidLawlay.action", 
							"mark=getlawyers&curPage="+curPage+"&areaId="+StaticMember.areaID+"&type="+symbol,103);
					//添加到大集合里面
					for(LawyerBean l:lawyerList){
						// A photo of "" or the literal text "null" becomes empty. Anything else is
						// treated as a relative path and prefixed, e.g. "a.jpg" becomes IMGPath +
						// "a.jpg".
						if("".equals(l.getPhoto())||l.getPhoto().equals("null"))
							l.setPhoto("");
						else
							l.setPhoto(StaticMember.IMGPath+l.getPhoto());
						superList.add(l);
					}
					
					
						
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Sent whether or not the try block completed.
				Message msg=new Message();
				msg.what=1;
				handler.sendMessage(msg);
			}
		}).start();
		
		
		
		//添加数据用的
		final Handler handler_add=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// Triggered by the footer worker's what=1 message, which is sent even after an
				// exception; a null lawyerList counts as a failed fetch.
				if(msg.what==1){
					if(lawyerList!=null){
						//添加到大集合里面（在主线程，随后通知列表）
						for(LawyerBean l:lawyerList){
							if("".equals(l.getPhoto())||l.getPhoto().equals("null"))
								l.setPhoto("");
							else
								l.setPhoto(StaticMember.IMGPath+l.getPhoto());
							superList.add(l);
						}
						//不满一页说明没有更多了
						if(lawyerList.size()<8)
							listView.removeFooterView(moreView);
						
						adapter.notifyDataSetChanged();
					}else{
						curPage--;//请求失败，下次仍取这一页
						Toast.makeText(LawyerListActivity.this, "网络不稳地", Toast.LENGTH_SHORT).show();
					}
					
					// Runs on both outcomes, so the footer button comes back for a retry or for
					// the next page.
					bottom_bon.setVisibility(View.VISIBLE);
					bottom_pg.setVisibility(View.GONE);
				}
			}
		};
		
		
		
		//底部按钮的监听
		bottom_bon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// While the button is hidden until handler_add restores it, a second click cannot
				// start an overlapping fetch.
				bottom_bon.setVisibility(View.GONE);
				bottom_pg.setVisibility(View.VISIBLE);
				Runnable add=new Runnable() {
					
					@Override
					public void run() {
						// Advanced before the request, e.g. from 1 to 2 for the second page;
						// handler_add rolls it back to 1 if the result is null.
						curPage++;
						try {
							
							if(symbol==2)
								lawyerList=HttpTool.sendGet(StaticMember.TestUrl+"51RIGHTSSAFEGUARDPORT/complaint/getZJ.action",
										"mark=getlawyers&curPage="+curPage+"&areaId="+StaticMember.areaID+"&type="+symbol,333);
							else
								lawyerList=HttpTool.sendGet(StaticMember.URL+"getLawyersAndroidLawlay.action", 
										"mark=getlawyers&curPage="+curPage+"&areaId="+StaticMember.areaID+"&type="+symbol,103);
							
							
								
							
						} catch (Exception e) {
							e.printStackTrace();
						}
						Message msg=new Message();
						msg.what=1;
						handler_add.sendMessage(msg);
						
					}
				};
				new Thread(add).start();
			}
		});
		
		
		
	}
	
	/**
	 * 监听组件事件
	 */
	void listen()
	{
		//返回按钮
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
