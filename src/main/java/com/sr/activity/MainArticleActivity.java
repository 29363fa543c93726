/*
 * Shows one article passed in through Intent extras, lists related items parsed from a JSON
 * string, and lets the user record the article as a favourite in a local database. init reads the
 * extras, fills the title and content views, builds the list rows from articleShortList, and only
 * then checks the favourite state, because isCollection reads the text of those two views. Tapping
 * a row fetches that item's full article over HTTP on a worker thread and opens a new instance of
 * this same screen with the fetched fields as extras.
 */
package com.sr.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.sr.bean.ArticleBean;
import com.sr.bean.PpAboutInfoBean;
import com.sr.bean.MyFavoriteBean;
import com.sr.util.ApplicationList;
import com.sr.util.DataBaseHelper;
import com.sr.util.HttpTool;
import com.sr.util.JsonTool;
import com.sr.util.StaticMember;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 首页文章详情 “通知”
 */
public class MainArticleActivity extends Activity {
	private Button bt_back, bt_relevance;
	private TextView title, content, activityTitle;
	private ListView listView;
	private ImageView collection_iv;
	/**
	 * Rows for the SimpleAdapter; each map holds the single key "title", bound to the item's title
	 * view.
	 */
	private ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	private SimpleAdapter adapter;
	/**
	 * titlebarStr holds the "className" extra and becomes the favourite's source; exampleList and
	 * lawList hold JSON strings from the extras.
	 */
	private String titlebarStr, exampleList, lawList;
	/**
	 * Related items behind the list rows; index i here is row i, which the tap handler relies on.
	 */
	private List<PpAboutInfoBean> articleShortList = new ArrayList<PpAboutInfoBean>();
	private List<ArticleBean> articleList = new ArrayList<ArticleBean>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_main_article);
		// add activity
		ApplicationList.getInstance().addActivity(this);
		findView();
		init();
		listen();
	}

	void findView() {
		activityTitle = (TextView) findViewById(R.id.activity_title);
		bt_back = (Button) findViewById(R.id.main_article_back);
		title = (TextView) findViewById(R.id.main_article_title);
		content = (TextView) findViewById(R.id.main_article_content);
		listView = (ListView) findViewById(R.id.main_article_listview);
		bt_relevance = (Button) findViewById(R.id.main_article_relevance);
		collection_iv = (ImageView) findViewById(R.id.main_article_collection);
	}

	void init() {
		Bundle bundle = new Bundle();
		// Requires extras with a non-null "title": getString returns null for an absent key, and
		// equals is called on the result below.
		bundle = this.getIntent().getExtras();

		// A title of exactly "51维权" sets the header to "通知" and hides the favourite icon; any
		// other title shows "文章详情" and the icon.
		if (bundle.getString("title").equals("51维权")) {
			activityTitle.setText("通知");
			collection_iv.setVisibility(View.GONE);
		} else {
			activityTitle.setText("文章详情");
			collection_iv.setVisibility(View.VISIBLE);
		}

		title.setText(bundle.getString("title"));
		content.setText(bundle.getString("content"));

		titlebarStr = bundle.getString("className");
		exampleList = bundle.getString("exampleList");
		lawList = bundle.getString("lawList");

		// Only an empty-string exampleList switches to lawList; a null exampleList takes the else
		// branch. Both are parsed with type code 106, and if parsing throws, articleShortList
		// keeps its previous value (empty on first run), so the list shows no rows.
		if ("".equals(exampleList)) {
			bt_relevance.setBackgroundResource(R.drawable.xgsfal_tag_color2);
			try {
				articleShortList = JsonTool.getListByJson(lawList, 106);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			bt_relevance.setBackgroundResource(R.drawable.xgal_tag_color1);
			try {
				articleShortList = JsonTool.getListByJson(exampleList, 106);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// One row per related item, carrying only its title.
		for (int i = 0; i < articleShortList.size(); i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("title", articleShortList.get(i).getTitle());
			data.add(item);
		}

		adapter = new SimpleAdapter(MainArticleActivity.this, data,
				R.layout.main_article_listview_item, new String[] { "title" },
				new int[] { R.id.main_article_item_title });

		listView.setAdapter(adapter);

		// A recorded article gets the pressed icon and no click listener. Otherwise a tap records
		// it and then locks the icon the same way, so one screen cannot record the article twice
		// through the icon.
		if (isCollection()) {
			collection_iv.setBackgroundResource(R.drawable.btn_collect_press);
			collection_iv.setClickable(false);
			collection_iv.setFocusable(false);
		} else {
			collection_iv.setBackgroundResource(R.drawable.btn_collect_normal);
			collection_iv.setClickable(true);
			collection_iv.setFocusable(true);
			collection_iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// collection returns true whenever doRecord completes without throwing.
					if (collection()) {
						collection_iv
								.setBackgroundResource(R.drawable.btn_collect_press);
						collection_iv.setClickable(false);
						collection_iv.setFocusable(false);
					}
				}
			});
		}
	}

	void listen() {
		bt_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position,
					long id) {
				// The Handler is created on the UI thread during the tap, so handleMessage also
				// runs there and can start an activity.
				final Handler handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						if (msg.what == 1 && articleList != null) {
							ArticleBean article = new ArticleBean();
							// The loop keeps only the last element of articleList. If the list is
							// empty, the next screen gets the fields of a fresh ArticleBean. A failed
							// request (null) opens nothing, and the row can be tapped again.
							for (ArticleBean at : articleList) {
								article = at;
							}
							// Opens another instance of this activity, so init runs again with the
							// fetched article's extras.
							Intent intent = new Intent(MainArticleActivity.this,
									MainArticleActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("areaName", article.getAreaName());
							bundle.putString("articleId",
									article.getArticleId());
							bundle.putString("className",
									article.getClassName());
							bundle.putString("content", article.getContent());
							bundle.putString("exampleList",
									article.getExampleList());
							bundle.putString("lastEditDate",
									article.getLastEditDate());
							bundle.putString("lawList", article.getLawList());
							bundle.putString("title", article.getTitle());
							intent.putExtras(bundle);
							startActivity(intent);
						}
					}
				};

				// The request runs off the main thread and then posts what=1. articleList is
				// replaced here and is read only after that message arrives. The query asks for the
				// tapped row's article.
				new Thread(new Runnable() {
					@Override
					public void run() {
						articleList = HttpTool.sendGet(StaticMember.URL
								+ "getArticleManager.action",
								"mark=getarticle&articleId=" + articleShortList.get(position).getArticleId(), 104);
						Message msg = new Message();
						msg.what = 1;
						handler.sendMessage(msg);
					}
				}).start();
			}
		});
	}

	/**
	 * Builds a favourite from the shown title and content, the className source, the current login
	 * id and app state, with empty date, time, video and image fields, and stores it with
	 * doRecord.
	 */
	public boolean collection() {
		MyFavoriteBean myFav = new MyFavoriteBean();
		myFav.setFrom(titlebarStr);
		myFav.setId(StaticMember.TEXTFAVORITE);
		myFav.setContent(content.getText().toString());
		myFav.setDate("");
		myFav.setTitle(title.getText().toString());
		myFav.setTime("");
		myFav.setVideo("");
		myFav.setImage("");
		DataBaseHelper dbHelper = new DataBaseHelper(MainArticleActivity.this);
		myFav.setUserid(StaticMember.loginID);
		myFav.setAppstate(StaticMember.LocalApp);
		dbHelper.doRecord(myFav);
		return true;
	}

	/**
	 * Fills the same fields as collection, so doCheckRecordArticle compares against exactly the
	 * values doRecord received.
	 */
	public boolean isCollection() {
		MyFavoriteBean myFav = new MyFavoriteBean();
		myFav.setFrom(titlebarStr);
		myFav.setId(StaticMember.TEXTFAVORITE);
		myFav.setContent(content.getText().toString());
		myFav.setDate("");
		myFav.setTitle(title.getText().toString());
		myFav.setTime("");
		myFav.setVideo("");
		myFav.setImage("");
		DataBaseHelper dbHelper = new DataBaseHelper(MainArticleActivity.this);
		myFav.setUserid(StaticMember.loginID);
		myFav.setAppstate(StaticMember.LocalApp);
		return dbHelper.doCheckRecordArticle(myFav);
	}
}
