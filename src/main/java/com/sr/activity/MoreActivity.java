/*
 * Builds a menu screen from a fixed list of string resources and sends each tapped entry to
 * another screen, a share chooser or a version check; it also wires the bottom navigation buttons.
 * Rows are matched by their displayed text, so dispatch compares getString results with the text
 * stored when the list was built. The version check runs an HTTP request in an AsyncTask behind a
 * spinner dialog, saves the server's version and apk name to SharedPreferences, and compares it
 * with the installed version before offering a download.
 */
package com.sr.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.sr.bean.UpdateBean;
import com.sr.util.AccountTool;
import com.sr.util.ApplicationList;
import com.sr.util.CommonStaticUtil;
import com.sr.util.HttpTool;
import com.sr.util.PpSimulateDialog;
import com.sr.util.StaticMember;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoreActivity extends Activity {
	private ListView listView;
	private List<Map<String, String>> listData = null;
	private SimpleAdapter adapter = null;
	private Button main_home, main_collect, main_search,main_more, back_btn;
	/**
	 * Resource ids of the menu entries in display order; setListData turns each one into a row's
	 * text.
	 */
	private int[] id = { R.string.more_scan, R.string.more_collect,
			R.string.more_share, R.string.more_feedback, R.string.more_update,
			R.string.more_aboutus, R.string.more_mine, R.string.more_guide,
			R.string.more_binding, R.string.more_guest };
	private ProgressDialog proDia;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_more);
		ApplicationList.getInstance().addActivity(this);

		listView = (ListView) findViewById(R.id.more_listView);
		main_home=(Button) findViewById(R.id.main_home);
		main_collect=(Button) findViewById(R.id.main_collect);
		main_search=(Button) findViewById(R.id.main_search);
		main_more=(Button) findViewById(R.id.main_more);
		// Marks the More tab of the bottom bar as selected on this screen.
		main_more.setBackgroundResource(R.drawable.more_bottom_press);
		setListData();
		// Each row binds its "text" value to the R.id.text view of listview_more_item.
		adapter = new SimpleAdapter(getApplicationContext(), listData,
				R.layout.listview_more_item, new String[] { "text" },
				new int[] { R.id.text });
		
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The entry is found by its text rather than its position, so reordering id does
				// not change what a row does.
				Map<String, String> map = listData.get(position);
				String str = map.get("text");

				if (getString(R.string.more_guest).equals(str)) {
					
					Intent intent = new Intent();
					intent.setClass(MoreActivity.this, MoreLoginActivity.class);
					startActivity(intent);
				} else if (getString(R.string.more_mine).equals(str)) {
					Intent intent = new Intent();
					// A loginID of -1 sends the user to LoginActivity; any other value opens
					// UserCenterActivity.
					if (StaticMember.loginID != -1) {
						intent.setClass(MoreActivity.this,
								UserCenterActivity.class);
						
					} else {
						intent.setClass(MoreActivity.this, LoginActivity.class);
					}
					startActivity(intent);
					
				} else if (getString(R.string.more_setting).equals(str)) {
					
				} else if (getString(R.string.more_collect).equals(str)) {
					Intent intent = new Intent();
					intent.setClass(MoreActivity.this, MyFavoriteActivity.class);
					startActivity(intent);
					
				} else if (getString(R.string.more_guide).equals(str)) {
					Intent intent = new Intent();
					intent.setClass(MoreActivity.this, MoreGuideActivity.class);
					startActivity(intent);
				} else if (getString(R.string.more_about).equals(str)) {
					
				} else if (getString(R.string.more_share).equals(str)) {
					// Shares a fixed plain-text subject and body through the system chooser; any
					// app that accepts text/plain can be picked.
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.putExtra(Intent.EXTRA_SUBJECT, "51维权，仲裁好帮手");
					intent.putExtra(Intent.EXTRA_TEXT, "51维权，仲裁好帮手");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(Intent.createChooser(intent, "分享"));
				} else if (getString(R.string.more_feedback).equals(str)) {
					Intent intent = new Intent();
					intent.setClass(MoreActivity.this,
							MoreFeedbackActivity.class);
					startActivity(intent);
				} else if (getString(R.string.more_update).equals(str)) {
					// An exception while building the dialog or starting the task is printed, and
					// the menu stays usable.
					try {
						doUpdate();
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				} else if (getString(R.string.more_aboutus).equals(str)) {
					Intent intent = new Intent();
					intent.setClass(MoreActivity.this, MoreAboutUsActivity.class);
					startActivity(intent);
				} else if (getString(R.string.more_weibo).equals(str)) {
					
				} else if (getString(R.string.more_binding).equals(str)) {
					// Binding requires a local account; otherwise LoginCheckDialog gets
					// R.string.more_binding, the same value onActivityResult handles as a request
					// code.
					if (AccountTool.instance(MoreActivity.this).LocalAccountOn()) {
						Intent intent = new Intent();
						intent.setClass(MoreActivity.this, SupplyBindingSocialActivity.class);
						startActivity(intent);
					} else {
						LoginCheckDialog.localshow(MoreActivity.this, R.string.more_binding);
					}
				} else if (getString(R.string.more_scan).equals(str)) {
					Intent intent = new Intent();
					intent.setClass(MoreActivity.this, MoreScanActivity.class);
					startActivity(intent);
				}
			}
		});
		//返回
		back_btn = (Button) this.findViewById(R.id.more_back);
		back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		listen();
	}

	/**
	 * Rebuilds listData from id with one map per entry; it must run before the adapter is created
	 * in onCreate.
	 */
	private void setListData() {
		listData = new ArrayList<Map<String, String>>();

		for (int i = 0; i < id.length; i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("text", getString(id[i]));
			listData.add(map);
		}
	}

	/**
	 * The dialog is created before the task and shown right after execute; onComplete dismisses
	 * it, and cancelling it cancels the task.
	 */
	private void doUpdate() throws Exception {
		
		proDia = new ProgressDialog(this);
		proDia.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		proDia.setTitle(null);
		proDia.setMessage(getString(R.string.checking_version));
		// This override of onComplete receives the request result from onPostExecute on the UI
		// thread.
		UpdateAsyn update = new UpdateAsyn(this) {

			@Override
			protected void onComplete(List<?> result) {
				proDia.dismiss();
				// Null or empty covers a failed request: when sendGet throws, doInBackground
				// returns its initial empty list.
				if (result == null || result.isEmpty()) {
					Toast.makeText(MoreActivity.this,
							getString(R.string.get_failed), Toast.LENGTH_SHORT)
							.show();
					
				} else {

					PackageManager pm = getPackageManager();

					PackageInfo info = new PackageInfo();

					UpdateBean update;
					update = new UpdateBean();
					// Only the first element is read, as an UpdateBean.
					update = (UpdateBean) result.get(0);
					try {
						// If the lookup fails, info stays a new PackageInfo whose versionName is
						// null, and compareVersion receives that null.
						info = pm.getPackageInfo(getPackageName(), 0);
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}

					// Stored as "version;apk" (for example "2.1;app.apk") under the key
					// Update_info in the prefs file of the same name; commit writes it
					// synchronously.
					String update_info = update.getversionNumber() + ";"
							+ update.getapkUrl();
					SharedPreferences sp = getSharedPreferences("Update_info",
							MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("Update_info", update_info);
					editor.commit();

					//版本比较
					if (CommonStaticUtil.compareVersion(update.getversionNumber(), info.versionName) > 0) {
						String apkname = "";
						try {
							// The apk name is URL-encoded before it is appended to
							// StaticMember.Apkdownload, with the raw value as a fallback.
							apkname = URLEncoder.encode(update.getapkUrl(), "UTF-8");
						} catch (UnsupportedEncodingException e) {
							apkname = update.getapkUrl();
							e.printStackTrace();
						}
						String apkUrl = StaticMember.Apkdownload + apkname;
						PpSimulateDialog pdialog = new PpSimulateDialog();
						pdialog.showMyDialog(MoreActivity.this,
								getString(R.string.version_update), new String[] {
										getString(R.string.version_back),
										getString(R.string.version_update_go) },
								apkUrl);
					} else {
						Toast.makeText(MoreActivity.this,
								getString(R.string.version_need_not_update),
								Toast.LENGTH_SHORT).show();
					}
				}
			}

		};
		update.execute();
		proDia.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// cancel(true) may interrupt the request; a cancelled AsyncTask calls onCancelled
				// instead of onPostExecute, so onComplete does not run.
				update.cancel(true);
			}
		});
		proDia.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request codes here are string resource ids; a RESULT_OK reply opens the screen for that
		// entry.
		switch (requestCode) {
		case R.string.more_collect:
			if (resultCode == Activity.RESULT_OK) {
				Intent intent = new Intent();
				intent.setClass(MoreActivity.this, MyFavoriteActivity.class);
				startActivity(intent);
			}
			break;
		case R.string.more_binding:
			if (resultCode == Activity.RESULT_OK) {
				Intent intent = new Intent();
				intent.setClass(MoreActivity.this, SupplyBindingSocialActivity.class);
				startActivity(intent);
			}
			break;
		case R.string.more_mine:
			if (resultCode == Activity.RESULT_OK) {
				Intent intent = new Intent();
				intent.setClass(MoreActivity.this, MoreUserCenterActivity.class);
				startActivity(intent);
			}
			break;
		}
	}

	/**
	 * Bottom bar: Home, Favorites and Search each start their own screen, and tapping More does
	 * nothing.
	 */
	private void listen() {
		main_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MoreActivity.this, HomeActivity.class);
				startActivity(intent);
			}
		});
		main_collect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MoreActivity.this, MyFavoriteActivity.class);
				startActivity(intent);
			}
		});
		main_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});			
		main_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MoreActivity.this, SearchActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Runs the version request off the UI thread and passes the list to onComplete, which the
	 * caller overrides; the remaining overrides only call super.
	 */
	private class UpdateAsyn extends AsyncTask<Void, Void, List<?>> {

		private Context context;

		public UpdateAsyn(Context context) {
			this.context = context;
		}

		@Override
		protected List<?> doInBackground(Void... params) {
			List<?> response = new ArrayList<Object>();
			try {
				// The request goes to URLMain with an empty query string and type code 307.
				response = HttpTool.sendGet(
						StaticMember.URLMain + "getNewVersion.action", "", 307);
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
			// onComplete runs before super.onPostExecute, and both run on the UI thread.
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
		 * Empty here, so the result is ignored unless a subclass overrides this method.
		 */
		protected void onComplete(List<?> result) {

		}
	}
}
