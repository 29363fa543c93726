/*
 * Shows a paged list of articles for one category passed in the launching Intent, with a footer
 * button that loads more pages and a keyword search that replaces the list. init starts a
 * background fetch of page 1 and stores the result in articleList, then a Handler on the main
 * thread turns each article into a title-and-preview row and binds the adapter. The footer button
 * repeats the fetch with the next page number through a second Handler, while the search uses
 * HttpRequest with a callback. superList keeps every article in the same order as the rows in
 * data, so a tapped row's position indexes the article to open in MainArticleActivity.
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.sr.bean.ArticleBean;
import com.sr.util.ApplicationList;
import com.sr.util.HttpRequest;
import com.sr.util.HttpRequestCallback;
import com.sr.util.HttpTool;
import com.sr.util.StaticMember;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LawDeliveryActivity extends Activity {
	/**
	 * 定义该界面所有需要的对象
	 */
	/** 返回 **/
	private Button back;
	/** 搜索 **/
	private EditText searchEdit;
	/** 搜索按钮 **/
	private Button searchBtn;
	/** 文章列表 **/
	private ListView listView;
	/** 数据源 **/
	private ArrayList<Map<String, Object>> data;
	/** 适配器 **/
	private SimpleAdapter adapter;
	/** 加载等待Dialog **/
	private ProgressDialog mpDialog;
	/** 主页传过来的栏目ID **/
	private int classID;
	/** 获取主页传过来的栏目名 **/
	private String title;
	/** 标题 **/
	private TextView tv_title;
	/** 文章列表 **/
	private List<ArticleBean> articleList;
	/** 所有已加载的文章,用于点击跳转 **/
	private List<ArticleBean> superList;
	/** 搜索内容 **/
	private String searchStr;
	/** 更多视图 **/
	private View moreView;
	/** 更多按钮 **/
	private Button bottom_bon;
	/** 更多等待提示 **/
	private ProgressBar bottom_pg;
	/** 当前页码 **/
	private int curPage;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.mainlist);
		ApplicationList.getInstance().addActivity(this);
		
		data = new ArrayList<Map<String, Object>>();
		articleList = new ArrayList<ArticleBean>();
		superList = new ArrayList<ArticleBean>();
		// The first request asks for page 1, and each footer click moves on from here.
		curPage = 1;
		
		// findView must run before init and listen, because both use the views it finds and init
		// sets the footer button's listener.
		findView();
		
		init();
		
		listen();
	}

	/**
	 * 查找id
	 */
	void findView() {
		back = (Button) findViewById(R.id.back);
		searchEdit = (EditText) findViewById(R.id.search);
		searchBtn = (Button) findViewById(R.id.searchBtn);
		listView = (ListView) findViewById(R.id.listView);
		tv_title = (TextView) findViewById(R.id.cate_name);
		//更多
		moreView = getLayoutInflater().inflate(R.layout.addon, null);
		// moreView is inflated without a parent and only becomes part of the list when init adds
		// it as the footer.
		bottom_bon = (Button) moreView.findViewById(R.id.addon_button);
		bottom_pg = (ProgressBar) moreView.findViewById(R.id.addon_progress);
	}

	/**
	 * 初始化
	 */
	void init() {
		mpDialog = new ProgressDialog(this);// 定义一个ProgressDialog
		mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mpDialog.setMessage("正在加载...");
		mpDialog.setIndeterminate(false);
		mpDialog.setCancelable(true);
		mpDialog.show();

		// classId falls back to 0 when the Intent lacks it, and the title may then be null.
		classID = getIntent().getIntExtra("classId", 0);
		title = getIntent().getStringExtra("className");
		tv_title.setText(title);

		// Created on the main thread, so handleMessage runs there and may touch views that the
		// worker thread must not.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					// A failed load shows an empty list, which a search can still fill.
					if (articleList == null) {
						articleList = new ArrayList<ArticleBean>();
					}
					// 可以在此处关掉等待的ProgressDialog
					if (articleList != null) {
						for (int i = 0; i < articleList.size(); i++) {
							Map<String, Object> item = new HashMap<String, Object>();
							item.put("title", articleList.get(i).getTitle());
							// Long content becomes a one-line preview: full-width spaces are
							// removed, newlines become full-width spaces, and the text is cut to at
							// most 30 characters plus "...". For example, 50 characters of text show
							// as 30 characters and "...".
							if (articleList.get(i).getContent().length() > 30) {
								String temp = articleList.get(i).getContent()
										.replace("　", "");
								temp = temp.replace("\n", "　");
								temp = temp.substring(0, Math.min(30, temp.length()));
								temp += "...";
								item.put("content", temp);
							} else {
								item.put("content", articleList.get(i)
										.getContent());
							}
							data.add(item);
						}
						adapter = new SimpleAdapter(LawDeliveryActivity.this,
								data, R.layout.listview, new String[] { "title",
										"content" }, new int[] { R.id.title,
										R.id.content });
						// A first page with fewer than 8 articles is treated as the last page, so
						// no "more" footer is added.
						if(articleList.size() >= 8)
						{
							// The footer is added before setAdapter, the order that older Android
							// versions require for footer views.
							listView.addFooterView(moreView);
						}
						listView.setAdapter(adapter);
						mpDialog.cancel();
					} else {
						mpDialog.cancel();
					}
				}
			}
		};

		Thread m = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// If sendGet throws, articleList keeps the empty list made in onCreate, but if
					// it returns null the handler replaces it with an empty list.
					articleList = HttpTool.sendGet(StaticMember.URL
							+ "getArticlesManager.action", "mark=getarticles"
							+ "&curPage=" + curPage + "&classId=" + classID + "&areaId=" + StaticMember.areaID,
							104);
					if(articleList != null)
					{
						for(ArticleBean lists : articleList)
						{
							// Page-1 articles go into superList in the same order the handler
							// later adds their rows, so row positions and indexes match.
							superList.add(lists);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} 
				// The message is sent whether or not the request succeeded, so the loading dialog
				// is dismissed either way.
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		});
		m.start();
		
		
		//更多
		final Handler handler_add = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					// The page's articles and rows are added here, on the main thread. If the
					// request returned null, no rows are added and the network toast shows.
					if (articleList != null) {
						// Articles are added to superList before their rows, in the same order,
						// which keeps tap positions lined up after each page.
						for(ArticleBean lists : articleList)
						{
							superList.add(lists);
						}
						for (int i = 0; i < articleList.size(); i++) {
							Map<String, Object> item = new HashMap<String, Object>();
							item.put("title", articleList.get(i).getTitle());
							//事例上截取到30字
							if (articleList.get(i).getContent().length() > 30) {
								String temp = articleList.get(i).getContent()
										.replace("　", "");
								temp = temp.replace("\n", "　");
								temp = temp.substring(0, Math.min(30, temp.length()));
								temp += "...";
								item.put("content", temp);
							} else {
								item.put("content", articleList.get(i)
										.getContent());
							}
							data.add(item);
						}
					}
					// The adapter is notified even when nothing was added, and it rebinds the rows
					// already in data.
					adapter.notifyDataSetChanged();
					if(articleList == null)
					{
						curPage -= 1;
						Toast.makeText(LawDeliveryActivity.this, "网络不稳定", Toast.LENGTH_SHORT).show();
					}
					else if(articleList.size() < 8)
					{
						listView.removeFooterView(moreView);
					}
					// Swaps the progress bar back for the button, whatever the outcome of the
					// load.
					bottom_bon.setVisibility(View.VISIBLE);
					bottom_pg.setVisibility(View.GONE);
				}
			}
		};
		bottom_bon.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Hiding the button while its page loads means it cannot be tapped again to start
				// a second, overlapping request.
				bottom_bon.setVisibility(View.GONE);
				bottom_pg.setVisibility(View.VISIBLE);
				Runnable add = new Runnable(){
					@Override
					public void run(){
						// The page number advances before the request, so the first click asks for
						// page 2. handler_add steps it back if the request fails, so the next click
						// asks for the same page.
						curPage += 1;		
						try {
							articleList = HttpTool.sendGet(StaticMember.URL
									+ "getArticlesManager.action", "mark=getarticles"
									+ "&curPage=" + curPage + "&classId=" + classID + "&areaId=" + StaticMember.areaID,
									104);
						} catch (Exception e1) {
							e1.printStackTrace();
						}					
						Message msg = new Message();
						msg.what = 1;
						handler_add.sendMessage(msg);
					}
				};
				new Thread(add).start();
			}
		});
		//更多
	}

	/**
	 * 监听事件
	 */
	void listen() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The footer row sits at position superList.size(), so this guard ignores taps on
				// it. For example, with 8 articles the footer is at position 8, and 8 >= 8
				// returns.
				if (position >= superList.size()) return;
				int i = position;
				Intent intent = new Intent(LawDeliveryActivity.this, MainArticleActivity.class);
				Bundle bundle = new Bundle();
				// Articles built by the search carry only title, content, date and className, so
				// the other extras for such rows are whatever the bean returns for unset fields.
				bundle.putString("areaName", superList.get(i).getAreaName());
				bundle.putString("articleId", superList.get(i).getArticleId());
				bundle.putString("className", superList.get(i).getClassName());
				bundle.putString("content", superList.get(i).getContent());
				bundle.putString("exampleList", superList.get(i)
						.getExampleList());
				bundle.putString("lastEditDate", superList.get(i)
						.getLastEditDate());
				bundle.putString("lawList", superList.get(i).getLawList());
				bundle.putString("title", superList.get(i).getTitle());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		searchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchStr = searchEdit.getText().toString();
				// Only an exactly empty entry is rejected, so text made only of spaces is still
				// sent as a search.
				if (searchStr.equals("")) {
					Toast.makeText(LawDeliveryActivity.this, "请输入搜索内容", Toast.LENGTH_SHORT)
							.show();
				} else {
					HttpConnSearch(searchStr);
				}
			}
		});
	}

	/**
	 * 获取搜索的内容
	 */
	private void HttpConnSearch(String keyWord) {
		HttpRequest httpRequest = new HttpRequest(LawDeliveryActivity.this,new HttpRequestCallback<String>() {

			@Override
			public void onResult(String result) {
				// A null result is taken as a failed request, and the current list stays
				// unchanged.
				if (result == null) {
					Toast.makeText(getApplicationContext(), "数据获取失败！！", Toast.LENGTH_SHORT).show();
				} else {
					//更多隐藏
					moreView.setVisibility(View.GONE);
					try {
						searchEdit.setText("");
						//清空
						articleList.clear();
						superList.clear();
						data.clear();
						adapter.notifyDataSetChanged();
						
						JSONArray jarray=new JSONArray(result);
						// An empty array shows the "no records" toast, and the loop below then
						// adds nothing, leaving the list empty.
						if(jarray.length()==0)
						{
							Toast.makeText(LawDeliveryActivity.this, "暂无记录", Toast.LENGTH_SHORT).show();
						}
						for(int i=0;i<jarray.length();i++)
						{
							final JSONObject jobj=jarray.getJSONObject(i);	
							ArticleBean bean = new ArticleBean();
							// getString throws when a key is missing, which jumps to the catch and
							// shows the failure toast.
							bean.setTitle(jobj.getString("title"));
							bean.setContent(jobj.getString("content"));
							bean.setLastEditDate(jobj.getString("date"));
							bean.setClassName(jobj.getString("className"));
							articleList.add(bean);
						}
						
						for(ArticleBean lists : articleList)
						{
							superList.add(lists);
						}
						
						
						if (articleList != null) {
							for (int i = 0; i < articleList.size(); i++) {
								Map<String, Object> item = new HashMap<String, Object>();
								item.put("title", articleList.get(i).getTitle());
								// Search previews use a simpler rule than the paged list: they cut
								// the raw content at 30 characters and then trim. For example, 45
								// characters show as at most the first 30 trimmed, plus "...".
								if (articleList.get(i).getContent().length() > 30) {
									item.put("content", articleList.get(i)
											.getContent().substring(0, 30)
											.trim() + "...");
								} else {
									item.put("content", articleList.get(i)
											.getContent().trim());
								}
								data.add(item);
							}
						}
						adapter.notifyDataSetChanged();
						
					} catch (Exception e) {
						Toast.makeText(getApplicationContext(), "数据获取失败！！", Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				}
			}
		} );
		try {
			// UTF-8 encoding lets spaces and non-ASCII characters travel in the query string, and
			// URLEncoder writes a space as "+".
			keyWord = URLEncoder.encode(keyWord, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// Search calls a different base, TestUrl, from the list fetches, and it sends a fixed
		// classId of 1050 rather than the classID from the Intent.
		String url = StaticMember.TestUrl + "51RIGHTSSAFEGUARDPORT/" + "searchArticlesManager.action";
		String params = "areaId=" + StaticMember.areaID + 
									"&titleString=" + keyWord + "&classId=1050";
		
		httpRequest.get(url,
				params
				,true);

	}
}
