/*
 * Appends StaticMember.ppSavePath to CommonUtil's root path, which already picks external or
 * internal storage.
 */
package com.sr.ansy;

import com.sr.util.StaticMember;

public class FileManager {
	
	public static String getSaveFilePath() { 
		if (CommonUtil.hasSDCard()) { 
		return CommonUtil.getRootFilePath() + StaticMember.ppSavePath; 
		} else{
		return CommonUtil.getRootFilePath() + StaticMember.ppSavePath;
		}
	}
	
}
