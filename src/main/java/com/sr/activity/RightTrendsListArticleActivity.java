/*
 * Lists the articles of one class from the server page by page, with a footer button that fetches
 * the next page, and opens a full article view when a row is tapped. init starts the first fetch
 * on a worker thread and posts to handler, which turns articleList into title and summary maps in
 * data and builds the adapter. A footer tap fetches the next curPage, and handler_add appends the
 * new rows to data and refreshes the list. articleList holds only the latest page, while superList
 * accumulates every page so that a row position maps to its bean.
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

import com.sr.bean.ArticleBean;
import com.sr.util.ApplicationList;
import com.sr.util.HttpTool;
import com.sr.util.StaticMember;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RightTrendsListArticleActivity extends Activity {

	private Button back;
	private ListView listView;
	private SimpleAdapter adapter;
	/**
	 * Rows for the SimpleAdapter, one map per article with "title" and "content" keys, in the same
	 * order as superList.
	 */
	private ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	//文章列表
	private List<ArticleBean> articleList = new ArrayList<ArticleBean>();
	// 已加载的全部文章
	private List<ArticleBean> superList = new ArrayList<ArticleBean>();
	private int classID;
	private String title;
	// 展示下一页
	private Button bottom_bon;
	private ProgressBar bottom_pg;
	// 同步对话框
	private ProgressDialog mpDialog;
	private TextView tv_title;
	private View moreView;
	/**
	 * Current page number, starting at 1; raised before each next-page request and stepped back
	 * when that request fails.
	 */
	private int curPage = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rightlist);
		ApplicationList.getInstance().addActivity(this);
		// 查找组件
		findView();
		// 逻辑处理
		init();
		// 监听
		listen();
	}

	void findView() {
		back = (Button) findViewById(R.id.listback);
		listView = (ListView) findViewById(R.id.list);
		tv_title = (TextView) findViewById(R.id.text);
		
		// Inflated once here; handler attaches it as the list footer only when the first page is
		// full.
		moreView = getLayoutInflater().inflate(R.layout.listbottom, null);
		bottom_bon = (Button) moreView.findViewById(R.id.bottombon_p);
		bottom_pg = (ProgressBar) moreView.findViewById(R.id.bottom_pg_p);
		
	}
	
	void init() {
		// 实例化对话框
		mpDialog = new ProgressDialog(RightTrendsListArticleActivity.this);
		mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mpDialog.setMessage("正在加载...");
		mpDialog.setIndeterminate(false);
		mpDialog.setCancelable(true);
		// Shown before the first request starts and cancelled by handler once that page arrives or
		// fails.
		mpDialog.show();

		// 取出classID 带入listview
		classID = this.getIntent().getIntExtra("classId", 0);
		title = this.getIntent().getStringExtra("className");

		tv_title.setText(title);
		
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				// 这里接收到cantroller层的数据后，将绑定数据到ListView上
				if (msg.what == 1) {
					// articleList starts as an empty list, so it is null here only when sendGet
					// returned null. If sendGet threw, the field's empty list remains and an
					// adapter with no rows is set.
					if (articleList != null) {
						// 遍历list 将数据分别对应到map中
						for (int i = 0; i < articleList.size(); i++) {
							Map<String, Object> m = new HashMap<String, Object>();
							m.put("title", articleList.get(i).getTitle());
							// 若文章内容大于30个字符,则截取前30个字符拼接"..."
							//去掉全角空格  将回车替为全角空格
							if(articleList.get(i).getContent().length() > 30){
								String str = articleList.get(i).getContent().replace("\u3000", "").replace("\n", "\u3000");
								m.put("content", str.substring(0, Math.min(30, str.length())) + "...");
							}else{
								m.put("content", articleList.get(i).getContent());
							}
							data.add(m);
						}
						adapter = new SimpleAdapter(RightTrendsListArticleActivity.this,
								data, R.layout.rightmore, new String[] { "title",
										"content" }, new int[] { R.id.rightmoretext1,
										R.id.rightmoretext2 });
						//当本页的文章数目不少于8时 加入展示下一页
						if(articleList.size()>=8){
							listView.addFooterView(moreView);
						}
						listView.setAdapter(adapter);
						// 数据加载完毕取消对话框
						mpDialog.cancel();
					} else {
						// 数据加载完毕取消对话框
						mpDialog.cancel();
					}

				}
			}
		};

		Runnable r = new Runnable() {
			public void run() {
				try {
					articleList = HttpTool
							.sendGet(
									StaticMember.URL
											+ "getArticlesManager.action",
									"mark=getarticles&curPage=" + curPage +
									 "&classId=" + classID +  "&areaId=" +StaticMember.areaID, 104);
					// For the first page superList is filled here on the worker thread; for later
					// pages handler_add fills it on the main thread.
					for (ArticleBean article : articleList) {
						superList.add(article);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				// 发送消息，更改UI
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		};
		new Thread(r).start();

		final Handler handler_add = new Handler() {
			public void handleMessage(Message msg) {
				// 这里接收到cantroller层的数据后，将绑定数据到ListView上
				if (msg.what == 1) {
					// The page's articles and rows are appended here, on the main thread, before
					// the list is refreshed.
					if (articleList != null) {
						for (ArticleBean article : articleList) {
							superList.add(article);
						}
						// 遍历list 将数据分别对应到map中
						for (int i = 0; i < articleList.size(); i++) {
							Map<String, Object> m = new HashMap<String, Object>();
							m.put("title", articleList.get(i).getTitle());
							// 若文章内容大于30个字符,则截取前30个字符拼接"..."
							//去掉全角空格  将回车替为全角空格
							if(articleList.get(i).getContent().length() > 30){
								String str = articleList.get(i).getContent().replace("\u3000", "").replace("\n", "\u3000");
								m.put("content", str.substring(0, Math.min(30, str.length())) + "...");
							}else{
								m.put("content", articleList.get(i).getContent());
							}
							data.add(m);
						}
					}
					adapter.notifyDataSetChanged();
					if (articleList == null) {
						// A failed page rolls curPage back, so the next tap asks for the same page
						// number again; the footer stays.
						curPage--;
						Toast.makeText(RightTrendsListArticleActivity.this, "网络不稳定",
								Toast.LENGTH_SHORT).show();
					} else if (articleList.size() < 8) {
						// A short page is taken as the last one, so the footer is removed and no
						// further pages can be requested.
						listView.removeFooterView(moreView);
					}
					// The button comes back and the progress bar is hidden whatever the outcome,
					// so the user can tap again.
					bottom_bon.setVisibility(View.VISIBLE);
					bottom_pg.setVisibility(View.GONE);
				}
			}
		};

		bottom_bon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 数据加载中 将button隐藏 将progressbar显示
				bottom_bon.setVisibility(View.GONE);
				bottom_pg.setVisibility(View.VISIBLE);

				Runnable downrunable = new Runnable() {
					public void run() {
						// 加载下一页的文章列表
						try {
							// Advanced before the request, so each tap asks for the page after the
							// last one that arrived; handler_add steps it back when the page fails.
							curPage++;
							articleList = HttpTool
									.sendGet(
											StaticMember.URL
													+ "getArticlesManager.action",
											"mark=getarticles&curPage=" + curPage +
											 "&classId=" + classID +  "&areaId=" +StaticMember.areaID, 104);

						} catch (Exception e) {
							e.printStackTrace();
						}
						// 发送消息，更改UI
						Message msg = new Message();
						msg.what = 1;
						handler_add.sendMessage(msg);
					}
				};
				new Thread(downrunable).start();
			}
		});
	}


	void listen() {
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	        	// Positions at or past superList's size, such as the footer row, open nothing.
	        	if (position >= superList.size()) return;
	        	int i = position;
	        	// The detail screen receives the tapped article's fields as string extras in one
	        	// Bundle.
	        	Intent intent=new Intent(RightTrendsListArticleActivity.this,MainArticleActivity.class);
	        	Bundle bundle = new Bundle();
				bundle.putString("areaName", superList.get(i).getAreaName());
				bundle.putString("articleId", superList.get(i).getArticleId());
				bundle.putString("className", superList.get(i).getClassName());
				bundle.putString("content", superList.get(i).getContent());
				bundle.putString("exampleList", superList.get(i).getExampleList());
				bundle.putString("lastEditDate", superList.get(i).getLastEditDate());
				bundle.putString("lawList", superList.get(i).getLawList());
				bundle.putString("title", superList.get(i).getTitle());
				intent.putExtras(bundle);
				startActivity(intent);
	        }
	    });
	}
}
