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
import android.widget.TextView;

import com.sr.bean.PpAboutInfoBean;
import com.sr.bean.ArticleBean;
import com.sr.util.HttpTool;
import com.sr.util.JsonTool;
import com.sr.util.StaticMember;

import java.util.List;

/**
 * 查看案例详情的activity
 */
public class PpReferenceCaseDetialsActivity extends Activity implements View.OnClickListener{

	private List<ArticleBean> articleList; 				// 存放文章内容、主题、关联法律等信息
	private List<PpAboutInfoBean> aboutList;				// 存放关联法律的list
	private Button back;									// 后退按钮
	private TextView title;									// 顶部标题
	private TextView subject;								// 主题
	private TextView content;								// 司法案例内容
	private View scrollView;								// content滚动条的view(title, subject, content)
	private View aboutLayout;								// 关联法律view
	private TextView aboutText1;							// 关联法律1
	private TextView aboutText2;							// 关联法律2
	private TextView aboutText3;							// 关联法律3
	private ProgressDialog proDia;							// 加载条
	private String className;			// 上个界面传过来的标题
	/**
	 * classId is read as a String extra. A sender that puts an int under "classId" yields null
	 * here, which then goes into the query as "null".
	 */
	private String classId;				// 上个界面传过来的id
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pplawdetials);

		init();
		ansyLoad();
	}

	private void init() {
		subject = (TextView) findViewById(R.id.subject);
		content = (TextView) findViewById(R.id.content);
		scrollView = findViewById(R.id.scrollview_laws_detials);
		aboutLayout = findViewById(R.id.laws_detials_about);
		aboutText1 = (TextView) findViewById(R.id.laws_tv_about1);
		aboutText2 = (TextView) findViewById(R.id.laws_tv_about2);
		aboutText3 = (TextView) findViewById(R.id.laws_tv_about3);
		back = (Button) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		// 设置相关法律字体下划线及监听器
		aboutText1.setOnClickListener(this);
		aboutText2.setOnClickListener(this);
		aboutText3.setOnClickListener(this);
		// setFlags replaces all paint flags, so only the underline flag remains set.
		aboutText1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		aboutText2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		aboutText3.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		back.setOnClickListener(this);

		className = getIntent().getStringExtra("className");		// 得到传递过来的标题
		classId = getIntent().getStringExtra("classId");		// 得到传递过来的id
		
		title.setText(className);
		proDia = new ProgressDialog(this);
		proDia.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		proDia.setTitle(null);
		proDia.setMessage("正在加载...");
	}
	/**
	 * 用于通过加载后台的json数据
	 */
	private void ansyLoad() {
		proDia.show();
		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Only the first article is shown. A null className falls back to the article's
				// own class name.
				if (articleList != null && articleList.size() != 0) {
					subject.setText(articleList.get(0).getTitle()); // 标题
					content.setText(articleList.get(0).getContent()); // 内容
					if (className == null) {
						className = articleList.get(0).getClassName();
						title.setText(className);
					}
					scrollView.setVisibility(View.VISIBLE);			// 大布局显示
					// 解析出相关法律
					try {
						// A parse failure leaves aboutList unchanged (null on the first load), so
						// the related-laws section is not made visible.
						aboutList = JsonTool.getListByJson(
								articleList.get(0).getLawList().toString(), 41);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// 如果相关法律存在就显示
					if (aboutList != null && aboutList.size() != 0) {
						// At most three related laws are shown and extra entries are ignored. Rows
						// without an entry are hidden.
						if (aboutList.size() == 1) {
							aboutText1.setText("1." + aboutList.get(0).getTitle());
							aboutText2.setVisibility(View.GONE);
							aboutText3.setVisibility(View.GONE);
						}else if (aboutList.size() == 2) {
							aboutText1.setText("1." + aboutList.get(0).getTitle());
							aboutText2.setText("2." + aboutList.get(1).getTitle());
							aboutText3.setVisibility(View.GONE);
						}else if (aboutList.size() >= 3) {
							aboutText1.setText("1." + aboutList.get(0).getTitle());
							aboutText2.setText("2." + aboutList.get(1).getTitle());
							aboutText3.setText("3." + aboutList.get(2).getTitle());
						}
						aboutLayout.setVisibility(View.VISIBLE);	// 相关法律显示
					}
				}
				
				proDia.dismiss();
			}
			
		};
		new Thread() {
			@Override
			public void run() {
				super.run();
				// 加载json数据
				articleList = HttpTool.sendGet(StaticMember.URL
							+ "getArticleManager.action", "mark=getarticle&articleId="
							+ classId, 40);
				Message msg = new Message();
				handler.sendEmptyMessage(0);
			}
			
		}.start();
	}

	@Override
	public void onClick(View v) {
		// Related-law rows are clickable only after aboutLayout is shown, i.e. once aboutList has
		// at least one entry. Each row is visible only if its entry exists. Row n opens aboutList
		// entry n-1.
		if (v == back) {
			finish();
		}else if (v == aboutText1) {
			Intent intent = new Intent();
			intent.setClass(this, PpLawsDetialsActivity.class);
			intent.putExtra("articleId", aboutList.get(0).getArticleId());
			startActivity(intent);
		}else if (v == aboutText2) {
			Intent intent = new Intent();
			intent.setClass(this, PpLawsDetialsActivity.class);
			intent.putExtra("articleId", aboutList.get(1).getArticleId());
			startActivity(intent);
		}else if (v == aboutText3) {
			Intent intent = new Intent();
			intent.setClass(this, PpLawsDetialsActivity.class);
			intent.putExtra("articleId", aboutList.get(2).getArticleId());
			startActivity(intent);
		}
	}

}
