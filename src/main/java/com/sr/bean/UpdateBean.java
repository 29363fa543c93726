/*
 * Carries a version string and a download URL for an APK as plain fields, read and written through
 * lowercase-prefixed accessors.
 */
package com.sr.bean;

public class UpdateBean {
	private String versionNumber;
	private String apkUrl;
	public String getversionNumber() {
		return versionNumber;
	}
	public void setversionNumber(String versionNumber) {
		this.versionNumber = versionNumber;
	}
	public String getapkUrl() {
		return apkUrl;
	}
	public void setapkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}

}
