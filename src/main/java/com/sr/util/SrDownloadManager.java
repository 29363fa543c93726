/*
 * Downloads an APK from a URL into FilePath + Filename on a background AsyncTask while a
 * horizontal ProgressDialog shows the percentage done. On success it clears the stored update info
 * and opens the system installer, but only if the downloaded package carries the same signature
 * set as the running app. doDownload starts the task and builds the dialog, the task's callbacks
 * update and dismiss that dialog, and the shared loadCancle flag lets the dialog's button stop the
 * copy loop.
 */
package com.sr.util;

import com.sr.activity.R;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

/**
 * 下载远程apk类
 */

public class SrDownloadManager {
	private ProgressDialog pdialog;
	private Context context;
	/**
	 * FilePath is joined to Filename by plain concatenation, so it must end with a separator, e.g.
	 * "/sdcard/SR/" + "a.apk".
	 */
	private String Url, Filename, FilePath;
	private boolean loadCancle = false;

	public SrDownloadManager(Context contexts, String url, String filename,
			String filepath) {
		context = contexts;
		this.Url = url;
		this.Filename = filename;
		this.FilePath = filepath;
		this.loadCancle = false;
	}

	public void doDownload() {
		// execute runs onPreExecute at once, so ApkFile is set before the worker starts; when
		// doDownload is called from the main thread, progress and result callbacks are posted
		// there later, after pdialog below has been assigned.
		final LoadAsyn loadasyn = new LoadAsyn(context);
		loadasyn.execute();
		pdialog = new ProgressDialog(context, 0);
        pdialog.setButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                  // The flag makes the read loop break on its next pass and cancel(true)
                  // interrupts the worker; the last two calls then end the whole app process.
                  loadCancle = true;
                  loadasyn.cancel(true);
                  dialog.cancel();
                  System.exit(0);
                  android.os.Process.killProcess(android.os.Process.myPid());

          }
        });
        pdialog.setCancelable(true);
        pdialog.setMax(100);
        pdialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pdialog.show();
	}

	private void installApk() {
		File apkfile = new File(FilePath + Filename);
		if (!apkfile.exists()) {
			return;
		}
		if (!hasInstalledAppSignature(apkfile)) {
			apkfile.delete();
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
		context.startActivity(i);
	}

	/**
	 * True only when both the archive and the installed app report at least one signature and the
	 * two sets are equal, ignoring order; an unreadable archive gives false. Example: one
	 * identical signature on each side gives true, and an extra one on either side gives false.
	 */
	private boolean hasInstalledAppSignature(File apkfile) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apkfile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| installed.signatures == null || installed.signatures.length == 0) {
				return false;
			}
			return new HashSet<Object>(Arrays.asList((Object[]) archive.signatures))
					.equals(new HashSet<Object>(Arrays.asList((Object[]) installed.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private class LoadAsyn extends AsyncTask<Void, Integer, Integer> {

		private File ApkFile;
		private String apkPath;
		private Context context;

		public LoadAsyn(Context c) {
			context = c;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				URL url = new URL(Url);
				Log.e("downloader", "apk===" + Url);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.connect();

				int length = conn.getContentLength();

				int ResponseCode = conn.getResponseCode();

				if (ResponseCode == 200) {
					InputStream is = conn.getInputStream();
					File file = new File(FilePath);
					if (!file.exists())
						file.mkdir();
					FileOutputStream fos = new FileOutputStream(ApkFile);
					int count = 0;
					byte buf[] = new byte[1024];
					do {
						int numread = is.read(buf);
						// 点击取消就停止下载.
						if (numread <= 0 || loadCancle) {
							break;
						}
						count += numread;
						// Bytes so far over the Content-Length header, e.g. 512000 of 1024000
						// bytes gives 50.
						int progress = (int) (((float) count / length) * 100);

						// 更新进度
						publishProgress(progress);
						fos.write(buf, 0, numread);
					} while (true);
					fos.close();
					is.close();
					// 1 is also returned when the cancel flag stops the loop early; 0 means a
					// non-200 status, and null means a bad URL or an I/O failure.
					return 1;
				} else {
					return 0;
				}
			} catch (MalformedURLException e)
			{
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onCancelled() {
			ApkFile.delete();
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(Integer result) {
			// The dialog is dismissed for every outcome; null and 0 both show the download-failed
			// toast.
			pdialog.dismiss();
			if (result == null)
				Toast.makeText(context, context.getString(R.string.download_failed), Toast.LENGTH_SHORT)
						.show();
			else if (result == 1){
				SharedPreferences sp  = context.getSharedPreferences("Update_info",Context.MODE_PRIVATE);
		    	SharedPreferences.Editor editor = sp.edit();
		    	// The stored "Update_info" entry becomes two "null" parts joined by ';' before
		    	// installing, and commit writes it synchronously.
		    	String update_info = "null"+";"+"null";
		    	editor.putString("Update_info", update_info);
		    	editor.commit();

				installApk();
			}

			else
				Toast.makeText(context, context.getString(R.string.download_failed), Toast.LENGTH_SHORT)
						.show();
			super.onPostExecute(result);

		}

		@Override
		protected void onPreExecute() {
			apkPath = FilePath + Filename;
			ApkFile = new File(apkPath);
			super.onPreExecute();

		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// 更新进度
			pdialog.setProgress(values[0]);
			super.onProgressUpdate(values);
		}

	}

}
