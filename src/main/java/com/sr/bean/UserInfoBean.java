/*
 * Mutable holder for the signed-in user; each accessor reads or writes one field with no checks.
 * userid is an int that reads 0 when unset, and the rest are Strings that read null. The
 * registTime accessors are spelled getregistTime and setregistTime.
 */
package com.sr.bean;

/**
 * Logged-in user (JsonTool code 305 and the userInfo preferences).
 */
public class UserInfoBean {

	private String account;
	private String password;
	private String card;
	private String phone;
	private String email;
	private int userid;
	private String registTime;
	/**
	 * socialSecurityNumber and showSecurityNumber are independent fields; setting one never
	 * changes the other.
	 */
	private String socialSecurityNumber;
	private String showSecurityNumber;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getCard() {
		return card;
	}

	public void setCard(String card) {
		this.card = card;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public String getregistTime() {
		return registTime;
	}

	public void setregistTime(String registTime) {
		this.registTime = registTime;
	}

	public String getSocialSecurityNumber() {
		return socialSecurityNumber;
	}

	public void setSocialSecurityNumber(String socialSecurityNumber) {
		this.socialSecurityNumber = socialSecurityNumber;
	}

	public String getShowSecurityNumber() {
		return showSecurityNumber;
	}

	public void setShowSecurityNumber(String showSecurityNumber) {
		this.showSecurityNumber = showSecurityNumber;
	}

}
