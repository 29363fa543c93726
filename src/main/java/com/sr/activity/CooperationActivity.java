/*
 * Collects a company search: a typed name plus two filters, each picked from a list that is
 * fetched from the server on the first tap and then reused. The picker lists are static and shared
 * across instances, but init() rebuilds them on each onCreate. A worker thread fills the raw
 * result list, and a Handler on the main thread merges it into the picker list and opens the
 * choice dialog. Tapping search turns the current choices into a query string and starts
 * CooperationListActivity with it.
 */
package com.sr.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.sr.bean.CooNatureBean;
import com.sr.bean.CooStyleBean;
import com.sr.util.AccountTool;
import com.sr.util.ApplicationList;
import com.sr.util.HttpTool;
import com.sr.util.StaticMember;

import java.util.ArrayList;
import java.util.List;

public class CooperationActivity extends Activity implements OnClickListener {
	private Button back, search, nature, style;
	private EditText et;
	private Button main_home, main_person, main_collect, main_more;
	/**
	 * nature_resultlist holds the raw server reply, and nature_slist is what the picker shows. The
	 * "不限" entry sits at index 0 of nature_slist, so a dialog index maps straight onto it.
	 */
	private static List<CooNatureBean> nature_resultlist;
	private static List<CooNatureBean> nature_slist;
	
	private static List<CooStyleBean> resultlist;
	private static List<CooStyleBean> slist;
	
	/**
	 * These hold the id of the last entry picked in each dialog. Each stays null until a pick is
	 * made, and is read only when its button label isn't "不限".
	 */
	private String nature_id;
	private String sytle_id;
	private ProgressDialog mpDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cooperation_activity);
		ApplicationList.getInstance().addActivity(this);
		findViewById();
		init();
		setListener();
	}
	private void findViewById() {
		back = (Button) findViewById(R.id.back);
		search = (Button) findViewById(R.id.search);
		nature = (Button) findViewById(R.id.one);
		style = (Button) findViewById(R.id.two);
		et = (EditText) findViewById(R.id.et);
		main_home = (Button) findViewById(R.id.main_home);
		main_person = (Button) findViewById(R.id.main_person);
		main_collect = (Button) findViewById(R.id.main_collect);
		main_more = (Button) findViewById(R.id.main_more);
		
	}
	/**
	 * Seeds each picker list with one "不限" entry whose id is empty. A list size of exactly 1 is
	 * later read as "not loaded yet".
	 */
	private void init() {
		nature.setText("不限");
		nature_resultlist = new ArrayList<CooNatureBean>();
		nature_slist = new ArrayList<CooNatureBean>();
		CooNatureBean cnbn = new CooNatureBean();
		cnbn.setCICITY("不限");
		cnbn.setCICIID("");
		nature_slist.add(cnbn);
		
		style.setText("不限");
		resultlist = new ArrayList<CooStyleBean>();
		slist = new ArrayList<CooStyleBean>();
		CooStyleBean csbn = new CooStyleBean();
		csbn.setname("不限");
		csbn.setID("");
		slist.add(csbn);
	}
	private void setListener() {
		back.setOnClickListener(this);
		search.setOnClickListener(this);
		nature.setOnClickListener(this);
		style.setOnClickListener(this);
		
		main_home.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(CooperationActivity.this, HomeActivity.class);
				startActivity(intent);
			}
		});
		main_person.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AccountTool.instance(CooperationActivity.this)
						.isAccountOn()) {
					Intent intent = new Intent();
					intent.setClass(CooperationActivity.this,
							MoreUserCenterActivity.class);
					startActivity(intent);
				} else {
					LoginCheckDialog.show(CooperationActivity.this,
							R.id.main_person);
				}
			}
		});
		main_collect.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(CooperationActivity.this,
						MyFavoriteActivity.class);
				startActivity(intent);
			}
		});
		main_more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(CooperationActivity.this, MoreActivity.class);
				startActivity(intent);
			}
		});
	}
	@Override
	public void onClick(View view) {
		if (view == back) {
			finish();
		} else if (view == search) {
			String cooName = et.getText().toString();	
			String cooNature = nature.getText().toString();
			String cooStyle = style.getText().toString();
			// The query always carries the same three keys in this order. Example: name "abc",
			// style picked with id "7" and nature left at "不限" give
			// "company.COMCompanyName=abc&company.COMPropers=7&company.comInvestmentCity=".
			String param ="company.COMCompanyName="; 
			
			if(!TextUtils.isEmpty(cooName)){
				 param+=cooName;
			}
			// The test reads the button label, not the stored id, so picking the placeholder entry
			// sends an empty value.
			if(!TextUtils.isEmpty(cooStyle)&&!"不限".equals(cooStyle)){
				param+="&company.COMPropers="+sytle_id;
			}else{
				param+="&company.COMPropers=";
			}
			if(!TextUtils.isEmpty(cooNature)&&!"不限".equals(cooNature)){
				param+="&company.comInvestmentCity="+nature_id;
			}else{
				param+="&company.comInvestmentCity=";
			}
			Intent intent = new Intent();
			intent.setClass(CooperationActivity.this,CooperationListActivity.class);
			intent.putExtra("param", param);
			intent.putExtra("className", "企业列表");		
			startActivity(intent);
			
		}else if(view == nature){
			// A size other than 1 means the list has been loaded, so the cached names are shown
			// without a network call.
			if (nature_slist.size() != 1) {
				List<String> relist = new ArrayList<String>();
				for (CooNatureBean cnb : nature_slist) {
					relist.add(cnb.getCICITY());
				}
				String[] list = new String[relist.size()];
				relist.toArray(list);
				searchDialog(nature, list);
			} else {
				getNature();
			}
		}else if(view==style){
			if (slist.size() != 1) {
				List<String> relist = new ArrayList<String>();
				for (CooStyleBean csb : slist) {
					relist.add(csb.getname());
				}
				String[] list = new String[relist.size()];
				relist.toArray(list);
				searchDialog(style, list);
			} else {
				getStyle();
			}
		}
	}
	/**
	 * 点击搜索弹框
	 */
	private void searchDialog(final View view,String[] list) {		
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setItems(list, new DialogInterface.OnClickListener() {
			//选择触发
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The button is matched by identity to choose which list and which id field the
				// pick updates.
				if(view==nature){
					nature.setText(nature_slist.get(which).getCICITY());
					nature_id = nature_slist.get(which).getCICIID();
				}else if(view==style){
					style.setText(slist.get(which).getname());
					sytle_id = slist.get(which).getID();
				}

			}
		});
		dialog.create().show();
	}

	/**
	 * 获得企业性质列表
	 */
	private void getStyle() {
		mpDialog = new ProgressDialog(this);
		mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mpDialog.setMessage("正在加载...");
		mpDialog.setIndeterminate(false);
		mpDialog.setCancelable(true);
		mpDialog.show();
		// The Handler is created on the main thread during the click, so handleMessage runs there
		// and may touch dialogs and views. The worker only assigns resultlist.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				// options that come after the screen was left open nothing
				if (isFinishing()) return;
				mpDialog.cancel();
				List<String> relist = new ArrayList<String>();
				// If the request returned null, an empty list replaces it and no dialog opens.
				// slist keeps size 1, so the next tap fetches again.
				if (resultlist == null) {
					resultlist = new ArrayList<CooStyleBean>();
				} else {
					// Fetched entries are appended after the placeholder. If none came back, the
					// dialog shows only "不限", and the next tap fetches again.
					if (msg.what == 1) {
						for (CooStyleBean csb : resultlist) {
							slist.add(csb);
						}
						for (CooStyleBean csb : slist) {
							relist.add(csb.getname());
						}
						String[] list = new String[relist.size()];
						relist.toArray(list);
						searchDialog(style, list);
					}
				}
			}
		};
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
			
					// This runs off the main thread. If it throws, resultlist keeps its previous
					// value, and the message is still sent so the progress dialog gets cancelled.
					resultlist = HttpTool.sendGet(StaticMember.URL+"getCOMPropers.action","", 49);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 获得地区列表
	 */
	private void getNature() {
		// Works the same way as getStyle, but for nature_resultlist and nature_slist, and it uses
		// a different action and last argument.
		mpDialog = new ProgressDialog(this);
		mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mpDialog.setMessage("正在加载...");
		mpDialog.setIndeterminate(false);
		mpDialog.setCancelable(true);
		mpDialog.show();
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				if (isFinishing()) return;
				mpDialog.cancel();
				List<String> relist = new ArrayList<String>();
				if (nature_resultlist == null) {
					nature_resultlist = new ArrayList<CooNatureBean>();
				} else {
					if (msg.what == 1) {
						for (CooNatureBean cnb : nature_resultlist) {
							nature_slist.add(cnb);
						}
						for (CooNatureBean cnb : nature_slist) {
							relist.add(cnb.getCICITY());
						}
						String[] list = new String[relist.size()];
						relist.toArray(list);
						searchDialog(nature, list);
					}
				}
			}
		};
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
			
					nature_resultlist = HttpTool.sendGet(StaticMember.URL+"getCOMinvestmentCity.action","", 50);

				} catch (Exception e) {
					e.printStackTrace();
				}
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		}).start();
	}
}
