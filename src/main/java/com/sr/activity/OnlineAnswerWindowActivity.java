/*
 * Builds a small consultation menu with one tile for each entry of images and imagesString, laid
 * out at most two per table row. A tapped tile opens either the ask screen or the answer list,
 * chosen by its label. onCreate runs findView, init, listen and addRow in order: init needs
 * titleText from findView, and addRow needs the row and layout params that init creates. The
 * bottom bar opens other screens without finishing this one, and the person button first checks
 * whether an account is logged in.
 */
package com.sr.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.sr.util.AccountTool;
import com.sr.util.ApplicationList;

public class OnlineAnswerWindowActivity extends Activity {

	private Button main_home,main_person,main_collect,main_more,back;
	private TextView titleText;
	
	private TableLayout tableLayout;
	private ProgressDialog mpDialog;

	/**
	 * images and imagesString pair by index, and the click handler matches the label text, so a
	 * renamed label must also change the checks in addRow.
	 */
	private int images[] = { R.drawable.think, R.drawable.notes };
	private String imagesString[] = { "在线咨询", "咨询解答" };

	private TableRow tableRow;
	private TableRow.LayoutParams params;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.online_answer);
		
		ApplicationList.getInstance().addActivity(this);
		
		findView();
		init();
		listen();
		addRow();
	}
	
	void findView(){
		back=(Button)findViewById(R.id.back);
		main_home=(Button)findViewById(R.id.main_home);
		main_person=(Button)findViewById(R.id.main_person);
		main_collect=(Button)findViewById(R.id.main_collect);
		main_more=(Button)findViewById(R.id.main_more);
		tableLayout=(TableLayout)findViewById(R.id.tableLayout);
		titleText=(TextView)findViewById(R.id.text_title);
	}
	
	void init(){
		mpDialog=new ProgressDialog(this);
		mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mpDialog.setMessage("正在加载...");
		mpDialog.setIndeterminate(false);
		mpDialog.setCancelable(true);
		
		tableRow = new TableRow(this);
		// One shared params object for every tile: 120 px wide with weight 1.0, so the two cells
		// of a row share its width equally.
		params = new TableRow.LayoutParams(120,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
		params.setMargins(15, 5, 15, 5);
		titleText.setText("在线咨询");
	}
	
	private void addRow() {
		for (int i = 0; i < images.length; i++) {
			// A final copy of the index that the click listener can capture.
			final int num = i;
			View view = getLayoutInflater().inflate(R.layout.arbitrate_list, null);
			view.setLayoutParams(params);

			ImageView img = (ImageView) view.findViewById(R.id.arbitrate_image);
			TextView name = (TextView) view.findViewById(R.id.arbitrate_textName);

			img.setImageResource(images[i]);
			name.setText(imagesString[i]);
			
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					// Picks the target by label text, not by index.
					if ("在线咨询".equals(imagesString[num])) {
						intent.setClass(OnlineAnswerWindowActivity.this, AskAnswerActivity.class);
						startActivity(intent);
					} else if ("咨询解答".equals(imagesString[num])) {
						// The answer list opens with a fixed classID and a className that matches
						// the tile label.
						intent.putExtra("classID", 1085);
						intent.putExtra("className", "咨询解答");
						intent.setClass(OnlineAnswerWindowActivity.this, ArbitrateWindowAskAnswerListActivity.class);
						startActivity(intent);
					}

				}
			});
			tableRow.addView(view);
			// A full row of two is added and a fresh row started. If the last tile leaves a row
			// with one cell, an invisible tile fills the second cell so the real tile keeps half
			// the width. With two tiles, i=0 gives one child, i=1 gives two, so the row is added
			// and the new empty row is never used.
			if (tableRow.getChildCount() == 2) { // 每行最多两个
				tableLayout.addView(tableRow);
				tableRow = new TableRow(this);
			} else if (i == images.length - 1) {
				View viewAdd = getLayoutInflater().inflate(R.layout.arbitrate_list, null);
				viewAdd.setLayoutParams(params);
				viewAdd.setVisibility(View.INVISIBLE);
				tableRow.addView(viewAdd);
				tableLayout.addView(tableRow);
			}
		}
	}
	
	void listen(){
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		main_home.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(OnlineAnswerWindowActivity.this, HomeActivity.class);
				startActivity(intent);
			}
		});
		
		main_person.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A logged-in user goes straight to the user center; otherwise LoginCheckDialog is
				// shown with the person button's id.
				if (AccountTool.instance(OnlineAnswerWindowActivity.this).isAccountOn()) {//已登陆
					Intent intent = new Intent();
					intent.setClass(OnlineAnswerWindowActivity.this, MoreUserCenterActivity.class);
					startActivity(intent);
				} else {//未登陆
					LoginCheckDialog.show(OnlineAnswerWindowActivity.this,
							R.id.main_person);
				}
			}
		});
		
		main_collect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(OnlineAnswerWindowActivity.this, MyFavoriteActivity.class);
				startActivity(intent);
			}
		});
		
		main_more.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(OnlineAnswerWindowActivity.this, MoreActivity.class);
				startActivity(intent);
			}
		});
	}

}
