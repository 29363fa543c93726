/*
 * Write-only holder for a login result string and an int user id.
 */
package com.sr.bean;

public class LoginBean {

	private String result;
	
	private int userid;

	public void setResult(String result) {
		this.result = result;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}
	
}
