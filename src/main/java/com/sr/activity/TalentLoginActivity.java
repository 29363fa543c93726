/*
 * Runs a login screen that checks the typed credentials and then, on a worker thread, sends the
 * username and a slice of the password's MD5 to "MoreLoginServlet". The worker passes the result
 * back to a main-thread Handler as a two-element list. On success the handler stores the person ID
 * and username in StaticMember. It also saves the checkbox flags and AES-encrypted credentials as
 * a "rem;auto;name;psw" string, caches the returned shake selection under "shake_info", returns
 * RESULT_OK and finishes. On start, the same stored string fills the fields back in when the
 * remember flag is "1".
 */
package com.sr.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources.NotFoundException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.sr.bean.MoreLoginBean;
import com.sr.bean.ShakeInfoBean;
import com.sr.util.AESEncryptor;
import com.sr.util.ConnectWeb;
import com.sr.util.MD5;
import com.sr.util.StaticMember;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

public class TalentLoginActivity extends Activity {

	private EditText accountEdit, passwordEdit;
	private CheckBox checkBox_rem, checkBox_auto;
	private Button loginBut;
	private SharedPreferences shareLogin, shareShake;
	private SharedPreferences.Editor edit, shakeEdit;
	private String userName = "", psw;
	private String shareName = "login_condition", str;
	/**
	 * Defaults of "no" match the placeholders in the stored string; encoName and encPsw keep their
	 * old value if encryption throws.
	 */
	private String encoName = "no", encPsw = "no", decName = "", decPsw = "";
	/**
	 * Holds the four parts of the stored login string: remember flag, auto flag, encrypted name,
	 * encrypted password.
	 */
	private String[] shareGet = new String[4];
	/**
	 * Parts of the cached "select_int" string; index 5 is the user ID the cache belongs to.
	 */
	String[] shareInt = new String[6];
	private ProgressDialog proDia;
	private List<MoreLoginBean> rLoginList = new ArrayList<MoreLoginBean>();
	private List<ShakeInfoBean> rShakeList = new ArrayList<ShakeInfoBean>();
	/**
	 * Index 0 holds the login results and index 1 the shake results, in the order the worker
	 * thread adds them.
	 */
	private List<List> rList = new ArrayList<List>();
	private int rem = 0, auto = 0;
	private boolean showToast = true;
	/**
	 * Stays "-1" when nothing is cached; otherwise the worker skips reloading shake info for the
	 * same person ID.
	 */
	private String userId = "-1";
	private String ipstring = null, portString = null, nameString = null;
	private int row = 0;
	private InetSocketAddress isa = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.talent_login);

		checkBox_rem = (CheckBox) findViewById(R.id.username_pwd);
		checkBox_auto = (CheckBox) findViewById(R.id.automatic);
		loginBut = (Button) findViewById(R.id.login_but);
		accountEdit = (EditText) findViewById(R.id.username_edit);
		passwordEdit = (EditText) findViewById(R.id.password_edit);

		shareLogin = super.getSharedPreferences(shareName, MODE_PRIVATE);
		shareShake = super.getSharedPreferences("shake_info", MODE_PRIVATE);
		edit = shareLogin.edit();
		shakeEdit = shareShake.edit();

		userName = this.getIntent().getStringExtra("userName");
		accountEdit.setText(userName);

		proDia = new ProgressDialog(this);
		proDia.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		proDia.setTitle(null);
		proDia.setMessage("正在加载...");

		// With nothing stored, the default "0;0;no;no" splits into four parts with both flags off.
		str = shareLogin.getString(shareName, "0;0;no;no");
		shareGet = str.split(";");
		String shake = shareShake.getString("select_int", "木有");
		shareInt = shake.split(";");
		// The default sentinel splits into a single element, so index 5 is read only when a real
		// cached value exists.
		if (!shake.equals("木有")) {
			userId = shareInt[5];
		}
		if ("1".equals(shareGet[0])) {
			checkBox_rem.setChecked(true);
			// If decryption throws, decName and decPsw stay "" and both fields are left blank.
			try {
				decName = AESEncryptor.decrypt(getResources().getString(
						R.string.encript_key), shareGet[2]);
				decPsw = AESEncryptor.decrypt(getResources().getString(
						R.string.encript_key), shareGet[3]);
			} catch (NotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			accountEdit.setText(decName);
			passwordEdit.setText(decPsw);
		}
		if ("1".equals(shareGet[1])) {
			checkBox_auto.setChecked(true);
		}

		// Cancelling the dialog clears showToast, so a reply that arrives later is ignored.
		proDia.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				showToast = false;
			}
		});

		loginBut.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reset on every click so a previous cancel doesn't suppress this attempt's reply.
				showToast = true;
				userName = accountEdit.getText().toString();
				psw = passwordEdit.getText().toString();
				// Both fields need at least 6 characters after trimming, but the untrimmed text is
				// what gets sent.
				if (userName.trim().length() == 0) {
					accountEdit.setError("请输入您的用户名");
					return;
				} else if (userName.trim().length() < 6) {
					accountEdit.setError("用户名不合要求，至少6位");
					return;
				} else if (psw.trim().length() == 0) {
					passwordEdit.setError("请输入您的密码");
					return;
				} else if (psw.trim().length() < 6) {
					passwordEdit.setError("密码不合要求，至少6位");
					return;
				} else {
					proDia.show();
					// Created on the main thread inside the click, so handleMessage runs where it
					// may touch views and toasts.
					final Handler handler = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							// Read before hide(), which would make isShowing() false and drop
							// every reply.
							boolean showing = proDia.isShowing();
							proDia.hide();
							rList = (List) msg.obj;
							rLoginList = rList.get(0);
							rShakeList = rList.get(1);
							// A reply is acted on only if the dialog was still up and not
							// cancelled. An empty login list means the request failed; a person ID
							// of -1 means the credentials were rejected.
							if (showing && showToast) {
								if (rLoginList.size() == 0) {
									showToast = false;
									Toast.makeText(TalentLoginActivity.this,
											"登录失败，网络不稳定", Toast.LENGTH_SHORT)
											.show();
								} else if (rLoginList.get(0).getPerId() == -1) {
									showToast = false;
									Toast.makeText(TalentLoginActivity.this,
											"登录失败，用户名或密码不正确",
											Toast.LENGTH_SHORT).show();
								} else {
									showToast = false;
									Toast.makeText(TalentLoginActivity.this,
											"登录成功", Toast.LENGTH_SHORT)
											.show();

									// 最终登录成功post使用的值
									StaticMember.TalentloginID = rLoginList.get(0).getPerId();
									// 将用户名及密码加密
									try {
										// The same resource key is used for encrypting here and
										// for decrypting in onCreate, so stored values round-trip.
										encoName = AESEncryptor.encrypt(
												getResources().getString(
														R.string.encript_key),
												userName);
										encPsw = AESEncryptor.encrypt(
												getResources().getString(
														R.string.encript_key),
												psw);
									} catch (NotFoundException e) {
										e.printStackTrace();
									} catch (Exception e) {
										e.printStackTrace();
									}

									try {
										// Decrypts the name just encrypted, so TalentApp gets the
										// typed username when both calls succeed.
										StaticMember.TalentApp = AESEncryptor
												.decrypt(
														getResources()
																.getString(
																		R.string.encript_key),
														encoName);
									} catch (NotFoundException e1) {
										e1.printStackTrace();
									} catch (Exception e1) {
										e1.printStackTrace();
									}

									// 保存记住密码和自动登录
									if (checkBox_rem.isChecked() == false
											&& checkBox_auto.isChecked() == false) {
										// The four branches cover every checkbox combination.
										// Credentials are stored whenever either box is checked;
										// for example, remember only gives
										// "1;0;<encName>;<encPsw>".
										rem = 0;
										auto = 0;
										str = rem + ";" + auto + ";" + "no"
												+ ";" + "no";
										edit.putString(shareName, str);
										edit.commit();
									} else if (checkBox_rem.isChecked() == true
											&& checkBox_auto.isChecked() == false) {
										rem = 1;
										auto = 0;
										str = rem + ";" + auto + ";" + encoName
												+ ";" + encPsw;
										edit.putString(shareName, str);
										edit.commit();
									} else if (checkBox_auto.isChecked() == true
											&& checkBox_rem.isChecked() == false) {
										rem = 0;
										auto = 1;
										str = rem + ";" + auto + ";" + encoName
												+ ";" + encPsw;
										edit.putString(shareName, str);
										edit.commit();
									} else if (checkBox_auto.isChecked() == true
											&& checkBox_rem.isChecked() == true) {
										rem = 1;
										auto = 1;
										str = rem + ";" + auto + ";" + encoName
												+ ";" + encPsw;
										edit.putString(shareName, str);
										edit.commit();
									}

									// Empty when the worker skipped the shake query (failed login
									// or same user already cached), leaving the old cache in
									// place.
									if (rShakeList.size() != 0) {
										shakeEdit
												.putString(
														"select_int",
														rShakeList
																.get(0)
																.getJobsCityId()
																+ ";"
																+ rShakeList
																		.get(0)
																		.getPositionId()
																+ ";"
																+ rShakeList
																		.get(0)
																		.getJobsKindId()
																+ ";"
																+ rShakeList
																		.get(0)
																		.getJobsLeverId()
																+ ";"
																+ rShakeList
																		.get(0)
																		.getJobsSalaryId()
																+ ";"
																+ rShakeList
																		.get(0)
																		.getUserId());
										// Display names in the same order as "select_int", without
										// the user ID.
										shakeEdit
												.putString(
														"show_string",
														rShakeList
																.get(0)
																.getJobsCity()
																+ ";"
																+ rShakeList
																		.get(0)
																		.getPosition()
																+ ";"
																+ rShakeList
																		.get(0)
																		.getJobsKind()
																+ ";"
																+ rShakeList
																		.get(0)
																		.getJobsLever()
																+ ";"
																+ rShakeList
																		.get(0)
																		.getJobsSalary());
										shakeEdit.commit();
									}

									// 记录用户名
									try {
										StaticMember.TalentUserName = AESEncryptor
												.decrypt(
														getResources()
																.getString(
																		R.string.encript_key),
														encoName);
									} catch (NotFoundException e) {
										e.printStackTrace();
									} catch (Exception e) {
										e.printStackTrace();
									}

									// The empty result intent with RESULT_OK tells the caller that
									// login succeeded.
									Intent intent = new Intent();
									TalentLoginActivity.this.setResult(
											RESULT_OK, intent);
									TalentLoginActivity.this.finish();
								}
							}
						}
					};
					// The fields start as empty lists, so a failed request still posts two valid
					// lists.
					new Thread() {
						List<MoreLoginBean> listLogin = new ArrayList<MoreLoginBean>();
						List<ShakeInfoBean> shakeList = new ArrayList<ShakeInfoBean>();
						List<List> list = new ArrayList<List>();

						@Override
						public void run() {
							super.run();
							try {
								// Sends "username;" followed by ten characters of the MD5 output,
								// indices 3 through 12.
								listLogin = ConnectWeb.select(userName + ";"
										+ MD5.toMd5(psw.getBytes("utf-8"))
												.substring(3, 13),
										"MoreLoginServlet", 308);
								// Shake info is fetched only after a successful login whose person
								// ID differs from the cached userId.
								if (listLogin.size() != 0
										&& listLogin.get(0).getPerId() != -1
										&& !userId.equals(String
												.valueOf(listLogin.get(0)
														.getPerId()))) {
									shakeList = ConnectWeb.select(String
											.valueOf(listLogin.get(0)
													.getPerId()),
											"MoreShakeSelect", 330);
								}
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								// Runs even after an exception, so the handler always gets a reply
								// and hides the dialog.
								list.add(listLogin);
								list.add(shakeList);
								Message message = new Message();
								message.obj = list;
								handler.sendMessage(message);
							}
						}
					}.start();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps a still-showing dialog from outliving its window.
		proDia.dismiss();
	}

}
