/*
 * Splash screen that starts the app's startup work and then, after a fixed six-second delay, opens
 * HomeActivity. onCreate calls, in order: initURL (the stored server address), downTimes (a
 * one-time install count), InitLogin and TalentAutoLogin (restore two kinds of login into
 * StaticMember), updateArea (a daily area-table refresh), doUpdate (caches version info) and
 * sendError2Service (resends crash reports). Background threads report back through Handlers on
 * the main thread. webCondition and the static finishStander connect the talent login answer to
 * the timed switch. Pausing cancels the timer, and resuming jumps straight to the home screen.
 */
package com.sr.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.sr.bean.MoreLoginBean;
import com.sr.bean.PpAreaBean;
import com.sr.bean.ShakeInfoBean;
import com.sr.bean.UpdateBean;
import com.sr.bean.UserInfoBean;
import com.sr.util.AESEncryptor;
import com.sr.util.AccountTool;
import com.sr.util.CommonStaticUtil;
import com.sr.util.ConnectWeb;
import com.sr.util.HttpTool;
import com.sr.util.LocationTools;
import com.sr.util.MD5;
import com.sr.util.PpAreaSQLite;
import com.sr.util.StaticMember;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;
import java.util.UUID;

public class WelcomeActivity extends Activity {

	/**
	 * Static, so it outlives this activity instance. The timer sets it to 0 when the talent login
	 * has not answered in time, and a late successful answer then no longer fills the StaticMember
	 * login fields.
	 */
	private static int finishStander = 1;// 记录标志，等于1为开启

	// 记录自动登录存储的密码，账号（人才版）
	private SharedPreferences shareLogin;

	private SharedPreferences shareShake;
	private SharedPreferences.Editor shakeEdit;

	// 存放（人才）登录信息的字符串
	private String shareName = "login_condition";
	/**
	 * Filled by splitting the "login_condition" value on ';'. Index 1 is the flag checked by the
	 * worker ("1" means try to log in), and indexes 2 and 3 are the encrypted account and
	 * password.
	 */
	private String[] shareGet = new String[4];

	/**
	 * Set to true by the talent login handler once an answer has been handled. The timer reads it
	 * to decide whether to set finishStander to 0.
	 */
	private Boolean webCondition = false;

	private List<MoreLoginBean> rLoginList = new ArrayList<MoreLoginBean>();
	private List<ShakeInfoBean> rShakeList = new ArrayList<ShakeInfoBean>();
	/**
	 * Holds two lists, in the order the worker thread's finally block adds them: index 0 is the
	 * login results and index 1 is the shake results.
	 */
	private List<List> rList = new ArrayList<List>();

	/**
	 * Hold the decrypted account and password. They stay "no" until decryption succeeds, and
	 * decName is copied into StaticMember on a successful login.
	 */
	private String decName = "no";
	private String decPsw = "no";

	/**
	 * The "select_int" value split on ';'. When it was written by the handler below it has six
	 * fields, and index 5 is a user id.
	 */
	String[] shareInt = new String[6];
	/**
	 * Compared with the logged-in perId so that shake settings already saved for the same user are
	 * not fetched again.
	 */
	private String userId = "-1"; // 摇一摇去重标志

	// 自动登录
	private String account = null;
	private String pwd = null;

	/**
	 * Appended to by the download-count thread and read by its handler. Only a body of exactly "1"
	 * counts as success.
	 */
	String result = ""; // 记录访问服务器得到的结果（如果是“1”表示下载量加一成功）
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;

	Handler handle;
	Runnable runnable;

	/**
	 * Set in onPause so that onResume skips the rest of the splash delay.
	 */
	boolean isPauseed = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);

		initURL();

		// 记录下载信息,仅在首次运行时发送
		downTimes();

		InitLogin();
		// 更新地区
		updateArea();
		// 开始定位，更新地理位置信息
		LocationTools.onLocation(getApplicationContext());

		// 人才版自动登录
		TalentAutoLogin();

		doUpdate();

		// 发送上次的错误信息
		sendError2Service();

		// 启动服务和广播接收器
		CommonStaticUtil.startService(this);
		CommonStaticUtil.startReceiver(this);

		// 延时转到主界面
		handle = new Handler();
		// If the talent login handler has not set webCondition by the time this runs,
		// finishStander becomes 0 so that a late answer does not log the user in.
		runnable = new Runnable() {

			@Override
			public void run() {

				if (!webCondition) {
					finishStander = 0;
				}
				Intent intent = new Intent(WelcomeActivity.this,
						HomeActivity.class);
				startActivity(intent);
				WelcomeActivity.this.overridePendingTransition(0, 0);
				finish();
			}
		};
		// 6000 ms is six seconds. onPause removes this callback, so the switch happens either here
		// or in onResume, never both.
		handle.postDelayed(runnable, 6000);

	}

	@Override
	protected void onDestroy() {
		isPauseed = false;
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Stops the home screen from opening while the app is in the background. onResume opens it
		// instead when the user returns.
		handle.removeCallbacks(runnable);
		isPauseed = true;
		super.onPause();
	}

	@Override
	protected void onResume() {
		// 从暂停状态返回时，直接进入主界面并关闭欢迎界面
		if (isPauseed) {
			isPauseed = false;
			Intent intent = new Intent(WelcomeActivity.this, HomeActivity.class);
			startActivity(intent);
			WelcomeActivity.this.overridePendingTransition(0, 0);
			finish();
		}
		super.onResume();
	}

	// 下载量加一并记录firstSetup的值
	private void downTimes() {
		// firstSetup stays "0" until the server answers "1", so the count request is repeated on
		// every launch until it is accepted.
		preferences = super.getSharedPreferences("downTimes",
				Context.MODE_PRIVATE);

		if (preferences.getString("firstSetup", "0").equals("0")) {
			SharedPreferences pushPreferences = getSharedPreferences(
					"normal_pushid", Context.MODE_PRIVATE);
			String bufferPushId = pushPreferences.getString("pushId", "");

			if (bufferPushId.length() == 0) {

				SharedPreferences.Editor pushEditor = pushPreferences.edit();

				// 随机生成一串id，用于区分用户
				String uuId = UUID.randomUUID().toString().replaceAll("-", "");

				// The UUID without dashes is 32 hex characters. It is written only when no pushId
				// exists yet, so it stays the same across launches.
				pushEditor.putString("pushId", uuId);

				pushEditor.commit();
			}

			Handler handler = new Handler() {
				// 消息处理队列
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					// 如果返回值是正确的，证明被统计成功，更新preferences

					if (null != result && 0 != result.length()
							&& "1".equals(result)) {
						editor = preferences.edit();
						editor.putString("firstSetup", "1");
						editor.commit();
					}
				}
			};

			// The empty message is sent after the try/catch, so the handler runs even when the
			// request throws. In that case result is not "1" and firstSetup stays "0".
			new Thread() {
				@Override
				public void run() {
					super.run();

					try {
						URL realUrl = new URL(StaticMember.URLMain
								+ "addNumber.action");
						// 打开和URL之间的连接
						URLConnection conn = realUrl.openConnection();
						// 设置通用的请求属性
						conn.setRequestProperty("accept", "*/*");
						conn.setRequestProperty("connection", "Keep-Alive");
						conn.setRequestProperty("user-agent",
								"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
						// 建立实际的连接
						conn.connect();
						// 定义 BufferedReader输入流来读取URL的响应
						BufferedReader in = new BufferedReader(
								new InputStreamReader(conn.getInputStream()));
						String line;
						while ((line = in.readLine()) != null) {
							// Lines are joined with no separator, so a one-line body "1" gives
							// result "1". Any extra content makes the equality check in the
							// handler fail.
							result += line;
						}
					} catch (Exception e) {
					}

					// 通知UI主线程
					handler.sendEmptyMessage(0);
				}

			}.start();
		}
	}

	// 获得并更新获取可用网址
	private void updateArea() {

		final SharedPreferences share = getSharedPreferences("areaInfo", Context.MODE_PRIVATE);

		/** 日期变化后就获取更新网络中的信息 */
		String saveDate = share.getString("areaUpdate", "");
		// 获得当前的日期
		Date date = new Date();// 取时间
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		final String nowDate = format.format(date);
		// The yyyyMMdd string changes once per day. A failed or empty fetch leaves areaUpdate
		// unchanged, so the next launch that day tries again.
		if (!saveDate.equals(nowDate)) {
			new Thread() {

				@Override
				public void run() {
					// 每隔一天才去从网络上获取地址信息，并更新
					List<PpAreaBean> areaList = null; // 保存从服务器获得的信息
					try {

						String URLStr = StaticMember.URLMain
								+ "getAreasConf.action";
						areaList = HttpTool.sendGet(URLStr, "", 46);

						HttpTool.connectTimes = 0;
					} catch (Exception e1) {
						e1.printStackTrace();
					}

					// The table is cleared and refilled only for a non-empty list, so a failed
					// request never wipes the stored areas.
					if (areaList != null && areaList.size() != 0) {
						PpAreaSQLite.delete(WelcomeActivity.this);
						PpAreaSQLite.insert(WelcomeActivity.this, areaList);

						SharedPreferences.Editor editor = share.edit();
						editor.putString("areaUpdate", nowDate);
						editor.commit();

					}

					// 用户选择的城市名称
					String areaName = share.getString("areaName", "");
					// Runs even when the fetch failed. It looks up the user's chosen city in the
					// local table, takes the first match, and stores its id, name, openUp and
					// Base64-encoded IP. initURL decodes that IP on the next launch.
					if (areaName.length() != 0) {
						List<PpAreaBean> list = PpAreaSQLite
								.quertAreasByName(WelcomeActivity.this,
										areaName);
						if (list.size() != 0) {
							SharedPreferences.Editor editor = share.edit();
							editor.putInt("areaID", list.get(0).getAreaID());
							editor.putString("areaName", list.get(0)
									.getAreaName());

							// 使用BASE64来编码网址，用户看到的是一些base64字符
							editor.putString("URL", Base64.encodeToString(list
									.get(0).getIP().getBytes(), Base64.DEFAULT));
							editor.putInt("openUp", list.get(0).getOpenUp());
							editor.commit();

						}
					}
				}
			}.start();
		}
	}

	private void InitLogin() {
		// 获取用户信息
		UserInfoBean bean = CommonStaticUtil.getUserInfo(this);

		// With no social security number in the saved user info, the code falls back to the stored
		// local account. autoLogin runs only when the account is non-empty, saving the password is
		// on and auto login is on. Otherwise the saved bean is copied into StaticMember.userInfo.
		if (bean.getSocialSecurityNumber() == null
				|| bean.getSocialSecurityNumber().length() == 0) {
			String aTaccount = AccountTool.instance(this)
					.getLocalAcountLoginAccount(); // 证件号（自动登录使用）
			String aTpassword = AccountTool.instance(this)
					.getLocalAccountLoginPwd(); // 密码（自动登录使用）
			boolean isSavePwd = AccountTool.instance(this)
					.isSaveLocalAccountPwd(); // 是否保存密码
			boolean isAutoLogin = AccountTool.instance(this)
					.isAutoLocalAccountLogin(); // 是否自动登录

			// 用户已登录过，进行后续操作
			if (!TextUtils.isEmpty(aTaccount)) {
				account = aTaccount;

				// 用户保存密码
				if (isSavePwd) {
					if (!TextUtils.isEmpty(aTpassword)) {
						pwd = aTpassword;
					}

					// 用户选择自动登录
					if (isAutoLogin) {
						// 自动登录
						autoLogin();
					}
				}
			}
		} else {
			StaticMember.loginID = bean.getUserid();
			StaticMember.userInfo.setAccount(bean.getAccount());
			StaticMember.userInfo.setUserid(bean.getUserid());
			StaticMember.userInfo.setPassword(bean.getPassword());
			StaticMember.userInfo.setEmail(bean.getEmail());
			StaticMember.userInfo.setPhone(bean.getPhone());
			StaticMember.userInfo.setCard(bean.getCard());
			StaticMember.userInfo.setregistTime(bean.getregistTime());

			StaticMember.userInfo.setSocialSecurityNumber(bean
					.getSocialSecurityNumber());
			StaticMember.userInfo.setShowSecurityNumber(bean
					.getShowSecurityNumber()); // 是否显示在头像

		}

	}

	/***
	 * 自动登录方法使用
	 */
	private void autoLogin() {
		// The local userId and account declared here are separate from the fields of the same
		// names. Missing values default to -1 and "".
		SharedPreferences sp = getApplicationContext().getSharedPreferences(
				"auto_userInfo", Context.MODE_PRIVATE);

		int userId = sp.getInt("auto_userId", -1);
		String account = sp.getString("auto_LocalApp", "");
		String userName = sp.getString("auto_userName", "");
		String idNumber = sp.getString("auto_idCard", "");

		StaticMember.loginID = userId;
		StaticMember.LocalApp = account;
		StaticMember.userInfo.setAccount(account);
		StaticMember.loginName = userName;
		StaticMember.loginIdNumber = idNumber;
	}

	private void TalentAutoLogin() {
		shareLogin = super.getSharedPreferences(shareName,
				Context.MODE_PRIVATE);
		shareShake = super.getSharedPreferences("shake_info",
				Context.MODE_PRIVATE);

		shakeEdit = shareShake.edit();

		// When "select_int" is absent, the "木有" default splits into a single element, and userId
		// keeps its "-1" value.
		String shake = shareShake.getString("select_int", "木有");
		shareInt = shake.split(";");

		if (!shake.equals("木有")) {
			// Index 5 requires the six-field layout that the handler below writes.
			userId = shareInt[5];
		}

		// The default "0;0;no;no" has "0" at index 1, so the worker reports arg2 = -1 without
		// contacting the server.
		shareGet = shareLogin.getString(shareName, "0;0;no;no").split(";");

		// arg1 == -1 means there is no network, and arg2 == -1 means there is no saved login.
		// Otherwise obj carries the two lists, and a perId of -1 means the server rejected the
		// credentials. An empty login list leaves webCondition false, so the timer then sets
		// finishStander to 0.
		final Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				if (msg.arg1 == -1) {
					Toast.makeText(WelcomeActivity.this, "请查看网络连接",
							Toast.LENGTH_SHORT).show();
					webCondition = true;
				} else {
					if (msg.arg2 == -1) {
						webCondition = true;
					} else {
						rList = (List) msg.obj;
						rLoginList = rList.get(0);
						rShakeList = rList.get(1);

						if (rLoginList.size() != 0) {
							if (rLoginList.get(0).getPerId() == -1) {
								Toast.makeText(WelcomeActivity.this,
										"自动登录失败，用户名或密码不正确", Toast.LENGTH_SHORT)
										.show();
								webCondition = true;
							} else {
								// The login fields are filled only while the timer has not already
								// given up on this answer.
								if (finishStander == 1) {
									StaticMember.TalentloginID = rLoginList
											.get(0).getPerId();
									StaticMember.TalentApp = decName;
									Toast.makeText(WelcomeActivity.this,
											"自动登录成功", Toast.LENGTH_SHORT)
											.show();
									StaticMember.TalentUserName = decName;
									webCondition = true;

									if (rShakeList.size() != 0) {
										// Layout: city id;position id;kind id;level id;salary
										// id;user id. These six fields are what TalentAutoLogin
										// splits on the next launch. "show_string" holds the five
										// matching display names.
										shakeEdit.putString(
												"select_int",
												rShakeList.get(0).getJobsCityId()
														+ ";"
														+ rShakeList.get(0)
																.getPositionId()
														+ ";"
														+ rShakeList.get(0)
																.getJobsKindId()
														+ ";"
														+ rShakeList.get(0)
																.getJobsLeverId()
														+ ";"
														+ rShakeList.get(0)
																.getJobsSalaryId()
														+ ";"
														+ rShakeList.get(0)
																.getUserId());
										shakeEdit.putString(
												"show_string",
												rShakeList.get(0).getJobsCity()
														+ ";"
														+ rShakeList.get(0)
																.getPosition()
														+ ";"
														+ rShakeList.get(0)
																.getJobsKind()
														+ ";"
														+ rShakeList.get(0)
																.getJobsLever()
														+ ";"
														+ rShakeList.get(0)
																.getJobsSalary());
										shakeEdit.commit();
									}
								}
							}
						}
					}
				}
			}
		};

		/**
		 * 开启一个子线程，后台访问服务器
		 */
		new Thread() {

			@Override
			public void run() {
				super.run();

				// arg1 and arg2 start at 0, so a message with neither set to -1 is read as
				// carrying login results.
				Message message = new Message();

				Boolean connect = isConnectInternet();
				if (!connect) {
					message.arg1 = -1;
					handler.sendMessage(message);
				} else {
					// Any value other than "0" or "1" sends no message at all, which leaves
					// webCondition false.
					if ("0".equals(shareGet[1])) {
						message.arg2 = -1;
						handler.sendMessage(message);
					} else {
						if ("1".equals(shareGet[1])) {

							List<MoreLoginBean> listLogin = new ArrayList<MoreLoginBean>();
							List<ShakeInfoBean> shakeList = new ArrayList<ShakeInfoBean>();
							List<List> list = new ArrayList<List>();

							try {
								decName = AESEncryptor.decrypt(
										getResources().getString(
												R.string.encrypt_key),
										shareGet[2]);
								decPsw = AESEncryptor.decrypt(
										getResources().getString(
												R.string.encrypt_key),
										shareGet[3]);

								// The request is "name;" followed by the 10 characters at indexes
								// 3 to 12 of the MD5 result, because substring(3, 13) excludes
								// index 13.
								listLogin = ConnectWeb
										.select(decName
												+ ";"
												+ MD5.toMd5(
														decPsw.getBytes("UTF-8"))
														.substring(3, 13),
												"MoreLoginServlet",
												308);

								if (listLogin.size() != 0) {
									if (listLogin.get(0).getPerId() != -1) {
										// The shake request is skipped when perId matches the
										// stored userId. The shake list then stays empty, so the
										// handler keeps the saved settings.
										if (!userId.equals(listLogin.get(0)
												.getPerId() + "")) {
											shakeList = ConnectWeb.select(
													listLogin.get(0).getPerId()
															+ "",
													"MoreShakeSelect",
													330);
										}
									}
								}

							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								// finally always sends the message with both lists, even after a
								// decryption or network exception. Empty lists make the handler
								// change nothing.
								list.add(listLogin);
								list.add(shakeList);
								message.obj = list;

								handler.sendMessage(message);
							}
						}
					}
				}
			}
		}.start();
	}

	// 检查是否可用网络
	public boolean isConnectInternet() {

		ConnectivityManager conManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conManager.getActiveNetworkInfo();

		if (networkInfo != null) { // 没有活动网络时为null
			// There can be an active network that is not currently available, and that case also
			// counts as no connection.
			return networkInfo.isAvailable();
		}

		return false;
	}

	// 程序更新
	private class UpdateAsyn extends AsyncTask<Void, Void, List<?>> {

		private Context context;

		public UpdateAsyn(Context context) {
			this.context = context;
		}

		@Override
		protected List<?> doInBackground(Void... params) {
			// The list starts empty, so onComplete receives an empty list rather than null when
			// the request throws.
			List<?> response = new ArrayList();
			try {
				String urlStr = StaticMember.URLMain + "getNewVersion.action";
				response = HttpTool.sendGet(urlStr, "", 307);
				HttpTool.connectTimes = 0;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(List<?> result) {
			onComplete(result);
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		/**
		 * A hook that does nothing by default. onPostExecute calls it on the main thread, and
		 * doUpdate overrides it.
		 */
		protected void onComplete(List<?> result) {
		}
	}

	private void doUpdate() {
		UpdateAsyn update = new UpdateAsyn(WelcomeActivity.this) {
			protected void onComplete(List<?> result) {

				// "null;null" is stored when nothing came back, so "Update_info" always holds two
				// ';'-separated fields, for example version;apkUrl.
				String info = "null;null";

				if (result != null && !result.isEmpty()) {
					UpdateBean update = new UpdateBean();
					update = (UpdateBean) result.get(0);
					info = update.getversionNumber() + ";" + update.getapkUrl();
				}

				SharedPreferences sp = getSharedPreferences("Update_info",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("Update_info", info);
				editor.commit();
			}
		};
		update.execute();
	}

	// -----------------发送错误信息,进入这里，先看看之前的错误有没有发出去--------------
	/***
	 * 发送上次未成功发送的错误信息
	 * */
	private void sendError2Service() {
		SharedPreferences sp = getSharedPreferences("ErrorInfo",
				Context.MODE_PRIVATE);
		String isSendSuccess = sp.getString("isSendSuccess", "");
		// Only "no" triggers a resend. The empty default (nothing ever sent) and "ok" do nothing.
		if (isSendSuccess.equals("no")) {
			new Thread() {
				public void run() {
					sendCrashReportsToServer(WelcomeActivity.this);
				}
			}.start();
		}
	}

	/***
	 * 发送上次异常信息
	 * 
	 * @param ctx
	 */
	private void sendCrashReportsToServer(Context ctx) {

		String[] crFiles = getCrashReportFiles(ctx);
		if (crFiles != null && crFiles.length > 0) {
			// The TreeSet drops duplicate names and orders them alphabetically, so reports are
			// posted in name order.
			TreeSet<String> sortedFiles = new TreeSet<String>();
			sortedFiles.addAll(Arrays.asList(crFiles));

			for (String fileName : sortedFiles) {
				File cr = new File(ctx.getFilesDir(), fileName);
				postReport(cr);
			}
			return;
		}
	}

	private String[] getCrashReportFiles(Context ctx) {
		File filesDir = ctx.getFilesDir();
		FilenameFilter filter = new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return name.endsWith(".cr");
			}
		};
		return filesDir.list(filter);
	}

	private String postReport(File file) {
		StringBuffer sb = new StringBuffer();
		try {

			// readLine drops line breaks, so the posted body is the content of "crash.cr" joined
			// into one line.
			FileInputStream fis = getApplicationContext().openFileInput(
					"crash.cr");

			BufferedReader in = new BufferedReader(new InputStreamReader(fis));

			String inputLine = null;
			while ((inputLine = in.readLine()) != null) {
				sb.append(inputLine);

			}

			URL url = new URL(StaticMember.URLMain
					+ "appendExceptionManager.action");
			HttpURLConnection httpurlconnection = (HttpURLConnection) url
					.openConnection();
			httpurlconnection.setDoOutput(true);
			httpurlconnection.setRequestMethod("POST");
			httpurlconnection.setRequestProperty("Content-Type",
					"text/xml; charset=UTF-8");
			httpurlconnection.setRequestProperty("Content-Length",
					Integer.toString(sb.toString().length()));
			OutputStream os = httpurlconnection.getOutputStream();
			os.write(sb.toString().getBytes());
			os.flush();

			// Each posted report overwrites the same "isSendSuccess" flag, so the outcome of the
			// last file decides whether the next launch resends. Any exception writes "no".
			if (httpurlconnection.getResponseCode() == 200) { // 返回值200，则记录发送成功
				write2SPSuccessInfo();
			} else {
				write2SPFailInfo();
			}
			os.close();

			StringBuffer sb1 = new StringBuffer();
			BufferedReader in1 = new BufferedReader(new InputStreamReader(
					httpurlconnection.getInputStream()));
			String inputLine1 = null;
			while ((inputLine1 = in1.readLine()) != null) {
				sb1.append(inputLine1);
			}
			return sb1.toString();

		} catch (Exception e) {

			e.printStackTrace();
			write2SPFailInfo(); // 进入这里载入“no”
		}
		return null;
	}

	/***
	 * 文件发送失败，将“no”写入SP中
	 */
	private void write2SPFailInfo() {

		SharedPreferences sp = getSharedPreferences("ErrorInfo",
				Context.MODE_PRIVATE);

		// Reuses the editor field that the downTimes handler also assigns. Each use takes a fresh
		// edit() before committing.
		editor = sp.edit();
		editor.putString("isSendSuccess", "no");
		editor.commit();
	}

	/***
	 * 文件发送成功，将“ok”写入SP中
	 */
	private void write2SPSuccessInfo() {
		SharedPreferences sp = getSharedPreferences("ErrorInfo",
				Context.MODE_PRIVATE);

		editor = sp.edit();

		editor.putString("isSendSuccess", "ok");
		editor.commit();
	}
	// ---------------发送错误信息----------------

	/*** 初始化URL地址，在任何地方都可以使用 */
	public void initURL() {

		SharedPreferences share = getSharedPreferences("areaInfo", Context.MODE_PRIVATE);

		// StaticMember.URLPA is the default when "URL" was never stored, and that case skips
		// decoding. Otherwise the Base64 value written by updateArea is decoded and passed to
		// setIpAddress. openUp defaults to 0.
		String url = share.getString("URL", StaticMember.URLPA);

		if (!url.equals(StaticMember.URLPA)) {
			CommonStaticUtil.setIpAddress(new String(Base64.decode(url,
					Base64.DEFAULT)), this);
		}

		StaticMember.openUp = share.getInt("openUp", 0);
	}
}
