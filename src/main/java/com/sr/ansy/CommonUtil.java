/*
 * Static helpers that check whether external storage is mounted and choose a root path from that:
 * the external storage directory with a trailing slash when it is mounted, otherwise the
 * com.sr.activity folder under the data directory.
 */
package com.sr.ansy;

import android.os.Environment;

/**
* @Description: 常用工具类
*/ 
public class CommonUtil {

	private static final CommonLog log = LogFactory.createLog();
	
	/**
	 * 判断SDcard是否处于已被挂载
	 * @return
	 */
	public static boolean hasSDCard() {
		String status = Environment.getExternalStorageState();
		return status.equals(Environment.MEDIA_MOUNTED);
	}
	
	/**
	 * 获取根目录地址
	 * 
	 * @return String 根目录的地址
	 */
	public static String getRootFilePath() {
		if (hasSDCard()) {
			return Environment.getExternalStorageDirectory().getAbsolutePath()
					+ "/";// filePath:/sdcard/
			
		} else {
			return Environment.getDataDirectory().getAbsolutePath()
					+ "/data/" + "com.sr.activity" + "/"; // filePATH: /data/data/com.sr.activity/

		}
	}

}
