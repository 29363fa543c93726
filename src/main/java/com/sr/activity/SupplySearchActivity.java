/*
 * Searches articles by title and shows them in a paged list with a load-more footer. The search
 * button resets the page, both lists and the adapter, then calls ansyLoad; the footer button calls
 * ansyLoad for the next page. ansyLoad posts the request on a background thread, and a main-thread
 * Handler appends display rows to data and beans to list. On failure, the page counter is stepped
 * back so the next tap retries the same page.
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
import com.sr.util.HttpTool;
import com.sr.util.StaticMember;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SupplySearchActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private Button back;

	private TextView title;

	private ListView listView;

	/**
	 * One-based number of the page to request next. The request thread sends the current value and
	 * then increments it, and a failed load decrements it again.
	 */
	private int pageNow = 1;

	private Button search;

	private EditText searchCondition;

	private String searchConditionStr;

	/**
	 * Row maps for the adapter. list holds the matching beans at the same index, because both are
	 * appended together in the Handler and cleared together on a new search.
	 */
	private ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>();

	private SimpleAdapter adapter;

	private List<ArticleBean> list = new ArrayList<ArticleBean>();

	private ProgressDialog proDia;

	// 用于更多按钮显示及功能的初始化
	private Button moreBut;

	private ProgressBar moreBar;

	/**
	 * Inflated once and reused; the Handler adds or removes this same view instead of creating a
	 * new one.
	 */
	private View moreView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_supplysearch);

		init();
	}

	private void init() {
		back = (Button) findViewById(R.id.public_head_back);
		searchCondition = (EditText) findViewById(R.id.supply_search_et);
		listView = (ListView) findViewById(R.id.supply_search_lv);
		title = (TextView) findViewById(R.id.public_head_title);
		title.setText("信息搜索");
		back.setOnClickListener(this);
		search = (Button) findViewById(R.id.public_head_save);

		moreView = getLayoutInflater().inflate(R.layout.pulldown_footer, null);
		moreBut = (Button) moreView.findViewById(R.id.pulldown_footer_loadmore);
		moreBar = (ProgressBar) moreView
				.findViewById(R.id.pulldown_footer_loading);

		proDia = new ProgressDialog(this);
		proDia.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		proDia.setTitle(null);
		proDia.setMessage("正在加载...");

		moreBut.setOnClickListener(this);
		search.setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}

	private void ansyLoad() {
		// The first page shows the blocking dialog. Later pages only swap the footer's button for
		// its progress bar.
		if (pageNow == 1) {
			// 第一次进行网络访问时才弹出，其余不弹出
			proDia.show();
		} else {
			// 只进行更多加载
			moreBar.setVisibility(View.VISIBLE);
			moreBut.setVisibility(View.GONE);
		}

		final Handler handler = new Handler() {
			@SuppressWarnings({ "unchecked", "static-access" })
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);

				List<ArticleBean> bufferlist = (List<ArticleBean>) msg.obj;

				if (bufferlist != null || pageNow == 1) {
					// A page with fewer than 8 items counts as the last one, so the footer is
					// removed. With 8 or more, the footer is added if missing and reset to show
					// the button. For example, 8 results keep the footer, while 5 remove it.
					if (bufferlist.size() < 8) {
						// 下载下来的数据比较少，表示本次下载之后，没有其他数据
						if (listView.getFooterViewsCount() != 0) {
							// footerview已经存在
							listView.removeFooterView(moreView);
						}
					} else {
						// listview显示，更多按钮显示
						if (listView.getFooterViewsCount() == 0) {
							// 不存在FOOTERVIEW
							listView.addFooterView(moreView);
						}
						moreBar.setVisibility(View.GONE);
						moreBut.setVisibility(View.VISIBLE);

					}

					for (int i = 0; i < bufferlist.size(); i++) {
						Map<String, Object> item = new HashMap<String, Object>();
						item.put("title", bufferlist.get(i).getTitle());

						// Long bodies are shortened for the row: full-width spaces are removed,
						// newlines become full-width spaces, and the first 30 characters (fewer when
						// the spaces leave fewer) get "..." appended, giving at most 33 characters.
						if (bufferlist.get(i).getContent().length() > 30) {
							String newContent = bufferlist.get(i).getContent()
									.replace("　", "").replace("\n", "　");
							newContent = newContent.substring(0, Math.min(30, newContent.length()));
							item.put("content", new StringBuilder(newContent)
									.append("...").toString());
						} else {
							item.put("content", bufferlist.get(i).getContent());
						}

						data.add(item);
						list.add(bufferlist.get(i));
					}

					// The adapter is made on the first successful load after a search, and later
					// pages only notify it. onClick sets it to null on each new search, so the
					// next load builds a fresh one.
					if (adapter == null) {
						adapter = new SimpleAdapter(SupplySearchActivity.this,
								data, R.layout.supply_searchlistview_item,
								new String[] { "title", "content" }, new int[] {
										R.id.supply_searchlistview_item_tv1,
										R.id.supply_searchlistview_item_tv2 });
						listView.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
				} else {
					// 网络访问失败时，列表数据退回原来页数
					if (listView.getFooterViewsCount() == 0) {
						// 不存在FOOTERVIEW
						listView.addFooterView(moreView);
					}
					moreBar.setVisibility(View.GONE);
					moreBut.setVisibility(View.VISIBLE);

					// Undoes the increment made when the request was built, so the next tap on the
					// footer asks for the same page again.
					pageNow--;
				}
				if (proDia.isShowing())
					proDia.dismiss();
			}
		};

		new Thread() {
			public void run() {
				// Because pageNow++ is inside the query, the request uses the current page and
				// then increments it. For example, a new search sends curPage=1 and leaves pageNow
				// at 2. The title comes from searchConditionStr, set in onClick.
				List<ArticleBean> bufferList = HttpTool
						.sendPost(StaticMember.URL + "serchArticleManager.action",
								"title=" + searchConditionStr + "&curPage="
										+ pageNow++, 104);
				Message msg = new Message();
				msg.obj = bufferList;
				handler.sendMessage(msg);
				super.run();
			}
		}.start();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.public_head_back:
			finish();
			break;
		case R.id.public_head_save:
			// The empty check uses the trimmed text, but the untrimmed text is what gets sent as
			// the title.
			searchConditionStr = searchCondition.getText().toString();
			if (searchConditionStr.trim().length() == 0) {
				Toast.makeText(this, "搜索条件不能为空", Toast.LENGTH_SHORT).show();
				break;
			} else {
				pageNow = 1;
				list.clear();
				data.clear();
				if (adapter != null) {
					// Notifies the old adapter before dropping it, so the list shows empty while
					// the new search loads.
					adapter.notifyDataSetChanged();
				}
				adapter = null;
				ansyLoad();
				break;
			}
		case R.id.pulldown_footer_loadmore:
			ansyLoad();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position >= list.size()) return;
		Intent intent = new Intent(SupplySearchActivity.this,
				MainArticleActivity.class);
		Bundle bundle = new Bundle();
		// position is valid for list because the footer sits after all rows and its taps are
		// turned away above.
		bundle.putString("content", list.get(position).getContent());
		bundle.putString("exampleList", "");
		bundle.putString("lawList", "");
		bundle.putString("title", list.get(position).getTitle());
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
