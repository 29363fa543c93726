/*
 * Shows a paged list of topics from one HTTP action with type=3, loading page 1 on a worker thread
 * at start and one more page each time the footer button is pressed. Each worker stores its
 * response in the shared field asList and posts a message, and a main-thread handler then
 * refreshes the list. For the first load the worker itself fills superList, and the handler adds
 * the footer, builds the adapter and closes the dialog. For later loads handler_add appends to
 * superList and calls notifyDataSetChanged on that adapter. This is why the first handler must run
 * before any click, which holds because the footer holding the button is added only there. Item
 * clicks open the detail screen with the chosen row's fields.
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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.sr.bean.ArbitrateSubjectBean;
import com.sr.util.ApplicationList;
import com.sr.util.ArbitrateSubjectListViewAdapter;
import com.sr.util.HttpTool;
import com.sr.util.StaticMember;

import java.util.ArrayList;
import java.util.List;

public class RightTrendsListVedioActivity extends Activity {
	private Button back;
	private ListView listView;
	private View moreView;
	private Button bottom_bon;
	private ProgressBar bottom_pg;
	
	private ArbitrateSubjectListViewAdapter adapter;
	private ProgressDialog mpDialog;
	/**
	 * Page number sent as curPage. It starts at 1 and is raised before each request for more, and
	 * lowered again when that request fails.
	 */
	private int curPage = 1;
	private List<ArbitrateSubjectBean> superList = new ArrayList<ArbitrateSubjectBean>(); // 适配器数据
	private List<ArbitrateSubjectBean> asList = new ArrayList<ArbitrateSubjectBean>(); // 加载数据

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.arbitratesubject_list);
		ApplicationList.getInstance().addActivity(this); // 添加到application
		findView();
		init();
		listen();
	}

	// 获取控件Id值
	void findView() {
		back = (Button) findViewById(R.id.btnBack);
		listView = (ListView) findViewById(R.id.lv_arbitrate);
		// Inflated with no parent and attached to the list only later, by the first handler.
		moreView = getLayoutInflater().inflate(R.layout.footer, null);
		bottom_bon = (Button) moreView.findViewById(R.id.footer_button);
		bottom_pg = (ProgressBar) moreView.findViewById(R.id.footer_progressBar);
	}

	// 初始化数据
	void init() {
		mpDialog = new ProgressDialog(this);
		mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mpDialog.setMessage("正在加载,请稍等...");
		mpDialog.setIndeterminate(false);
		mpDialog.setCancelable(true);
		mpDialog.show();

		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					// The footer is added only when page 1 has at least 8 rows, the same threshold
					// handler_add uses for the last page: with 5 rows no footer appears and no
					// more pages can be asked for.
					if (superList.size() >= 8)
						listView.addFooterView(moreView); // footer必须在setAdapter前添加
					adapter = new ArbitrateSubjectListViewAdapter(RightTrendsListVedioActivity.this, superList, listView);
					listView.setAdapter(adapter);
					mpDialog.cancel();
				}
			};
		};
		new Thread(new Runnable() {
			public void run() {
				try {
					// Page 1 request, with curPage still 1; if it throws, the message below is
					// still sent, so the dialog is always closed and the adapter is built on
					// whatever superList holds.
					asList = HttpTool.sendGet(StaticMember.URL + "getArbitrationAndroid.action", "mark=arbitrationtopics&curPage=" + curPage + "&type=3&areaId=" + StaticMember.areaID, 102);
					for (ArbitrateSubjectBean as : asList) {
						// Each image name is prefixed with IMGPath once, before the bean reaches
						// the adapter.
						as.setAsImage(StaticMember.IMGPath + as.getAsImage());
						superList.add(as);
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
					// The fetched page joins superList here, on the main thread.
					if (asList != null) {
						for (ArbitrateSubjectBean bean : asList) {
							bean.setAsImage(StaticMember.IMGPath + bean.getAsImage());
							superList.add(bean);
						}
					}
					adapter.notifyDataSetChanged();	//刷新数据
					// A null page shows a network toast, and the retry asks for the same page. A
					// page of fewer than 8 rows is taken as the last one, and its footer is removed
					// so no further loads happen. The button is restored in every case.
					if (asList == null) {
						curPage--;
						Toast.makeText(RightTrendsListVedioActivity.this, "网络不稳定", Toast.LENGTH_SHORT).show();
					} else if (asList.size() < 8)
						listView.removeFooterView(moreView);
					bottom_bon.setVisibility(View.VISIBLE);
					bottom_pg.setVisibility(View.GONE);
				}
			};
		};
		// The button hides itself and shows the spinner until handler_add restores it, so a second
		// click cannot start another load while one is running.
		bottom_bon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				bottom_bon.setVisibility(View.GONE);
				bottom_pg.setVisibility(View.VISIBLE);

				Runnable add = new Runnable() {
					public void run() {
						// curPage is raised before the request, so the first click asks for page 2.
						curPage++;
						try {
							asList = HttpTool.sendGet(StaticMember.URL + "getArbitrationAndroid.action", "mark=arbitrationtopics&curPage=" + curPage + "&type=3&areaId=" + StaticMember.areaID, 102);
						} catch (Exception e) {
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
	
	// 事件监听
	void listen() {
		// 返回
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Closes this screen only; the activity stays registered with ApplicationList.
				RightTrendsListVedioActivity.this.finish();
			}
		});
		// 点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// the footer row ("more") has no topic
				if (position >= superList.size()) return;
				Intent intent = new Intent(RightTrendsListVedioActivity.this, ArbitrateSubjectVedioDetailActivity.class);
				Bundle bundle = new Bundle();
				// Fields come straight from the bean; image already carries the IMGPath prefix
				// from loading, while vedio gets it added here.
				bundle.putString("id", superList.get(position).getAsId());
				bundle.putString("area", superList.get(position).getAsAreaId());
				bundle.putString("content", superList.get(position).getAsContent());
				bundle.putString("date", superList.get(position).getAsDate());
				bundle.putString("image", superList.get(position).getAsImage());
				bundle.putString("time", superList.get(position).getAsTime());
				bundle.putString("title", superList.get(position).getAsTitle());
				bundle.putString("type", superList.get(position).getAsType());
				bundle.putString("vedio", StaticMember.IMGPath + superList.get(position).getAsVedio());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}
}
