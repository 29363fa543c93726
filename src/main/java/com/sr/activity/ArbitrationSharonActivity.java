/*
 * Shows the subcategories of one category as a two-column grid, and opening an item starts an
 * article list for it. The list is static, so it outlives each activity instance. onCreate fetches
 * it on a worker thread only when it is empty or null, and otherwise builds the grid at once from
 * the cached data. addRow fills table rows two items at a time.
 */
package com.sr.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.sr.bean.PpClassInfoBean;
import com.sr.util.ApplicationList;
import com.sr.util.HttpTool;
import com.sr.util.PpImageHandle;
import com.sr.util.StaticMember;

import java.util.ArrayList;
import java.util.List;

public class ArbitrationSharonActivity extends Activity {
	private TableRow.LayoutParams params;
	private TableLayout tableLayout;
	private TableRow tableRow ;
	private Button  back;
	private TextView titleText;
	private ProgressDialog mpDialog;
	/**
	 * Shared by every instance of this screen, so a later open reuses the result of the first
	 * successful load without asking the server again.
	 */
	private static List<PpClassInfoBean> list = new ArrayList<PpClassInfoBean> ();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.arbitration_sharon_layout);
		ApplicationList.getInstance().addActivity(this);
		findView();
		init();
		listen();
		if(list==null||list.size()==0)
		asynLoad();
		else {
			addRow();
		}
	}
	
	
	/*初始化控件*/
	void findView(){
		back   	     = (Button)findViewById(R.id.back);
		tableLayout  = (TableLayout)findViewById(R.id.ArbitrationSharon_tableLayout);
		titleText = (TextView)findViewById(R.id.title);
	}
	
	/*业务处理*/
	void init(){
		mpDialog = new ProgressDialog(this);
		mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mpDialog.setMessage("正在加载...");
		mpDialog.setIndeterminate(false);
		mpDialog.setCancelable(true);
		
		// The first row is created here because addRow appends to the current tableRow and
		// replaces it only after each full row is added.
		tableRow = new TableRow(this);
		// Each item is 120 pixels wide with weight 1.0, so the two cells of a row share the extra
		// width equally.
		params = new TableRow.LayoutParams(
				120, TableRow.LayoutParams.WRAP_CONTENT,1.0f);
		params.setMargins(15,5, 15, 5); 	
		
		titleText.setText("仲裁沙龙");
	}
	
	/*开启异步加载*/
	@SuppressWarnings("unchecked")
	private void asynLoad(){
		mpDialog.show();
		
		final Handler handler = new Handler(){
			@SuppressWarnings("deprecation")
			@Override
			public void handleMessage(Message msg) {
				// If sendGet throws, list keeps its previous contents (empty on a first load), so
				// addRow adds no rows and the spinner is still dismissed.
				if(list!=null)
					addRow();
				mpDialog.dismiss();
			}
		};
		
		/*加载数据*/
		new Thread(new Runnable() {
			@Override
			public void run() {				
				try {
					// The result replaces the static list, so every later instance of this screen
					// sees it.
					list = HttpTool.sendGet(StaticMember.URL + "getsubClassByID.action" , "classID="+1204,42);
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.sendEmptyMessage(0); 
				
			}
		}).start();
	}
	
	/*添加栏目列表*/
	@SuppressWarnings("deprecation")
	private void addRow(){
		// Builds the grid from the static list; an empty list adds no rows.
		for(int i=0;i<list.size();i++){
			// The loop index is copied to a final local so that each click listener keeps its own
			// position.
			final int num = i;
			View   view  = this.getLayoutInflater().inflate(R.layout.grid_item, null);			
			view.setLayoutParams(params);
			ImageView image = (ImageView)view.findViewById(R.id.image);
			TextView  text	= (TextView)view.findViewById(R.id.text);
			text.setText(list.get(i).getClassName());
			/*加载图片*/
			if(list.get(i).getImgurl()!=null&&list.get(i).getImgurl().length()!=0)
			PpImageHandle.setBitMap(image, list.get(i).getImgurl());
			
			/*进入新类*/
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(ArbitrationSharonActivity.this, RightTrendsListArticleActivity.class);
						intent.putExtra("classId", list.get(num).getClassID());
						intent.putExtra("className", list.get(num).getClassName());
						startActivity(intent);
				}
			});
			
			tableRow.addView(view);
			
			/*确定添加完毕与否*/
			if(tableRow.getChildCount()==2){
				tableLayout.addView(tableRow);
				tableRow = new TableRow(this);
			} else if(i==list.size()-1){
				View   holder  = this.getLayoutInflater().inflate(R.layout.grid_item, null);
				holder.setLayoutParams(params);
				holder.setVisibility(View.INVISIBLE);
				tableRow.addView(holder);
				tableLayout.addView(tableRow);
			}
		}
	
	}
	
	
	
	
	
	
	@SuppressWarnings("deprecation")
	void listen(){
		back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				ArbitrationSharonActivity.this.finish();
			}
			
		});
	}

}
