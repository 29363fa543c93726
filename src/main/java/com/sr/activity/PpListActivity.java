package com.sr.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.sr.bean.PpClassInfoBean;
import com.sr.util.HttpTool;
import com.sr.util.PpListAdapter;
import com.sr.util.PpSimulateDialog;
import com.sr.util.StaticMember;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 存放二级分类列表的activity
 */
public class PpListActivity extends Activity implements View.OnClickListener {

	private List<PpClassInfoBean> list;
	private PpListAdapter adapter;
	private TextView title;
	private ListView listView;
	private Button back;            // 后退按钮
	private Button help;			// 帮助按钮
	private String titleStr;		// 标题
	private int classId;			// 二级分类id
	private int symbol;				// 启动activity的标识
	private SharedPreferences share; // 读取首次登陆所用的sp
	private SharedPreferences.Editor editor;
	private ProgressDialog proDia;	// 实现加载的进度条
	
	// 存放数据的缓存
	public static Map<Integer, List<PpClassInfoBean>> bufferMap 
	  = new HashMap<Integer, List<PpClassInfoBean>>();

	/**
	 * Both the cache lookup and the first-login prompt depend on symbol, so init() must run first.
	 * The cache key is classId when symbol is 1 and symbol itself otherwise. asynLoad stores
	 * results under the same rule.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ppfiglist);
		
		init();
		
		// 如果缓存中有数据就替代list，没有就执行异步加载
		if (symbol == 1) { // 二级分类
			list = bufferMap.get(classId);
		}else {
			list = bufferMap.get(symbol);
		}
		// An empty cached list counts as a miss and triggers a fresh load.
		if (list == null || list.size() == 0) {
			asynLoad();
		}else {
			setAdapter(list);
		}
		// 首次登陆弹出的提示框
		if (symbol == 0) {
			// share is created in init() only when symbol is 0, so this read must stay inside that
			// check. The flag is written right after the dialog is shown, so the prompt appears
			// once until the preferences are cleared.
			boolean shown = share.getBoolean("PpReferenceCase", false);
			if (shown == false) {
				PpSimulateDialog dialog = new PpSimulateDialog();
				String info = getResources().getString(R.string.reference_case_first_login);
				dialog.showMyDialog(this, info, new String[]{"确定"});
				editor = share.edit();
				editor.putBoolean("PpReferenceCase", true);
				editor.commit();
			}
		}
	}

	private void init() {
		title = (TextView)findViewById(R.id.title);
		back = (Button)findViewById(R.id.back);
		help = (Button)findViewById(R.id.help);
		back.setOnClickListener(this);	
		help.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.figList);
		
		symbol = getIntent().getIntExtra("symbol", -1);					// 读取启动此activity的标识
		if (symbol == 0) {
			help.setVisibility(View.VISIBLE);
			share = getSharedPreferences("FirstLogin", MODE_PRIVATE);
		}
		titleStr = getIntent().getStringExtra("className");				// 读取传递过来的标题
		classId = getIntent().getIntExtra("classId", -1);				// 读取传递过来的id
		
		Log.i("wgsb", classId+"");
		Log.i("wgsb", titleStr);
		
		title.setText(titleStr);
		proDia = new ProgressDialog(this);
		proDia.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		proDia.setTitle(null);
		proDia.setMessage("正在加载...");
	}

	// 通过异步线程实现加载（显示进度条）
	private void asynLoad() {
		// The Handler is created on the main thread, so handleMessage runs there. The thread
		// assigns list before sending the message, so the handler sees the loaded value. A null
		// result still dismisses the progress dialog.
		proDia.show();
		// 通过handler实现当线程结束后随即完成界面的显示与进度条的解散
		Handler handler = new Handler(){
			
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (list != null) {
					setAdapter(list);
					if (symbol == 1) {							// 代表二级分类
						// Only the first result for each key is cached, and later loads leave it
						// as is. An empty list is stored too, but onCreate treats it as a miss.
						if (!bufferMap.containsKey(classId)) {
							bufferMap.put(classId, list);
						}
					}else {
						if (!bufferMap.containsKey(symbol)) {
							bufferMap.put(symbol, list);
						}
					}
				}
				proDia.dismiss();
			}
			
		};
		// 新建一个后台的线程，用于加载数据
		Thread thread = new Thread() {

			@Override
			public void run() {
				super.run();
				// The request always sends classId, whatever symbol is.
				list = HttpTool.sendGet(StaticMember.URL + "getsubClassByID.action", "classID=" + classId,
					42);
				Message msg = new Message();
				handler.sendEmptyMessage(0);
			}
			
		};
		thread.start();
		
	}

	private void setAdapter(List<PpClassInfoBean> list) {
		// An empty list sets no adapter and leaves the list view's visibility unchanged.
		if (list.size() != 0) {
			adapter = new PpListAdapter(PpListActivity.this, list, symbol);
			listView.setAdapter(adapter);
			listView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {

		if (v == back) {
			finish();
		}else if (v == help) {
			// Shows the same text as the first-login prompt.
			PpSimulateDialog dialog = new PpSimulateDialog();
			String info = getResources().getString(R.string.reference_case_first_login);
			dialog.showMyDialog(this, info, new String[]{"确定"});
		}
	}

}
