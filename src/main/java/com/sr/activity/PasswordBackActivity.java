/*
 * Collects a phone number and an ID card number, checks them locally, and asks the server to
 * verify them so the password can be recovered. The submit handler stores the trimmed-free field
 * text in phoneStr and idNumberStr, then calls HttpConn only after every check passes. HttpConn
 * sends both values as a GET query and shows a toast from the JSON reply, clearing both fields on
 * success.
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

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class PasswordBackActivity extends Activity {
	private Button back, submit;
	private EditText phone, idNumber;

	/**
	 * Hold the text from the last submit; HttpConn reads them to build the query.
	 */
	private String phoneStr = "";
	private String idNumberStr = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgetpassword);

		findView();
		init();
	}

	private void findView() {
		back = (Button) findViewById(R.id.back);
		submit = (Button) findViewById(R.id.submit);
		phone = (EditText) findViewById(R.id.editPhoneNumber);
		idNumber = (EditText) findViewById(R.id.editIdNumber);
		phone.setRawInputType(InputType.TYPE_CLASS_NUMBER);
		idNumber.setRawInputType(InputType.TYPE_CLASS_NUMBER);

	}

	private void init() {
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PasswordBackActivity.this.finish();
			}
		});

		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				phoneStr = phone.getText().toString();
				idNumberStr = idNumber.getText().toString();

				// Checks run in order: empty fields, then the phone pattern, then the ID card. The
				// first failure shows its toast, and the request is sent only when all three pass.
				if (phoneStr.equals("") || idNumberStr.equals("")) {
					Toast.makeText(PasswordBackActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
				} else if (!isMobileNO(phoneStr)) {
					Toast.makeText(PasswordBackActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT)
							.show();
				} else if (!CheckIDcard.CheckCardId(idNumberStr)) {
					Toast.makeText(PasswordBackActivity.this, "请输入正确的身份证号码", Toast.LENGTH_SHORT)
							.show();
				} else {
					HttpConn();
				}
			}
		});
	}

	private boolean isMobileNO(String mobiles) {

		// Accepts 11 digits: 13 followed by any digit, 15 followed by any digit except 4, or 18
		// followed by 0 or 5 to 9, then 8 more digits. For example, "15912345678" matches and
		// "15412345678" does not.
		Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);

		return m.matches();
	}

	private void HttpConn() {
		HttpRequest httpRequest = new HttpRequest(PasswordBackActivity.this,
				new HttpRequestCallback<String>() {

					@Override
					public void onResult(String result) {
						// A null result shows the same toast as a reply that cannot be parsed.
						if (result == null) {
							Toast.makeText(getApplicationContext(), "登陆失败！！", Toast.LENGTH_SHORT)
									.show();
						} else {
							try {
								JSONObject jObj = new JSONObject(result);
								// The reply's "result" value of 1 means the details were verified;
								// any other value is shown as a failure, and a missing key throws
								// and is caught below.
								if (jObj.getInt("result") == 1) {
									phone.setText("");
									idNumber.setText("");
									Toast.makeText(PasswordBackActivity.this, "身份验证成功，请等待短信",
											Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(PasswordBackActivity.this,
											"身份验证失败，请输入正确的信息", Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
								Toast.makeText(getApplicationContext(), "登陆失败！！", Toast.LENGTH_SHORT)
										.show();
								e.printStackTrace();
							}
						}
					}
				});

		// The query names the fields user.phoneNo and user.identityCardNo and carries the values
		// checked in the submit handler.
		httpRequest.get(StaticMember.TestUrl + "51RIGHTSSAFEGUARD/getPassword.action",
				"user.phoneNo=" + phoneStr + "&user.identityCardNo=" + idNumberStr, true);
	}
}
