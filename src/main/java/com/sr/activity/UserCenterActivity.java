/*
 * Shows the logged-in user's phone, name and ID number from StaticMember and handles the back,
 * logout, change-password and recover-password buttons. When loginID is -1 it opens LoginActivity
 * instead. Logout posts the account and password to the canlogin action; a JSON reply with result
 * 1 clears the static login fields.
 */
package com.sr.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sr.util.AccountTool;
import com.sr.util.HttpRequest;
import com.sr.util.HttpRequestCallback;
import com.sr.util.StaticMember;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UserCenterActivity extends Activity implements OnClickListener{
	private TextView phone;
	private TextView name;
	private TextView idNumber;
	private Button logOut;
	private Button updatePass;
	private Button getPass;
	private Button backBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_user_center);
		findView();
		// A loginID of -1 is the logged-out value that a successful logout also sets.
		if(StaticMember.loginID==-1){
			Intent intent=new Intent();
			intent.setClass(this, LoginActivity.class);
			startActivity(intent);
			finish();
		}
		init();
	}
	private void findView(){
		phone=(TextView)findViewById(R.id.uc_phone);
		name=(TextView)findViewById(R.id.uc_name);
		idNumber=(TextView)findViewById(R.id.uc_id_number);
		logOut=(Button)findViewById(R.id.uc_bt_log_out);
		updatePass=(Button)findViewById(R.id.uc_bt_update_password);
		getPass=(Button)findViewById(R.id.uc_bt_get_back_password);
		backBtn=(Button)findViewById(R.id.headerl_btn_back);
		
	}
	private void init(){
		phone.setText(StaticMember.LocalApp);
		name.setText(StaticMember.loginName);
		idNumber.setText(StaticMember.loginIdNumber);
		logOut.setOnClickListener(this);
		updatePass.setOnClickListener(this);
		getPass.setOnClickListener(this);
		backBtn.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Shared by the two navigation cases, each of which also finishes this screen.
		Intent intent=new Intent();
		switch (v.getId()) {
		case R.id.headerl_btn_back:
			finish();
			break;
		case R.id.uc_bt_log_out:
			HttpConn();
			break;
		case R.id.uc_bt_update_password:
			intent.setClass(this, MoreModifyPwdActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.uc_bt_get_back_password:
			intent.setClass(this, PasswordBackActivity.class);
			startActivity(intent);
			finish();
			break;
		}
	}
	private void HttpConn(){
		HttpRequest httpRequest=new HttpRequest(this,new HttpRequestCallback<String>(){

			@Override
			public void onResult(String t) {
				// A null result is treated as a failed request.
				if(t==null){
					Toast.makeText(getApplicationContext(), "网络异常！！", Toast.LENGTH_SHORT).show();
					return ;
				}
				
				try {
					// Expects a JSON array whose first object has an integer "result"; a parse
					// error or missing key falls to the catch and shows the network toast.
					JSONArray jsonArray = new JSONArray(t);
					JSONObject jsonObject = jsonArray.getJSONObject(0);
					
					int result = jsonObject.getInt("result");
					if(result==1){
						// Resetting these makes the next visit redirect to LoginActivity.
						StaticMember.loginID=-1;
						StaticMember.LocalApp="";
						StaticMember.loginName="";
						StaticMember.loginIdNumber="";
						Toast.makeText(UserCenterActivity.this, "注销成功", Toast.LENGTH_SHORT).show();
						finish();
					}else{
						Toast.makeText(UserCenterActivity.this, "注销失败！", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "网络异常！！", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
				
			}});
		
		// Locally saved credentials from AccountTool take precedence over the ones in
		// StaticMember.
		boolean save=AccountTool.instance(this).isSaveLocalAccountPwd();
		int modify=StaticMember.modify;
		String account=StaticMember.logAccount;
		String pwd=StaticMember.logPassword;

		if(save){
			account=AccountTool.instance(this).getLocalAcountLoginAccount();
			pwd=AccountTool.instance(this).getLocalAccountLoginPwd();
		}
		
		// Both values are URL-encoded; the device token is sent empty.
		httpRequest.post(StaticMember.TestUrl+"51RIGHTSSAFEGUARD/canlogin.action", "user.phoneNo="+encodeParam(account)+"&user.loginPassword="+encodeParam(pwd)+"&user.loginType=1&user.loginDeviceToken=");
	}
	private static String encodeParam(String value) {
		try {
			// String.valueOf turns a null into the text "null", and UTF-8 must be supported on
			// every Java platform, so the rethrow is not expected to run.
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
