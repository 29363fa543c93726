/*
 * Lists the sub-categories of a fixed parent category as a two-column grid of image-and-label
 * cells, each of which opens PpListActivity for its category. The fetched list is held in a static
 * field, so later visits rebuild the grid from it without a request. Otherwise asnyLoad fetches
 * the list on a worker thread, and a UI-thread Handler builds the grid through addRow. A help
 * dialog appears by itself once, tracked in shared preferences, and again whenever the help button
 * is tapped.
 */
package com.sr.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.sr.util.HttpTool;
import com.sr.util.PpImageHandle;
import com.sr.util.PpSimulateDialog;
import com.sr.util.StaticMember;

import java.util.ArrayList;
import java.util.List;

/**
 * 各种情形的法律法规及常用法律法规界面
 */
public class PpLawsTableActivity extends Activity implements View.OnClickListener {

	private Button back, help;
	private TextView title;
	private TableLayout tableLayout;
	private TableRow tableRow;
	private TableRow.LayoutParams params;
	private ProgressDialog proDia;

	private SharedPreferences share;
	private SharedPreferences.Editor editor;

	// 静态缓存，已加载过时再次进入不重新请求
	private static List<PpClassInfoBean> list = new ArrayList<PpClassInfoBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pp_laws_table);
		init();

		if (list != null && list.size() != 0) {
			addRow();
		} else {
			asnyLoad();
		}

		// The flag lives in the "FirstLogin" preferences under "PpLawsTable". It is written right
		// after the dialog is shown, so the automatic dialog appears only on the first visit.
		boolean shown = share.getBoolean("PpLawsTable", false);
		if (!shown) {
			PpSimulateDialog myDialog = new PpSimulateDialog();
			myDialog.showMyDialog(this, this.getResources().getString(
					R.string.pp_about_content),
					new String[] { "确定" });
			editor = share.edit();
			editor.putBoolean("PpLawsTable", true);
			editor.commit();
		}
	}

	/**
	 * 初始化控件
	 */
	private void init() {
		share = this.getSharedPreferences("FirstLogin", Context.MODE_PRIVATE);

		back = (Button) findViewById(R.id.head_but_back);
		help = (Button) findViewById(R.id.head_but_help);
		title = (TextView) findViewById(R.id.head_text_centre);

		back.setOnClickListener(this);
		help.setOnClickListener(this);

		title.setText(R.string.commonly_laws);
		// The row currently being filled; addRow appends it to the table once it holds two cells
		// and then starts a new one.
		tableRow = new TableRow(this);

		tableLayout = (TableLayout) findViewById(R.id.table_layout_laws_3);

		proDia = new ProgressDialog(this);
		proDia.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		proDia.setTitle(null);
		proDia.setMessage("正在加载...");

		// Cells ask for 120 width with weight 1, so the two cells in a row take equal shares of
		// any spare width.
		params = new TableRow.LayoutParams(120, TableRow.LayoutParams.WRAP_CONTENT, 1);
		params.setMargins(15, 5, 15, 5);
	}

	/**
	 * 获得加载数据
	 */
	private void asnyLoad() {
		proDia.show();
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				// list now holds the request's result; when it is null the grid is skipped but the
				// spinner is still dismissed.
				if (list != null) {
					addRow(); // 添加界面布局
				}
				proDia.dismiss();
			}
		};

		new Thread() {
			@Override
			public void run() {
				super.run();
				list = HttpTool.sendGet(StaticMember.URL
						+ "getsubClassByID.action", "classID=1016", 42);

				handler.sendEmptyMessage(0);
			}
		}.start();
	}

	/**
	 * 动态添加界面布局
	 */
	private void addRow() {
		// For 5 entries, cells 0-1 and 2-3 each fill a row that is appended. Cell 4 is alone when
		// i reaches size-1, so an invisible copy of the cell pads it to two and that row is
		// appended. With an even count, the two-cell branch appends the last row, and the fresh
		// row created after it stays empty and is never attached.
		for (int i = 0; i < list.size(); i++) {
			// Copied per iteration so that each listener reads its own entry from the static list
			// when clicked.
			final int num = i;
			View view = getLayoutInflater().inflate(
					R.layout.pp_laws_table_layout, null);
			view.setLayoutParams(params);
			ImageView image = (ImageView) view
					.findViewById(R.id.imageview_fakeinfo);
			TextView text = (TextView) view.findViewById(R.id.text_fakeinfo);
			text.setText(list.get(i).getClassName()); // 设置值
			if (list.get(i).getImgurl() != null
					&& list.get(i).getImgurl().length() != 0) {
				PpImageHandle.setBitMap(image, list.get(i).getImgurl()); // 设置图片
			}

			// 给控件添加点击事件
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(PpLawsTableActivity.this,
							PpListActivity.class);
					intent.putExtra("classId", list.get(num).getClassID());
					intent.putExtra("className", list.get(num).getClassName());
					// symbol 1 is passed on to PpListActivity together with the category id and
					// name.
					intent.putExtra("symbol", 1);
					startActivity(intent);
				}
			});

			tableRow.addView(view);
			if (tableRow.getChildCount() == 2) {
				tableLayout.addView(tableRow);
				tableRow = new TableRow(this);
			} else if (i == list.size() - 1) {
				// 最后一行只有一个时补一个不可见的占位控件
				View view1 = getLayoutInflater().inflate(
						R.layout.pp_laws_table_layout, null);
				view1.setLayoutParams(params);
				view1.setVisibility(View.INVISIBLE);
				tableRow.addView(view1);
				tableLayout.addView(tableRow);
			}
		}
	}

	/**
	 * 点击事件触发
	 */
	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		} else if (v == help) {
			PpSimulateDialog myDialog = new PpSimulateDialog();
			myDialog.showMyDialog(this, this.getResources().getString(
					R.string.pp_about_content),
					new String[] { "确定" });
		}
	}
}
