/*
 * Shows a list of articles for the class ID passed in the intent, fetches further pages on demand
 * and lets the user search. onCreate resets the shared static state, then runs findView, init and
 * listen in that order. init starts the first-page request on a worker thread, and mHandler turns
 * the returned ArticleBean list into title/content rows in data, which a SimpleAdapter shows. The
 * footer button fetches the next page through mHandler_add, and the search button replaces both
 * lists with the search results. superList holds the beans in the same order as the rows in data,
 * so a tapped row position picks its bean for the detail screen.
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.sr.bean.ArticleBean;
import com.sr.util.ApplicationList;
import com.sr.util.HttpRequest;
import com.sr.util.HttpRequestCallback;
import com.sr.util.HttpTool;
import com.sr.util.Marquee;
import com.sr.util.StaticMember;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArbitrateWindowAskAnswerListActivity extends Activity {

	private Button back;
	private ListView listView;

	/**
	 * Row maps shown by the adapter, each with a "title" and a shortened "content" entry.
	 */
	public static ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	/**
	 * Beans kept in step with data, one per row, so the item click handler can read every field of
	 * the tapped article.
	 */
	public static List<ArticleBean> superList = new ArrayList<ArticleBean>();
	/**
	 * Number of the last page requested, sent as curPage in each page request.
	 */
	public static int curPage = 1;
	private SimpleAdapter adapter;
	private View moreView;
	private Button bottom_bon;
	private ProgressBar bottom_pg;
	private ProgressDialog mpDialog;
	/**
	 * Holds the most recent page or search result. Worker threads write it and the handlers on the
	 * main thread read it.
	 */
	private List<ArticleBean> articleList = new ArrayList<ArticleBean>();
	private int classID;
	private Marquee titile;
	/** 搜索框 */
	private EditText searchEdit;
	/** 搜索按钮 */
	private Button searchBtn;
	/** 搜索框内容 */
	private String searchStr = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.arbitratewindow_list);

		ApplicationList.getInstance().addActivity(this);

		// data, superList and curPage are static, so they outlive this activity. They are reset here
		// so a new list starts at page 1 with no rows left from an earlier visit.
		superList.clear();
		data.clear();
		curPage = 1;

		findView();

		init();

		listen();
	}

	@Override
	protected void onResume() {
		// Redraws the rows from data when the screen comes back to the front, for example after
		// returning from the detail screen.
		super.onResume();
		/* listview存在，则刷新listview */
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	void findView() {

		back = (Button) findViewById(R.id.rightsdefend_arbitrate_list_back);

		listView = (ListView) findViewById(R.id.rightsdefend_arbitrate_list);

		searchEdit = (EditText) findViewById(R.id.rightsdefend_arbitrate_list_search_edittext);
		searchBtn = (Button) findViewById(R.id.rightsdefend_arbitrate_list_search_button);

		// Inflated with no parent because it is attached to the list as a footer only when more
		// pages may exist.
		moreView = getLayoutInflater()
				.inflate(R.layout.bottom_layout, null);
		bottom_bon = (Button) moreView.findViewById(R.id.bottombutton);
		bottom_pg = (ProgressBar) moreView.findViewById(R.id.bottomprogress);

		titile = (Marquee) findViewById(R.id.menu_title);
	}

	void init() {

		// Shown before the first request and cancelled by mHandler once the first rows are built.
		// Because it is cancelable, the back key can also dismiss it.
		mpDialog = new ProgressDialog(this);
		mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mpDialog.setMessage("正在加载...");
		// 设置ProgressDialog 的进度条是否不明确
		mpDialog.setIndeterminate(false);
		// 设置ProgressDialog 是否可以按退回按键取消
		mpDialog.setCancelable(true);
		mpDialog.show();

		// Defaults to 0 when the extra is missing. The value goes into every page request and into
		// the detail intent.
		classID = getIntent().getIntExtra("classID", 0);
		titile.setText(getIntent().getStringExtra("className"));
		Log.e("tester", "-classID-" + classID);

		// Created on the main thread, so handleMessage runs there, where views and the adapter may
		// be touched.
		final Handler mHandler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					// A failed first page shows as an empty list, so the dialog goes and a search
					// can still fill the list.
					if (articleList == null) {
						Toast.makeText(ArbitrateWindowAskAnswerListActivity.this,
								"网络不稳地", Toast.LENGTH_SHORT).show();
						articleList = new ArrayList<ArticleBean>();
					}
					if (articleList != null) {
						for (int i = 0; i < articleList.size(); i++) {
							Map<String, Object> listitem = new HashMap<String, Object>();
							listitem.put("title", articleList.get(i).getTitle());
							// Long content is shortened for the row, for example 45 characters
							// become the first 30 followed by "...".
							if (articleList.get(i).getContent().length() > 30) {
								listitem.put("content", articleList.get(i)
										.getContent()
										.substring(0, 30)
										+ "...");
							} else {
								listitem.put("content", articleList.get(i)
										.getContent());
							}
							data.add(listitem);
						}

						// The adapter is created only here. The paging path adds rows to the same
						// data list and calls notifyDataSetChanged on it.
						adapter = new SimpleAdapter(
								ArbitrateWindowAskAnswerListActivity.this, data,
								R.layout.arbitratewindow_list_row, new String[] {
										"title", "content" }, new int[] {
										R.id.cmMenu_title, R.id.cmMenu_content });

						// The footer is added only when the first page has at least 8 items. A
						// shorter page means there is nothing more to fetch.
						if (articleList.size() >= 8) {
							listView.addFooterView(moreView);
						}

						listView.setAdapter(adapter);

						// 数据加载完毕，取消ProgressDialog 显示
						mpDialog.cancel();
					}
				}
			}
		};

		Runnable load = new Runnable() {

			public void run() {
				try {
					// Runs off the main thread. HttpTool returns the parsed beans, which replace
					// articleList for the handler to read.
					articleList = HttpTool.sendGet(
							StaticMember.URL + "getArticlesManager.action",
							"mark=getarticles&curPage="
									+ curPage
									+ "&classId="
									+ classID
									+ "&areaId="
									+ StaticMember.areaID,
							104);

					// The first page's beans go into superList here, before the message is sent,
					// so they are in place when the rows are built.
					for (ArticleBean a : articleList) {
						superList.add(a);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				// Sent whether or not the request succeeded, so the handler always runs and can
				// close the dialog.
				Message m = new Message();
				m.what = 1;
				mHandler.sendMessage(m);

			}
		};

		new Thread(load).start();

		// Handles each later page. It runs on the main thread, like mHandler.
		final Handler mHandler_add = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					if (articleList != null) {
						// Beans and rows are appended in the same order, so a row position keeps
						// matching its index in superList.
						for (ArticleBean a : articleList) {
							superList.add(a);
						}
						for (int i = 0; i < articleList.size(); i++) {
							Map<String, Object> listitem = new HashMap<String, Object>();
							listitem.put("title", articleList.get(i)
									.getTitle());
							if (articleList.get(i).getContent().length() > 30) {
								listitem.put("content", articleList.get(i)
										.getContent()
										.substring(0, 30)
										+ "...");
							} else {
								listitem.put("content", articleList.get(i)
										.getContent());
							}
							data.add(listitem);
						}

						adapter.notifyDataSetChanged();

						// A page shorter than 8 items ends the paging, so the footer is removed
						// and no further taps are possible.
						if (articleList.size() < 8) {
							listView.removeFooterView(moreView);
						}

					} else {
						// The failed page is asked for again by the next tap.
						curPage--;
						Toast.makeText(ArbitrateWindowAskAnswerListActivity.this,
								"网络不稳地", Toast.LENGTH_SHORT).show();
					}
					// 获得更多（接着的8个）
					bottom_bon.setVisibility(View.VISIBLE);
					bottom_pg.setVisibility(View.GONE);
				}
			}
		};

		bottom_bon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The button is hidden while a page loads, so it cannot start a second request
				// before the current one finishes.
				bottom_bon.setVisibility(View.GONE);
				bottom_pg.setVisibility(View.VISIBLE);

				Runnable add = new Runnable() {

					public void run() {
						// curPage counts pages and is advanced before the request, so the first tap
						// asks for page 2.
						curPage++;
						try {
							articleList = HttpTool.sendGet(
									StaticMember.URL
											+ "getArticlesManager.action",
									"mark=getarticles&curPage="
											+ curPage
											+ "&classId="
											+ classID
											+ "&areaId="
											+ StaticMember.areaID,
									104);

						} catch (Exception e) {
							e.printStackTrace();
						}
						// Only the request runs on this worker thread. mHandler_add appends the
						// beans and rows on the main thread before notifyDataSetChanged.
						Message m = new Message();
						m.what = 1;
						mHandler_add.sendMessage(m);
					}
				};
				new Thread(add).start();
			}
		});
	}

	void listen() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Positions past the last bean, such as the footer row, are ignored so that
				// superList.get stays in range.
				if (position >= superList.size()) return;
				int i = position;
				Intent intent = new Intent(ArbitrateWindowAskAnswerListActivity.this,
						ArbitrateWindowAskAnswerDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("num", i);
				bundle.putString("areaName", superList.get(i).getAreaName());
				bundle.putString("articleId", superList.get(i).getArticleId());
				bundle.putString("className", superList.get(i).getClassName());
				bundle.putString("content", superList.get(i).getContent());
				bundle.putString("exampleList", superList.get(i).getExampleList());
				bundle.putString("lastEditDate", superList.get(i).getLastEditDate());
				bundle.putString("lawList", superList.get(i).getLawList());
				bundle.putString("title", superList.get(i).getTitle());
				intent.putExtras(bundle);
				// Sends this list's classID to the detail screen as superClassId.
				intent.putExtra("superClassId", classID);// 上一级的classId
				startActivity(intent);
			}
		});

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		searchBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				searchStr = searchEdit.getText().toString();
				// 用户输入非空判断
				if (searchStr.equals("")) {
					Toast.makeText(ArbitrateWindowAskAnswerListActivity.this,
							"请输入搜索内容", Toast.LENGTH_SHORT).show();
				} else {
					HttpConnSearch(searchStr);
				}
			}
		});
	}

	/** 网络访问--议案仲裁---搜索 */
	private void HttpConnSearch(String keyWord) {
		// onResult gets null when the request fails. Otherwise it gets the response body, which is
		// parsed as a JSON array of articles.
		HttpRequest httpRequest = new HttpRequest(this,
				new HttpRequestCallback<String>() {

					@Override
					public void onResult(String result) {

						if (result == null) {
							Toast.makeText(getApplicationContext(),
									"数据获取失败！！", Toast.LENGTH_SHORT).show();
						} else {
							try {
								// Search results replace the paged list and are not paged, so the
								// footer is hidden.
								moreView.setVisibility(View.GONE);
								// 清空上次显示数据
								searchEdit.setText("");
								articleList = new ArrayList<ArticleBean>();
								superList.clear();
								data.clear();

								// 重新装载数据
								JSONArray jarray = new JSONArray(result);
								if (jarray.length() == 0) {
									Toast.makeText(
											ArbitrateWindowAskAnswerListActivity.this,
											"暂无记录", Toast.LENGTH_SHORT).show();
								}
								// Each object supplies title, content, date and className.
								// JSONObject.getString throws when a key is missing, which sends
								// control to the catch block and its failure toast.
								for (int i = 0; i < jarray.length(); i++) {
									JSONObject jobj = jarray.getJSONObject(i);
									ArticleBean bean = new ArticleBean();
									bean.setTitle(jobj.getString("title"));
									bean.setContent(jobj.getString("content"));
									bean.setLastEditDate(jobj.getString("date"));
									bean.setClassName(jobj
											.getString("className"));
									articleList.add(bean);
								}

								for (ArticleBean a : articleList) {
									superList.add(a);
								}

								if (articleList != null) {
									for (int i = 0; i < articleList.size(); i++) {
										Map<String, Object> listitem = new HashMap<String, Object>();
										listitem.put("title", articleList.get(i)
												.getTitle());
										// Unlike the paging path, search rows are trimmed, and a
										// long text is trimmed after being cut to 30 characters.
										if (articleList.get(i).getContent().length() > 30) {
											listitem.put(
													"content",
													articleList
															.get(i)
															.getContent()
															.substring(0, 30)
															.trim() + "...");
										} else {
											listitem.put("content", articleList
													.get(i).getContent().trim());
										}
										data.add(listitem);
									}
								}
								adapter.notifyDataSetChanged();
							} catch (Exception e) {
								Toast.makeText(getApplicationContext(),
										"数据获取失败！！", Toast.LENGTH_SHORT).show();
								e.printStackTrace();
							}
						}
					}
				});

		try {
			// UTF-8 URL encoding makes the keyword fit in the query string, for example a space
			// becomes "+".
			keyWord = URLEncoder.encode(keyWord, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// The search goes to TestUrl with a fixed classId parameter, not with this screen's
		// classID.
		httpRequest.get(StaticMember.TestUrl
				+ "51RIGHTSSAFEGUARDPORT/searchArticlesManager.action", "areaId="
				+ StaticMember.areaID + "&titleString=" + keyWord
				+ "&classId=1085", true);
	}
}
