/*
 * Shows a two-column grid of subcategories for the category named in the launching intent, and
 * opens a different screen for each tapped entry. onCreate binds views, reads the extras, and then
 * does one of two things. It either fetches the list on a worker thread or reuses a list already
 * held in the static map under the "from" extra. The worker stores any non-null result in the map
 * and posts to a main-thread Handler, which builds the grid through addRow and closes the spinner.
 * The map is static and keyed only by "from", so a list fetched once is reused by later instances
 * opened with the same "from" value, whatever their classId.
 */
package com.sr.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.sr.bean.PpClassInfoBean;
import com.sr.util.ApplicationList;
import com.sr.util.HttpTool;
import com.sr.util.PpImageHandle;
import com.sr.util.StaticMember;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RightTrendsActivity extends Activity {

	private Button back;
	private TableLayout tableLayout;
	private TextView titleText;
	private String title;
	private int classId;
	private TableRow tableRow;
	private TableRow.LayoutParams params;
	private ProgressDialog mpDialog;
	private int from;
	private View mainBottom;

	/**
	 * Cache of fetched subcategory lists keyed by the "from" extra; being static, it is shared by
	 * every instance for the life of the process.
	 */
	public static Map<Integer, List<PpClassInfoBean>> map = new HashMap<Integer, List<PpClassInfoBean>>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rightcategory);
		ApplicationList.getInstance().addActivity(this);
		findView();
		init();
		listen();
		// A missing or empty cached list triggers a network load; otherwise rows are built at once
		// with no request.
		if(map.get(from) == null ||  map.get(from).size() == 0){
			asynLoad();
		}else{
			addRow();
		}
	}

	void findView() {
		back = (Button) findViewById(R.id.rightback);
		tableLayout = (TableLayout) findViewById(R.id.righttable);
		titleText = (TextView) findViewById(R.id.main_title);
		mainBottom = findViewById(R.id.main_bottom);
	}

	void init() {
		mpDialog = new ProgressDialog(RightTrendsActivity.this);
		mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mpDialog.setMessage("正在加载...");
		mpDialog.setIndeterminate(false);
		mpDialog.setCancelable(true);
		tableRow = new TableRow(this);
		// Each cell is 120 wide with weight 1, so the two cells of a row split any leftover width
		// equally; margins are 15 at the sides and 5 above and below.
		params = new TableRow.LayoutParams(120,
				TableRow.LayoutParams.WRAP_CONTENT, 1f);
		params.setMargins(15, 5, 15, 5);
		title = getIntent().getStringExtra("title");
		// Defaults to -1 when the extra is absent; the value is used only in the request query.
		classId = getIntent().getIntExtra("classId", -1);
		
		titleText.setText(title);
		from = getIntent().getIntExtra("from",-1);
		
		// Only from == 1 hides the bottom bar; any other value, including the -1 default, leaves
		// it shown.
		if(from == 1){
			mainBottom.setVisibility(View.GONE);
			
		}
	}

	private void asynLoad() {
		mpDialog.show();
		// Created on the main thread, so handleMessage runs there and may touch views.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// After a failed fetch nothing was stored, so there may be no entry and no rows
				// are drawn; the spinner is dismissed either way.
				if(map.get(from) != null){
					addRow();
				}
				mpDialog.dismiss();
			}
		};
		Runnable runnable = new Runnable() {
			public void run() {
				// Stays null when sendGet throws, so a failed request leaves the cache untouched.
				List<PpClassInfoBean> bufferList = null;
				try{
					bufferList =  HttpTool.sendGet(StaticMember.URL + "getsubClassByID.action", "classID=" + classId, 42);				
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(bufferList != null){
					map.put(from, bufferList);
				}
				// Sent whether or not the fetch worked, so the dialog is always closed.
				handler.sendEmptyMessage(0);
			}
		};
		new Thread(runnable).start();
	}

	/**
	 * Lays out the cached list for the current "from" in rows of two cells, each showing a name
	 * and an optional image and opening a screen chosen by that name. Cells go into the shared
	 * tableRow field, which is attached to tableLayout and replaced by a fresh row once it holds
	 * two cells.
	 */
	private void addRow() {
		for (int i = 0; i < map.get(from).size(); i++) {
			// Copied into a final local so each click listener reads the index of its own cell.
			final int num = i;
			View view = getLayoutInflater().inflate(R.layout.gridbutton, null);
			view.setLayoutParams(params);

			ImageView image = (ImageView) view.findViewById(R.id.gridimg);
			TextView text = (TextView) view.findViewById(R.id.griditem);
			text.setText(map.get(from).get(i).getClassName());
			// The image is loaded only for a non-empty URL; otherwise the layout's default image
			// stays.
			if (map.get(from).get(i).getImgurl() != null && map.get(from).get(i).getImgurl().length()!=0) {
				PpImageHandle.setBitMap(image, map.get(from).get(i).getImgurl());
			}
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent();
					// The category name selects the target screen, and any name not listed opens
					// RightTrendsListArticleActivity. Extra keys differ per branch ("classId" or
					// "classID", and "symbol" 5 or 4 for PpListActivity), so each target reads its
					// own keys.
					if ("51友情提示".equals(map.get(from).get(num).getClassName())) {
						intent.putExtra("classId",map.get(from).get(num).getClassID());
						intent.putExtra("className",map.get(from).get(num).getClassName());
						intent.setClass(RightTrendsActivity.this, FriendshipRemindListActivity.class);
					} else if ("咨询解答".equals(map.get(from).get(num).getClassName())) {
						intent.putExtra("className",
								map.get(from).get(num).getClassName());
						intent.putExtra("classID", map.get(from).get(num)
								.getClassID());
						intent.putExtra("title", map.get(from).get(num)
								.getClassName());
						intent.setClass(RightTrendsActivity.this,
								ArbitrateWindowAskAnswerListActivity.class);
					} else if ("信息快递".equals(map.get(from).get(num).getClassName())) {
						intent.putExtra("className", map.get(from).get(num).getClassName());
						intent.putExtra("classId", map.get(from).get(num).getClassID());
						intent.putExtra("symbol", 5);
						intent.setClass(RightTrendsActivity.this, PpListActivity.class);
					} else if ("查询服务".equals(map.get(from).get(num).getClassName())) {
						intent.putExtra("className", map.get(from).get(num).getClassName());
						intent.putExtra("classId", map.get(from).get(num).getClassID());
						intent.putExtra("symbol", 4);
						intent.setClass(RightTrendsActivity.this, PpListActivity.class);
					} else if ("企业查询".equals(map.get(from).get(num).getClassName())){
						// This branch passes no extras.
						intent.setClass(RightTrendsActivity.this, CompanyQueryActivity.class);
					} else if("法规速递".equals(map.get(from).get(num).getClassName())){
						intent.setClass(RightTrendsActivity.this, LawDeliveryActivity.class);
						intent.putExtra("classId", map.get(from).get(num)
								.getClassID());
						intent.putExtra("className",
								map.get(from).get(num).getClassName());
					}else {
						intent.setClass(RightTrendsActivity.this,
								RightTrendsListArticleActivity.class);
						intent.putExtra("classId", map.get(from).get(num)
								.getClassID());
						intent.putExtra("className",
								map.get(from).get(num).getClassName());
					}
					startActivity(intent);
				}
			});

			tableRow.addView(view);

			// 每行两个，最后一行不足两个时补一个不可见的占位
			if (tableRow.getChildCount() == 2) {
				tableLayout.addView(tableRow);
				tableRow = new TableRow(this);
			} else if (i == map.get(from).size() - 1) {
				View view2 = getLayoutInflater().inflate(R.layout.gridbutton,
						null);
				view2.setLayoutParams(params);
				view2.setVisibility(View.INVISIBLE);
				tableRow.addView(view2);
				tableLayout.addView(tableRow);
			}
		}
	}

	void listen() {
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
