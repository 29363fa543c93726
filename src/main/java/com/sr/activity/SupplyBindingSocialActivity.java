/*
 * Lets the signed-in user bind a social security number, together with a phone number and ID card
 * number, to the account, or unbind it. init fills the fields from the stored user info; when a
 * number is already stored, it locks the fields and turns the submit button into unbind. onClick
 * re-reads the stored info to choose bind (0) or unbind (1) in ansyLoad. Each request runs on a
 * new thread and posts to a Handler made on the main thread, which updates the views, writes both
 * the local bean and StaticMember.userInfo, and restarts the service. The input strings are shared
 * fields that must be set before the request thread starts.
 */
package com.sr.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.sr.bean.ResultBean;
import com.sr.bean.UserInfoBean;
import com.sr.util.AccountTool;
import com.sr.util.ApplicationList;
import com.sr.util.CheckIDcard;
import com.sr.util.CommonStaticUtil;
import com.sr.util.HttpTool;
import com.sr.util.StaticMember;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SupplyBindingSocialActivity extends Activity implements
		View.OnClickListener {
	private EditText phone, identityCard, socialNum;
	private Button submit, back;

	/**
	 * Snapshot of the inputs. checkInfo fills it for a bind, and the unbind branch of ansyLoad
	 * fills it for an unbind. The request thread and saveBindData read it later, so it must be
	 * assigned before the thread starts.
	 */
	private String phoneStr, identityCardStr, socialNumStr;

	private UserInfoBean bean;

	private ProgressDialog proDia;

	/**
	 * Written by the bind request thread and read by its Handler only after the thread sends its
	 * message. A null or empty list is reported as a data error.
	 */
	public List<ResultBean> bindingSocialBeans;

	private Button main_home, main_person, main_collect, main_more;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_supplybindingsocial);
		ApplicationList.getInstance().addActivity(this);

		init();

		listen();

	}

	private void init() {
		phone = (EditText) findViewById(R.id.supply_bindingsocial_et1);
		identityCard = (EditText) findViewById(R.id.supply_bindingsocial_et2);
		socialNum = (EditText) findViewById(R.id.supply_bindingsocial_et3);
		submit = (Button) findViewById(R.id.supply_bindingsocial_b1);
		back = (Button) findViewById(R.id.supply_bindingsocial_b2);
		main_home = (Button) findViewById(R.id.main_home);
		main_person = (Button) findViewById(R.id.main_person);
		main_collect = (Button) findViewById(R.id.main_collect);
		main_more = (Button) findViewById(R.id.main_more);
		submit.setOnClickListener(this);
		back.setOnClickListener(this);

		proDia = new ProgressDialog(this);
		proDia.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		proDia.setTitle(null);
		proDia.setMessage("正在加载...");

		bean = CommonStaticUtil.getUserInfo(this);
		// The bound state depends only on whether the stored social security number is empty. When
		// it is empty, only the phone is prefilled and the fields stay editable. Otherwise the
		// display form from getShowSecurityNumber is shown and the fields are locked.
		if (bean.getSocialSecurityNumber() == null
				|| bean.getSocialSecurityNumber().length() == 0) {
			// 如果该对象的社保号为null或者长度为0
			phone.setText(bean.getPhone().toString().trim());
		} else {
			phone.setText(bean.getPhone());
			identityCard.setText(bean.getCard());
			socialNum.setText(bean.getShowSecurityNumber());

			setBindEffect();
		}

		// A caller can pass the extra "istoast" with value "1" to open this screen with a prompt
		// asking the user to bind first. Any other value, or no extra, shows nothing.
		String istoast = getIntent().getStringExtra("istoast");
		if ("1".equals(istoast)) {
			Toast.makeText(this, "请您先绑定社保卡信息", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.supply_bindingsocial_b1:
			// Reloads the stored user info instead of using the copy from init. This way the
			// choice between bind and unbind follows the latest saved state, for example after a
			// bind has just succeeded on this screen.
			bean = CommonStaticUtil.getUserInfo(this);

			if (bean.getSocialSecurityNumber() == null
					|| bean.getSocialSecurityNumber().length() == 0) {
				// 如果该对象的社保号为null或者长度为0
				ansyLoad(0);

			} else {
				ansyLoad(1);
			}
			break;
		case R.id.supply_bindingsocial_b2:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 根据绑定/解绑，实现不同的显示效果，比如输入框是否可编辑、字体颜色、按钮显示
	 * 
	 */
	private void setBindEffect() {
		// Each field is made non-focusable both in touch mode and in general, so it cannot be
		// edited while bound. setUnBindEffect reverses exactly these three pairs and restores the
		// lighter text colour.
		phone.setFocusableInTouchMode(false);
		phone.setFocusable(false);
		phone.setTextColor(getResources().getColor(R.color.darkgrey));

		identityCard.setFocusableInTouchMode(false);
		identityCard.setFocusable(false);
		identityCard.setTextColor(getResources().getColor(R.color.darkgrey));

		socialNum.setFocusableInTouchMode(false);
		socialNum.setFocusable(false);
		socialNum.setTextColor(getResources().getColor(R.color.darkgrey));

		submit.setText(getString(R.string.button_unbind));
	}

	/**
	 * 将绑定数据保存到本地
	 * 
	 */
	private void saveBindData(String newShow) {

		// The number returned by the server is saved as socialSecurityNumber, which init and
		// onClick test for the bound state. The typed number is saved as showSecurityNumber, which
		// init displays. The bean and StaticMember.userInfo get the same values, so the in-memory
		// copy and the saved copy agree.
		bean.setPhone(phoneStr);
		bean.setSocialSecurityNumber(newShow);
		bean.setShowSecurityNumber(socialNumStr);
		bean.setCard(identityCardStr);

		StaticMember.userInfo.setPhone(phoneStr);
		StaticMember.userInfo.setSocialSecurityNumber(newShow);
		StaticMember.userInfo.setShowSecurityNumber(socialNumStr);
		StaticMember.userInfo.setCard(identityCardStr);

		CommonStaticUtil.saveUserInfo(this, bean);
	}
	
	/**
	 * 解绑后会清除本地绑定数据
	 * 
	 */
	private void clearUnBindData() {
		// Only the phone and the two social security fields are emptied; the card number stays as
		// stored. The empty socialSecurityNumber makes the next init or onClick treat the account
		// as unbound.
		StaticMember.userInfo.setPhone("");
		StaticMember.userInfo.setSocialSecurityNumber("");
		StaticMember.userInfo.setShowSecurityNumber("");

		bean.setPhone("");
		bean.setSocialSecurityNumber("");
		bean.setShowSecurityNumber("");

		CommonStaticUtil.saveUserInfo(this, bean);
	}

	/**
	 * 根据绑定/解绑，实现不同的显示效果，比如输入框是否可编辑、字体颜色、按钮显示
	 * 
	 */
	private void setUnBindEffect() {
		phone.setFocusableInTouchMode(true);
		phone.setFocusable(true);
		phone.setTextColor(getResources().getColor(R.color.middlegrey));

		identityCard.setFocusableInTouchMode(true);
		identityCard.setFocusable(true);
		identityCard.setTextColor(getResources().getColor(R.color.middlegrey));

		socialNum.setFocusableInTouchMode(true);
		socialNum.setFocusable(true);
		socialNum.setTextColor(getResources().getColor(R.color.middlegrey));

		submit.setText(getString(R.string.button_bind));

	}
	
	/**
	 * 异步下载
	 * 
	 */
	private void ansyLoad(final int type) {
		switch (type) {
		case 0:
			// 绑定
			if (checkInfo()) {
				// The bind path runs only if checkInfo passes. Otherwise an error is set on the
				// first bad field, and no dialog or request follows.
				proDia.show();

				// Created here on the UI thread so that handleMessage runs where views may be
				// changed. Result "1" locks the fields, saves the data and restarts the service.
				// "0", "2", "3" and "4" only show a toast. Any other value leaves everything
				// unchanged. The dialog is dismissed in every case.
				final Handler handler = new Handler() {
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						if (bindingSocialBeans == null
								|| bindingSocialBeans.size() == 0) {
							Toast.makeText(SupplyBindingSocialActivity.this,
									"获取数据错误！", Toast.LENGTH_SHORT).show();
						} else {
							String resultStr = bindingSocialBeans.get(0)
									.getResult();
							if ("0".equals(resultStr)) {
								Toast.makeText(SupplyBindingSocialActivity.this,
										"社保编号与身份证不一致", Toast.LENGTH_SHORT)
										.show();
							} else if ("1".equals(resultStr)) {
								setBindEffect();

								saveBindData(bindingSocialBeans.get(0)
										.getSocialSecurityNumber());

								Toast.makeText(SupplyBindingSocialActivity.this,
										"绑定成功", Toast.LENGTH_SHORT).show();
								
								// The service is stopped and started only on success, and only
								// after saveBindData has stored the new values.
								CommonStaticUtil.stopService(SupplyBindingSocialActivity.this);
								CommonStaticUtil.startService(SupplyBindingSocialActivity.this);
							} else if ("2".equals(resultStr)) {
								Toast.makeText(SupplyBindingSocialActivity.this,
										"绑定失败", Toast.LENGTH_SHORT).show();
							} else if ("3".equals(resultStr)) {
								Toast.makeText(SupplyBindingSocialActivity.this,
										"该社保已绑定", Toast.LENGTH_SHORT).show();
							} else if ("4".equals(resultStr)) {
								Toast.makeText(SupplyBindingSocialActivity.this,
										"该社保编号不属于太仓", Toast.LENGTH_SHORT)
										.show();
							}
						}
						proDia.dismiss();
					};
				};

				new Thread() {
					public void run() {
						super.run();
						bindingSocialBeans = HttpTool
								.sendGet(StaticMember.URL
										+ "bindNewSecurityNumberSocial.action",
										"userID=" + StaticMember.loginID
												+ "&phoneNumber=" + phoneStr
												+ "&socialSecurityNumber="
												+ socialNumStr
												+ "&identityCardNo="
												+ identityCardStr,
										401);
						// The result is assigned to bindingSocialBeans before this message is
						// sent, so the Handler always sees this request's result.
						handler.sendEmptyMessage(0);

					};
				}.start();
			}
			break;
		case 1:
			// 解绑
			proDia.show();

			// Unbinding sends the current phone with an empty number and an empty card, and it
			// does no input check. These fields are cleared so the request carries empty values
			// for both.
			phoneStr = phone.getText().toString().trim();
			socialNumStr = "";
			identityCardStr = "";

			final Handler unbindHandler = new Handler() {
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					// The unbind reply is a raw string. Only "1" (success) and "2" (failure) are
					// acted on; null or any other value just closes the dialog.
					String resultStr = (String) msg.obj;

					if ("1".equals(resultStr)) {
						setUnBindEffect();

						clearUnBindData();

						Toast.makeText(SupplyBindingSocialActivity.this, "解绑成功",
								Toast.LENGTH_SHORT).show();
						
						CommonStaticUtil.stopService(SupplyBindingSocialActivity.this);
						CommonStaticUtil.startService(SupplyBindingSocialActivity.this);
					} else if ("2".equals(resultStr)) {
						Toast.makeText(SupplyBindingSocialActivity.this, "解绑失败",
								Toast.LENGTH_SHORT).show();
					}
					proDia.dismiss();
				};
			};

			new Thread() {
				public void run() {
					super.run();
					String resultStr = HttpTool
							.sendGetForString(StaticMember.URL
									+ "bindSecurityNumberSocial.action",
									"userID=" + StaticMember.loginID
											+ "&phoneNumber=" + phoneStr
											+ "&socialSecurityNumber="
											+ socialNumStr + "&identityCardNo="
											+ identityCardStr);

					Message msg = new Message();
					msg.obj = resultStr;
					unbindHandler.sendMessage(msg);
				};
			}.start();
			break;
		default:
			break;
		}
	}

	/**
	 * 检查输入数据是否合法
	 * 
	 */
	private boolean checkInfo() {
		phoneStr = phone.getText().toString().trim();
		identityCardStr = identityCard.getText().toString().trim();
		socialNumStr = socialNum.getText().toString().trim();

		// Checks stop at the first failing field, in the order phone, ID card, social number. The
		// social number only has to be non-empty.
		if (phoneStr.length() == 0 || !isPhoneNumber(phoneStr)) {
			phone.setError("请输入正确手机号码");
			return false;
		}

		if (identityCardStr.length() == 0
				|| !CheckIDcard.CheckCardId(identityCardStr)) {
			identityCard.setError(getString(R.string.in_wrong_idcard));
			return false;
		}

		if (socialNumStr.length() == 0) {
			socialNum.setError("请输入正确的社保编号");
			return false;
		}
		return true;
	}

	private boolean isPhoneNumber(String phoneNum) {
		// The pattern must match the whole string. It needs 11 digits: a leading 1, then 3, 4, 5,
		// 8 or 9, then nine more digits. For example, "13812345678" passes, while "12812345678"
		// fails at the second digit.
		String num = "[1][34589]\\d{9}";

		Pattern pNum = Pattern.compile(num);
		Matcher mNum = pNum.matcher(phoneNum);
		return mNum.matches();
	}

	private void listen() {

		// Each bottom-bar button opens its screen and finishes this one. The person button first
		// checks AccountTool; when no account is on, it shows LoginCheckDialog with the button id
		// and stays here.
		main_home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(SupplyBindingSocialActivity.this,
						HomeActivity.class);
				startActivity(intent);
				finish();
			}
		});

		main_person.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (AccountTool.instance(SupplyBindingSocialActivity.this)
						.isAccountOn()) {
					Intent intent = new Intent();
					intent.setClass(SupplyBindingSocialActivity.this,
							MoreUserCenterActivity.class);
					startActivity(intent);
					finish();
				} else {
					LoginCheckDialog.show(SupplyBindingSocialActivity.this,
							R.id.main_person);
				}
			}
		});

		main_collect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(SupplyBindingSocialActivity.this,
						MyFavoriteActivity.class);
				startActivity(intent);
				finish();

			}
		});

		main_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(SupplyBindingSocialActivity.this,
						MoreActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}
}
