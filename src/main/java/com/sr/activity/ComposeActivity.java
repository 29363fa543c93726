/*
 * Shows the signed-in user's mediation cases in five swipeable tabs and reloads them from the
 * server each time the activity resumes. onCreate builds the tabs and sends a user with no login
 * to the login screen. onResume empties the shared lists and starts a GET request. Its callback
 * parses each case into a ComposeBean, sorts them, files them into per-status lists held in public
 * static fields, and then sends a "list" broadcast. Because those lists are static, every instance
 * of this activity shares them.
 */
package com.sr.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sr.bean.ComposeBean;
import com.sr.slidingLayer.AbSlidingTabView;
import com.sr.slidingLayer.ComposeAllFragment;
import com.sr.slidingLayer.ComposeNotReplyFragment;
import com.sr.slidingLayer.ComposeOnReplyFragment;
import com.sr.slidingLayer.ComposeRepliedFragment;
import com.sr.slidingLayer.ComposeReplyFragment;
import com.sr.util.ApplicationList;
import com.sr.util.HttpRequest;
import com.sr.util.HttpRequestCallback;
import com.sr.util.StaticMember;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 纠纷调解主界面
 * 
 *          包含5个模块：全部、已调解、已回复、调解中、待调解
 * 
 */
public class ComposeActivity extends FragmentActivity {

	private TextView title;
	private Button back, complaint;
	private AbSlidingTabView tabView;

	/**
	 * Every parsed case lands here first and is sorted before being split, so each static list
	 * inherits that sorted order.
	 */
	private List<ComposeBean> complaintList = new ArrayList<ComposeBean>();
	/**
	 * Public static so code outside this activity can read them; only the response callback fills
	 * them, and they are emptied on create, on resume and at the start of each response.
	 */
	public static List<ComposeBean> repliedList = new ArrayList<ComposeBean>();
	public static List<ComposeBean> noReplyList = new ArrayList<ComposeBean>();
	public static List<ComposeBean> onReplyList = new ArrayList<ComposeBean>();
	public static List<ComposeBean> replyList = new ArrayList<ComposeBean>();
	public static List<ComposeBean> allList = new ArrayList<ComposeBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_compose);
		ApplicationList.getInstance().addActivity(ComposeActivity.this);

		initActionBar();

		tabView = (AbSlidingTabView) findViewById(R.id.mAbSlidingTabView);
		// A limit of 5 keeps all five tab fragments in memory, so swiping between tabs does not
		// recreate them.
		tabView.getViewPager().setOffscreenPageLimit(5);
		tabView.setTabTextColor(Color.BLACK);
		tabView.setTabBackgroundResource(R.drawable.tab_bg);
		tabView.setTabLayoutBackgroundResource(R.drawable.tab_layout_bg);
		tabView.setTabTextSize(20);
		List<Fragment> mFragments = new ArrayList<Fragment>();
		ComposeAllFragment allFragment = ComposeAllFragment.newInstance();
		ComposeRepliedFragment repliedFragment = ComposeRepliedFragment
				.newInstance();
		ComposeOnReplyFragment onReplyFragment = ComposeOnReplyFragment
				.newInstance();
		ComposeNotReplyFragment notReplyFragment = ComposeNotReplyFragment
				.newInstance();
		ComposeReplyFragment replyFragment = ComposeReplyFragment
				.newInstance();

		mFragments.add(allFragment);
		mFragments.add(repliedFragment);
		mFragments.add(replyFragment);
		mFragments.add(onReplyFragment);
		mFragments.add(notReplyFragment);

		// Position i of these labels matches position i of mFragments, so the third label, "已回复",
		// sits with replyFragment rather than repliedFragment.
		List<String> tabTexts = new ArrayList<String>();
		tabTexts.add("全部");
		tabTexts.add("已调解");
		tabTexts.add("已回复");
		tabTexts.add("调解中");
		tabTexts.add("待调解");
		tabView.addItemViews(tabTexts, mFragments);
		allList.clear();
		repliedList.clear();
		replyList.clear();
		noReplyList.clear();
		onReplyList.clear();
		complaintList.clear();

		// A loginID of -1 means no user is signed in. Calling finish() inside onCreate keeps
		// onResume from running, so no request is sent with that id. NO_HISTORY keeps the login
		// screen off the back stack once it is left.
		if (StaticMember.loginID == -1) {
			Intent intent = new Intent();
			intent.setClass(ComposeActivity.this, LoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivity(intent);
			this.finish();
		}
	}

	/**
	 * 初始化BACKBAR
	 */
	private void initActionBar() {
		title = (TextView) findViewById(R.id.title);
		title.setText("在线调解");
		complaint = (Button) findViewById(R.id.complaint);

		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ComposeActivity.this.finish();
			}

		});
		complaint.setText("我要调解");

		complaint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ComposeActivity.this,
						ComposeRequestActivity.class);
				startActivity(intent);
			}

		});
	}

	@Override
	protected void onResume() {
		// Emptied before the request so cases from an earlier visit are not mixed with the new
		// response.
		complaintList.clear();
		allList.clear();
		repliedList.clear();
		noReplyList.clear();
		replyList.clear();
		onReplyList.clear();

		HttpConn();
		super.onResume();
	}

	private void HttpConn() {

		HttpRequest httpRequest = new HttpRequest(ComposeActivity.this,
				new HttpRequestCallback<String>() {

					@Override
					public void onResult(String result) {
						// A null result is treated as a network failure: the lists stay empty and
						// no broadcast is sent.
						if (result == null) {
							Toast.makeText(getApplicationContext(), "网络异常！！",
									Toast.LENGTH_SHORT).show();
						} else {

							try {
								// Cleared again because repeated resumes can start several
								// requests; without this, a later response would be appended to an
								// earlier one's cases.
								if (complaintList.size() != 0) {
									complaintList.clear();
								}
								if (allList.size() != 0) {
									allList.clear();
								}
								if (repliedList.size() != 0) {
									repliedList.clear();
								}
								if (noReplyList.size() != 0) {
									noReplyList.clear();
								}
								if (onReplyList.size() != 0) {
									onReplyList.clear();
								}
								if (replyList.size() != 0) {
									replyList.clear();
								}

								JSONObject jobject = new JSONObject(result);
								Log.i("wg", jobject.getString("mediationList"));
								// mediationList is read with getString and parsed a second time,
								// so it is accepted as a JSON array or as a string holding one.
								JSONArray jarray = new JSONArray(
										jobject.getString("mediationList"));

								for (int i = 0; i < jarray.length(); i++) {

									JSONObject jobj = jarray.getJSONObject(i);

									ComposeBean n = new ComposeBean();
									// getInt and getString throw if a key is missing or the wrong
									// type, which ends the loop and jumps to the catch below.
									n.setStatus(jobj.getInt("status"));
									n.setDoneContent(jobj
											.getString("doneContent"));

									// org.json returns a JSON null from getString as the text
									// "null", which becomes an empty reply date.
									if (jobj.getString("replyDate").equals(
											"null")) {
										n.setReplyDate("");
									} else {
										JSONObject jobject2 = new JSONObject(
												jobj.getString("replyDate"));
										// The year counts from 1900 and the month from 0. For
										// example, year 115, month 4, date 3 gives "2015-05-03",
										// zero-padded so that ComposeBean's digits sort by date.
										int year = jobject2.getInt("year") - 100
												+ 2000;
										int month = jobject2.getInt("month") + 1;

										n.setReplyDate(String.format("%d-%02d-%02d", year,
												month, jobject2.getInt("date")));
									}

									n.setCompanyName(jobj
											.getString("companyName"));
									n.setCompanyUser(jobj
											.getString("companyUser"));
									n.setCompanyUserPhone(jobj
											.getString("companyUserPhone"));
									n.setContent(jobj.getString("content"));
									n.setDoneDate(jobj.getString("doneDate"));
									n.setTitle(jobj.getString("title"));
									n.setAreaName(jobj.getString("areaName"));
									n.setAreaPrentName(jobj
											.getString("areaPrentName"));
									n.setExpert(jobj.getString("zjName"));
									n.setReplyContent(jobj
											.getString("replyContent"));
									n.setId(jobj.getInt("id"));

									complaintList.add(n);
								}
								Collections.sort(complaintList);
								for (ComposeBean composeBean : complaintList) {
									// 按状态分到各个标签页的列表
									if (composeBean.getStatus() == 0
											|| composeBean.getStatus() == 5) {
										noReplyList.add(composeBean);
									}
									if (composeBean.getStatus() == 1
											|| composeBean.getStatus() == -1) {
										repliedList.add(composeBean);
									}
									if (composeBean.getStatus() == 2) {
										onReplyList.add(composeBean);
									}
									if (composeBean.getStatus() == 3) {
										replyList.add(composeBean);
									}
									allList.add(composeBean);
								}

								// The broadcast carries no data; the "list" action only signals
								// that the static lists have been refilled.
								Intent mIntent = new Intent("list");
								// 发送广播
								sendBroadcast(mIntent);

							} catch (Exception e) {
								// On a parse failure the status lists stay empty and no broadcast
								// is sent, while complaintList keeps any cases parsed before the
								// error.
								Toast.makeText(getApplicationContext(),
										"网络异常1！！", Toast.LENGTH_SHORT).show();
								e.printStackTrace();
							}
						}
					}
				});
		Log.i("wg", StaticMember.loginID + "：用户ID");
		httpRequest
				.get(StaticMember.TestUrl
						+ "51RIGHTSSAFEGUARDPORT/complaint/getPersonalMediations.action",
						"userId=" + StaticMember.loginID, true);
	}
}
