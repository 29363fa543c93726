/*
 * Holds a per-instance log tag, "CommonLog" by default, beside static level and debug switches.
 */
package com.sr.ansy;

import android.util.Log;

/**
* @Description:下定义log规范
*/ 
public class CommonLog {
	public static int logLevel = Log.VERBOSE;//总开关值
	public static boolean isDebug = true;

	private String tag = "CommonLog";

	/**
	 * 设置log信息Tag
	 * 
	 * @param tag
	 */
	public void setTag(final String tag) {
		this.tag = tag;
	}

}
