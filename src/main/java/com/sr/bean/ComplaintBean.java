/*
 * Mutable holder for one complaint; each accessor reads or writes one field with no checks. state
 * is an int, so a row whose source lacks it reads 0, which the class comment treats as not replied
 * yet.
 */
package com.sr.bean;

/**
 * Complaint row. state 0 = not replied yet.
 */
public class ComplaintBean {

	private String title;
	private String reason;
	private String content;
	private String replyContent;
	private String replyDate;
	private int state;
	private String city;
	private String county;
	/**
	 * completeContent and completeDate are kept apart from replyContent and replyDate, and this
	 * class never checks them against state.
	 */
	private String completeContent;
	private String completeDate;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getReplyContent() {
		return replyContent;
	}

	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}

	public String getReplyDate() {
		return replyDate;
	}

	public void setReplyDate(String replyDate) {
		this.replyDate = replyDate;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCounty() {
		return county;
	}

	public void setCounty(String county) {
		this.county = county;
	}

	public String getCompleteContent() {
		return completeContent;
	}

	public void setCompleteContent(String completeContent) {
		this.completeContent = completeContent;
	}

	public String getCompleteDate() {
		return completeDate;
	}

	public void setCompleteDate(String completeDate) {
		this.completeDate = completeDate;
	}

}
