/*
 * Mutable holder of three String fields; each accessor reads or writes one field directly, so
 * unset fields are null.
 */
package com.sr.bean;

/**
 * Search result row.
 */
public class SearchBean {

	private String title;
	private String content;
	private String date;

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

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

}
