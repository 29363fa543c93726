/*
 * Shows the guide categories as a grid of tiles, two per table row. The category list is a static
 * field, so once it holds items, a later instance builds rows at once without a network fetch.
 * Otherwise a worker thread fetches the list through HttpTool.sendGet, and a main-thread Handler
 * builds the rows and closes the progress dialog. Tapping a tile sends the category ID and name to
 * the screen matched by the category's name, and unmatched names show a toast.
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
import android.widget.Toast;

import com.sr.bean.PpClassInfoBean;
import com.sr.util.ApplicationList;
import com.sr.util.HttpTool;
import com.sr.util.PpImageHandle;
import com.sr.util.StaticMember;

import java.util.ArrayList;
import java.util.List;

// 办事指南首页
public class GuideWindowActivity extends Activity {

	private Button back;// 返回按钮
	private TableLayout tableLayout;
	private TableRow tableRow;
	private ProgressDialog mpDialog;
	/**
	 * Shared across all instances and replaced by the worker thread. A non-empty value makes
	 * onCreate skip the fetch.
	 */
	public static List<PpClassInfoBean> list = new ArrayList<PpClassInfoBean>();
	private TableRow.LayoutParams params;
	private TextView titleText;// 标题

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pp_guidwindow);

		ApplicationList.getInstance().addActivity(this);
		findView();
		init();
		listen();
		// A null or empty list triggers a fetch.
		if (list != null && list.size() != 0) {
			addRow();
		} else
			asnyLoad();
	}

	void findView() {
		back = (Button) findViewById(R.id.back);
		tableLayout = (TableLayout) findViewById(R.id.alltableLayout);
		titleText = (TextView) findViewById(R.id.title);
	}

	void init() {
		mpDialog = new ProgressDialog(GuideWindowActivity.this);
		mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mpDialog.setMessage("正在加载...");
		mpDialog.setIndeterminate(false);
		mpDialog.setCancelable(true);
		// The first row is made here. addRow fills it and starts each following row.
		tableRow = new TableRow(GuideWindowActivity.this);
		params = new TableRow.LayoutParams(120, TableRow.LayoutParams.WRAP_CONTENT, 1);
		params.setMargins(15, 5, 15, 5);
		titleText.setText("办事指南");
	}

	private void asnyLoad() {
		mpDialog.show();
		// Created on the main thread, so handleMessage can touch views.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// A screen already left builds no rows; onDestroy closes its dialog.
				if (isFinishing()) return;
				// A null result builds no rows, but the dialog is still closed.
				if (list != null) {
					addRow();
				}
				mpDialog.dismiss();
			}
		};
		new Thread() {
			public void run() {
				super.run();
				// 办事指南首页的分类ID为1289
				list = HttpTool.sendGet(StaticMember.URL
						+ "getsubClassByID.action", "classID=1289",
						42);
				handler.sendEmptyMessage(0);
			}
		}.start();
	}

	private void addRow() {
		for (int i = 0; i < list.size(); i++) {
			// A final copy of the index for the click listener. The listener reads list when it is
			// tapped.
			final int num = i;
			View item = getLayoutInflater().inflate(R.layout.arbitrateitem, null);
			item.setLayoutParams(params);
			ImageView image = (ImageView) item.findViewById(R.id.alltitleimg);
			TextView text = (TextView) item.findViewById(R.id.alltitleText);
			text.setText(list.get(i).getClassName());
			if (list.get(i).getImgurl() != null
					&& list.get(i).getImgurl().length() != 0)
				PpImageHandle.setBitMap(image, list.get(i).getImgurl());

			item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("classID", list.get(num).getClassID());
					intent.putExtra("title", list.get(num).getClassName());
					// Names are matched literally. Any name not listed shows the "尽请期待" toast.
					if ("律师名册".equals(list.get(num).getClassName())) {
						intent.setClass(GuideWindowActivity.this,
								LawyerListActivity.class);
						startActivity(intent);
					} else if ("仲裁员名册".equals(list.get(num).getClassName())) {
						// Only the arbitrator roster passes symbol 1 to the same roster screen the
						// lawyer roster opens.
						intent.putExtra("symbol", 1);
						intent.setClass(GuideWindowActivity.this,
								LawyerListActivity.class);
						startActivity(intent);
					} else if ("法律援助".equals(list.get(num).getClassName())) {
						intent.setClass(GuideWindowActivity.this,
								ArbitrateWindowLawHelpListActivity.class);
						startActivity(intent);
					} else if ("劳动监察".equals(list.get(num).getClassName())) {
						intent.setClass(GuideWindowActivity.this,
								ArbitrateWindowPartMain2ListActivity.class);
						intent.putExtra("HName",
								GuideWindowActivity.this.getString(R.string.ArbitrationProcessNameString));
						intent.putExtra("VName",
								GuideWindowActivity.this.getString(R.string.ArbitrationProcessNameVString));
						startActivity(intent);
					} else if ("信访调解".equals(list.get(num).getClassName())) {
						intent.setClass(GuideWindowActivity.this,
								ArbitrateWindowPartMain2ListActivity.class);
						intent.putExtra("HName",
								GuideWindowActivity.this.getString(R.string.ConsultationProcessNameString));
						intent.putExtra("VName",
								GuideWindowActivity.this.getString(R.string.ConsultationProcessNameVString));
						startActivity(intent);
					} else if ("仲裁机构".equals(list.get(num).getClassName())) {
						intent.setClass(GuideWindowActivity.this,
								ArbitrateWindowPartMainListActivity.class);
						// Only this entry also passes the class ID under "HeadclassID".
						intent.putExtra("HeadclassID", list.get(num).getClassID());
						startActivity(intent);
					} else {
						Toast.makeText(GuideWindowActivity.this, "尽请期待",
								Toast.LENGTH_SHORT).show();
					}
				}
			});
			tableRow.addView(item);
			// A row is attached once it holds two tiles, and a new row is started. When the last
			// tile is alone in its row, an invisible tile fills the second slot. For example, 3
			// categories give row one with tiles 0 and 1 and row two with tile 2 plus a hidden
			// filler. With an even count, the last new row stays empty and unattached.
			if (tableRow.getChildCount() == 2) {
				tableLayout.addView(tableRow);
				tableRow = new TableRow(GuideWindowActivity.this);
			} else if (i == list.size() - 1) {
				View item2 = getLayoutInflater().inflate(R.layout.arbitrateitem, null);
				item2.setLayoutParams(params);
				item2.setVisibility(View.INVISIBLE);
				tableRow.addView(item2);
				tableLayout.addView(tableRow);
			}

		}
	}

	@Override
	protected void onDestroy() {
		// Closed while its window lives, so a load that ends after a rotation finds it closed.
		mpDialog.dismiss();
		super.onDestroy();
	}

	/**
	 * The back button only finishes this screen.
	 */
	void listen() {
		back.setOnClickListener(new View.OnClickListener() {// 后退事件

					@Override
					public void onClick(View v) {
						GuideWindowActivity.this.finish();
					}
				});
	}
}
