/*
 * Lists job postings for StaticMember.areaID fetched from a paged HTTP endpoint, and opens
 * JobsDetailActivity for the tapped one. init shows a spinner dialog and fetches page 1 on a
 * worker thread; the shared field resultList carries each fetched page to a Handler created on the
 * main thread, which turns it into rows of data for a SimpleAdapter. A footer button loads further
 * pages through a second thread and Handler that append to the same data and call
 * notifyDataSetChanged. listen wires back navigation and item clicks, copying the chosen
 * JobsBean's fields into intent extras.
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
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.sr.bean.JobsBean;
import com.sr.util.ApplicationList;
import com.sr.util.HttpTool;
import com.sr.util.StaticMember;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//明日之星
public class JobsListActivity extends Activity {

	/**
	 * Loads the job list page by page; rows in data and entries in jobsList are appended in
	 * the same order.
	 */
	private Button back;
	private ListView listView;
	private SimpleAdapter adapter;
	/**
	 * Row maps with keys "title" and "content" backing the SimpleAdapter; only appended to, so
	 * later pages extend the same list.
	 */
	private ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	/**
	 * Latest page, written by a worker thread and read by the Handlers; it is replaced, not
	 * merged, on each fetch.
	 */
	private List<JobsBean> resultList = new ArrayList<JobsBean>();
	private List<JobsBean>  jobsList = new ArrayList<JobsBean>();
	private TextView tv_title;
	private String param;
	/**
	 * Footer row holding the load-more button and its progress bar.
	 */
	private View moreView;
	private Button bottom_bon;
	private ProgressBar bottom_pg;
	/**
	 * curPage is the 1-based page number sent as curPage.
	 */
	private int curPage = 1;
	private ProgressDialog mpDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jobs_lists);
		ApplicationList.getInstance().addActivity(this);
		// findView must run first: init sets tv_title and attaches a listener to bottom_bon from
		// the footer.
		findView();
		init();
		listen();
	}

	void findView() {
		back = (Button) findViewById(R.id.bt_jobs_list_return);
		listView = (ListView) findViewById(R.id.jobs_listview);
		tv_title = (TextView) findViewById(R.id.textView1);
		moreView = getLayoutInflater().inflate(R.layout.bottom_item_view, null);
		if (moreView != null) {
			bottom_bon = (Button) moreView.findViewById(R.id.rrlayout_bottom_bon);
			bottom_pg = (ProgressBar) moreView.findViewById(R.id.rrlayout_bottom_pg);
		}
	}

	void init() {
		mpDialog = new ProgressDialog(JobsListActivity.this);
        mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mpDialog.setMessage("正在加载...");
        mpDialog.setIndeterminate(false);
        mpDialog.setCancelable(true);
        // The dialog stays up until the first Handler cancels it; being cancelable, it can also be
        // dismissed early by the user.
        mpDialog.show();

		param = getIntent().getStringExtra("param");
		String title = getIntent().getStringExtra("className");
		tv_title.setText(title);

		// 负责更新数据并填充listview
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					if (resultList != null) {
						if (resultList.size() == 0) {
							Toast.makeText(JobsListActivity.this, "无招聘信息！",
									Toast.LENGTH_SHORT).show();
						}
						for (JobsBean job : resultList) {
							Map<String, Object> item = new HashMap<String, Object>();
							item.put("title", job.getCompanyName());
							
							// Summaries longer than 30 characters lose full-width spaces and
							// newlines, then are cut to at most 30 and given an ellipsis; Math.min
							// is needed because stripping can shorten the text, e.g. 35 characters
							// with 10 newlines become 25, all of which are kept.
							if(job.getComplain().length()>30){
								String cont = job
										.getComplain();
								//每个去掉特殊字符
								cont = cont.replace("　",""); 
								cont = cont.replace("\n",""); 
								item.put("content",
										cont.substring(0, Math.min(30, cont.length())) + "...");
							}else{
								item.put("content",
										job.getComplain());
							}
							data.add(item);
						}
						adapter = new SimpleAdapter(JobsListActivity.this, data,
								R.layout.activity_jobs_lists_each_item, new String[] {
										"title", "content" }, new int[] {
										R.id.textView1, R.id.textView2 });
						// A first page of 8 or more results suggests more may follow, so the
						// load-more footer is added, before setAdapter as older ListView versions
						// require.
						if (resultList.size() >= 8) {
							listView.addFooterView(moreView);
						}
						listView.setAdapter(adapter);
					}
					// Cancelled whether or not a list arrived, so the spinner also closes after a
					// failed fetch.
					mpDialog.cancel();
					break;
				}
			}
		};
		new Thread(new Runnable() {
			public void run() {
				try {
					resultList = HttpTool.sendGet(StaticMember.URL
							+ "getTomorrowJobPort.action", "areaID="
							+ StaticMember.areaID + "&curPage=" + curPage, 110);
					// jobsList collects every page so that the clicked position can index
					// it in onItemClick.
					for (JobsBean job : resultList) {
						jobsList.add(job);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The message is sent after the try block, so it is posted even when sendGet
				// throws.
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		}).start();
		
		
		// 负责更新数据并刷新listview
		final Handler handler_add = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					// The fetched page joins data and jobsList here, on the main thread.
					if (resultList != null) {
						for (JobsBean job : resultList) {
							jobsList.add(job);
						}
						for (JobsBean job : resultList) {
							Map<String, Object> item = new HashMap<String, Object>();
							item.put("title", job.getCompanyName());
							
							if(job.getComplain().length()>30){
								String cont = job
										.getComplain();
								cont = cont.replace("　",""); 
								cont = cont.replace("\n",""); 
								// Unlike the first-page path, this one also strips ASCII spaces
								// before truncating.
								cont = cont.replace(" ",""); 
								item.put("content",
										cont.substring(0, Math.min(30, cont.length())) + "...");
							}else{
								item.put("content",
										job.getComplain());
							}
							data.add(item);
						}
					}
					// adapter already exists here, because the footer that starts this path is
					// only added by the first Handler after it has created the adapter.
					adapter.notifyDataSetChanged();
					if(resultList == null){
						// the retry asks for the same page
						curPage--;
						Toast.makeText(JobsListActivity.this, "网络不稳定", Toast.LENGTH_SHORT).show();
					}else if (resultList.size() < 8) {
						listView.removeFooterView(moreView);
					}
					// Restores the button and hides the progress bar in every outcome, undoing the
					// swap made on click.
					bottom_bon.setVisibility(View.VISIBLE);
					bottom_pg.setVisibility(View.GONE);
					break;
				}
			}
		};
		bottom_bon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hiding the button before the thread starts keeps it from being tapped again
				// while a page loads.
				bottom_bon.setVisibility(View.GONE);
				bottom_pg.setVisibility(View.VISIBLE);
				Runnable add = new Runnable() {

					@Override
					public void run() {

						// curPage advances on the worker thread before the request, so the first
						// tap asks for page 2.
						curPage++;
						try {
							resultList = HttpTool.sendGet(StaticMember.URL
									+ "getTomorrowJobPort.action", "areaID="
									+ StaticMember.areaID + "&curPage=" + curPage, 110);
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

	void listen() {
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				JobsListActivity.this.finish();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position is the row's index and picks the matching entry in jobsList,
				// because both were filled in the same order. The footer row has none.
				if (position >= jobsList.size()) return;
				// The extra keys set below must match the keys JobsDetailActivity.init reads.
				Intent intent = new Intent(JobsListActivity.this,
						JobsDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("companyName", jobsList.get(position)
						.getCompanyName());
				bundle.putString("companySynopsis", jobsList.get(position)
						.getComplain());
				bundle.putString("pay", jobsList.get(position).getPay());
				bundle.putString("post", jobsList.get(position).getPost());
				// +"" turns the member count into a string so JobsDetailActivity can look it up in
				// its string-keyed size table.
				bundle.putString("commembernum", jobsList.get(position)
						.getCommembernum()+"");
				bundle.putString("comNature", jobsList.get(position)
						.getComNature());
				bundle.putString("businessType", jobsList.get(position).getBusinessType());
				bundle.putString("address",jobsList.get(position).getAddress());
				bundle.putString("mname", jobsList.get(position).getMname());
				bundle.putString("maddress", jobsList.get(position).getMaddress());
				intent.putExtras(bundle); // 传递参数
				startActivity(intent); // 开启一个activity
			}
		});
	}

}
