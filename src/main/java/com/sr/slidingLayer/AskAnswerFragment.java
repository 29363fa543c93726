/*
 * Shows a paged list of public question-and-answer entries, fetched eight at a time, with a footer
 * button that loads the next page. onCreate resets data, superList and curPage, which are static
 * and shared by every instance. onActivityCreated then wires the handler and listeners and
 * requests page 1. Each response is parsed into AnswerBean objects in answerList, appended to
 * superList, and passed to initData, which adds one display row per bean to data and rebuilds the
 * adapter. Tapping a row opens the detail activity with the fields of the superList entry at the
 * same index.
 */
package com.sr.slidingLayer;

import com.sr.activity.R;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.sr.activity.AskAnswerDetailActivity;
import com.sr.bean.AnswerBean;
import com.sr.util.HttpRequest;
import com.sr.util.HttpRequestCallback;
import com.sr.util.StaticMember;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AskAnswerFragment extends Fragment {
	private View view = null;
	private Button ask;
	private Button back;
	/**
	 * Because this list is static and appended to on every page, rows build up across loads until
	 * onCreate clears it.
	 */
	public static ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>();// 生成适配器的Item和动态数组对应的元素
	/**
	 * Holds every parsed bean in load order, so the index of a tapped row picks the same entry
	 * that initData turned into that row.
	 */
	public static List<AnswerBean> superList = new ArrayList<AnswerBean>();
	private ListView listView;
	/**
	 * curPage is the 1-based page number to request, and the load-more button increments it before
	 * each request.
	 */
	public static int curPage = 1;
	private Handler handler_add;
	private SimpleAdapter adapter;
	private View moreView;
	private Button bottom_bon;
	private ProgressBar bottom_pg;// 进度条
	/**
	 * Holds only the latest page. initData empties it after copying its rows into data, and
	 * onResume empties it as well.
	 */
	private List<AnswerBean> answerList = new ArrayList<AnswerBean>();

	public static AskAnswerFragment newInstance() {
		AskAnswerFragment askAnswerFragment = new AskAnswerFragment();
		return askAnswerFragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so findView has already bound bottom_bon and listView for init.
		// HttpConn then loads page curPage, which is 1 here.
		init();
		listen();
		HttpConn();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The static lists and curPage outlive any single instance, so they are reset here.
		// Without this, a reopened screen would show the previous rows and continue from an old
		// page.
		answerList.clear();
		superList.clear();
		data.clear();
		curPage = 1;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_ask_answer, container,
					false);
			findView(view);

		} else {
			ViewGroup vg = (ViewGroup) view.getParent();
			if (vg != null) {
				vg.removeView(view);
			}
		}
		return view;
	}

	void findView(View view) {
		ask = (Button) view.findViewById(R.id.ask_add);
		back = (Button) view.findViewById(R.id.ask_back);
		listView = (ListView) view.findViewById(R.id.ask_list);
		listView.setCacheColorHint(Color.TRANSPARENT);
		moreView = getActivity().getLayoutInflater().inflate(
				R.layout.listview_foot, null);
		bottom_bon = (Button) moreView.findViewById(R.id.bottom_bon);
		bottom_pg = (ProgressBar) moreView.findViewById(R.id.bottom_pg);
	}

	void init() {
		// Message 1 comes from the load-more button. It refreshes the adapter, removes the footer
		// when answerList holds fewer than 8 entries, and swaps the progress bar back for the
		// button.
		handler_add = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					// 每次加载8条
					if (answerList != null) {
						// 通知listView数据更新了
						adapter.notifyDataSetChanged();
						if (answerList.size() < 8) {
							listView.removeFooterView(moreView);
						}
					} else {
						Toast.makeText(getActivity(),
								"网络不稳定", Toast.LENGTH_SHORT).show();
					}
					// 显示button，隐藏progressBar
					bottom_bon.setVisibility(View.VISIBLE);
					bottom_pg.setVisibility(View.GONE);
				}
			}
		};

		bottom_bon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 隐藏button，显示progressBar
				bottom_bon.setVisibility(View.GONE);
				bottom_pg.setVisibility(View.VISIBLE);
				// curPage is advanced before HttpConn reads it, so the first click after page 1
				// requests page 2.
				curPage += 1;
				try {
					HttpConn();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Message 1 is posted to handler_add as soon as the HttpConn call returns.
				Message msg = new Message();
				msg.what = 1;
				handler_add.sendMessage(msg);
			}
		});

	}

	/**
	 * 生成Item的数据
	 */
	private void initData() {
		if (answerList != null) {
			for (int i = 0; i < answerList.size(); i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("title", answerList.get(i).getTitle());
				// Content longer than 30 characters is cut to its first 30 and followed by "...".
				// A 45-character text shows 30 characters plus the ellipsis, while text of 30
				// characters or fewer is shown unchanged.
				if (answerList.get(i).getContent().length() > 30) {
					map.put("content", answerList.get(i).getContent()
							.substring(0, 30)
							+ "...");
				} else {
					map.put("content", answerList.get(i).getContent());
				}
				map.put("answerDate", answerList.get(i).getReplyDate());
				data.add(map);
			}

			// 生成适配器的Item和动态数组对应的元素
			adapter = new SimpleAdapter(getActivity(), data,// 数据源
					R.layout.listview_item_ask_answer,// 显示布局
					new String[] { "title", "content", "answerDate" },
					// 显示的列
					new int[] { R.id.item_title, R.id.item_content,
							R.id.item_date }// 显示列的资源id
			);
			// Only a full page of 8 rows adds the load-more footer, and a shorter page leaves it
			// off. The footer is added before setAdapter is called on the next line.
			if (answerList.size() >= 8) {
				listView.addFooterView(moreView);// 设置底部显示获取更多按钮
			}
			listView.setAdapter(adapter);
			// Scrolls to the last row of the previous page. With curPage 3 this gives (3-1)*8-1 = 15.
			// Page 1 gives -1, which is clamped to 0.
			int temp = (curPage - 1) * 8 - 1;
			if (temp < 0) {
				temp = 0;
			}
			listView.setSelection(temp);
			// Emptied so that the next response fills answerList with only its own page.
			answerList.clear();
		}
	}

	private void HttpConn() {
		HttpRequest request = new HttpRequest(getActivity(),
				new HttpRequestCallback<String>() {
					@Override
					public void onResult(String result) {
						if (result == null) {
							Toast.makeText(getActivity(), "数据获取失败！！",
									Toast.LENGTH_SHORT).show();
						} else {
							try {
								// The response must be a JSON array of objects, each with title,
								// content, replyContent and replyDate. A missing key or a body
								// that is not an array goes to the catch and shows the failure
								// toast.
								JSONArray jarray = new JSONArray(result);
								for (int i = 0; i < jarray.length(); i++) {
									JSONObject jObject = jarray
											.getJSONObject(i);
									AnswerBean bean = new AnswerBean();
									bean.setTitle(jObject.getString("title"));
									bean.setContent(jObject
											.getString("content"));
									bean.setReplyContent(jObject
											.getString("replyContent"));
									bean.setReplyDate(jObject
											.getString("replyDate"));
									answerList.add(bean);
								}
								// The beans are copied to superList before initData clears
								// answerList, which keeps the item-click lookup in step with the
								// displayed rows.
								for (AnswerBean answerBean : answerList) {
									superList.add(answerBean);
								}
								initData();
								adapter.notifyDataSetChanged();
							} catch (Exception e) {
								Toast.makeText(getActivity(), "数据获取失败！！",
										Toast.LENGTH_SHORT).show();
								e.printStackTrace();
							}
						}
					}
				});
		String news_url = StaticMember.TestUrl
				+ "51RIGHTSSAFEGUARDPORT/suggestion/getAllPublicSuggestions.action";
		// range is the page size and matches the 8 rows per page that initData and the handler
		// check against.
		int start = 0;
		int range = 8;
		// The request's curPage is this page number. For example, the third load requests curPage=3 with pageSize=8.
		int pageNum = (start) + curPage;
		String news_parms = "type=" + 0 + "&pageSize=" + range + "&curPage="
				+ pageNum;
		request.get(news_url, news_parms, true);
	}

	void listen() {
		// num is the tapped row's position and is used directly as an index into superList.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int num, long id) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), AskAnswerDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("num", num);
				bundle.putString("id", superList.get(num).getId());
				bundle.putString("title", superList.get(num).getTitle());
				bundle.putString("content", superList.get(num).getContent());
				bundle.putString("replyContent", superList.get(num)
						.getReplyContent());
				bundle.putString("replyDate", superList.get(num).getReplyDate());

				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

	}

	@Override
	public void onResume() {
		// Only the latest page is cleared when returning to this screen. data, superList and
		// curPage keep their values.
		answerList.clear();
		System.out.println(curPage + "");
		super.onResume();
	}
}
