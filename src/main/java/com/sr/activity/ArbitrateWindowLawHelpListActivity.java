/*
 * Shows a paged list of articles for the classID passed in the intent, loading each page on a
 * worker thread and turning it into list rows on the main thread through two Handlers. The first
 * load fills data and superList, builds the SimpleAdapter, and adds the "more" footer if the page
 * has at least 8 items. Each footer tap fetches the next page, and handler_add appends it to the
 * same lists. articleList, data, superList and curPage are shared by the threads and handlers, and
 * superList and data stay in the same order so a row position picks its article. The flow and
 * reference buttons switch between an image and the list.
 */
package com.sr.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;

import com.sr.bean.ArticleBean;
import com.sr.util.ApplicationList;
import com.sr.util.HttpTool;
import com.sr.util.StaticMember;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 仲裁文章列表
 */
public class ArbitrateWindowLawHelpListActivity extends Activity{
	/**
	 * flow and reference act as two tabs, and bottom_bon is the "more" button inside the footer
	 * view.
	 */
	private Button back,flow,reference,bottom_bon;
	private ImageView image;
	/**
	 * Row maps for the SimpleAdapter, each with a "title" and a "content" key, kept in the same
	 * order as superList.
	 */
	private ArrayList<Map<String,Object>> data = new ArrayList<Map<String,Object>>();
	private SimpleAdapter adapter;
	private ListView listView;
	private int classID;
	private ProgressDialog mpDialog;
	/**
	 * Result of the latest request, replaced by every fetch on a worker thread and then read by
	 * the handler that the fetch posts to.
	 */
	private List<ArticleBean> articleList = new ArrayList<ArticleBean>();
	/**
	 * Every loaded article across all pages, in list order; item clicks look up their article here
	 * by position.
	 */
	private List<ArticleBean> superList = new ArrayList<ArticleBean>();
	private ProgressBar bottom_pg;
	/**
	 * Footer inflated from morebtn that holds bottom_bon and bottom_pg; it is attached only while
	 * more pages may exist.
	 */
	private View moreView;
	/**
	 * Page number sent to the server; starts at 1, and the more button moves it forward.
	 */
	private int curPage = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.arbitratewindow_lawhelp);
		
		ApplicationList.getInstance().addActivity(this);
		// findView must run first, because init and listen both use the views it looks up.
		findView();
		init();
		listen();

	}
	@Override
	protected void onDestroy() {
		// Closed while its window lives, so a load that ends after a rotation finds it closed.
		mpDialog.dismiss();
		super.onDestroy();
	}
	/**
	 * 关联组件
	 */
	void findView(){
		back = (Button)findViewById(R.id.arbitratewindow_lawhelp_back);
		flow = (Button)findViewById(R.id.arbitratewindow_lawhelp_flow);
		reference = (Button)findViewById(R.id.arbitratewindow_lawhelp_reference);
		image = (ImageView)findViewById(R.id.arbitratewindow_lawhelp_image);
		listView = (ListView)findViewById(R.id.arbitratewindow_lawhelp_listview);
		moreView = getLayoutInflater().inflate(R.layout.morebtn, null);

		bottom_bon = (Button)moreView.findViewById(R.id.morebtn_bon);
		bottom_pg = (ProgressBar)moreView.findViewById(R.id.morebtn_pg);
		

	}
	/**
	 * 初始化数据
	 */
	void init(){
		mpDialog=new ProgressDialog(ArbitrateWindowLawHelpListActivity.this);  
		mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);  
		mpDialog.setMessage("正在加载...");  
		mpDialog.setIndeterminate(false);  
		// Cancelable, so the user can close the spinner before page 1 arrives; the handler cancels
		// it in any case.
		mpDialog.setCancelable(true);  
		mpDialog.show();  
		
		// With no "classID" extra this is 0, and that value is still sent as classId.
		classID = getIntent().getIntExtra("classID", 0);
		

		// Created on the main thread in onCreate, so handleMessage runs there and may touch the
		// views.
		final Handler handler = new Handler(){
			public void handleMessage(Message msg){
				if(msg.what==1){
					
					if(articleList != null){
						for(int i=0;i<articleList.size();i++){
							Map<String,Object> temp = new HashMap<String,Object>();
							temp.put("title", articleList.get(i).getTitle());
							// Summaries over 30 characters lose their line breaks and are cut to at
							// most 30 characters plus "...". For example, a 45-character text shows
							// its first 30 characters and the ellipsis. Shorter text is shown
							// unchanged.
							if(articleList.get(i).getContent().length()>30){
								String str = articleList.get(i).getContent().replace("\n", "");
								temp.put("content", str.substring(0, Math.min(30, str.length()))+"...");
							}
							else{
								temp.put("content", articleList.get(i).getContent());
							}
							
							data.add(temp);
						}
									
						adapter = new SimpleAdapter(ArbitrateWindowLawHelpListActivity.this,
								data,R.layout.category_single_item,new String[]{"title","content"},new int[]{R.id.category_single_item_title,R.id.category_single_item_introduct});
						// Eight is taken as a full page, so a smaller first page means there is
						// nothing more to load: 5 articles give no footer, and 8 give one.
						if(articleList.size()>=8){
							listView.addFooterView(moreView);
						}
						// The footer is added before setAdapter, which older platform versions
						// require for addFooterView.
						listView.setAdapter(adapter);
					}		
					mpDialog.cancel();
				}
			}
		};
		new Thread(new Runnable(){
			public void run(){
				try{
					// curPage is still 1 here, so this fetches page 1. If the request fails,
					// articleList is null and the message is still sent, so the dialog closes on
					// an empty screen.
					articleList = HttpTool.sendGet(StaticMember.URL+"getArticlesManager.action", 
							"mark=getarticles&curPage="+curPage+"&classId=" + classID + "&areaId=" + StaticMember.areaID, 104);
					// Beans are copied into superList here, on the worker thread, before the
					// message is sent, so superList already holds them when the handler builds the
					// matching rows.
					for(ArticleBean c : articleList)
					{
						superList.add(c);
					}
				}catch (Exception e){
					e.printStackTrace();
				}
		
				// Sent whether or not the request threw, so the handler always runs and closes the
				// dialog.
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}	
		}).start();
		
		
		// Runs after each "more" request: appends the new page to superList and data on the main
		// thread, or, when the request failed (null), steps the page back so the next tap asks for
		// it again.
		final Handler handler_add = new Handler(){
			public void handleMessage(Message msg){
				if(msg.what==1){
					if(articleList != null){
						for(ArticleBean c : articleList)
						{
							superList.add(c);
						}
						for(int i=0;i<articleList.size();i++){
							Map<String,Object> temp = new HashMap<String,Object>();
							temp.put("title", articleList.get(i).getTitle());
							if(articleList.get(i).getContent().length()>30){
								String str = articleList.get(i).getContent().replace("\n", "");
								temp.put("content", str.substring(0, Math.min(30, str.length()))+"...");
							}
							else{
								temp.put("content", articleList.get(i).getContent());
							}
							
							data.add(temp);
						}
					}else{
						curPage--;
					}
					// Called whether or not rows were added, so the list redraws after each
					// request.
					adapter.notifyDataSetChanged();
					// A short page ends the paging. For example, if page 3 returns 4 articles, the
					// footer is removed, but a failed request (null) keeps it so the user can try
					// again.
					if(articleList != null && articleList.size()<8){
						listView.removeFooterView(moreView);
					}
					// Undoes the swap made by the click, in both the success and the failure case.
					bottom_bon.setVisibility(View.VISIBLE);
					bottom_pg.setVisibility(View.GONE);
				}
			}
		};
		bottom_bon.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				// Hiding the button while the request runs stops a second tap from starting
				// another request, and so from moving curPage twice, until handler_add shows it
				// again.
				bottom_bon.setVisibility(View.GONE);
				bottom_pg.setVisibility(View.VISIBLE);
				Runnable add =new Runnable(){
					public void run(){
						// Incremented before the request, so the first tap fetches page 2, the
						// next page 3, and so on. handler_add steps it back when a request
						// fails.
						curPage++;
						try{
						articleList = HttpTool.sendGet(StaticMember.URL+"getArticlesManager.action", 
								"mark=getarticles&curPage="+curPage+"&classId=" + classID + "&areaId=" + StaticMember.areaID, 104);
						}catch (Exception e){
							e.printStackTrace();
						}
						
						Message msg = new Message();
						msg.what = 1;
						handler_add.sendMessage(msg);
					}
				};
				new Thread(add).start();
			}
		});


	}
	/**
	 * 添加监听器
	 */
	void listen(){
		flow.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				// The background marks the selected tab, and only one of image and listView stays
				// visible.
				flow.setBackgroundResource(R.drawable.mark_bg_product);
				reference.setBackgroundResource(R.drawable.mark_bg_main);
				image.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}
		});
		reference.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				reference.setBackgroundResource(R.drawable.mark_bg_product);
				flow.setBackgroundResource(R.drawable.mark_bg_main);
				listView.setVisibility(View.VISIBLE);
				image.setVisibility(View.GONE);
			}
		});
		back.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				finish();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent,View view,int position,long id){
				// A position at or past the end of superList is the footer row, which opens
				// nothing.
				if (position >= superList.size()) return;
				Intent intent = new Intent(ArbitrateWindowLawHelpListActivity.this, MainArticleActivity.class);
				// Every field of the chosen article is passed as a string extra, so
				// MainArticleActivity can show it without a new request.
				Bundle bundle = new Bundle();
				bundle.putString("areaName", superList.get(position).getAreaName());
				bundle.putString("articleId", superList.get(position).getArticleId());
				bundle.putString("className", superList.get(position).getClassName());
				bundle.putString("content", superList.get(position).getContent());
				bundle.putString("exampleList", superList.get(position).getExampleList());
				bundle.putString("lastEditDate", superList.get(position).getLastEditDate());
				bundle.putString("lawList", superList.get(position).getLawList());
				bundle.putString("title", superList.get(position).getTitle());
				
				intent.putExtras(bundle);
				
				startActivity(intent);
			}
		});
			
	}
}
