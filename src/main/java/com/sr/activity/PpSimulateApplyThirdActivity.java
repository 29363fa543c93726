/*
 * Third step of the simulated application form, with two radio groups. The first group has three
 * options, stored in firstChoice as "1" to "3"; the second has two, stored in secondChoice as "1"
 * or "2". Like the second step, it keeps the picks in a static two-entry choiceState list,
 * restoring them in init and saving them in onStop, so returning shows the earlier answers.
 * Picking the third option of the first group or the second option of the second group shows a
 * warning dialog but still counts as an answer. Next opens the fourth step only when both groups
 * are answered.
 */
package com.sr.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.sr.util.ApplicationList;
import com.sr.util.PpSimulateDialog;

import java.util.ArrayList;
import java.util.List;

public class PpSimulateApplyThirdActivity extends Activity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Stays empty until a radio in the second group is checked.
	 */
	private String secondChoice="";
	//用户选择的信息
	private String firstChoice="";
	private TextView title;
	private RadioButton firstRadio1;
	private RadioButton firstRadio2;
	private RadioButton firstRadio3;
	private RadioButton secondRadio1;
	private RadioButton secondRadio2;
	private Button home;
	private Button last;
	private Button next;
	
	public static List<String> choiceState ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ppsimulateapply_third);
		ApplicationList.getInstance().addActivity(this);
		//初始化
		init();
	}
	private void init(){
		title = (TextView)findViewById(R.id.audit_title_mytext);
		firstRadio1 = (RadioButton)findViewById(R.id.ppsimulateapply_third_radio1);
		firstRadio2 = (RadioButton)findViewById(R.id.ppsimulateapply_third_radio2);
		firstRadio3 = (RadioButton)findViewById(R.id.ppsimulateapply_third_radio3);
		secondRadio1 = (RadioButton)findViewById(R.id.ppsimulateapply_third_radio4);
		secondRadio2 = (RadioButton)findViewById(R.id.ppsimulateapply_third_radio5);
		last = (Button)findViewById(R.id.ppsimulateapply_second_last);
		next = (Button)findViewById(R.id.ppsimulateapply_second_next);
		home = (Button)findViewById(R.id.ppsimulateapply_second_home);
		last.setOnClickListener(this);
		next.setOnClickListener(this);
		home.setOnClickListener(this);
		// Only the three radios without warnings get their listener before the saved state is
		// restored. firstRadio3 and secondRadio2 are hooked up after it, so restoring those picks
		// does not show their dialogs.
		firstRadio1.setOnCheckedChangeListener(this);
		firstRadio2.setOnCheckedChangeListener(this);
		secondRadio1.setOnCheckedChangeListener(this);
		// Index 0 holds firstChoice and index 1 holds secondChoice; a new list starts with two
		// empty strings so that onStop can always set both.
		if(choiceState!=null&&choiceState.size()!=0){
			firstChoice = choiceState.get(0);
			secondChoice = choiceState.get(1);
		}else{
			choiceState = new ArrayList<String>();
			choiceState.add("");
			choiceState.add("");
		}
		if("1".equals(firstChoice)){
			firstRadio1.setChecked(true);
		}else if("2".equals(firstChoice)){
			firstRadio2.setChecked(true);
		}else if("3".equals(firstChoice)){
			firstRadio3.setChecked(true);
		}
		
		if("1".equals(secondChoice)){
			secondRadio1.setChecked(true);
		}else if("2".equals(secondChoice)){
			secondRadio2.setChecked(true);
		}
		firstRadio3.setOnCheckedChangeListener(this);
		secondRadio2.setOnCheckedChangeListener(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Writes the picks back so the next instance of this screen restores them in init.
		if(choiceState!=null&&choiceState.size()!=0){
			choiceState.set(0, firstChoice);
			choiceState.set(1, secondChoice);
		}
	}

	@Override
	public void onClick(View v) {
		if(v==last){
			finish();
		}else if(v==home){
			Intent intent = new Intent();
			intent.setClass(PpSimulateApplyThirdActivity.this, PpSimulateApplyFirstActivity.class);
			PpSimulateApplyThirdActivity.this.startActivity(intent);
		}else if(v==next){
			// Each unanswered group blocks the next step with its own toast, and the first group
			// is checked first.
			if("".equals(firstChoice)){
				Toast.makeText(PpSimulateApplyThirdActivity.this, "请选择争议发生时间！", Toast.LENGTH_SHORT).show();
			}else if("".equals(secondChoice)){
				Toast.makeText(PpSimulateApplyThirdActivity.this, "请选择是否可以简述理由！", Toast.LENGTH_SHORT).show();
			}else{
				Intent intent = new Intent();
				intent.setClass(PpSimulateApplyThirdActivity.this, PpSimulateApplyFourthActivity.class);
				startActivity(intent);
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each button sets its value only when it becomes checked, so the callback from the
		// unchecked partner changes nothing.
		if(buttonView==firstRadio1){
			if(isChecked){
				firstChoice = "1";
			}
		}else if(buttonView==firstRadio2){
			if(isChecked){
				firstChoice = "2";
			}
		}else if(buttonView==firstRadio3){
			if(isChecked){
				firstChoice = "3";
				new PpSimulateDialog().showMyDialog(PpSimulateApplyThirdActivity.this
						, "您申请仲裁的时效可能已超过！", new String[]{"确定"});
			}
		}else if(buttonView==secondRadio1){
			if(isChecked){
				secondChoice = "1";
			}
		}else if(buttonView==secondRadio2){
			if(isChecked){
				secondChoice = "2";
				new PpSimulateDialog().showMyDialog(PpSimulateApplyThirdActivity.this
						, "您的仲裁请求可能缺少事实依据或者法律依据！", new String[]{"确定"});
			}
		}
	}
}
