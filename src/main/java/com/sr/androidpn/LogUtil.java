package com.sr.androidpn;

/**
 * 
 * log打印工具类
 */
public class LogUtil {

	/**
	 * 创建log日志的tag
	 * @param clazz 类型
	 */
	public static String makeLogTag(Class clazz){
		// Tags look like "Androidpn_Notifier". Only the simple name is used, so same-named classes
		// share a tag.
		return "Androidpn_" + clazz.getSimpleName();
	}
}
