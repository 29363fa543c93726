/*
 * Asks the PackageManager for the package's info with no flags and treats NameNotFoundException as
 * not installed; no other exception is caught.
 */
package com.sr.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class Start51SR {

	/**
	 * True when the app with this package name is installed.
	 */
	public static boolean checkInstalled(Context context, String pkg) {
		try {
			context.getPackageManager().getPackageInfo(pkg, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
