/*
 * Shows the user's social security profile and links to the pay base, pension, medical and binding
 * screens. onCreate builds a loading state, with the profile block hidden and the progress layout
 * shown, then starts HttpConn. A worker thread requests the profile for the number from
 * SocialSecurityUtils, parses it into socialSecuritySelfInforBean, and posts to a main-thread
 * Handler. The Handler either fills the fields through freshSelfInformation or swaps the spinner
 * for an error text and a toast.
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
import com.sr.activity.SupplyBindingSocialActivity;
import com.sr.util.HttpTool;
import com.sr.util.StaticMember;

import java.lang.reflect.Type;

public class SocialSecurityInquireActivity extends Activity implements View.OnClickListener{

	/**
	 * self_information holds the profile fields; http_layout holds the spinner and error text
	 * shown in its place while loading or after a failure.
	 */
	private View self_information,http_layout;
	private TextView name,companySocialSecurityNumber,birthday,companyName
				,idNumber,insuredStatus,socialSecurityNumber;
	private TextView error_txt;
	private ProgressBar progress_bar;
	
	/**
	 * Set by the worker thread and read by the Handler; null means an empty answer or a failed
	 * request.
	 */
	private SocialSecuritySelfInforBean socialSecuritySelfInforBean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.socialsecurityinquire_activity);
		
		init();
		initActionBar();
		initSelfInformation();
		initInquireFunction();
		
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
		return "社保查询";
	}

	private void initSelfInformation() {
		self_information=findViewById(R.id.item_information);
		
		name=(TextView) findViewById(R.id.name_socialsecurityselfinfor_id);
		companySocialSecurityNumber=(TextView) findViewById(R.id.companysocialsecuritynumber_socialsecurityselfinfor_id);
		birthday=(TextView) findViewById(R.id.birthday_socialsecurityselfinfor_id);
		companyName=(TextView) findViewById(R.id.companyname_socialsecurityselfinfor_id);
		idNumber=(TextView) findViewById(R.id.idnumber_socialsecurityselfinfor_id);
		insuredStatus=(TextView) findViewById(R.id.insuredstatus_socialsecurityselfinfor_id);
		socialSecurityNumber=(TextView) findViewById(R.id.socialsecuritynumber_socialsecurityselfinfor_id);
	
		http_layout=findViewById(R.id.http_layout);
		progress_bar=(ProgressBar) findViewById(R.id.pb_http_layout);
		error_txt=(TextView) findViewById(R.id.error_text_laoyt);
		
		// INVISIBLE rather than GONE keeps the profile block's space in the layout while the
		// spinner shows.
		self_information.setVisibility(View.INVISIBLE);
		http_layout.setVisibility(View.VISIBLE);
		progress_bar.setVisibility(View.VISIBLE);
		error_txt.setVisibility(View.GONE);
	}
	
	private void freshSelfInformation() {
		http_layout.setVisibility(View.GONE);
		self_information.setVisibility(View.VISIBLE);
		
		name.setText(socialSecuritySelfInforBean.getName());
		companySocialSecurityNumber.setText(socialSecuritySelfInforBean.getCompanySocialSecurityNumber());
		birthday.setText(socialSecuritySelfInforBean.getBirthday());
		companyName.setText(socialSecuritySelfInforBean.getCompanyName());
		// The ID number passes through SocialSecurityUtils.ID_CardHide before display rather than
		// being shown as returned.
		idNumber.setText(SocialSecurityUtils.ID_CardHide(socialSecuritySelfInforBean.getIdNumber()));
		
		// Status code "01" selects the first label and any other code the second; a null status
		// throws on equals, is caught, and leaves the layout's text in place.
		try {
			if(socialSecuritySelfInforBean.getInsuredStatus().equals("01")){
				insuredStatus.setText("在职缴费");
			}else{
				insuredStatus.setText("未参保");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// This number comes from the user info in StaticMember, not from the fetched bean.
		socialSecurityNumber.setText(StaticMember.userInfo.getShowSecurityNumber());
	}

	private void initInquireFunction() {
		View self_pay_base=findViewById(R.id.item_self_pay_base);
		View pension_insurance=findViewById(R.id.item_pension_insurance);
		View medical_insurance=findViewById(R.id.item_medical_insurance);
		View supply_binding=findViewById(R.id.item_supply_binding);
		
		self_pay_base.setOnClickListener(this);
		pension_insurance.setOnClickListener(this);
		medical_insurance.setOnClickListener(this);
		supply_binding.setOnClickListener(this);
	}
	
	/**
	 * "{}" maps to null; a null result throws on equals and a malformed body throws in Gson, both
	 * caught, so they also give null.
	 */
	private SocialSecuritySelfInforBean Json2Bean(String result) {
		SocialSecuritySelfInforBean temp=null;
		try {
			if(result.equals("{}")){
				temp=null;
			}else{
				Gson gson=new Gson();
				Type type = new TypeToken< SocialSecuritySelfInforBean >(){}.getType();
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
				// On failure the progress layout stays visible with its spinner hidden and the
				// error text shown, while the profile block stays invisible.
				if(socialSecuritySelfInforBean==null){
					http_layout.setVisibility(View.VISIBLE);
					progress_bar.setVisibility(View.GONE);
					error_txt.setVisibility(View.VISIBLE);
					error_txt.setText("个人信息数据获取失败！");
					
					Toast.makeText(SocialSecurityInquireActivity.this, "数据获取失败！", Toast.LENGTH_SHORT).show();
				}else{
					freshSelfInformation();
				}
			}
		};
		
		//send the information to the server
        new Thread(){
			public void run() {
            	// The number is sent as the single query parameter socialSecurityNumber.
            	String result=HttpTool.sendGetForString(StaticMember.URL+"getPersonalInfoSocial.action",
            			"socialSecurityNumber="+SocialSecurityUtils.getSocialSecurityNumber(SocialSecurityInquireActivity.this));
				
				socialSecuritySelfInforBean=Json2Bean(result);
	
				// The message is empty; the Handler reads the bean field set just before it.
				handler.sendEmptyMessage(0);
			}
        }.start();
		
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.back_socialsecurityfunction_id){
			finish();
		}else if(v.getId()==R.id.item_self_pay_base){
			Intent temp=new Intent();
			temp.setClass(this, SocialSecuritySelfPayBaseActivity.class);
			startActivity(temp);
		}else if(v.getId()==R.id.item_pension_insurance){
			Intent temp=new Intent();
			temp.setClass(this, SocialSecurityPensionInsuranceActivity.class);
			startActivity(temp);
		}else if(v.getId()==R.id.item_medical_insurance){
			Intent temp=new Intent();
			temp.setClass(this, SocialSecurityMedicalInsuranceActivity.class);
			startActivity(temp);
		}else if(v.getId()==R.id.item_supply_binding){
			Intent temp=new Intent();
			temp.setClass(this, SupplyBindingSocialActivity.class);
			startActivity(temp);
			// Finishing after the start means back from the binding screen does not return here.
			finish();
		}
	}
}
