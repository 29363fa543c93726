/*
 * Runs the fourth step: two radio buttons record whether an agent will be appointed, as "1" or "2"
 * in firstChoice. That value is kept in slot 0 of the static choiceState so it is restored on
 * later visits. Choosing the first option shows a sample authorization form from a bundled HTML
 * asset in a dialog. Next opens step five only once an answer exists.
 */
package com.sr.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.sr.util.ApplicationList;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>功能：第四步
 */
public class PpSimulateApplyFourthActivity extends Activity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	
	// 组件
	private TextView title;
	private Button last,next,home;
	private RadioButton choice1,choice2;
	private WebView webView;
	
	// 变量
	public static List<String> choiceState;
	/**
	 * Empty string means unanswered; "1" and "2" match choice1 and choice2.
	 */
	private String firstChoice="";
	private boolean flag=true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pp_simulate_apply_four);
		
		// 添加Activity到退出列表
		ApplicationList.getInstance().addActivity(this);
		
		init();
				
	}

	private void init() {
		title = (TextView) findViewById(R.id.title);
		choice1 = (RadioButton) findViewById(R.id.choice1);
		choice2 = (RadioButton) findViewById(R.id.choice2);
		last = (Button) findViewById(R.id.last);
		next = (Button) findViewById(R.id.next);
		home = (Button) findViewById(R.id.home);
		
		last.setOnClickListener(this);
		next.setOnClickListener(this);
		home.setOnClickListener(this);
		
		// choiceState holds a single slot. It is created with "" on the first visit, or after step
		// one cleared it, and otherwise supplies the saved answer.
		if(choiceState==null||choiceState.size()==0) {
			choiceState=new ArrayList<String>();
			choiceState.add("");
		}else {
			firstChoice=choiceState.get(0);
		}
		
		// The saved answer is restored before the listeners are attached, so restoring "1" does
		// not reopen the sample dialog.
		if("1".equals(firstChoice)){
			choice1.setChecked(true);
		}else if("2".equals(firstChoice)){
			choice2.setChecked(true);
		}
		
		choice1.setOnCheckedChangeListener(this);
		choice2.setOnCheckedChangeListener(this);
		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		// The answer is written back on stop, so going on to step five or back keeps it. The size
		// check skips the write once step one has emptied the list.
		if(choiceState!=null&&choiceState.size()!=0){
			choiceState.set(0, firstChoice);
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v==last){
			finish();
		}else if(v==home){
			Intent intent=new Intent();
			intent.setClass(this, PpSimulateApplyFirstActivity.class);
			startActivity(intent);
		}else if(v==next){
			if("".equals(firstChoice)){
				Toast.makeText(this, "请选择是否需要委托代理人！", Toast.LENGTH_SHORT).show();
			}else {
				Intent intent=new Intent();
				intent.setClass(this, PpSimulateApplyFifthActivity.class);
				startActivity(intent);
			}
			
		}
		
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only check events change the answer; an uncheck event is ignored.
		if(buttonView==choice1){
			if(isChecked) {
				firstChoice="1";
				showCustomDia();
			}
		}else if(buttonView==choice2){
			if(isChecked) {
				firstChoice="2";
			}
		}
		
	}

	// 显示自定义Dialog
	private void showCustomDia() {
		// The dialog loads the bundled apply.html, with zoom and wide-viewport overview fitting so
		// the whole form is visible. Its only button just closes it.
		AlertDialog.Builder customDia=new AlertDialog.Builder(this);
		View viewDia=getLayoutInflater().inflate(R.layout.pp_simulate_apply_four_dialog, null);
		
		customDia.setTitle("委托授权书样表");
		customDia.setView(viewDia);
		
		webView = (WebView) viewDia.findViewById(R.id.webView);
    	webView.getSettings().setSupportZoom(true);
    	webView.getSettings().setBuiltInZoomControls(true);
    	webView.getSettings().setUseWideViewPort(true);
    	webView.getSettings().setLoadWithOverviewMode(true);
    	webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    	webView.loadUrl("file:///android_asset/apply.html");
		
		customDia.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		
		customDia.create().show();
		
	}
}
