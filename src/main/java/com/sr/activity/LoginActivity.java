/*
 * Logs a user in by posting the account and password to the canlogin action, and pre-fills the
 * form from AccountTool's stored settings. When started with outLine "-1", onCreate first clears
 * the current session; InitLogin then restores the account, password and checkbox state. A
 * successful reply is one whose first JSON element has result 1. On success the user's details go
 * into StaticMember and are persisted through AccountTool and the auto_userInfo preferences, the
 * service is restarted, and the activity finishes with RESULT_OK.
 */
package com.sr.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sr.util.AccountTool;
import com.sr.util.ApplicationList;
import com.sr.util.CommonStaticUtil;
import com.sr.util.HttpRequest;
import com.sr.util.HttpRequestCallback;
import com.sr.util.StaticMember;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class LoginActivity extends Activity {

	private EditText accountEditText;
	private EditText pwdEditText;
	private CheckBox pwdCheckBox;
	private CheckBox autologinCheckBox;
	private Button RegisterButton;
	private Button LoginButton;
	private String deviceId;
	private TextView forgetPwdView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loginlayout);
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		deviceId = tm.getDeviceId();
		System.out.println(deviceId);
		//要求重新登录时，清除当前登录状态
		if("-1".equals(getIntent().getStringExtra("outLine"))){
			Toast.makeText(this,"对不起，请您重新登录", Toast.LENGTH_SHORT).show();
			CommonStaticUtil.stopService(this);
			StaticMember.loginID=-1;
			CommonStaticUtil.clearUserInfo(this);
			CommonStaticUtil.startReceiver(this);
		}
		
		ApplicationList.getInstance().addActivity(this);
		LoginButton = (Button) findViewById(R.id.loginButton);
		RegisterButton = (Button) findViewById(R.id.registerButton);
		accountEditText = (EditText) findViewById(R.id.accountEditText);
		pwdEditText = (EditText) findViewById(R.id.pwdEditText);
		// The raw input type sets a numeric keyboard for both the account and the password field.
		accountEditText.setRawInputType(InputType.TYPE_CLASS_NUMBER);
		pwdEditText.setRawInputType(InputType.TYPE_CLASS_NUMBER);
		pwdCheckBox = (CheckBox) findViewById(R.id.pwdCheckbox);
		autologinCheckBox = (CheckBox) findViewById(R.id.autologinCheckBox);
		forgetPwdView = (TextView) findViewById(R.id.forgetPwdTextView);
		forgetPwdView.setText(Html.fromHtml("<u>"
				+ forgetPwdView.getText().toString() + "</u>"));
		forgetPwdView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(LoginActivity.this, PasswordBackActivity.class);
				startActivity(intent);
			}

		});

		LoginButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OnLogin();
			}
		});

		RegisterButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(LoginActivity.this, RegistActivity.class);
				startActivity(intent);
			}
		});

		InitLogin();
	}

	/**
	 * Reads four stored values. An empty account leaves the field as it is, and the password is
	 * restored only when the save-password flag is set, even if a password is stored.
	 */
	private void InitLogin() {
		String account = AccountTool.instance(this)
				.getLocalAcountLoginAccount();
		String password = AccountTool.instance(this).getLocalAccountLoginPwd();
		boolean isSavePwd = AccountTool.instance(this).isSaveLocalAccountPwd();
		boolean isAutoLogin = AccountTool.instance(this)
				.isAutoLocalAccountLogin();

		if (!TextUtils.isEmpty(account)) {
			accountEditText.setText(account);
		}
		if (isSavePwd) {
			if (!TextUtils.isEmpty(password)) {
				pwdEditText.setText(password);
			}
			pwdCheckBox.setChecked(true);
		} else {
			pwdCheckBox.setChecked(false);
		}
		if (isAutoLogin) {
			autologinCheckBox.setChecked(true);
		} else {
			autologinCheckBox.setChecked(false);
		}

	}

	/**
	 * Nothing is validated locally; empty fields are sent to the server as empty strings.
	 */
	private void OnLogin() {
		String account = accountEditText.getText().toString();
		String passwd = pwdEditText.getText().toString();
			
		HttpConn(account,passwd);
		
		
	}

	private void HttpConn(final String account, final String password) {

		HttpRequest httpRequest = new HttpRequest(this,
					new HttpRequestCallback<String>() {
				
						@Override
						public void onResult(String result) {
							// A null body is reported as failure. Otherwise the body must be a
							// JSON array whose first object has result and, when that is 1, also
							// userID, name and IDCard; a missing key throws and shows the same
							// failure toast.
							if (result == null)
								Toast.makeText(getApplicationContext(), "登陆失败！！",Toast.LENGTH_SHORT).show();
							else 
							{
							
								try {
									JSONArray PhoneLoginResultObject = new JSONArray(result);
									
									JSONObject jobj=PhoneLoginResultObject.getJSONObject(0);
									
									if (jobj.getInt("result") == 1) {
										
										// 保存登陆标识ID
										StaticMember.loginID = jobj.getInt("userID");
										// 保存登陆账号
										StaticMember.LocalApp = account;
										StaticMember.userInfo.setAccount(account);
										// 保存登陆账号姓名
										StaticMember.loginName = jobj.getString("name");
										//保存身份证号
										StaticMember.loginIdNumber = jobj.getString("IDCard");

										StaticMember.logAccount = account;
										StaticMember.logPassword = password;
										
										//保存帐号密码
										SaveloginInfo();
										//保存自动登陆账号相关信息
										saveAutoLoginInfo();
										//重启service，刷新账号信息
										CommonStaticUtil.stopService(LoginActivity.this);
										CommonStaticUtil.startService(LoginActivity.this);
										//关闭登录页
										setResult(RESULT_OK);
										// RESULT_OK is set before finishing so that a caller using
										// startActivityForResult, such as
										// LoginCheckDialog.localshow, sees success.
										LoginActivity.this.finish();
										Toast.makeText(LoginActivity.this,"登陆成功", Toast.LENGTH_SHORT).show();
										
									} else {
										// Only the password is cleared on rejection, so the
										// account stays for a retry.
										pwdEditText.setText("");
										Toast.makeText(LoginActivity.this,"账号或密码错误！",Toast.LENGTH_SHORT).show();
									}
								} catch (Exception e) {
									Toast.makeText(getApplicationContext(),"登陆失败！！", Toast.LENGTH_SHORT).show();
									e.printStackTrace();
								}
							}
				 
						}
					});
		
		// Every value is URL-encoded. loginType is always 1, and the push id from CommonStaticUtil
		// is sent as the device token.
		httpRequest.post(StaticMember.TestUrl
					+"51RIGHTSSAFEGUARD/canlogin.action",	 "user.phoneNo=" + encodeParam(account) + "&user.loginPassword="
										+ encodeParam(password) + "&user.loginType="
										+ 1+"&user.loginDeviceToken="+encodeParam(CommonStaticUtil.getPushId(this)));
		// Logs the same request with the password masked as ******; the other values appear
		// unencoded.
		Log.i("wg",StaticMember.TestUrl
				+"51RIGHTSSAFEGUARD/canlogin.action?user.phoneNo=" + account + "&user.loginPassword="
										+ "******" + "&user.loginType="
										+ 1+"&user.loginDeviceToken="+CommonStaticUtil.getPushId(this));
	}
	
	
	/**
	 * String.valueOf turns a null value into the text "null" rather than failing. Java always
	 * supports UTF-8, so the checked exception is rethrown unchecked.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
	
	//保存自动登陆所需的用户信息
	private void saveAutoLoginInfo() {
		// commit writes synchronously, so these values are stored before the service restart that
		// follows in the success path.
		SharedPreferences sp = getApplicationContext().getSharedPreferences("auto_userInfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("auto_userId", StaticMember.loginID);
		editor.putString("auto_LocalApp", StaticMember.LocalApp);
		editor.putString("auto_userName", StaticMember.loginName);
		editor.putString("auto_idCard", StaticMember.loginIdNumber);
		editor.commit();
	}

	/**
	 * Saves the checkbox states as they are at login time. The password is saved only when
	 * save-password is checked and is null otherwise; each flag is stored as 1 or 0.
	 */
	private void SaveloginInfo() {
		String password;
		int pwdcheck;
		if (pwdCheckBox.isChecked()) {
			pwdcheck = 1;
			password = pwdEditText.getText().toString();
		} else {
			pwdcheck = 0;
			password = null;
		}
		int autocheck;
		if (autologinCheckBox.isChecked()) {
			autocheck = 1;
		} else {
			autocheck = 0;
		}

		AccountTool.instance(this).saveLocalAccountLoginInfo(
				accountEditText.getText().toString(), password, pwdcheck,
				autocheck);
	}

}
