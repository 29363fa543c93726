/*
 * Shows a paged list of public suggestions and their replies for the current area. onCreate resets
 * the static lists and curPage, then init shows a spinner and fetches page 1 on a worker thread.
 * The handler turns each AnswerBean into a row map in data and builds the SimpleAdapter. The
 * footer "more" button fetches the next page on another worker thread, and handler_add appends the
 * beans to superList and the rows to data. data, superList and curPage are static, so every
 * instance of this activity shares them.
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
import android.widget.Toast;

import com.sr.bean.AnswerBean;
import com.sr.util.ApplicationList;
import com.sr.util.HttpTool;
import com.sr.util.StaticMember;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AskAnswerListActivity extends Activity {

	private ListView listView;
	private SimpleAdapter adapter;
	private Button back, ask;
	
	private ProgressBar bottom_pg;
	private Button bottom_bon;
	private View moreView;
	
	private ProgressDialog mpDialog;
	/**
	 * Row maps keyed title, content and answerDate that back the SimpleAdapter; both handlers
	 * append to it, and onCreate empties it.
	 */
	public static ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	/**
	 * Holds only the latest page; each worker thread overwrites it, and the handler it then
	 * messages reads it.
	 */
	private List<AnswerBean> answerList = new ArrayList<AnswerBean>();
	/**
	 * Every bean loaded so far, in display order; item clicks index into it.
	 */
	public static List<AnswerBean> superList = new ArrayList<AnswerBean>();
	/**
	 * Page number sent as curPage. It starts at 1, and each "more" click raises it before its
	 * request; a failed request steps it back.
	 */
	public static int curPage = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.window_ask_answer_list); 
		ApplicationList.getInstance().addActivity(this);
		
		// 清空上次的答复列表数据
		superList.clear();
		data.clear();
		curPage = 1; // 初始化页面断点标识
		
		// findView must run first, because init and listen use the views it binds.
		findView();
		init();
		listen();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 刷新适配器
		if (adapter != null) {
			// The adapter exists only after the first page's handler has run, hence the null
			// check.
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 绑定控件方法
	 */
	void findView() {
		ask = (Button) findViewById(R.id.askAQuestion);
		back = (Button) findViewById(R.id.backQuestionList);
		listView = (ListView) findViewById(R.id.list);
		// moreView為底部加入的View
    	moreView = getLayoutInflater().inflate(R.layout.listview_footer_more, null);
    	// The footer is inflated here, but init attaches it to listView only when the first page
    	// holds eight or more items.
    	bottom_bon = (Button) moreView.findViewById(R.id.btn_more);
        bottom_pg = (ProgressBar) moreView.findViewById(R.id.pg_more);
	}

	/**
	 * 初始化方法
	 */
	void init() {
		// 进度条弹出框 
		mpDialog = new ProgressDialog(this);
		mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); // 设置进度条风格，风格为圆形，旋转的
		mpDialog.setMessage("正在加载..."); // 设置ProgressDialog提示信息
		mpDialog.setIndeterminate(false); // 设置ProgressDialog的进度条是否不明确
		mpDialog.setCancelable(true); // 设置ProgressDialog是否可以按退回按键取消
		mpDialog.show();
		
		// Runs on the UI thread once the first fetch ends, whether it succeeded or not; a null
		// answerList counts as a failed load and only closes the dialog.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					if (answerList == null) {
						mpDialog.cancel();
						Toast.makeText(AskAnswerListActivity.this, "网络不稳地",  Toast.LENGTH_SHORT).show();
						return;
					}
					for (int i = 0; i < answerList.size(); i++) {
		                Map<String, Object> map = new HashMap<String, Object>();
		                map.put("title", answerList.get(i).getTitle());
		                // Long content is cut for the row: a 45-character text shows its first 30
		                // characters plus "...", while 30 or fewer shows unchanged.
		                if (answerList.get(i).getContent().length() > 30) {
		                	map.put("content", answerList.get(i).getContent().substring(0, 30) + "...");
		                }else {
		                	map.put("content", answerList.get(i).getContent());
		                }
		                map.put("answerDate", answerList.get(i).getReplyDate());
		                data.add(map); 
					}
					
					// 数据适配器
					adapter = new SimpleAdapter(AskAnswerListActivity.this,
							data,
							R.layout.item_answer_list,
							new String[] { "title", "content", "answerDate" },
							new int[] { R.id.titleA, R.id.contentA, R.id.answerDate });
					// A full first page of eight or more items means more may follow, so the
					// footer goes on before setAdapter, as older ListView versions require.
					if (answerList.size() >= 8) {
						listView.addFooterView(moreView); // 加载更多
					}
					listView.setAdapter(adapter);
					
					mpDialog.cancel();
				}
			}
		};

		// 访问服务器获取数据
		new Thread(new Runnable() {
			public void run() {
				try {
					// If sendGet throws, answerList keeps its earlier value and the message below
					// is still sent, so the handler still runs and closes the dialog.
					answerList = HttpTool.sendGet(StaticMember.URL + "suggestion/" + "getAllPublicSuggestions.action", "curPage=" + curPage + "&areaId=" + StaticMember.areaID, 501);
					for (AnswerBean answer : answerList) {
						superList.add(answer);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		}).start();
		
		// Handles each "more" result. On success it appends beans and then rows in the same order
		// and refreshes the adapter. On a null page it shows a toast instead.
		final Handler handler_add = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					if (answerList != null) {
						for (AnswerBean answer : answerList) {
							superList.add(answer);
						}
						for (int i = 0; i < answerList.size(); i++) {
			                Map<String, Object> map = new HashMap<String, Object>();
			                map.put("title", answerList.get(i).getTitle());
			                if (answerList.get(i).getContent().length() > 30) {
			                	map.put("content", answerList.get(i).getContent().substring(0, 30) + "...");
			                }else {
			                	map.put("content", answerList.get(i).getContent());
			                }
			                map.put("answerDate", answerList.get(i).getReplyDate());
			                data.add(map); 
						}
						adapter.notifyDataSetChanged();
						// A page shorter than eight means no further page is expected: a page of 5
						// drops the footer, while a page of 8 keeps it.
						if (answerList.size() < 8) {
							listView.removeFooterView(moreView); // 去掉加载更多
						}
					}else{
						// The failed page is asked for again by the next click.
						curPage--;
						Toast.makeText(AskAnswerListActivity.this, "网络不稳地",  Toast.LENGTH_SHORT).show();
					}
					// Undoes the swap made in onClick, so the button returns after both success
					// and failure.
					bottom_bon.setVisibility(View.VISIBLE);
					bottom_pg.setVisibility(View.GONE);
				}
			}
		};
	
		// 访问服务器获取数据
		bottom_bon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the button while a request runs, so a second click cannot start another
				// fetch until handler_add restores it.
				bottom_bon.setVisibility(View.GONE);
				bottom_pg.setVisibility(View.VISIBLE);
				
				Runnable add = new Runnable() {
					public void run() {
						// Raised on the worker thread before the request, so the first click asks
						// for page 2.
						curPage++;
						try {
							answerList = HttpTool.sendGet(StaticMember.URL + "suggestion/" + "getAllPublicSuggestions.action", "curPage=" + curPage + "&areaId=" + StaticMember.areaID, 501);
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						// Only the request runs here. handler_add appends the beans and rows on the
						// UI thread before it tells the adapter.
						Message msg = new Message();
						msg.what = 1;
						handler_add.sendMessage(msg);
					}
				};
				new Thread(add).start();
			}
		});
	}

	/**
	 * 监听事件方法
	 */
	void listen() {
		// 列表项的监听事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// parent是指 AdapterView，
			// view是指 AdapterView唯一使用的View，
			// position是被点击的项的位置
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows and beans are appended in the same order and the footer comes after all
				// rows, so a row position matches its index in superList; the footer has none.
				if (position >= superList.size()) return;
				int num = position;
				Intent intent = new Intent(AskAnswerListActivity.this, AskAnswerDetailActivity.class);
				Bundle bundle = new Bundle(); // 基本数据类型的数据传输
				bundle.putInt("num", num);
				// Hands the detail screen the position and the chosen bean's fields as extras.
				bundle.putString("id", superList.get(num).getId());
				bundle.putString("title", superList.get(num).getTitle());
				bundle.putString("content", superList.get(num).getContent());
				bundle.putString("replyContent", superList.get(num).getReplyContent());
				bundle.putString("replyDate", superList.get(num).getReplyDate());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		ask.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(AskAnswerListActivity.this, AnswerActivity.class);
				startActivity(intent);
			}
		});
		
	}

}
