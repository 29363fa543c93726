/*
 * Lets the logged-in user bind a phone number to the account or remove the binding, with a bottom
 * bar that jumps to other screens. The submit button's label doubles as the mode: init sets it
 * from the phone in StaticMember.userInfo, onClick branches on that label, and a successful reply
 * changes the label, the field's editability and the stored phone together. Both requests run on a
 * plain worker thread and pass the server's string back through a Handler, so the views are
 * updated on the main thread. proDia is shown before the thread starts and dismissed in the
 * handler.
 */
package com.sr.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.sr.util.AccountTool;
import com.sr.util.ApplicationList;
import com.sr.util.HttpTool;
import com.sr.util.StaticMember;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MoreBindPhonenumber extends Activity implements OnClickListener {
	private Button bind_back, more_bind_submit;
	private EditText et_more_bind_phonenumber;
	/**
	 * Read from StaticMember.userInfo in init and used only to pick the starting mode and fill the
	 * field.
	 */
	private String phoneNumber;
	/**
	 * 下面四个Button为底部导航栏
	 */
	private Button main_home, main_person, main_collect, main_more;
	/**
	 * Built once in init and shared by the bind and unbind requests.
	 */
	private ProgressDialog proDia;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_bind_phonenumber);
		ApplicationList.getInstance().addActivity(this);
		// findView must run before init, because init sets text and listeners on the views it
		// looks up.
		findView();
		init();
		
	}

	private void init() {
		proDia = new ProgressDialog(this);
		proDia.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		proDia.setTitle(null);
		proDia.setMessage("正在加载...");

		main_home = (Button) findViewById(R.id.main_home);
		main_person = (Button) findViewById(R.id.main_person);
		main_collect = (Button) findViewById(R.id.main_collect);
		main_more = (Button) findViewById(R.id.main_more);
		// A null or empty phone means no binding, so the button shows the bind label and the field
		// stays editable. Otherwise the field is locked, greyed and filled with the bound number.
		phoneNumber = StaticMember.userInfo.getPhone();
		if (phoneNumber == null || phoneNumber.length() == 0) {
			more_bind_submit.setText("手机绑定");
		} else {
			more_bind_submit.setText("解除绑定");
			et_more_bind_phonenumber.setFocusableInTouchMode(false);
			et_more_bind_phonenumber.setFocusable(false);
			et_more_bind_phonenumber.setTextColor(getResources().getColor(
					R.color.light_gray));
			et_more_bind_phonenumber.setText(phoneNumber);
		}
		bind_back.setOnClickListener(this);
		more_bind_submit.setOnClickListener(this);
		listen();
	}

	private void findView() {
		bind_back = (Button) findViewById(R.id.bind_back);
		more_bind_submit = (Button) findViewById(R.id.more_bind_submit);
		et_more_bind_phonenumber = (EditText) findViewById(R.id.et_more_bind_phonenumber);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bind_back:
			finish();
			break;
		case R.id.more_bind_submit:
			// The mode is read from the button's current text, so this string must match exactly
			// the labels set in init and in the handlers below.
			if (more_bind_submit.getText().toString().trim().equals("手机绑定")) {
				final String et_phone = et_more_bind_phonenumber.getText()
						.toString();
				// Empty input gets its own message. isPhoneNumber reads the field again itself
				// instead of taking et_phone.
				if (et_phone.length() == 0) {
					Toast.makeText(getApplicationContext(), "请输入手机号码！",
							Toast.LENGTH_SHORT).show();
				} else if (!isPhoneNumber()) {
					Toast.makeText(getApplicationContext(), "请输入正确的手机号码！",
							Toast.LENGTH_SHORT).show();
				} else {
					proDia.show();
					// Created on the main thread during the click, so handleMessage runs there and
					// may touch views.
					Handler handler = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							proDia.dismiss();
							super.handleMessage(msg);
							String flag = (String) msg.obj;
							// Only a null reply or the string "0" counts as failure. Any other
							// string, even an empty one, is treated as success.
							if (flag == null || "0".equals(flag)) {
								Toast.makeText(getApplicationContext(),
										"网络不稳定！", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(getApplicationContext(), "绑定成功！",
										Toast.LENGTH_SHORT).show();
								et_more_bind_phonenumber
										.setFocusableInTouchMode(false);
								et_more_bind_phonenumber.setFocusable(false);
								et_more_bind_phonenumber
										.setTextColor(getResources().getColor(
												R.color.light_gray));
								// Stores the typed number in the shared user info, so a later init
								// sees the account as bound.
								StaticMember.userInfo.setPhone(et_phone);
								more_bind_submit.setText("解除绑定");
							}
						}
					};
					// The request runs off the main thread. Its string result, possibly null,
					// travels in message.obj to the handler above.
					new Thread() {
						public void run() {
							String flag = binDing(et_phone);
							Message message = new Message();
							message.obj = flag;
							handler.sendMessage(message);
							super.run();
						}
					}.start();
				}
			} else {
				proDia.show();
				// Any label other than the bind label means unbind. This handler mirrors the bind
				// one, but it unlocks the field and sets the stored phone to an empty string,
				// which init treats as unbound.
				Handler handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						proDia.dismiss();
						super.handleMessage(msg);
						String flag = (String) msg.obj;
						if (flag == null || "0".equals(flag)) {
							Toast.makeText(getApplicationContext(), "网络不稳定！",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getApplicationContext(), "解除成功！",
									Toast.LENGTH_SHORT).show();
							et_more_bind_phonenumber
									.setFocusableInTouchMode(true);
							et_more_bind_phonenumber.setFocusable(true);
							et_more_bind_phonenumber
									.setTextColor(getResources().getColor(
											R.color.black));
							StaticMember.userInfo.setPhone("");
							more_bind_submit.setText("手机绑定");
						}
					}
				};
				new Thread() {
					public void run() {
						String flag = removeBinding();
						Message message = new Message();
						message.obj = flag;
						handler.sendMessage(message);
						super.run();
					}
				}.start();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Accepts exactly 11 digits that start with 1 and have 3, 4, 5, 8 or 9 as the second digit.
	 * "13812345678" passes, "12812345678" fails on the second digit, and "1381234567" fails on
	 * length. matches() tests the whole string, so surrounding spaces also fail.
	 */
	private boolean isPhoneNumber() {
		String et_phoneNumber = et_more_bind_phonenumber.getText().toString();
		String pattern = "^1[34589]\\d{9}$";
		Pattern p = Pattern.compile(pattern);
		Matcher m = p.matcher(et_phoneNumber);

		return m.matches();
	}

	/**
	 * Sends the login ID and the phone as GET parameters to bindPhone.action and returns the
	 * server's raw string unchanged. The phone is appended as is, and the caller has already
	 * checked that it is digits only.
	 */
	private String binDing(String phone) {
		String result = null;
		String url = StaticMember.URLMain + "bindPhone.action";
		String params = "user.userID=" + StaticMember.loginID
				+ "&user.phoneNo=" + phone;
		result = HttpTool.sendGetForString(url, params);
		return result;
	}

	/**
	 * Same endpoint as binDing, but phoneNo is sent with no value. The reply is judged by the same
	 * null or "0" rule in the handler.
	 */
	private String removeBinding() {
		String result = null;
		String url = StaticMember.URLMain + "bindPhone.action";
		String params = "user.userID=" + StaticMember.loginID
				+ "&user.phoneNo=";
		result = HttpTool.sendGetForString(url, params);
		return result;
	}
	/**
	 * 监听下面底部导航栏切换方法
	 */
	private void listen() {
		// Each tab starts its screen and finishes this one, so screens do not pile up. The buttons
		// are looked up in init before this runs.
		main_home.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MoreBindPhonenumber.this, HomeActivity.class);
				startActivity(intent);
				finish();
			}
		});
		main_person.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The personal tab opens the user centre only when AccountTool reports a logged-in
				// account. Otherwise LoginCheckDialog is shown with this tab's id.
				if (AccountTool.instance(MoreBindPhonenumber.this)
						.isAccountOn()) {
					Intent intent = new Intent();
					intent.setClass(MoreBindPhonenumber.this,
							MoreUserCenterActivity.class);
					startActivity(intent);
					finish();
				}else {
					LoginCheckDialog.show(MoreBindPhonenumber.this, R.id.main_person);
				}
				
			}
		});
		main_collect.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MoreBindPhonenumber.this,
						MyFavoriteActivity.class);
				startActivity(intent);
				finish();
			}
		});
		main_more.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				
				Intent intent = new Intent();
				intent.setClass(MoreBindPhonenumber.this, MoreActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

}
