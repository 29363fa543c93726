/*
 * Shows a paged list of public suggestions fetched 8 at a time from the getAllPublicSuggestions
 * endpoint, with a footer button that asks for the next page. HttpConn parses each JSON page into
 * labourList and appends those beans to the static superList. initData then appends their rows to
 * the static data, builds a new adapter, scrolls to the end of the earlier pages and clears
 * labourList. The footer is added when a page brings at least 8 records, and the handler removes
 * it when labourList holds fewer than 8 at the time it runs. onCreate resets curPage, superList
 * and data.
 */
package com.sr.slidingLayer;

import com.sr.activity.R;

import android.content.Intent;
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

public class LabourLawFragment extends Fragment {
	private ListView listView;
	private SimpleAdapter adapter;
	private Button ask, back;
	/**
	 * Holds only the records of the page being loaded. It is filled from the response, copied into
	 * superList, and cleared at the end of initData.
	 */
	private List<AnswerBean> labourList = new ArrayList<AnswerBean>();
	public static ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>();// 适配器数据源
	/**
	 * Holds every record loaded so far in list order, so ListView row i is superList index i,
	 * which listen relies on.
	 */
	public static List<AnswerBean> superList = new ArrayList<AnswerBean>();
	private View view = null;
	private Handler handler_add;
	/**
	 * Static, so its value is shared by all instances and survives them. onCreate puts it back to
	 * 1 before the first request.
	 */
	public static int curPage = 1;
	private Button bottom_bon;
	private ProgressBar bottom_pg;
	private View moreView;

	public static LabourLawFragment newInstance() {
		LabourLawFragment fragment = new LabourLawFragment();
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
		listen();
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		labourList.clear();
		superList.clear();
		data.clear();
		curPage = 1;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.complaint_consult_fragment,
					container, false);
			findView(view);
		} else {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}

		return view;

	}

	void findView(View view) {
		ask = (Button) view.findViewById(R.id.ask);
		back = (Button) view.findViewById(R.id.back);
		listView = (ListView) view.findViewById(R.id.listView);
		
		// 设置列表加载更多样式
		moreView = getActivity().getLayoutInflater().inflate(R.layout.bottom, null);
		bottom_bon = (Button) moreView.findViewById(R.id.bottom_bon);
		bottom_pg = (ProgressBar) moreView.findViewById(R.id.bottom_pg);
	}

	void init() {
		// The no-argument Handler binds to the looper of the thread that creates it, which is the
		// main thread here because init runs from onActivityCreated. Message 1 refreshes the
		// adapter and puts the button back in place of the progress bar.
		handler_add = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {

					if (labourList != null) {
						adapter.notifyDataSetChanged();
						if(labourList.size()<8){
							listView.removeFooterView(moreView);
						}
					} else {
						Toast.makeText(getActivity(), "网络不稳定",Toast.LENGTH_SHORT).show();
					}
					bottom_bon.setVisibility(View.VISIBLE);
					bottom_pg.setVisibility(View.GONE);
				}

			}
		};
		
		bottom_bon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button is swapped for the progress bar while the next page is requested, and
				// the handler swaps them back.
				bottom_bon.setVisibility(View.GONE);
				bottom_pg.setVisibility(View.VISIBLE);
				// The page number is advanced before HttpConn, because HttpConn reads curPage to
				// choose the page.
				curPage = curPage + 1;
				try {
					HttpConn();
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message message = new Message();
				message.what = 1;
				handler_add.sendMessage(message);
			}
		});
	
		// This is the first page request, made with curPage as onCreate reset it.
		HttpConn();
	}

	private void initData() {// 组装列表信息
		if (labourList != null) {// 这个判断多余
			// Rows are only appended here, never cleared, so data grows page by page in the same
			// order as superList.
			for (int i = 0; i < labourList.size(); i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("title", labourList.get(i).getTitle());
				if(labourList.get(i).getContent().length()>30){
					map.put("content", labourList.get(i).getContent()
							.substring(0, 30) + "...");
				}else{
					map.put("content", labourList.get(i).getContent());
				}
				map.put("answerDate", labourList.get(i).getReplyDate());
				
				data.add(map);// 循环添加对象到数据源

			}
			adapter = new SimpleAdapter(getActivity(), data,
					R.layout.exchange_question_item, new String[] { "title",
							"content", "answerDate" }, // key必须和map中的相同，否则无法显示
					new int[] { R.id.title_item, R.id.content_item,
							R.id.answer_date });
			// A full page of 8 suggests that more pages may exist, so the footer is shown for
			// another request.
			if(labourList.size()>=8){
				listView.addFooterView(moreView);
			}
			
			listView.setAdapter(adapter);
			
			// Scrolls to the last row of the previous pages. For example, curPage 3 gives (3-1)*8-1 =
			// 15, the last row of page 2. On page 1 the result of -1 is clamped to 0.
			int position = (curPage - 1) * 8 - 1;
			if (position < 0) {
				position = 0;
			}
			listView.setSelection(position); // 当adapter发生改变时，列表停留于单前可见项的位置
			// Cleared so that the next response starts from an empty labourList and only its own
			// records are copied and turned into rows.
			labourList.clear();
		}

	}

	protected void HttpConn() {// 网络请求
		HttpRequest httpRequest = new HttpRequest(getActivity(),
				new HttpRequestCallback<String>() {

					@Override
					public void onResult(String result) {
						// An answer that comes after the screen was left has no activity to show in.
						if (getActivity() == null) return;
						if (result == null) {
							Toast.makeText(getActivity(), "网络异常！！",
									Toast.LENGTH_SHORT).show();
						} else {
							try {
								// The body must be a JSON array. Each object needs all five string
								// fields; otherwise getString throws and the rest of the page goes
								// to the catch block, while the beans already added stay in
								// labourList.
								JSONArray jarray = new JSONArray(result);// 所有数据都放在Bean中，在用superList保存
								for (int i = 0; i < jarray.length(); i++) {
									JSONObject jobj = jarray.getJSONObject(i);
									AnswerBean bean = new AnswerBean();
									bean.setTitle(jobj.getString("title"));
									bean.setContent(jobj.getString("content"));
									bean.setReplyContent(jobj.getString("replyContent"));
									bean.setReplyDate(jobj.getString("replyDate"));
									bean.setJob(jobj.getString("job"));
									
									labourList.add(bean);
								}
								// superList is appended in the same order in which initData adds
								// rows to data, which keeps the position lookup in listen aligned.
								for (AnswerBean answer : labourList) {
									superList.add(answer);
								}
								initData();
							} catch (Exception e) {
								Toast.makeText(getActivity(), "网络异常！！",
										Toast.LENGTH_SHORT).show();
								e.printStackTrace();
							}

						}
					}
				});
		String url = StaticMember.TestUrl
				+ "51RIGHTSSAFEGUARDPORT/suggestion/getAllPublicSuggestions.action";
		String params = "";
		// For example, curPage 2 gives "type=1&pageSize=8&curPage=2". The 8 here must match the 8s
		// used for the footer and scroll checks.
		params = "type=" + 1 + "&pageSize=" + 8 + "&curPage=" + curPage;
		httpRequest.get(url, params, true);

	}

	void listen() {
		

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int i,
					long id) {
				// The "more" footer row comes after every item and has no entry in superList.
				if (i >= superList.size()) return;
				Intent intent = new Intent(getActivity(),
						AskAnswerDetailActivity.class);
				Bundle bundle = new Bundle();
				// num carries the tapped row position, which equals the superList index of the
				// record.
				bundle.putInt("num", i);
				bundle.putString("id", superList.get(i).getId());
				bundle.putString("title", superList.get(i).getTitle());
				bundle.putString("content", superList.get(i).getContent());
				bundle.putString("replyContent", superList.get(i).getReplyContent());
				bundle.putString("replyDate", superList.get(i).getReplyDate());
				bundle.putString("job", superList.get(i).getJob());
				
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}
	
	@Override
	public void onResume() {
		// Drops any page records not yet passed to initData. superList, data and curPage keep
		// their values across a pause and resume.
		labourList.clear();
		
		super.onResume();
	}
}
