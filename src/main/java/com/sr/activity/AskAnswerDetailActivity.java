/*
 * Shows one question with its reply, taken entirely from the extras of the starting intent, and a
 * back button that closes the screen. onCreate binds the views, fills them in init and attaches
 * the back listener.
 */
package com.sr.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sr.bean.ArticleBean;
import com.sr.util.ApplicationList;

import java.util.ArrayList;
import java.util.List;

public class AskAnswerDetailActivity extends Activity {
	
	private TextView title,content,replyContent,replyDate;
	private Button   back;
	private Bundle   bundle;
	private List<ArticleBean> articleList = new ArrayList<ArticleBean>();
	private int num;
	private boolean lastNum=false;
	private int superClassID;
	private ProgressDialog mpDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super .onCreate(savedInstanceState);
		setContentView(R.layout.ask_answer_detail);
		ApplicationList.getInstance().addActivity(this);
		
		findView();
		init();
		listen();
		
	}
	
	/*初始控件*/
	void findView(){
		back 		  = (Button)findViewById(R.id.back);
		title  		  = (TextView)findViewById(R.id.ask_answer_title);
		content		  = (TextView)findViewById(R.id.ask_answer_detail_content);
		replyContent  = (TextView)findViewById(R.id.ask_answer_reply_content);
		replyDate  	  = (TextView)findViewById(R.id.ask_answer_reply_date);
	}
	
	void init(){
		bundle = new Bundle();
		// getExtras replaces the new Bundle, so the intent has to carry extras; the getString
		// calls below run on whatever it returns.
		bundle = getIntent().getExtras();
		title.setText(bundle.getString("title"));
		// A trailing newline is added after the question text.
		content.setText(bundle.getString("content")+"\n");
		// The reply is parsed as HTML, so its tags are rendered as formatting and not shown as
		// text.
		replyContent.setText(Html.fromHtml(bundle.getString("replyContent")));
		replyDate.setText(bundle.getString("replyDate"));
		num = bundle.getInt("num");
		// Unlike the other values, this one is read straight from the intent under "superClassId"
		// and is 0 when absent.
		superClassID = getIntent().getIntExtra("superClassId", 0);
		mpDialog = new ProgressDialog(this);
		mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mpDialog.setMessage("正在加载...");
		mpDialog.setIndeterminate(false);
		mpDialog.setCancelable(true);
	}
	
	void listen(){
		back 		.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				AskAnswerDetailActivity.this.finish();
			}			
		});
	}
	

}
