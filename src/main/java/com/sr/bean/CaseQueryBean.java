/*
 * Mutable holder for one case; each accessor reads or writes one field with no checks. state is
 * the only int, so a row built without it reads 0, the value the class comment gives for not
 * replied yet.
 */
package com.sr.bean;

/**
 * Case progress row. state 0 = not replied yet.
 */
public class CaseQueryBean {

	private String from;
	private String to;
	private String city;
	private String county;
	private int state;
	private String content;
	private String replyContent;
	private String replyDate;
	/**
	 * The complete pair and the reply pair are separate fields, and nothing here ties them to
	 * state, so a row can hold any mix of the two.
	 */
	private String completeContent;
	private String completeDate;

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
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

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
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
