/*
 * Builds custom dialogs over one layout that has a message and up to two buttons, whose click
 * actions depend on the labels passed in. The three-argument showMyDialog shows notices and can
 * return to HomeActivity. The four-argument form adds settings, update, continue-to-player and
 * exit actions keyed on label text. showDownDialog downloads a file named after the URL's last
 * segment. Each call overwrites the instance fields, so an instance refers only to its latest
 * dialog.
 */
package com.sr.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sr.R;
import com.sr.activity.ArbitrateSubjectPlayerActivity;
import com.sr.activity.HomeActivity;

public class PpSimulateDialog {

	private Dialog dialog;
	private TextView content;
	private Button first;
	private Button second;

	public void showMyDialog(final Context context, String msg, final String[] butMsg) {
		dialog = new Dialog(context, R.style.Theme_ShareDialog);
		dialog.setContentView(R.layout.pp_simulate_dialog);
		content = (TextView) dialog.findViewById(R.id.content);
		first = (Button) dialog.findViewById(R.id.first);
		second = (Button) dialog.findViewById(R.id.second);
		content.setText(msg);
		// One label hides the second button and two labels fill both; any other length keeps the
		// layout's own texts.
		if (butMsg.length == 1) {
			second.setVisibility(Button.GONE);
			// The marker label is shown without its suffix, yet the click handler still tests
			// butMsg[0], so that button can open HomeActivity.
			if ("确定(模拟)".equals(butMsg[0])) {
				first.setText("确定");
			} else {
				first.setText(butMsg[0]);
			}
		} else if (butMsg.length == 2) {
			first.setText(butMsg[0]);
			second.setText(butMsg[1]);
		}

		second.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		first.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 模拟流程结束后回到首页
				if ("确定(模拟)".equals(butMsg[0])) {
					Intent intent = new Intent();
					intent.setClass(context, HomeActivity.class);
					context.startActivity(intent);
				}
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	public void showMyDialog(final Context context, String msg, final String[] butMsg, final String url) {
		dialog = new Dialog(context, R.style.Theme_ShareDialog);
		dialog.setContentView(R.layout.pp_simulate_dialog);
		content = (TextView) dialog.findViewById(R.id.content);
		first = (Button) dialog.findViewById(R.id.first);
		second = (Button) dialog.findViewById(R.id.second);
		content.setText(msg);
		if (butMsg.length == 1) {
			second.setVisibility(Button.GONE);
			first.setText(butMsg[0]);
		} else if (butMsg.length == 2) {
			first.setText(butMsg[0]);
			second.setText(butMsg[1]);
		}

		first.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The action is chosen by the button's current label, so a caller must pass these
				// exact strings to get anything beyond dismissing.
				if ("设置".equals(first.getText())) {
					// Above Gingerbread MR1 the general settings screen opens; otherwise the
					// wireless settings screen opens.
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
						context.startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
					} else {
						context.startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
					}
				} else if ("立即更新".equals(first.getText())) {
					// Without mounted external storage a toast is shown. Otherwise the package is
					// saved as sr.apk in an sr folder on external storage.
					if (!Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
						Toast.makeText(context, context.getString(R.string.app_name3), Toast.LENGTH_SHORT).show();
					} else {
						SrDownloadManager updateApk = new SrDownloadManager(context, url, "sr.apk", Environment.getExternalStorageDirectory()
								.toString()
								+ "/sr/");
						updateApk.doDownload();
					}
				}
				dialog.dismiss();
			}
		});
		second.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Continue passes url to the player under the extra key vedioPath; cancelling the
				// update ends the app process.
				if ("继续".equals(second.getText())) {
					Intent intent = new Intent(context, ArbitrateSubjectPlayerActivity.class);
					intent.putExtra("vedioPath", url);
					context.startActivity(intent);
				} else if ("取消更新".equals(second.getText())) {
					System.exit(0);
					android.os.Process.killProcess(android.os.Process.myPid());
				}
				dialog.dismiss();
			}
		});
		// Not cancelable, so the back key cannot skip the choice; one of the buttons must be
		// pressed.
		dialog.setCancelable(false);
		dialog.show();
	}

	public void showDownDialog(final Context context, String msg, final String[] butMsg, final String url) {
		dialog = new Dialog(context, R.style.Theme_ShareDialog);
		dialog.setContentView(R.layout.pp_simulate_dialog);
		content = (TextView) dialog.findViewById(R.id.content);
		first = (Button) dialog.findViewById(R.id.first);
		second = (Button) dialog.findViewById(R.id.second);
		content.setText(msg);
		if (butMsg.length == 1) {
			second.setVisibility(Button.GONE);
			first.setText(butMsg[0]);
		} else if (butMsg.length == 2) {
			first.setText(butMsg[0]);
			second.setText(butMsg[1]);
		}
		first.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
					Toast.makeText(context, context.getString(R.string.app_name3), Toast.LENGTH_SHORT).show();
				} else {
					// 取下载地址的文件名
					String apkname = url.substring(url.lastIndexOf("/") + 1);
					// apkname is the text after the last slash. For example, a url ending in
					// x/app.apk gives app.apk, and a url with no slash gives the whole string
					// because lastIndexOf returns -1.
					Log.e("simdebug", "=====" + apkname);
					SrDownloadManager downApk = new SrDownloadManager(context, url, apkname, Environment.getExternalStorageDirectory().toString()
							+ "/sr/");
					downApk.doDownload();
				}
				dialog.dismiss();
			}
		});
		second.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
