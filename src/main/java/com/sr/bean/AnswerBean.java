/*
 * Every accessor reads or writes one field directly, with no checks or defaults. A key missing
 * from the JSON leaves its field null, and every value, dates included, stays text.
 */
package com.sr.bean;

/**
 * Public question with its reply. Gson (JsonTool code 501) fills the fields by their names,
 * so they equal the JSON keys. job is read only by LabourLawFragment; id only comes from Gson.
 */
public class AnswerBean {

	private String id;
	private String title;
	private String content;
	private String replyContent;
	/**
	 * replyDate keeps the server's text as it is; it is never parsed into a date.
	 */
	private String replyDate;
	private String job;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

}
