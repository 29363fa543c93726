/*
 * Shows a two-column grid of sub-categories fetched from the server for one fixed class ID, and
 * sends a tap on each cell to a screen chosen by that cell's class name. onCreate looks up the
 * views, prepares the progress dialog and the shared cell layout, and wires the buttons. It then
 * either fetches the list on a background thread or, if the static list already holds entries,
 * builds the grid at once. Because the list is static, a later visit reuses the first fetch. A
 * bottom bar of four buttons opens the home, user-centre (or a login prompt), favourites and more
 * screens.
 */
package com.sr.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.sr.bean.PpClassInfoBean;
import com.sr.util.AccountTool;
import com.sr.util.ApplicationList;
import com.sr.util.HttpTool;
import com.sr.util.PpImageHandle;
import com.sr.util.StaticMember;

import java.util.ArrayList;
import java.util.List;

public class ArbitrateWindowActivity extends Activity {
	private Button back;
	private TableLayout tableLayout;
	private TableRow tableRow;
	private TableRow.LayoutParams params;
	private Button main_home;
	private Button main_person;
	private Button main_collect;
	private Button main_more;
	private ProgressDialog mpDialog;
	private TextView titleText;
	/**
	 * Static, so entries loaded once survive into later instances of this activity; onCreate
	 * fetches again only when it is null or empty.
	 */
	public static List<PpClassInfoBean> list=new ArrayList<PpClassInfoBean>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ppgridview2);
		ApplicationList.getInstance().addActivity(this);
		findView();
		init();
		listen();
		if(list==null||list.size()==0){
			asnyLoad();
		}else{
			addRow();
		}
	}
	void findView(){
		back = (Button) findViewById(R.id.detail_top_back);
		main_home = (Button) this.findViewById(R.id.main_home);
		main_person = (Button) this.findViewById(R.id.main_person);
		main_collect = (Button) this.findViewById(R.id.main_collect);
		main_more = (Button) this.findViewById(R.id.main_more);
		tableLayout=(TableLayout)findViewById(R.id.PPPtabLayout);
		titleText=(TextView)findViewById(R.id.title);
	}
	void init(){
		mpDialog = new ProgressDialog(this);
		mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mpDialog.setMessage("正在加载...");
		mpDialog.setIndeterminate(false);
		mpDialog.setCancelable(true);
		// The row currently being filled; addRow attaches it and starts a fresh one each time it
		// reaches two cells.
		tableRow=new TableRow(this);
		// Width 120 with weight 1 lets the two cells of a row share the width evenly, with
		// 15-pixel side and 5-pixel vertical margins; this one params object is set on every cell,
		// including the filler cell.
		params=new TableRow.LayoutParams(120,TableRow.LayoutParams.WRAP_CONTENT,1);
		params.setMargins(15, 5, 15,5);
		titleText.setText("咨询窗口");
	}
	private void asnyLoad(){
		mpDialog.show();
		// Created from onCreate on the main thread, so handleMessage runs there and may touch the
		// views after the worker thread posts.
		final Handler handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// A null result builds no grid, but the dialog is still dismissed.
				if(list!=null){
					addRow();
				}
				mpDialog.dismiss();
			}	
		};
		Thread thread=new Thread(){
			@Override
			public void run() {
				super.run();
				// Fixed class ID 1058 and the argument 42 go to sendGet; the result replaces the
				// shared static list, and the empty message then hands control back to the
				// handler.
				list=HttpTool.sendGet(StaticMember.URL+"getsubClassByID.action", "classID="+1058, 42);
				handler.sendEmptyMessage(0);
			}
		};
		thread.start();
	}
	private void addRow(){
		for (int i = 0; i < list.size(); i++) {			
			// Copied into a final local so each cell's click listener reads its own entry.
			final int num=i;
			View view=getLayoutInflater().inflate(R.layout.pp_gridview_layout, null);
			view.setLayoutParams(params);
			ImageView image=(ImageView)view.findViewById(R.id.image);
			TextView text=(TextView)view.findViewById(R.id.text);
			text.setText(list.get(i).getClassName());
			// The image is loaded only when the entry has a non-empty image URL; otherwise the
			// layout's default image stays.
			if(list.get(i).getImgurl()!=null&&list.get(i).getImgurl().length()!=0){
				PpImageHandle.setBitMap(image, list.get(i).getImgurl());										
			}
			view.setOnClickListener(new OnClickListener() {					
				@Override
				public void onClick(View v) {
					Intent intent=new Intent();
					intent.putExtra("classID", list.get(num).getClassID());
					intent.putExtra("title", list.get(num).getClassName());
					// Routing matches the class name exactly against fixed literals. Several
					// targets share one activity and are told apart by extras: symbol 1, 4, 5 or
					// 6, or the HName/VName string pairs. A name that matches none of the literals
					// only shows a toast.
					if("律师名册".equals(list.get(num).getClassName())){
						intent.setClass(ArbitrateWindowActivity.this, LawyerListActivity.class);
						startActivity(intent);
					}else if("仲裁员名册".equals(list.get(num).getClassName())){
						intent.putExtra("symbol", 1);
						intent.setClass(ArbitrateWindowActivity.this, LawyerListActivity.class);
						startActivity(intent);
					}else if("法律援助".equals(list.get(num).getClassName())){
						intent.setClass(ArbitrateWindowActivity.this, ArbitrateWindowLawHelpListActivity.class);
						startActivity(intent);
					}else if("咨询解答".equals(list.get(num).getClassName())){
						intent.setClass(ArbitrateWindowActivity.this, ArbitrateWindowAskAnswerListActivity.class);
						startActivity(intent);
					}else if("劳动监察".equals(list.get(num).getClassName())){
						intent.setClass(ArbitrateWindowActivity.this, ArbitrateWindowPartMain2ListActivity.class);
						intent.putExtra("HName", getString(R.string.ArbitrateWindowLaborSuperVisonH));
						intent.putExtra("VName", getString(R.string.ArbitrateWindowLaborSuperVisonV));
						startActivity(intent);
					}else if("查询服务".equals(list.get(num).getClassName())){
						intent.putExtra("className", list.get(num).getClassName());
						intent.putExtra("classId", list.get(num).getClassID());
						intent.putExtra("symbol", 4);
						intent.setClass(ArbitrateWindowActivity.this, PpListActivity.class);
						startActivity(intent);
					}else if("信访调解".equals(list.get(num).getClassName())){
						intent.setClass(ArbitrateWindowActivity.this, ArbitrateWindowPartMain2ListActivity.class);
						intent.putExtra("HName", getString(R.string.ArbitrateWindowVisitH));
						intent.putExtra("VName", getString(R.string.ArbitrateWindowVisitV));
						startActivity(intent);
					}else if("仲裁机构".equals(list.get(num).getClassName())){
						intent.setClass(ArbitrateWindowActivity.this, ArbitrateWindowPartMainListActivity.class);
						intent.putExtra("HeadclassID", list.get(num).getClassID());
						startActivity(intent);
					}else if("信息快递".equals(list.get(num).getClassName())){
						intent.putExtra("className", list.get(num).getClassName());
						intent.putExtra("classId", list.get(num).getClassID());
						intent.putExtra("symbol", 5);
						intent.setClass(ArbitrateWindowActivity.this, PpListActivity.class);
						startActivity(intent);
					}else if("专业术语解释".equals(list.get(num).getClassName())){
						intent.putExtra("className", list.get(num).getClassName());
						intent.putExtra("classId", list.get(num).getClassID());
						intent.putExtra("symbol", 6);
						intent.setClass(ArbitrateWindowActivity.this, PpListActivity.class);
						startActivity(intent);
					}else{
						Toast.makeText(ArbitrateWindowActivity.this, "尽请期待", Toast.LENGTH_SHORT).show();
					}
				}
			});
			tableRow.addView(view);		
			// With 3 entries: i=0 adds one cell; at i=1 the row holds two, so it is attached and a
			// new row begun; i=2 leaves one cell and, being last, gets a filler before the row is
			// attached. With an even count, the last row is attached by this branch and no filler
			// is added.
			if(tableRow.getChildCount()==2){
				tableLayout.addView(tableRow);
				tableRow=new TableRow(this);
			}else{
				if(i==list.size()-1){
					// pad the last, half-filled row with an invisible cell
					View con=getLayoutInflater().inflate(R.layout.pp_gridview_layout, null);				
					con.setLayoutParams(params);
					// INVISIBLE rather than GONE, so the filler keeps its space and the single
					// real cell stays at half width.
					con.setVisibility(View.INVISIBLE);
					tableRow.addView(con);
					tableLayout.addView(tableRow);
				}
			}

		}			
	}
	void listen(){
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		main_home.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent main_intent = new Intent();
				main_intent.setClass(ArbitrateWindowActivity.this,
						HomeActivity.class);
				startActivity(main_intent);
			}
		});
		main_person.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a logged-in account, the user centre is not opened; a login dialog is
				// shown instead, given the id of the pressed button.
				if (AccountTool.instance(ArbitrateWindowActivity.this).isAccountOn()) {
					Intent main_intent = new Intent();
					main_intent.setClass(ArbitrateWindowActivity.this,
							MoreUserCenterActivity.class);
					startActivity(main_intent);
				} else {
					LoginCheckDialog.show(ArbitrateWindowActivity.this, R.id.main_person);
				}
			}
		});
		main_collect.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent main_intent = new Intent();
				main_intent.setClass(ArbitrateWindowActivity.this,
						MyFavoriteActivity.class);
				startActivity(main_intent);
			}
		});
		main_more.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent main_intent = new Intent();
				main_intent.setClass(ArbitrateWindowActivity.this,
						MoreActivity.class);
				startActivity(main_intent);
			}
		});
	}
}
