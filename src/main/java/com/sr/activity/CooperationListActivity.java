/*
 * Shows a paged company list for the query passed in "param", loading page 1 in init() and each
 * later page from a footer button. data holds the adapter rows, and cooperationList holds the
 * beans in the same order, so a row position finds its bean. resultList is reused for each page: a
 * worker thread writes it, then a main-thread Handler reads it.
 */
package com.sr.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.sr.bean.CooperationBean;
import com.sr.util.ApplicationList;
import com.sr.util.HttpTool;
import com.sr.util.StaticMember;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CooperationListActivity extends Activity {
	
	private Button back;
	private ListView listView;
	private TextView tv_title;
	/**
	 * data and cooperationList must stay aligned index for index, because the item click reads
	 * cooperationList by row position.
	 */
	private ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	private List<CooperationBean> resultList = new ArrayList<CooperationBean>();
	private List<CooperationBean> cooperationList = new ArrayList<CooperationBean>();
	private SimpleAdapter adapter;
	private String param;
	private Button bottom_bon;
	private ProgressBar bottom_pg;
	private View moreView;

  /**
   * The number of the last page requested. It is raised on the worker thread before a request and
   * lowered again when that request yields null.
   */
  private int page = 1;
  @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.home_dynamiclist_activity);
		ApplicationList.getInstance().addActivity(this);
		findView();
		init();
		listen();
	}

	void findView() {
		back = (Button) findViewById(R.id.back);
		listView = (ListView) findViewById(R.id.dynamic_list);		
		tv_title = (TextView) findViewById(R.id.list_title);
		
		// The footer is inflated with no parent and is added only when the first page has at least
		// 8 rows.
		moreView = getLayoutInflater().inflate(R.layout.listview_more, null);
		if (moreView != null) {
			bottom_bon = (Button) moreView.findViewById(R.id.bottom_bon);
			bottom_pg = (ProgressBar) moreView.findViewById(R.id.bottom_pg);
		}
	}

	private ProgressDialog mpDialog;

	void init() {
		mpDialog = new ProgressDialog(this);
		mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mpDialog.setMessage("正在加载...");
		mpDialog.setIndeterminate(false);
		mpDialog.setCancelable(true);
		mpDialog.show();
		
		param = getIntent().getStringExtra("param");
		String title = getIntent().getStringExtra("className");
		
		tv_title.setText(title);
		// Built on the main thread, so row building, adapter setup and dialog cancel all run
		// there.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					
					
					if (resultList != null) {
						for (CooperationBean company : resultList) {
							Map<String, Object> item = new HashMap<String, Object>();
							item.put("title", company.getComName());
							// A synopsis over 30 chars has full-width spaces and newlines
							// stripped, then is cut to 30 chars plus "...". Example: 40 chars with
							// 2 newlines become 38, and the first 30 are kept. Math.min covers
							// text that stripping leaves shorter than 30.
							if (company.getComSynopsis().length() > 30) {
								String content = company.getComSynopsis()
										.replace("　", "").replace("\n", "");
								item.put("content",
										content.substring(0, Math.min(30, content.length())) + "...");
							} else {
								item.put("content", company.getComSynopsis());
							}
							data.add(item);
						}
						adapter = new SimpleAdapter(CooperationListActivity.this,
								data, R.layout.home_dynamic_listitem, new String[] {
										"title", "content" }, new int[] {
										R.id.title, R.id.content });
						// A page of 8 or more rows is taken to mean more may follow.
						if (resultList.size() >= 8) {
							listView.addFooterView(moreView);
						}
						listView.setAdapter(adapter);
						mpDialog.cancel();
					}else{
						mpDialog.cancel();
					}

				}
			}
		};
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					resultList = HttpTool
							.sendPost(StaticMember.URL+"getCompanyByAll.action",param+"&curPage="+ page, 109);
					for (CooperationBean company : resultList) {
						cooperationList.add(company);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		}).start();
      final Handler handler_add = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					// The fetched page joins data and cooperationList here, on the main thread.
					if (resultList != null) {
						for (CooperationBean company : resultList) {
							cooperationList.add(company);
						}
						for (CooperationBean company : resultList) {
							Map<String, Object> item = new HashMap<String, Object>();
							item.put("title", company.getComName());
							if (company.getComSynopsis().length() > 30) {
								String content = company.getComSynopsis()
										.replace("　", "").replace("\n", "").replace(" ", "");
								item.put("content",
										content.substring(0, Math.min(30, content.length())) + "...");
							} else {
								item.put("content",
										company.getComSynopsis());
							}
							data.add(item);
						}
					}
					// The footer button only becomes reachable once the first handler has added
					// the footer, and that handler also creates the adapter, so adapter is set by
					// now.
					adapter.notifyDataSetChanged();
					// On null the footer stays so the user can try the same page again. A page
					// under 8 rows is taken as the last one, so the footer is removed.
					if (resultList == null) {
						page--;
						Toast.makeText(CooperationListActivity.this, "网络不稳定",
								Toast.LENGTH_SHORT).show();
					} else if (resultList.size() < 8)
						listView.removeFooterView(moreView);
					// Restores the button for the next tap.
					bottom_bon.setVisibility(View.VISIBLE);
					bottom_pg.setVisibility(View.GONE);
				}
			}
		};
		bottom_bon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button is hidden while a page loads, so no second request can start until
				// handler_add shows it again.
				bottom_bon.setVisibility(View.GONE);
				bottom_pg.setVisibility(View.VISIBLE);
				Runnable run = new Runnable() {
					@Override
					public void run() {
						// If this request yields null, handler_add lowers page again, so the next
						// tap asks for the same page.
						page++;
						try {
							resultList = HttpTool.sendPost(StaticMember.URL+"getCompanyByAll.action",param+"&curPage="+ page, 109);
						} catch (Exception e) {
							e.printStackTrace();
						}
						Message msg = new Message();
						msg.what = 1;
						handler_add.sendMessage(msg);
					}
				};
				new Thread(run).start();
			}
		});
	}

	void listen() {
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// the footer row ("more") has no company
				if (position >= cooperationList.size()) return;
				Intent intent = new Intent(CooperationListActivity.this,CooperationDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("companySynopsis",cooperationList.get(position).getComSynopsis());
				bundle.putString("companyName",cooperationList.get(position).getComName());
				// The member count is turned into a string, so the detail screen can look it up as
				// a decimal key such as "103".
				bundle.putString("commembernum", cooperationList.get(position).getComMemberNum()+"");
				bundle.putString("comNature", cooperationList.get(position).getComNature());
				bundle.putString("businessType", cooperationList.get(position).getIndustryName());
				bundle.putString("address", cooperationList.get(position).getComAddress());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}
 
}
