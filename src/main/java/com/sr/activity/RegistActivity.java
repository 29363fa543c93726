/*
 * Registration screen: it collects a phone number, the password twice, a name and an optional ID
 * card number, checks them locally, then posts them to the server and reports the reply. The
 * submit listener runs registData_check, copies the fields into the member strings only when that
 * passes, and calls HttpConn. HttpConn builds the form body from those members and sends it
 * through HttpRequest. The callback parses the reply as a JSON array and reads result from its
 * first object: 1 shows success and closes the screen, 2 means the user name is taken, and
 * anything else is a failure.
 */
package com.sr.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.sr.util.CheckIDcard;
import com.sr.util.HttpRequest;
import com.sr.util.HttpRequestCallback;
import com.sr.util.StaticMember;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegistActivity extends Activity{
	private EditText accountEditText;		//帐户编号提交控件
	private EditText pwdEditText;			//帐户密码提交控件
	private EditText repwdEditText;			//确认密码提交控件
	private EditText usernameEditText;		//用户姓名提交控件
	private EditText userIdEditText;		//用户注册证件号提交控件
	private Button back, submit;			//返回和提交按钮
	private String account;					//帐户编号
	private String password;				//帐户密码
	private String idNumber;				//用户注册证件号
	private String username;				//用户姓名
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist_activity);
		findView();
		listen();
	}
	
	/** 获得组件id */
	private void findView() {
		accountEditText = (EditText) findViewById(R.id.r_account);
		pwdEditText = (EditText) findViewById(R.id.r_pwd);
		repwdEditText = (EditText) findViewById(R.id.r_repwd);
		usernameEditText = (EditText) findViewById(R.id.r_username);
		back = (Button) findViewById(R.id.back);
		userIdEditText = (EditText) findViewById(R.id.r_userid);
		submit = (Button) findViewById(R.id.r_submit);
		
		// Requests a numeric keyboard for these fields; the length and format checks in
		// registData_check still run on whatever text the fields hold.
		accountEditText.setRawInputType(InputType.TYPE_CLASS_NUMBER);
		pwdEditText.setRawInputType(InputType.TYPE_CLASS_NUMBER);
		repwdEditText.setRawInputType(InputType.TYPE_CLASS_NUMBER);
		userIdEditText.setRawInputType(InputType.TYPE_CLASS_NUMBER);
	}

	/** 事件监听 */
	private void listen() {
		/** 注册提交事件监听 */
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if (registData_check()) // 注册数据验证
				{
					// The member fields are filled only after validation passes, so HttpConn
					// always sends checked input.
					account = accountEditText.getText().toString();
					password = pwdEditText.getText().toString();
					username = usernameEditText.getText().toString();
					idNumber = userIdEditText.getText().toString();
					HttpConn(); // 发送HTTP请求
				}
			}
		});

		/** 注册返回事件监听 */
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/** 网络请求 */
	private void HttpConn() {
		HttpRequest request = new HttpRequest(RegistActivity.this,
				new HttpRequestCallback<String>() {
					@Override
					public void onResult(String body) {
						// A null body is treated as a network failure.
						if (body == null) {
							Toast.makeText(getApplicationContext(), "网络异常！！",
									Toast.LENGTH_SHORT).show();
						} else {
							try {
								JSONArray jsonArray = new JSONArray(body);
								JSONObject jobj = jsonArray.getJSONObject(0);
								if(jobj.getInt("result")==1) {
									Toast.makeText(getApplicationContext(),
											getString(R.string.regist_success),
											Toast.LENGTH_SHORT).show();
									finish();
								}else if(jobj.getInt("result")==2){
									Toast.makeText(getApplicationContext(),
											"用户名已存在" , Toast.LENGTH_SHORT)
											.show();
								}else{
									Toast.makeText(getApplicationContext(),
											"注册失败" , Toast.LENGTH_SHORT)
											.show();
								}
							} catch (Exception e) {
								// Malformed JSON, an empty array or a missing result key all end
								// here and are shown as a network error.
								Toast.makeText(getApplicationContext(),
										"网络异常！！", Toast.LENGTH_SHORT).show();
								e.printStackTrace();
							}
						}
					}
				});
		// If encoding fails, uname stays empty and pwd keeps the raw password. UTF-8 must be
		// supported by every Java platform, so that path is not expected to run.
		String uname = "";
		String pwd = password;
		try {
			uname = URLEncoder.encode(username,"utf-8");
			pwd = URLEncoder.encode(password,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String url = StaticMember.TestUrl + "51RIGHTSSAFEGUARD/UserReg.action";
		// Name and password are URL-encoded because they may contain non-ASCII or reserved
		// characters; account and idNumber are sent as typed.
		String getstr = "user.phoneNo=" + account + "&user.loginPassword="
				+ pwd +"&user.name=" + uname +"&user.identityCardNo="+idNumber;
		request.post(url, getstr);
	}
	
	/** 验证用户输入注册的一切信息 */
	private boolean registData_check() {
		// Fields are checked in screen order, and the first failure sets an error on its own field
		// and returns false, so each tap shows only one error. Example: account "12345" fails the
		// six-digit rule before the mobile pattern is tried.
		String account = accountEditText.getText().toString();
		String pwd = pwdEditText.getText().toString();
		String repwd = repwdEditText.getText().toString();
		String username = usernameEditText.getText().toString();
		String idNumber = userIdEditText.getText().toString().trim();
		if (account.trim().length() == 0) {
			accountEditText.setError(getString(R.string.input_account));
			return false;
		} else if (account.trim().length() < 6) {
			accountEditText.setError(getString(R.string.no_less_than_6digit));
			return false;
		} else if (!isMobileNO(account)){			
			accountEditText.setError(getString(R.string.not_moblienumber));
			return false;
		}else if (pwd.trim().length() == 0) {
			pwdEditText.setError(getString(R.string.input_password));
			return false;
		} else if (pwd.trim().length() < 6) {
			pwdEditText.setError(getString(R.string.no_less_than_6digit_password));
			return false;
		} else if (repwd.trim().length() == 0) {
			repwdEditText.setError(getString(R.string.input_password));
			return false;
		} else if (!repwd.equals(pwd)) {
			repwdEditText.setError(getString(R.string.password_not_same));
			return false;
		} else if (username.trim().length() == 0) {
			usernameEditText.setError(getString(R.string.input_name));
			return false;
		} else if (idNumber.trim().length() != 0 && !CheckIDcard.CheckCardId(idNumber.trim())) {
			userIdEditText.setError(getString(R.string.incorrect_id));
			return false;
		} else
			return true;
	}
	
	/** 
     * 验证手机号码
     */  	
	private boolean isMobileNO(String mobiles){
		// The whole string must match: a three-character prefix from the 13, 15 or 18 sets in the
		// pattern, then exactly eight digits, so an accepted number has eleven characters.
		Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}
	
}
