/*
 * Creates a directory and any missing parents. It returns false for a null path or a failed
 * mkdirs, and true whenever the path already exists.
 */
package com.sr.ansy;

import java.io.File;

public class FileHelper {


	private static final CommonLog log = LogFactory.createLog();
	/**
	 * 功能：创建文件目录
	 * 
	 * @param filePath
	 *            文件目录
	 * @return boolean 文件目录创建状态
	 */
	public static boolean createDirectory(String filePath) {
		boolean bl = false;
		if (filePath == null) {
			return false;
		}
		File path = new File(filePath);
		if (!path.exists()) {
			// 目录不存在，创建该目录
			bl = path.mkdirs();
		} else {
			bl = true;
		}
		return bl;
	}



}
