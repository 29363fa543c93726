/*
 * Shows the name, address, phone and other details of one arbitration window, together with a dial
 * button, a map link and a bottom navigation bar. The "type" extra picks where the details come
 * from: with 1, a worker thread fetches records for the given classID and the main-thread handler
 * shows the first one; with any other value, the fields are read directly from the intent extras.
 * phoneNum, which the call button reads, is set in either path. The map link passes the text shown
 * at that moment to SSLocationActivity.
 */
package com.sr.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sr.bean.ArbitrateWindowBean;
import com.sr.util.AccountTool;
import com.sr.util.ApplicationList;
import com.sr.util.HttpTool;
import com.sr.util.StaticMember;

import java.util.ArrayList;
import java.util.List;

public class ArbitrateWindowPartDetailActivity extends Activity{
	/**
	 * main_home, main_person, main_collect and main_more form the bottom navigation bar, and each
	 * opens another screen.
	 */
	private Button back,call,main_home,main_person,main_collect,main_more;
	private TextView name,address,phone,others;
	/**
	 * Records from the server; only the first entry is shown.
	 */
	private List<ArbitrateWindowBean> abitrateWindowBean_item = new ArrayList<ArbitrateWindowBean>();
	private int classId;
	private String phoneNum;
	private ProgressDialog  mpDialog;
	/**
	 * Set visible only once the details have been filled in, in either mode.
	 */
	private View mapLink;
	private int curPage = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.arbitratewindow_agencydetail);
		
		ApplicationList.getInstance().addActivity(this);
		findView();
		init();
		listen();

	}
	/**
	 * 关联组件
	 */
	void findView(){
		back = (Button)findViewById(R.id.arbitratewindow_agencydetail_back);
		call = (Button)findViewById(R.id.arbitratewindow_agencydetail_call);
		name = (TextView)findViewById(R.id.arbitratewindow_agency_detail_name);
		address = (TextView)findViewById(R.id.arbitratewindow_agency_detail_address);
		phone = (TextView)findViewById(R.id.arbitratewindow_agency_detail_phone);
		others = (TextView)findViewById(R.id.arbitratewindow_agency_detail_others);
		
		mapLink = findViewById(R.id.include_futurn_agency_add);
		mapLink.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				Intent intent = new Intent(ArbitrateWindowPartDetailActivity.this,SSLocationActivity.class);
				// Reads the text views at tap time, so it passes whatever they show at that
				// moment, even before the fetch has finished.
				intent.putExtra("name", name.getText().toString());
				intent.putExtra("address", address.getText().toString());
				intent.putExtra("phone", phone.getText().toString());
				startActivity(intent);
			}
		});
		
		main_home = (Button) findViewById(R.id.main_home);
		main_person = (Button) findViewById(R.id.main_person);
		main_collect = (Button) findViewById(R.id.main_collect);
		main_more = (Button) findViewById(R.id.main_more);
	}
	/**
	 * 初始化
	 */
	void init(){
		Bundle bundle = new Bundle();
		// The new Bundle is discarded right away; getExtras returns null when the intent has no
		// extras, so this screen must be started with extras.
		bundle = getIntent().getExtras();
		// Type 1 means the caller passes only a classID and the details are fetched; otherwise the
		// caller supplies every field.
		if(bundle.getInt("type", 0) == 1){
			classId = bundle.getInt("classID");
			mpDialog=new ProgressDialog(ArbitrateWindowPartDetailActivity.this);  
			mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);  
			mpDialog.setMessage("正在加载...");  
			mpDialog.setIndeterminate(false);  
			mpDialog.setCancelable(true);  
			mpDialog.show();  
			
			final Handler handler_next = new Handler(){
				public void handleMessage(Message msg){
					// Dismissed before any check, so the spinner closes even when no record comes
					// back.
					mpDialog.dismiss();
					if(msg.what == 1){
						// A null or empty result leaves the fields, phoneNum and mapLink as they
						// were.
						if(abitrateWindowBean_item == null || abitrateWindowBean_item.size() == 0) return;
						
						mapLink.setVisibility(View.VISIBLE);
						name.setText(abitrateWindowBean_item.get(0).getName());
						address.setText(abitrateWindowBean_item.get(0).getAddress());
						phone.setText(abitrateWindowBean_item.get(0).getPhone());
						others.setText(abitrateWindowBean_item.get(0).getOthers());
						phoneNum = abitrateWindowBean_item.get(0).getPhone();
					}
				}
			};
			Runnable next = new Runnable(){		
				public void run(){
		
					try{
						// curPage is never changed in this class, so only the first page is
						// requested. If the call throws, the list keeps its previous value, which
						// starts empty.
						abitrateWindowBean_item = HttpTool.sendGet(StaticMember.URL + "getServerInfo.action", 
							"arbWindow.classID.id=" + classId + "&arbWindow.areaID.areaID=" + StaticMember.areaID + "&curPage=" + curPage, 107);
					}catch (Exception e){
						e.printStackTrace();
					}
					// Posted even when the request threw, so the handler still closes the dialog.
					Message msg = new Message();
					msg.what = 1;
					handler_next.sendMessage(msg);		
				}
			};
			new Thread(next).start();
			
		}
		else{
			mapLink.setVisibility(View.VISIBLE);
			name.setText(bundle.getString("name"));
			address.setText(bundle.getString("address"));
			phone.setText(bundle.getString("phone"));
			others.setText(bundle.getString("others"));
			phoneNum = bundle.getString("phone");
		}
	}
	/**
	 * 添加监听器
	 */
	void listen(){
		call.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				// ACTION_DIAL opens the dialer with the number filled in and places no call
				// itself.
				Intent intent = new Intent("android.intent.action.DIAL",Uri.parse("tel:"+ phoneNum));
    	      	startActivity(intent);
			}
		});
		
		back.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				finish();
			}
		});
		
		main_home.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Navigation buttons start a new activity on top and leave this one open.
				Intent intent = new Intent();
				intent.setClass(ArbitrateWindowPartDetailActivity.this, HomeActivity.class);
				startActivity(intent);
			}	
		});
		//点击个人中心
		main_person.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				// Opens the user center only for a logged-in account; otherwise the login dialog
				// is shown instead.
				if (AccountTool.instance(ArbitrateWindowPartDetailActivity.this).isAccountOn()) {
					Intent intent = new Intent();
					intent.setClass(ArbitrateWindowPartDetailActivity.this, MoreUserCenterActivity.class);
					startActivity(intent);
				}else{
					LoginCheckDialog.show(ArbitrateWindowPartDetailActivity.this, R.id.main_person);
				}
			}
		});
		//点击收藏
		main_collect.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ArbitrateWindowPartDetailActivity.this, MyFavoriteActivity.class);
				startActivity(intent);
			}
		});
		//点击更多
		main_more.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ArbitrateWindowPartDetailActivity.this, MoreActivity.class);
				startActivity(intent);
			}
		});
			
	}
}
