/*
 * Lets a logged-in local user change the password. It validates three fields, then posts the old
 * and new passwords to updatePassword.action through HttpRequest. On a JSON result of 1 it stores
 * the new password in StaticMember and in AccountTool's saved login info, then closes. A null
 * reply, a parse failure or any other result shows a failure toast, and a result other than 1 also
 * empties the fields.
 */
package com.sr.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.sr.util.AccountTool;
import com.sr.util.HttpRequest;
import com.sr.util.HttpRequestCallback;
import com.sr.util.StaticMember;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class MoreModifyPwdActivity extends Activity{
	private EditText oldpwdEditText;
	private EditText newpwdEditText;
	private EditText newrepwdEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_pwd);

		Button modifyButton = (Button) findViewById(R.id.modify_btn);
		Button back_btn=(Button) findViewById(R.id.ModifyPwdBack);
		back_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		modifyButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The fields are looked up on every click, so they are set by the time HttpConn's
				// callback clears them.
				oldpwdEditText = (EditText)findViewById(R.id.old_pwd_editText);
				newrepwdEditText = (EditText)findViewById(R.id.new_repwd_editText);
				newpwdEditText = (EditText)findViewById(R.id.new_pwd_editText);
				
				oldpwdEditText.setRawInputType(InputType.TYPE_CLASS_NUMBER);
				newrepwdEditText.setRawInputType(InputType.TYPE_CLASS_NUMBER);
				newpwdEditText.setRawInputType(InputType.TYPE_CLASS_NUMBER);
				String oldpwd = oldpwdEditText.getText().toString();
				String newpwd = newrepwdEditText.getText().toString();
				String newRepwd = newpwdEditText.getText().toString();
				// Checks run in order and stop at the first failure. oldpwd must be present and at
				// least six characters after trimming. newpwd must be present, at least six
				// characters, and different from oldpwd. newRepwd must be present and equal to
				// newpwd. For example, old "123456" with new "123456" stops at the same-as-old
				// check.
				if(oldpwd.trim().length()== 0){
					oldpwdEditText.setError(getString(R.string.input_pwd_check));
				}else if(oldpwd.trim().length()< 6){
					oldpwdEditText.setError(getString(R.string.input_pwd_leng));
				}else if(newpwd.trim().length()==0){
					newpwdEditText.setError(getString(R.string.input_pwd_check));
				}else if(newpwd.trim().length()< 6){
					newpwdEditText.setError(getString(R.string.input_pwd_leng));
				}else if(newpwd.equals(oldpwd)){
					newpwdEditText.setError(getString(R.string.input_pwd_old));
				}else if(newRepwd.trim().length()==0){
					newpwdEditText.setError(getString(R.string.input_pwd_check));
				}else if(!newRepwd.equals(newpwd)){
					newpwdEditText.setError(getString(R.string.input_pwd_error));
				}else{
					HttpConn(oldpwd,newpwd);
				}

			}
		});
	}
	
	private void HttpConn(final String oldPassword,final String newPassword){
		HttpRequest httpRequest = new HttpRequest(this, new HttpRequestCallback<String>() {
			
			@Override
			public void onResult(String result) {
				// A null result shows the failure toast but leaves the typed fields as they are.
				if(result == null){
					Toast.makeText(getApplicationContext(), "密码修改失败！！", Toast.LENGTH_SHORT).show();
				}else{
					try {
						JSONObject jsonObject = new JSONObject(result);
						int res = jsonObject.getInt("result");
						// Only result 1 counts as success. A missing or non-integer "result" field
						// makes getInt throw, which lands in the catch below.
						if(res == 1){
							Toast.makeText(getApplicationContext(), "密码修改成功！！", Toast.LENGTH_SHORT).show();
							StaticMember.modify = 1;
							// The in-memory password is updated before the saved copy, so both
							// hold newPassword once the screen closes.
							StaticMember.logPassword = newPassword;
							userInfoChanged(newPassword);
							MoreModifyPwdActivity.this.finish();
						}else{
							Toast.makeText(getApplicationContext(), "密码修改失败！！", Toast.LENGTH_SHORT).show();
							oldpwdEditText.setText("");
							newpwdEditText.setText("");
							newrepwdEditText.setText("");
						}
					} catch (Exception e) {
						Toast.makeText(getApplicationContext(), "密码修改失败！！", Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				}
			}
		});
		String url = StaticMember.TestUrl + "51RIGHTSSAFEGUARD/updatePassword.action";
		// Both passwords go through encodeParam, so characters such as & or = cannot split the
		// form body. The numeric user ID is appended directly.
		String params = "user.userID=" + StaticMember.loginID + "&user.loginPassword="+encodeParam(oldPassword)+"&newPassword="+encodeParam(newPassword);
		httpRequest.post(url, params);
	}
	
	/**
	 * UTF-8 support is required on every Java platform, so the checked exception is rethrown
	 * unchecked instead of being handled.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
	
	/**
	 * Rewrites the saved local login with the same account and only the password replaced. The
	 * save-password and auto-login flags are read back and passed as 1 or 0; for example,
	 * save-password on and auto-login off give save 1 and autoLogin 0.
	 */
	private void userInfoChanged(String newPass){
		String account = AccountTool.instance(this).getLocalAcountLoginAccount();
		boolean isSavePass = AccountTool.instance(this).isSaveLocalAccountPwd();
		boolean isAutoLog = AccountTool.instance(this).isAutoLocalAccountLogin();
		int save = isSavePass ? 1 : 0;
		int autoLogin = isAutoLog ? 1 : 0;
		AccountTool.instance(this).saveLocalAccountLoginInfo(account, newPass, save, autoLogin);
	}
}
