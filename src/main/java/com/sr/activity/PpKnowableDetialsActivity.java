/*
 * Shows one article for the category passed in the intent and, below it, up to four links to
 * sibling categories. onCreate binds the views and reads the extras, then ansyLoad fetches the
 * article list on a worker thread. A Handler on the UI thread then fills the text and builds the
 * related links from PpListActivity.bufferMap entry 2. saveSelected records which aboutList index
 * each visible button shows, and onClick reads it to open another instance of this screen for that
 * category.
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
import android.widget.TextView;

import com.sr.bean.ArticleBean;
import com.sr.bean.PpClassInfoBean;
import com.sr.util.HttpTool;
import com.sr.util.StaticMember;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * 知晓度详细信息界面。
 */
public class PpKnowableDetialsActivity extends Activity implements View.OnClickListener {

	private TextView title, subject, content;
	private Button back, aboutBut1, aboutBut2, aboutBut3, aboutBut4;
	private ProgressDialog proDia;
	private View aboutLayout, scrollView, line1, line2, line3;

	// 从上一界面传递过来的值
	private int classId, nowNum;
	private String className;

	private List<ArticleBean> articleList;

	// 相关案例集合
	private List<PpClassInfoBean> aboutList = new ArrayList<PpClassInfoBean>();

	/**
	 * Position k holds the aboutList index shown on button k+1. It is filled only in
	 * handleMessage, and the buttons become visible only there, so a button click always finds its
	 * index already stored.
	 */
	private List<Integer> saveSelected = new ArrayList<Integer>(); // 经过随机算法过滤的集合

	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		} else if (v == aboutBut1) {
			Intent intent = new Intent();
			intent.setClass(this, PpKnowableDetialsActivity.class);
			// The nowNum passed on is the clicked category's position in the unfiltered bufferMap
			// entry 2, found with indexOf. The next screen removes that position from its own copy
			// so that it does not list itself among its related links.
			intent.putExtra("nowNum", PpListActivity.bufferMap.get(2)
					.indexOf(aboutList.get(saveSelected.get(0))));
			intent.putExtra("classId", aboutList.get(saveSelected.get(0))
					.getClassID());
			intent.putExtra("className", aboutList.get(saveSelected.get(0))
					.getClassName());
			startActivity(intent);
		} else if (v == aboutBut2) {
			Intent intent = new Intent();
			intent.setClass(this, PpKnowableDetialsActivity.class);
			intent.putExtra("nowNum", PpListActivity.bufferMap.get(2)
					.indexOf(aboutList.get(saveSelected.get(1))));
			intent.putExtra("classId", aboutList.get(saveSelected.get(1))
					.getClassID());
			intent.putExtra("className", aboutList.get(saveSelected.get(1))
					.getClassName());
			startActivity(intent);
		} else if (v == aboutBut3) {
			Intent intent = new Intent();
			intent.setClass(this, PpKnowableDetialsActivity.class);
			intent.putExtra("nowNum", PpListActivity.bufferMap.get(2)
					.indexOf(aboutList.get(saveSelected.get(2))));
			intent.putExtra("classId", aboutList.get(saveSelected.get(2))
					.getClassID());
			intent.putExtra("className", aboutList.get(saveSelected.get(2))
					.getClassName());
			startActivity(intent);
		} else if (v == aboutBut4) {
			Intent intent = new Intent();
			intent.setClass(this, PpKnowableDetialsActivity.class);
			intent.putExtra("nowNum", PpListActivity.bufferMap.get(2)
					.indexOf(aboutList.get(saveSelected.get(3))));
			intent.putExtra("classId", aboutList.get(saveSelected.get(3))
					.getClassID());
			intent.putExtra("className", aboutList.get(saveSelected.get(3))
					.getClassName());
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pp_content_detials_relative);
		// init must run first, because the handler started by ansyLoad writes to the views and to
		// proDia, which are set up there.
		init();
		ansyLoad();
	}

	/**
	 * 初始化控件及固定值
	 */
	private void init() {
		subject = (TextView) findViewById(R.id.content_detials_content_subject);
		content = (TextView) findViewById(R.id.content_detials_content_center);
		scrollView = findViewById(R.id.content_detials_scroll);

		back = (Button) findViewById(R.id.head_but_back);

		aboutLayout = findViewById(R.id.content_detials_about_layout);
		aboutBut1 = (Button) findViewById(R.id.content_detials_about_but1);
		aboutBut2 = (Button) findViewById(R.id.content_detials_about_but2);
		aboutBut3 = (Button) findViewById(R.id.content_detials_about_but3);
		aboutBut4 = (Button) findViewById(R.id.content_detials_about_but4);

		line1 = findViewById(R.id.content_about_line1);
		line2 = findViewById(R.id.content_about_line2);
		line3 = findViewById(R.id.content_about_line3);

		title = (TextView) findViewById(R.id.head_text_centre);

		back.setOnClickListener(this);

		aboutBut1.setOnClickListener(this);
		aboutBut2.setOnClickListener(this);
		aboutBut3.setOnClickListener(this);
		aboutBut4.setOnClickListener(this);

		// 传递过来的值
		className = this.getIntent().getStringExtra("className");
		classId = this.getIntent().getIntExtra("classId", -1);
		// Defaults to -1 when the extra is absent, but it is later used as an index into
		// aboutList, so the previous screen has to pass a valid position in bufferMap entry 2.
		nowNum = this.getIntent().getIntExtra("nowNum", -1);

		// 设置头标
		title.setText(className);

		// 加载条设置
		proDia = new ProgressDialog(this);
		proDia.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		proDia.setTitle(null);
		proDia.setMessage("正在加载...");
	}

	/**
	 * 联网加载
	 */
	private void ansyLoad() {
		proDia.show();
		// The Handler is created on the UI thread during onCreate, so handleMessage runs there and
		// may touch views. The worker thread only assigns articleList and then posts a message.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				// When the request returns null or an empty list, no view is filled and only the
				// loading dialog is dismissed.
				if (articleList != null && articleList.size() != 0) {
					subject.setText(articleList.get(0).getTitle());
					content.setText(articleList.get(0).getContent());
					scrollView.setVisibility(View.VISIBLE);

					// 加载四个随机数的相关案例
					if (PpListActivity.bufferMap != null) {
						// The shared list is copied into this screen's own list, so removing the
						// current category below leaves PpListActivity's cache unchanged.
						aboutList.addAll(PpListActivity.bufferMap.get(2));

						if (aboutList != null && aboutList.size() != 0) {
							// Sizes are counted before the current category is removed. For
							// example, with 3 entries and nowNum 1, index 1 is dropped, the
							// remaining two fill buttons 1 and 2, and saveSelected becomes [0, 1].
							// With up to four entries the remainder is shown in list order.
							if (aboutList.size() == 2) {
								aboutList.remove(nowNum); // 移除
								aboutBut1.setVisibility(View.VISIBLE);
								aboutBut1.setText(aboutList.get(0)
										.getClassName());
								saveSelected.add(0);
							} else if (aboutList.size() == 3) {
								aboutList.remove(nowNum);
								aboutBut1.setVisibility(View.VISIBLE);
								aboutBut2.setVisibility(View.VISIBLE);
								line1.setVisibility(View.VISIBLE);
								aboutBut1.setText(aboutList.get(0)
										.getClassName());
								aboutBut2.setText(aboutList.get(1)
										.getClassName());
								saveSelected.add(0);
								saveSelected.add(1);
							} else if (aboutList.size() == 4) {
								aboutList.remove(nowNum);
								aboutBut1.setVisibility(View.VISIBLE);
								aboutBut2.setVisibility(View.VISIBLE);
								aboutBut3.setVisibility(View.VISIBLE);
								line1.setVisibility(View.VISIBLE);
								line2.setVisibility(View.VISIBLE);
								aboutBut1.setText(aboutList.get(0)
										.getClassName());
								aboutBut2.setText(aboutList.get(1)
										.getClassName());
								aboutBut3.setText(aboutList.get(2)
										.getClassName());
								saveSelected.add(0);
								saveSelected.add(1);
								saveSelected.add(2);
							} else if (aboutList.size() >= 5) {
								aboutList.remove(nowNum);
								aboutBut1.setVisibility(View.VISIBLE);
								aboutBut2.setVisibility(View.VISIBLE);
								aboutBut3.setVisibility(View.VISIBLE);
								aboutBut4.setVisibility(View.VISIBLE);
								line1.setVisibility(View.VISIBLE);
								line2.setVisibility(View.VISIBLE);
								line3.setVisibility(View.VISIBLE);

								// After the removal at least four entries remain, so this loop can
								// finish. It draws indexes in 0..size-1 until four distinct ones
								// collect: 6 entries minus the current one leaves 5, and draws 3,
								// 0, 3, 4, 1 yield {0, 1, 3, 4}.
								Set<Integer> set = new HashSet<Integer>(); // 存放随机数集合，方便迭代
								Random random = new Random();
								while (true) {
									set.add(random.nextInt(aboutList.size()));
									if (set.size() >= 4) {
										break;
									}
								}
								// Buttons are assigned in the HashSet's iteration order, not in
								// the order the numbers were drawn.
								Iterator<Integer> iterator = set.iterator();
								while (iterator.hasNext()) {
									saveSelected.add(Integer
											.parseInt(iterator.next()
													.toString()));
								}

								aboutBut1.setText(aboutList.get(
										saveSelected.get(0)).getClassName());
								aboutBut2.setText(aboutList.get(
										saveSelected.get(1)).getClassName());
								aboutBut3.setText(aboutList.get(
										saveSelected.get(2)).getClassName());
								aboutBut4.setText(aboutList.get(
										saveSelected.get(3)).getClassName());
							}
						}
						// 没有知晓度相关集合，隐藏相关案例控件
						else {
							aboutLayout.setVisibility(View.GONE);
						}
					}
				}

				proDia.dismiss();
			}
		};

		// The request runs off the UI thread. The query carries page 1, the configured areaID and
		// this screen's classId, and the trailing 40 is handed to HttpTool.sendGet as given.
		new Thread() {
			@Override
			public void run() {
				super.run();
				articleList = HttpTool.sendGet(StaticMember.URL
						+ "getArticlesManager.action", "mark=getarticles"
						+ "&curPage=1&areaId=" + StaticMember.areaID
						+ "&classId=" + classId + "&symbol=1", 40);

				Message message = new Message();
				// Posting the message is what moves control back to handleMessage, which does not
				// look at the message's what value.
				handler.sendEmptyMessage(0);
			}
		}.start();
	}
}
