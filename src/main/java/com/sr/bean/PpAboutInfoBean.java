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

	public String getTitle() {
		return title;
	}

	@Override
	public String toString() {
		// Shows both fields; unset ones print as "null".
		return "PpAboutInfoBean [articleId=" + articleId + ", title=" + title
				+ "]";
	}

	
	
}
