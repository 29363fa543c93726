/*
 * Second step of a multi-screen simulated application form: it shows one checkbox per sub-class
 * fetched from the server and a have/have-not radio pair, and records the user's picks. The
 * fetched list and the choiceState pair are static, so they outlive this activity. onCreate
 * restores the picks from choiceState, onStop writes the current picks back, and the list is
 * downloaded only the first time the screen opens. Checkbox picks are kept in checkIds as
 * comma-terminated ids and the radio pick in secondChoice as "1" or "2". onClick opens the third
 * step only when both are set.
 */
package com.sr.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.sr.bean.PpClassInfoBean;
import com.sr.util.ApplicationList;
import com.sr.util.HttpTool;
import com.sr.util.PpSimulateDialog;
import com.sr.util.StaticMember;

import java.util.ArrayList;
import java.util.List;

/**
 * 表单2 事由界面
 */
public class PpSimulateApplySecondActivity extends Activity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Filled by the background request in ansyLoad and kept across instances; null means not yet
	 * loaded, so onCreate fetches only in that case.
	 */
	public static List<PpClassInfoBean> list = null;
	private TextView title;
	private RadioButton haveNot;
	private RadioButton have;
	private ProgressBar progressBar;
	/**
	 * A single params object is reused for every checkbox that addCheckBox adds.
	 */
	private LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	private LinearLayout firstTextLayout;
	private View secondScroll;
	/**
	 * Ids of checked sub-classes, each followed by a comma, e.g. "3,13,"; empty means nothing is
	 * checked.
	 */
	private String checkIds = "";
	/**
	 * "1" when have is checked, "2" for haveNot, empty before either is picked.
	 */
	private String secondChoice = "";
	
	//存放所有单选框选择的内容
	public static List<String> choiceState ;
	private Button home;
	private Button last;
	private Button next;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ppsimulateapply_second);
		ApplicationList.getInstance().addActivity(this);
		//初始化
		init();
		if(list==null){//请求网络异步加载
			ansyLoad();
		}else{//直接加载
			addCheckBox();
		}
	}
	
	private void init(){
		home = (Button)findViewById(R.id.ppsimulateapply_second_home);
		last = (Button)findViewById(R.id.ppsimulateapply_second_last);
		next = (Button)findViewById(R.id.ppsimulateapply_second_next);
		haveNot = (RadioButton)findViewById(R.id.ppsimulateapply_second_haveofnot);
		have = (RadioButton)findViewById(R.id.ppsimulateapply_second_have);
		secondScroll = findViewById(R.id.ppsimulateapply_second_textcheckbox);
		firstTextLayout = (LinearLayout)findViewById(R.id.ppsimulateapply_second_textlinear);
		title = (TextView)findViewById(R.id.audit_title_mytext);
		progressBar = (ProgressBar)findViewById(R.id.ppsimulateapply_progress);
		home.setOnClickListener(this);
		last.setOnClickListener(this);
		next.setOnClickListener(this);
		// choiceState always holds two entries: index 0 mirrors checkIds and index 1 mirrors
		// secondChoice. A fresh list starts as two empty strings so that onStop's set calls have
		// slots to fill.
		if(choiceState!=null&&choiceState.size()!=0){
			checkIds = choiceState.get(0);
			secondChoice = choiceState.get(1);
		}else{
			choiceState = new ArrayList<String>();
			choiceState.add("");
			choiceState.add("");
		}
		// The saved radio is restored before the listeners are attached below, so restoring "2"
		// does not show the haveNot warning dialog again.
		if("1".equals(secondChoice)){
			have.setChecked(true);
		}else if("2".equals(secondChoice)){
			haveNot.setChecked(true);
		}
		haveNot.setOnCheckedChangeListener(this);
		have.setOnCheckedChangeListener(this);
	}
	/**
	 * 远程网络加载
	 */
	private void ansyLoad(){
		progressBar.setVisibility(View.VISIBLE);
		// The Handler is built here on the UI thread, so handleMessage runs there and may touch
		// views after the worker thread finishes.
		Handler handler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// A null or empty result adds no checkboxes and never makes the scroll area
				// visible; the spinner is hidden either way.
				if(list!=null){
					if(list.size()!=0){
						addCheckBox();//加载完之后创建checkbox
					}
				}
				progressBar.setVisibility(View.GONE);
			}};
		new Thread(){

			@Override
			public void run() {
				super.run();
				String url = StaticMember.URLMain+"getsubClassByID.action";
				// Writes the static list from the worker thread; the message sent next is what
				// tells the UI thread to read it.
				list = HttpTool.sendGet(url, "classID="+"1035", 42);
				new Message();
				handler.sendEmptyMessage(0);
			}}.start();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Saves the current picks so that the next instance of this screen shows them again when
		// it is created.
		if(choiceState!=null&&choiceState.size()!=0){
			choiceState.set(0, checkIds);
			choiceState.set(1, secondChoice);
		}
	}
	
	private void addCheckBox(){
		for(int i=0;i<list.size();i++){
			final int position = i;
			CheckBox checkBox = new CheckBox(this);
			checkBox.setPadding(30, 0, 0, 2);
			checkBox.setButtonDrawable(R.drawable.physician_checkbook_selector);
			checkBox.setTextAppearance(this, R.style.phy_checkbox);
			checkBox.setText(list.get(i).getClassName());
			// From the second checkbox on, the shared params get a top margin of -10 pixels.
			if(i!=0){
				params.setMargins(0, -10, 0, 0);
			}
			// checkIds reads "id,id,", so each id is matched with its commas and 3 never matches 13.
			if((","+checkIds).contains(","+list.get(i).getClassID()+",")){
				checkBox.setChecked(true);
			}
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
						// Toggling updates checkIds in place: checking appends "id," only if that
						// id is absent, and unchecking cuts it out.
						String classId = list.get(position).getClassID().toString();
						if(isChecked){
							if(!(","+checkIds).contains(","+classId+",")){
								checkIds = checkIds + classId + ",";
							}
						}else{
							if((","+checkIds).contains(","+classId+",")){
								// Example: with checkIds "3,13,7," and classId 13, ",3,13,7,"
								// becomes ",3,7,", and substring(1) leaves "3,7,".
								checkIds = (","+checkIds).replace(","+classId + ",", ",").substring(1);
							}
						}
				}
			});
			firstTextLayout.addView(checkBox,params);
		}
		// The box area is shown only after the checkboxes exist.
		secondScroll.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		if(v==next){
			// Next needs at least one checked id and an answer to the radio question, checked in
			// that order.
			if(checkIds.length()==0){
				new PpSimulateDialog().showMyDialog(PpSimulateApplySecondActivity.this
						, "您的请求事项不明确！", new String[]{"确定"});
			}else if("".equals(secondChoice)){
				Toast.makeText(PpSimulateApplySecondActivity.this, "是否能明确请求金额！", Toast.LENGTH_SHORT).show();
			}else{
				Intent intent = new Intent();
				intent.setClass(PpSimulateApplySecondActivity.this, PpSimulateApplyThirdActivity.class);
				startActivity(intent);
			}
		}else if(v==last){
			finish();
		}else if(v==home){
			Intent intent = new Intent();
			intent.setClass(PpSimulateApplySecondActivity.this, PpSimulateApplyFirstActivity.class);
			PpSimulateApplySecondActivity.this.startActivity(intent);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the newly checked button acts, and the unchecked one's callback is ignored. Picking
		// haveNot still records "2", so next lets the user continue after the warning.
		if(isChecked){
			if(buttonView==have){
				secondChoice = "1";
			}else{
				secondChoice = "2";
				new PpSimulateDialog().showMyDialog(PpSimulateApplySecondActivity.this
						, "您的请求金额不明确！", new String[]{"确定"});
			}
		}
	}
}
