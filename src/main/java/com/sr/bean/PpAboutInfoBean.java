/*
 * Holds an article id and a title, both strings, with getters, setters and a toString of the form
 * PpAboutInfoBean [articleId=…, title=…].
 */
package com.sr.bean;

/**
 * 相关文章
 * 
 */
public class PpAboutInfoBean {

	private String articleId;//文章id
	private String title;//标题

	public String getArticleId() {
		return articleId;
	}

	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String toString() {
		return "PpAboutInfoBean [articleId=" + articleId + ", title=" + title
				+ "]";
	}

	
	
}
