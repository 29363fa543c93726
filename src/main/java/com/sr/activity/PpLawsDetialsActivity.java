/*
 * Shows one legal article and up to three linked reference cases. On a worker thread, ansyLoad
 * fetches either a single article by articleId or the first page of category classId. A UI-thread
 * Handler then fills the subject, body and header, parses the article's example list into
 * aboutList, and numbers up to three links. onClick opens PpReferenceCaseDetialsActivity for the
 * chosen link, passing that case's article id under the extra key "classId".
 */
package com.sr.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sr.bean.PpAboutInfoBean;
import com.sr.bean.ArticleBean;
import com.sr.util.HttpTool;
import com.sr.util.JsonTool;
import com.sr.util.StaticMember;

import java.util.List;

/**
 * 各种法律法规详细界面。
 */
public class PpLawsDetialsActivity extends Activity implements View.OnClickListener {

	private TextView title, subject, content;
	private TextView aboutText1, aboutText2, aboutText3;
	private Button back;
	private ImageView imageAbout;
	private ProgressDialog proDia;
	private View aboutLayout, scrollView;

	// 从上一界面传递过来的值
	private int classId;
	/**
	 * When articleId is present it decides the request and classId is ignored; otherwise classId
	 * is used, and it defaults to -1 when not passed.
	 */
	private String articleId, className;

	private List<ArticleBean> articleList;

	// 相关案例集合
	private List<PpAboutInfoBean> aboutList;

	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		} else if (v == aboutText1) {
			Intent intent = new Intent();
			intent.setClass(this, PpReferenceCaseDetialsActivity.class);
			// The link at position k reads aboutList entry k-1, matching the numbering set in
			// handleMessage. Note that the case's article id is sent under the key classId.
			intent.putExtra("classId", aboutList.get(0).getArticleId());
			startActivity(intent);
		} else if (v == aboutText2) {
			Intent intent = new Intent();
			intent.setClass(this, PpReferenceCaseDetialsActivity.class);
			intent.putExtra("classId", aboutList.get(1).getArticleId());
			startActivity(intent);
		} else if (v == aboutText3) {
			Intent intent = new Intent();
			intent.setClass(this, PpReferenceCaseDetialsActivity.class);
			intent.putExtra("classId", aboutList.get(2).getArticleId());
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pp_demonstration_detail_about);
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
		aboutText1 = (TextView) findViewById(R.id.content_detials_about_text1);
		aboutText2 = (TextView) findViewById(R.id.content_detials_about_text2);
		aboutText3 = (TextView) findViewById(R.id.content_detials_about_text3);

		imageAbout = (ImageView) findViewById(R.id.content_detials_about_image);
		imageAbout.setImageResource(R.drawable.content_detials_laws);

		title = (TextView) findViewById(R.id.head_text_centre);

		aboutText1.setOnClickListener(this);
		aboutText2.setOnClickListener(this);
		aboutText3.setOnClickListener(this);
		// 显示下划线
		aboutText1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		aboutText2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		aboutText3.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		back.setOnClickListener(this);

		// 传递过来的值
		className = this.getIntent().getStringExtra("className");
		classId = this.getIntent().getIntExtra("classId", -1);
		articleId = this.getIntent().getStringExtra("articleId");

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
		// Created on the UI thread in onCreate, so handleMessage may update views after the worker
		// thread has assigned articleList.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				if (articleList != null && articleList.size() != 0) {
					subject.setText(articleList.get(0).getTitle());
					content.setText(articleList.get(0).getContent());
					// 界面头标传递过来为null
					if (className == null) {
						className = articleList.get(0).getClassName();
						title.setText(className);
					}
					scrollView.setVisibility(View.VISIBLE);

					// 加载相关案例(最多显示三条)
					try {
						aboutList = JsonTool.getListByJson(
								articleList.get(0).getExampleList().toString(),
								41);
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (aboutList != null && aboutList.size() != 0) {
						// Links are shown up to a cap of three, each prefixed with its number.
						// With 2 cases the links read "1." and "2." followed by the titles and the
						// third link is hidden; any cases beyond the third are left out.
						if (aboutList.size() == 1) {
							aboutText1.setText(1 + "."
									+ aboutList.get(0).getTitle());
							aboutText2.setVisibility(View.GONE);
							aboutText3.setVisibility(View.GONE);
						} else if (aboutList.size() == 2) {
							aboutText1.setText(1 + "."
									+ aboutList.get(0).getTitle());
							aboutText2.setText(2 + "."
									+ aboutList.get(1).getTitle());
							aboutText3.setVisibility(View.GONE);
						} else if (aboutList.size() >= 3) {
							aboutText1.setText(1 + "."
									+ aboutList.get(0).getTitle());
							aboutText2.setText(2 + "."
									+ aboutList.get(1).getTitle());
							aboutText3.setText(3 + "."
									+ aboutList.get(2).getTitle());
						}

						aboutLayout.setVisibility(View.VISIBLE);
					}
				}

				proDia.dismiss();
			}
		};

		// Runs off the UI thread, then posts to the handler whether or not the request returned
		// anything, so the dialog is always dismissed.
		new Thread() {
			@Override
			public void run() {
				super.run();
				// 传入了文章ID时按ID加载单篇文章
				if (articleId != null) {
					articleList = HttpTool.sendGet(StaticMember.URL
							+ "getArticleManager.action", "mark=getarticle"
							+ "&articleId=" + articleId, 40);
				} else {
					articleList = HttpTool.sendGet(StaticMember.URL
							+ "getArticlesManager.action", "mark=getarticles"
							+ "&curPage=1&areaId=" + StaticMember.areaID
							+ "&classId=" + classId + "&symbol=1", 40);
				}

				handler.sendEmptyMessage(0);
			}
		}.start();
	}

}
