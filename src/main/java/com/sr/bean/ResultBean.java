/*
 * Mutable holder for a result and two security-number Strings, all null until set, with accessors
 * that do no checks.
 */
package com.sr.bean;

public class ResultBean {

	/**
	 * These fields are package-private and readable directly inside com.sr.bean.
	 * showSecurityNumber has a setter but no getter.
	 */
	String result;

	String socialSecurityNumber;

	String showSecurityNumber;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getSocialSecurityNumber() {
		return socialSecurityNumber;
	}

	public void setSocialSecurityNumber(String socialSecurityNumber) {
		this.socialSecurityNumber = socialSecurityNumber;
	}

	public void setShowSecurityNumber(String showSecurityNumber) {
		this.showSecurityNumber = showSecurityNumber;
	}

}
