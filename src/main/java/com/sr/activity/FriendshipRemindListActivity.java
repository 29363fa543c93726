/*
 * Lists the pushed articles stored in the local database that match two push IDs, one read from
 * the "normal_pushid" preferences and one from the user's info. It opens by zeroing the shared
 * push count and broadcasting the change. Each shown row is kept twice at the same index: as a
 * bean in list, which click handlers read by position, and as a title/content map in data, which
 * backs the SimpleAdapter. Both collections must be changed together or clicks and deletes hit the
 * wrong article. A long press deletes a row after confirmation, and a tap opens a screen chosen
 * from the article's title and content.
 */
package com.sr.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.sr.bean.PushArticleBean;
import com.sr.bean.UserInfoBean;
import com.sr.util.CommonStaticUtil;
import com.sr.util.PpAreaSQLite;
import com.sr.util.StaticMember;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendshipRemindListActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener{
	private Button back;// 返回按钮
	private SimpleAdapter  adapter;
	private String normalPushId;// 法律推送的推送ID
	private String socialPushId;// 社保推送的推送ID
	/**
	 * Rows for the SimpleAdapter, each with "title" and "content" keys. They are always in the
	 * same order as list.
	 */
	private ArrayList<Map<String, Object>> data = new ArrayList<Map<String,Object>>();

	private TextView title;// 标题
	private ListView listView;
	private View moreView;// 加载更多视图
	private Button moreBut;// 加载更多按钮
	private ProgressBar moreBar;// 加载更多进度条
	/**
	 * Beans for the rows in display order. The ListView position indexes this collection directly.
	 */
	private List<PushArticleBean> list = new ArrayList<PushArticleBean>();
	/**
	 * Page number for the paged query. It is read and then incremented, so the first paged load
	 * asks for page 1.
	 */
	private int pageNow = 1;// 推送当前页
	/**
	 * After each paged load this holds every row shown so far. The next load appends these rows
	 * after the newer page.
	 */
	private List<PushArticleBean> tempList = new ArrayList<PushArticleBean>();// 暂時存放本地推送数据的集合
	private Dialog dialog;// 提示用户是否删除对话框
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotarticle);
		// Resets the shared unread count, then broadcasts the "pushMessage" action so any
		// registered receiver can see the change.
		StaticMember.pushNumber = 0;
		Intent mIntent = new Intent("pushMessage");
		sendBroadcast(mIntent);
		init();
	}
	
	private void init(){
		back = (Button)findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		listView = (ListView) findViewById(R.id.allArticlelist);
		moreView = getLayoutInflater().inflate(R.layout.listviewmoredata, null);
		moreBut = (Button)moreView.findViewById(R.id.moredata);
		moreBar = (ProgressBar)moreView.findViewById(R.id.moredataBar);
		
		back.setOnClickListener(this);
		moreBut.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		title.setText(getIntent().getStringExtra("className"));
		// Falls back to "" when no legal push ID has been saved yet.
		normalPushId = getSharedPreferences("normal_pushid",Context.MODE_PRIVATE).getString("pushId", "");// 获取之前保存在本地的法律的推送ID
		UserInfoBean bean =	CommonStaticUtil.getUserInfo(this);
		// The social-security number from the user info serves as the second push ID for the
		// queries.
		socialPushId = bean.getSocialSecurityNumber();
		listView.setOnItemLongClickListener(new LongClickListener());
		loadAllData();
	}
	
	
	/**
	 * 初次加载本地数据(显示全部数据)
	 */
	private void loadAllData() {
		
		moreBar.setVisibility(View.GONE);
		moreBut.setVisibility(View.GONE);
		List<PushArticleBean> bufferlist =  PpAreaSQLite.quertAllPushArticle(this ,normalPushId,socialPushId);// 查询本地库中全部数据
		// The full list shows no load-more footer, so it is removed here.
		listView.removeFooterView(moreView);

		// Reverses the order the query returns before the rows are built.
		Collections.reverse(bufferlist);
		for (int i = 0; i < bufferlist.size(); i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("title", bufferlist.get(i).getArticleTitle());
			String bufferStr = bufferlist.get(i).getArticleContent();
			// Null content counts as empty for the length check. The short branch below still
			// stores the raw value.
			if (bufferStr == null) bufferStr = "";
			if (bufferStr.length()>30) {
				// Over 30 characters, full-width spaces are dropped and newlines become full-width
				// spaces, then at most 30 characters plus "..." are kept. For example, 50 characters
				// of content display as 33.
				String content = bufferlist.get(i).getArticleContent().replace("　", "").replace("\n", "　");
					item.put("content", content.substring(0, Math.min(30, content.length()))+"...");
			} else {
				item.put("content", bufferlist.get(i).getArticleContent());
			}
			data.add(item);
			list.add(bufferlist.get(i));
		}
		
		// The adapter is built once over the same data object. Later loads only need
		// notifyDataSetChanged.
		if (adapter == null) {
			adapter = new SimpleAdapter(this, data, R.layout.articleadapter,
					new String[]{"title","content"}, new int[]{R.id.title,R.id.nextpage});
			listView.setAdapter(adapter);
		} else adapter.notifyDataSetChanged();
	}
	
	/**
	 * 分页加载本地数据
	 */
	private void loadLocalData() {
		moreBar.setVisibility(View.VISIBLE);
		moreBut.setVisibility(View.GONE);
		// pageNow++ passes the current page and then advances it, so the next click asks for the
		// following page.
		List<PushArticleBean> bufferlist =  PpAreaSQLite.quertPushArticle(this ,normalPushId,socialPushId,pageNow++);// 分页查询本地库中数据
		// Fewer than 8 rows is taken as the last page, and the footer is removed. Otherwise the
		// footer is added once and its button shown. For example, a page of 5 rows hides the
		// button.
		if (bufferlist.size()<8) {
			if (listView.getFooterViewsCount()!=0) listView.removeFooterView(moreView);
		} else {
			if(listView.getFooterViewsCount()==0) 
				listView.addFooterView(moreView);
			moreBar.setVisibility(View.GONE);
			moreBut.setVisibility(View.VISIBLE);
		}
		Collections.reverse(bufferlist);
		// Both lists are rebuilt: the reversed new page first, then the rows from tempList. For
		// example, page 1 gives A–H; page 2 then shows its rows I–P followed by A–H.
		list.clear();
		data.clear();
		for (int i = 0; i < bufferlist.size(); i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("title", bufferlist.get(i).getArticleTitle());
			String bufferStr = bufferlist.get(i).getArticleContent();
			if (bufferStr == null) bufferStr = "";
			if (bufferStr.length()>30) {
				String content = bufferlist.get(i).getArticleContent().replace("　", "").replace("\n", "　");
					item.put("content", content.substring(0, Math.min(30, content.length()))+"...");
			} else {
				item.put("content", bufferlist.get(i).getArticleContent());
			}
			data.add(item);
			list.add(bufferlist.get(i));
		}
		for (int i = 0; i < tempList.size(); i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("title", tempList.get(i).getArticleTitle());
			String bufferStr = tempList.get(i).getArticleContent();
			if (bufferStr == null) bufferStr = "";
			if (bufferStr.length()>30) {
				String content = tempList.get(i).getArticleContent().replace("　", "").replace("\n", "　");
					item.put("content", content.substring(0, Math.min(30, content.length()))+"...");
			} else {
				item.put("content", tempList.get(i).getArticleContent());
			}
			data.add(item);
			list.add(tempList.get(i));
		}
		
		// tempList becomes the combined list, so the rows shown now are appended after the next
		// page.
		tempList.clear();
		tempList.addAll(list);
		
		if (adapter == null) {
			adapter = new SimpleAdapter(this, data, R.layout.articleadapter,
					new String[]{"title","content"}, new int[]{R.id.title,R.id.nextpage});
			listView.setAdapter(adapter);
		} else adapter.notifyDataSetChanged();
	}
	
	/**
	 * The back button closes the screen and the footer button loads the next page.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:// 返回事件
			finish();
			break;
		case R.id.moredata:// 加载更多
			// There is no break, so control falls into default, which does nothing.
			loadLocalData();
		default:
			break;
		}
	}
	/**
	 * Asks for confirmation on a long press, then deletes the article from the database and from
	 * the list.
	 */
	private class LongClickListener implements AdapterView.OnItemLongClickListener{

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				final int position, long id) {
			// The IDs and position are read now and captured as finals for the confirm handler.
			final String articleId = list.get(position).getArticleId();
			final String pushId = list.get(position).getPushId();
			Log.i("FriendshipRemindListActivity", "---------------articleId-----:::"+articleId);
			Log.i("FriendshipRemindListActivity", "---------------pushId-----:::"+pushId);
			Log.i("FriendshipRemindListActivity", "---------------position-----:::"+position);
			
			// The dialog is kept in a field so both button handlers can dismiss it.
			dialog = new Dialog(FriendshipRemindListActivity.this, R.style.PP_Dialog);
			View mView = View.inflate(FriendshipRemindListActivity.this, R.layout.pp_dialog, null);
			TextView pp_dialog_msg = (TextView) mView.findViewById(R.id.pp_dialog_msg);
			Button dialog_button_first = (Button) mView.findViewById(R.id.dialog_button_first);
			Button dialog_button_second = (Button) mView.findViewById(R.id.dialog_button_second);
			pp_dialog_msg.setText(getString(R.string.IsClearNewsMsgString));
			dialog_button_first.setText(getString(R.string.OK));
			dialog_button_second.setText(getString(R.string.Cancel));
			
			dialog_button_first.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// Deletes by article ID and push ID and returns the number of rows affected. A
					// result of 0 shows a failure toast and leaves the list unchanged.
					int affect = PpAreaSQLite.deleteArticleById(FriendshipRemindListActivity.this, articleId,pushId);
					if (affect==0) {
						Toast.makeText(getApplicationContext(),getString(R.string.faceNews107) , Toast.LENGTH_SHORT).show();
					} else {
						// The row is removed from both collections at the same index so they stay
						// aligned.
						list.remove(position);
						data.remove(position);
						adapter.notifyDataSetChanged();
						Toast.makeText(getApplicationContext(), getString(R.string.faceNews106), Toast.LENGTH_SHORT).show();
					}
				}
			});
			dialog_button_second.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			
			dialog.setContentView(mView);
			dialog.show();
			// Returning true consumes the long press, so no item click follows it.
			return true;
		}
	}

	/**
	 * Opens the screen for the tapped article, chosen from the article's title and content.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		String titleStr = list.get(position).getArticleTitle();
		String contentStr = list.get(position).getArticleContent();
		
		Intent intent = new Intent();
		// For this exact title the content keywords are checked in order: complaint, then query,
		// then mediation. Content containing both "投诉" and "查询" opens the complaint screen. With
		// no keyword it falls back to the article screen.
		if(titleStr.equals("51维权")){// 快捷操作类推送进入APP
			if(contentStr.contains("投诉")){
				intent.setClass(FriendshipRemindListActivity.this, ComplaintActivity.class);
			}else if(contentStr.contains("查询")){
				intent.setClass(FriendshipRemindListActivity.this, CaseQueryListActivity.class);
			}else if(contentStr.contains("调解")){
				intent.setClass(FriendshipRemindListActivity.this, ComposeActivity.class);
			}else{
				intent.setClass(FriendshipRemindListActivity.this, MainArticleActivity.class);
				Bundle mbundle = new Bundle();
				mbundle.putString("id", list.get(position).getArticleId());
				mbundle.putString("content", list.get(position).getArticleContent());
				mbundle.putString("exampleList", "");
				mbundle.putString("lawList", "");
				mbundle.putString("title", list.get(position).getArticleTitle());
				intent.putExtras(mbundle);
			}
		}else{// 非快捷操作类推送消息
			// Any other title opens the article screen with its ID, content and title, and empty
			// example and law lists.
			intent.setClass(FriendshipRemindListActivity.this, MainArticleActivity.class);
			Bundle mbundle = new Bundle();
			mbundle.putString("id", list.get(position).getArticleId());
			mbundle.putString("content", list.get(position).getArticleContent());
			mbundle.putString("exampleList", "");
			mbundle.putString("lawList", "");
			mbundle.putString("title", list.get(position).getArticleTitle());
			intent.putExtras(mbundle);
		}
		
		startActivity(intent);
	}

}
