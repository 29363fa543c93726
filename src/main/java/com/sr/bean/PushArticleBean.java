/*
 * Mutable holder for one pushed article; every field is a String, and each accessor reads or
 * writes it with no checks.
 */
package com.sr.bean;

/**
 * Pushed article kept in the pushArticle table.
 */
public class PushArticleBean {

	/**
	 * pushId and articleId are separate values; nothing here ties one to the other.
	 */
	private String pushId;
	private String articleId;
	private String articleTitle;
	private String articleContent;
	private String articleDate;

	public String getPushId() {
		return pushId;
	}

	public void setPushId(String pushId) {
		this.pushId = pushId;
	}

	public String getArticleId() {
		return articleId;
	}

	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}

	public String getArticleTitle() {
		return articleTitle;
	}

	public void setArticleTitle(String articleTitle) {
		this.articleTitle = articleTitle;
	}

	public String getArticleContent() {
		return articleContent;
	}

	public void setArticleContent(String articleContent) {
		this.articleContent = articleContent;
	}

	public String getArticleDate() {
		return articleDate;
	}

	public void setArticleDate(String articleDate) {
		this.articleDate = articleDate;
	}

}
