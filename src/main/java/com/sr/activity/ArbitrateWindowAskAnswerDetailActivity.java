/*
 * Shows one question-and-answer article passed in through intent extras, and lets the user step
 * backward and forward through ArbitrateWindowAskAnswerListActivity's static superList, using num
 * as the index. When next reaches the end of that list before the last page has been seen, a
 * background thread fetches the following page. It appends those articles to superList and to the
 * list screen's data, and the handler then shows the next article. The collect button saves the
 * current article as a favourite record in the local database.
 */
package com.sr.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sr.bean.ArticleBean;
import com.sr.bean.MyFavoriteBean;
import com.sr.util.ApplicationList;
import com.sr.util.DataBaseHelper;
import com.sr.util.HttpTool;
import com.sr.util.Marquee;
import com.sr.util.StaticMember;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArbitrateWindowAskAnswerDetailActivity extends Activity{
	private Button last,next,collect;
	private Button back;
	private TextView content,title;
	private Marquee titlebar;
	private Bundle bundle;
	private String titlebarStr;
	private int superClassID;
	/**
	 * Index into the list screen's superList of the article on display; it starts from the "num"
	 * extra.
	 */
	private int num;
	private List<ArticleBean> articleList=new ArrayList<ArticleBean>();
	private ProgressDialog mpDialog; 
	/**
	 * Set once a fetched page holds fewer than 8 articles; after that, next at the end of the list
	 * shows a toast instead of fetching.
	 */
	private boolean lastNum=false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.arbitratewindow_askanswer_detail);
		ApplicationList.getInstance().addActivity(this);
		findView();
		init();
		listen();
	}
	void findView(){
		titlebar=(Marquee)findViewById(R.id.title);
		back = (Button) findViewById(R.id.setting_top_back);
		last = (Button) findViewById(R.id.scenic_top_home);		
		next = (Button) findViewById(R.id.scenic_top_person);
		collect=(Button)findViewById(R.id.scenic_top_collect);
		title=(TextView) findViewById(R.id.arbitratewindow_askanswer_detail_title);
		content=(TextView) findViewById(R.id.arbitratewindow_askanswer_detail_text);
	}
	void init(){
		bundle=new Bundle();
		// Replaces the empty Bundle just created; the extras must be present, or the getString
		// calls below fail.
		bundle=getIntent().getExtras();
		title.setText(bundle.getString("title"));
		content.setText(bundle.getString("content"));
		titlebarStr=bundle.getString("className");
		num=bundle.getInt("num");
		titlebar.setText(titlebarStr);
		// The button labels change only for other class names; for this one literal, the layout's
		// own labels stay.
		if(!"咨询解答".equals(titlebarStr)){
			last.setText("上一篇");
			next.setText("下一篇");
		}
		// Defaults to 0 when absent; it is sent as classId when the next page is requested.
		superClassID=getIntent().getIntExtra("superClassId", 0);
		mpDialog = new ProgressDialog(this);
		mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mpDialog.setMessage("正在加载...");
		mpDialog.setIndeterminate(false);
		mpDialog.setCancelable(true);
	}
	private void asynLoad() {
		mpDialog.show();
		final Handler handler_add=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(articleList!=null){
					// a page with fewer than 8 articles is the last one
					if(articleList.size()<8){
						lastNum=true;
					}	
					// An empty page leaves num unchanged, so the same article stays on screen.
					// Otherwise the page is already in superList: if superList held 8 entries with
					// num 7 and 8 more arrive, the size becomes 16 and num moves to 8.
					if(articleList.size()!=0){
						num+=1;
						title.setText(ArbitrateWindowAskAnswerListActivity.superList.get(num).getTitle());							
						content.setText(ArbitrateWindowAskAnswerListActivity.superList.get(num).getContent());
					}
				}else{
					Toast.makeText(ArbitrateWindowAskAnswerDetailActivity.this, "网络不稳定", Toast.LENGTH_SHORT).show();
				}
				mpDialog.dismiss();
			}
		};
		Runnable add=new Runnable() {
			@Override
			public void run() {
				// The shared page counter is advanced before the request, so the fetch asks for
				// the page after the one last loaded; it stays advanced even if the request
				// throws.
				ArbitrateWindowAskAnswerListActivity.curPage++;
				try {
					articleList=HttpTool.sendGet(StaticMember.URL+"getArticlesManager.action", "mark="+"getarticles"+"&curPage="+ArbitrateWindowAskAnswerListActivity.curPage+"&classId="+superClassID+"&areaId="+StaticMember.areaID, 104);
					for (ArticleBean articleBean : articleList) {
						ArbitrateWindowAskAnswerListActivity.superList.add(articleBean);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// These summary maps feed the list screen's shared data. Content longer than 30
				// characters is cut: a 45-character text becomes its first 30 characters plus
				// "...".
				if(articleList!=null){
					for (int i = 0; i < articleList.size(); i++) {	
						Map<String, Object> map=new HashMap<String, Object>();
						map.put("title", articleList.get(i).getTitle());
						if(articleList.get(i).getContent().length()>30){
							map.put("content", articleList.get(i).getContent().substring(0, 30)+"...");	
						}else{
							map.put("content", articleList.get(i).getContent());
						}
						ArbitrateWindowAskAnswerListActivity.data.add(map);
					}
				}
				handler_add.sendEmptyMessage(0);
			}
		};
		new Thread(add).start();
	}
	void listen(){
		last.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Index 0 is the first loaded article, so back stops there with a toast.
				if(num>0){
					num-=1;
					title.setText(ArbitrateWindowAskAnswerListActivity.superList.get(num).getTitle());							
					content.setText(ArbitrateWindowAskAnswerListActivity.superList.get(num).getContent());
				}else{
					Toast.makeText(ArbitrateWindowAskAnswerDetailActivity.this, "已经是第一条", Toast.LENGTH_SHORT).show();
				}
			}
		});
		next.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Inside the loaded list, next only moves the index. At the end, it either reports
				// the last article or loads another page.
				if(num<ArbitrateWindowAskAnswerListActivity.superList.size()-1){
					num+=1;
					title.setText(ArbitrateWindowAskAnswerListActivity.superList.get(num).getTitle());							
					content.setText(ArbitrateWindowAskAnswerListActivity.superList.get(num).getContent());
				}else{
					if(lastNum){
						Toast.makeText(ArbitrateWindowAskAnswerDetailActivity.this, "已经是最后一条 ", Toast.LENGTH_SHORT).show();
					}else{
						asynLoad();
					}
				}
			}
		});
		collect.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MyFavoriteBean myfab = new MyFavoriteBean();
				myfab.setFrom(titlebarStr);
				// Saved with the TEXTFAVORITE id; date, time, video and image are left as empty
				// strings. The current login ID and LocalApp state are attached.
				myfab.setId(StaticMember.TEXTFAVORITE);
				myfab.setContent(ArbitrateWindowAskAnswerListActivity.superList.get(num).getContent());
				myfab.setDate("");
				myfab.setTitle(ArbitrateWindowAskAnswerListActivity.superList.get(num).getTitle());
				myfab.setTime("");
				myfab.setVideo("");
				myfab.setImage("");
				DataBaseHelper dbHelper = new DataBaseHelper(ArbitrateWindowAskAnswerDetailActivity.this);
				myfab.setUserid(StaticMember.loginID);
				myfab.setAppstate(StaticMember.LocalApp);
				// A new DataBaseHelper is built on each click and records the current superList
				// entry.
				dbHelper.doRecord(myfab);
			}
		});
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
