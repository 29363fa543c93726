/*
 * Shows six feature tiles for online interaction, such as consultation, complaint, case progress
 * and online mediation, two per table row. onCreate builds one MainGridBean per entry of btnName
 * and images, then addRow inflates a tile for each bean. A tapped tile opens its screen, chosen by
 * matching the bean's name. The activity itself is the back button's click listener.
 */
package com.sr.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.sr.bean.MainGridBean;

import java.util.ArrayList;
import java.util.List;

public class OnlineInteractionActivity extends Activity implements View.OnClickListener{

	private TableLayout tableLayout;// 表格布局
	private TableRow tableRow;// 行
	private Button back;// 返回按钮
	private TextView title;// 标题
	private SharedPreferences share;//配置文件

	/**
	 * Rebuilt in onCreate from btnName and images. images must be at least as long as
	 * btnName, or the loop throws.
	 */
	private List<MainGridBean> list = new ArrayList<MainGridBean>();
	private TableRow.LayoutParams params;// 表格项的布局参数
	private int images[] = {R.drawable.ask, R.drawable.complaint , R.drawable.case_progress,
			R.drawable.legal_practice, R.drawable.sucy_about, R.drawable.callmb};
	private String btnName[] = { "在线咨询", "在线投诉", "案件进度查询", "劳动法诊所", "开心学法", "在线调解" };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.online_interactive);
		init();
		// list is created at its declaration, so it is cleared on every onCreate before being
		// refilled.
		if (list != null || list.size() != 0){
			list.clear();
		}
		
		//元数据
		for (int i = 0; i < btnName.length; i++) {
			MainGridBean b = new MainGridBean();
			b.setName(btnName[i]);
			b.setImage(images[i]);
			list.add(b);
		}
		// Runs after init, which creates tableRow, tableLayout and params.
		addRow();
	}

	/**
	 * 初始化数据
	 * */
	private void init() {
		share=getSharedPreferences("FirstLogin", Context.MODE_PRIVATE);
		back = (Button) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.text_title);
		back.setOnClickListener(this);
		title.setText(R.string.online_interactive_dispute);
		tableRow = new TableRow(this);
		tableLayout=(TableLayout)findViewById(R.id.button_tableLayout);
		params=new TableRow.LayoutParams(120,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
		params.setMargins(15, 5, 15, 5);
	}
	
	/**
	 * 动态设置表格
	 * */
	private void addRow() {	
		// Same two-per-row layout as the answer menu: with six tiles, i=1, 3 and 5 each complete a
		// row, giving three full rows. The invisible filler is only added when the count is odd,
		// and the fresh row made after the last tile is never added.
		for(int i=0;i<list.size();i++){	
			
			final int num=i;		
			View view = getLayoutInflater().inflate(R.layout.arbitrate_list, null);
			view.setLayoutParams(params);
			
			ImageView img = (ImageView) view.findViewById(R.id.arbitrate_image);
			TextView name = (TextView) view.findViewById(R.id.arbitrate_textName);
			name.setText(list.get(i).getName());
			img.setImageResource(list.get(i).getImage());

			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent();
					// Dispatches on the tile name, so each label here must match btnName exactly.
					if(list.get(num).getName().equals("在线咨询")){
						intent.setClass(OnlineInteractionActivity.this, AskAnswerActivity.class);		
					}else if(list.get(num).getName().equals("在线投诉")){
						intent.setClass(OnlineInteractionActivity.this, ComplaintActivity.class);
					}else if(list.get(num).getName().equals("案件进度查询")){
						intent.setClass(OnlineInteractionActivity.this, CaseQueryListActivity.class);
					}else if(list.get(num).getName().equals("劳动法诊所")){
						intent.setClass(OnlineInteractionActivity.this, LabourLawActivity.class);
					}else if(list.get(num).getName().equals("开心学法")){
						intent.setClass(OnlineInteractionActivity.this, LawTestActivity.class);
					}else if(list.get(num).getName().equals("在线调解")){
						intent.setClass(OnlineInteractionActivity.this, ComposeActivity.class);
					}
					startActivity(intent);
				}
			});
			
			tableRow.addView(view);
			if (tableRow.getChildCount() == 2) {// 每行最多两个
				tableLayout.addView(tableRow);
				tableRow = new TableRow(this);
			} else if (i == list.size() - 1) {
				View viewAdd = getLayoutInflater().inflate(R.layout.arbitrate_list, null);
				viewAdd.setLayoutParams(params);
				viewAdd.setVisibility(View.INVISIBLE);// 隐藏
				tableRow.addView(viewAdd);// 补充没有按钮的空间
				tableLayout.addView(tableRow);
			}
		}	
	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered with this listener.
		if (v == back) {
			finish();
		}
	}
}
