/*
 * Shows the user's medical insurance account figures and links to the hospital place and charge
 * screens. onCreate sets a loading state, then HttpConn's worker thread requests
 * getMedicalSocial.action for the user's social security number. It stores the parsed bean in a
 * field and posts to a main-thread Handler. The Handler either fills the six figures through
 * freshSelfAccount or replaces the spinner with an error text and a toast.
 */
package com.sr.SocialSecurity;

import com.sr.activity.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sr.util.HttpTool;
import com.sr.util.StaticMember;

import java.lang.reflect.Type;

public class SocialSecurityMedicalInsuranceActivity extends Activity implements View.OnClickListener{

	/**
	 * self_information holds the account figures; http_layout holds the spinner and error text
	 * shown in its place while loading or after a failure.
	 */
	private View self_information,http_layout;
	private TextView thisYearHospitalCount,excludingPayLine,lastYearOutpatientBalance,
			thisYearOutpatientIncluded,outpatientSpending,outpatientAccountBalance;
	
	private TextView error_txt;
	private ProgressBar progress_bar;
	
	/**
	 * Set by the worker thread and read by the Handler; null means an empty answer or a failed
	 * request.
	 */
	private SocialSecurityMedicalInsuranceAccountBean socialSecurityMedicalInsuranceAccountBean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.socialsecuritymedicalinsurance_activity);
		
		init();
		initActionBar();
		initSelfAccount();
		initFunction();
		
		// Started last so every view the Handler touches has already been looked up.
		HttpConn();
	}

	private void init() {
		
	}
	
	private void initActionBar() {
		Button back_btn=(Button)findViewById(R.id.back_socialsecurityfunction_id);
		TextView title_tv=(TextView) findViewById(R.id.title_socialsecurityfunction_id);
		
		back_btn.setOnClickListener(this);
		title_tv.setText(getTitleName());
	}
	
	private String getTitleName() {
		return "医疗保险查询";
	}

	private void initSelfAccount() {
		self_information=findViewById(R.id.item_information);
		
		thisYearHospitalCount=(TextView) findViewById(R.id.thisyearhospitalcount_socialsecuritymedicalinsuranceaccount_id);
		excludingPayLine=(TextView) findViewById(R.id.excludingpayline_socialsecuritymedicalinsuranceaccount_id);
		lastYearOutpatientBalance=(TextView) findViewById(R.id.lastyearoutpatientbalance_socialsecuritymedicalinsuranceaccount_id);
		thisYearOutpatientIncluded=(TextView) findViewById(R.id.thisyearoutpatientincluded_socialsecuritymedicalinsuranceaccount_id);
		outpatientSpending=(TextView) findViewById(R.id.outpatientspending_socialsecuritymedicalinsuranceaccount_id);
		outpatientAccountBalance=(TextView) findViewById(R.id.outpatientaccountbalance_socialsecuritymedicalinsuranceaccount_id);
		
		http_layout=findViewById(R.id.http_layout);
		progress_bar=(ProgressBar) findViewById(R.id.pb_http_layout);
		error_txt=(TextView) findViewById(R.id.error_text_laoyt);
		
		// INVISIBLE keeps the account block's space in the layout while the spinner shows.
		self_information.setVisibility(View.INVISIBLE);
		http_layout.setVisibility(View.VISIBLE);
		progress_bar.setVisibility(View.VISIBLE);
		error_txt.setVisibility(View.GONE);
	}
	
	/**
	 * Called only with a non-null bean; hides the progress layout and copies each figure to its
	 * TextView.
	 */
	private void freshSelfAccount() {
		http_layout.setVisibility(View.GONE);
		self_information.setVisibility(View.VISIBLE);
		
		excludingPayLine.setText(socialSecurityMedicalInsuranceAccountBean.getExcludingPayLine());
		lastYearOutpatientBalance.setText(socialSecurityMedicalInsuranceAccountBean.getLastYearOutpatientBalance());
		outpatientAccountBalance.setText(socialSecurityMedicalInsuranceAccountBean.getOutpatientAccountBalance());
		outpatientSpending.setText(socialSecurityMedicalInsuranceAccountBean.getOutpatientSpending());
		thisYearHospitalCount.setText(socialSecurityMedicalInsuranceAccountBean.getThisYearHospitalCount());
		thisYearOutpatientIncluded.setText(socialSecurityMedicalInsuranceAccountBean.getThisYearOutpatientIncluded());
	}

	/**
	 * Only the two links are wired here; the back button is wired in initActionBar.
	 */
	private void initFunction() {
		
		View place=findViewById(R.id.item_medicalhospital_main);
		View charge=findViewById(R.id.item_medicalcharge_main);
		
		charge.setOnClickListener(this);
		place.setOnClickListener(this);
		
	}
	
	private SocialSecurityMedicalInsuranceAccountBean Json2Bean(String result) {
		SocialSecurityMedicalInsuranceAccountBean temp=null;
		try {
			// "{}" maps to null; a null result throws on equals and a malformed body throws in
			// Gson, both caught, so they also give null.
			if(result.equals("{}")){
				temp=null;
			}else{
				Gson gson=new Gson();
				Type type = new TypeToken< SocialSecurityMedicalInsuranceAccountBean >(){}.getType();
				temp=gson.fromJson(result, type);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return temp;
	}
	
	private void HttpConn() {
		
		// Built on the main thread in onCreate, so handleMessage runs where views can be changed.
		final Handler handler=new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// On failure the progress layout stays with its spinner hidden and the error text
				// shown, and the account block stays invisible.
				if(socialSecurityMedicalInsuranceAccountBean==null){
					http_layout.setVisibility(View.VISIBLE);
					progress_bar.setVisibility(View.GONE);
					error_txt.setVisibility(View.VISIBLE);
					error_txt.setText("个人信息数据获取失败！");
					
					Toast.makeText(SocialSecurityMedicalInsuranceActivity.this, "数据获取失败！", Toast.LENGTH_SHORT).show();
				}else{
					freshSelfAccount();
				}
			}
		};
		
		//send the information to the server
        new Thread(){
			public void run() {
				// The number is sent as the single query parameter socialSecurityNumber.
				String result=HttpTool.sendGetForString(StaticMember.URL+"getMedicalSocial.action",
						"socialSecurityNumber="+SocialSecurityUtils.getSocialSecurityNumber(SocialSecurityMedicalInsuranceActivity.this));
				
				socialSecurityMedicalInsuranceAccountBean=Json2Bean(result);
				
				// The message is empty; the Handler reads the bean field set just before it.
				handler.sendEmptyMessage(0);
			}
        }.start();
		
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.back_socialsecurityfunction_id){
			finish();
		}else if(v.getId()==R.id.item_medicalhospital_main){
			Intent temp=new Intent();
			temp.setClass(this, SocialSecurityMedicalInsurancePlaceActivity.class);
			startActivity(temp);
		}else if(v.getId()==R.id.item_medicalcharge_main){
			Intent temp=new Intent();
			temp.setClass(this, SocialSecurityMedicalInsuranceChargeActivity.class);
			startActivity(temp);
		}
	}
}
