/*
 * Mutable holder for one article: plain getters and setters over eight String fields, with no
 * checks, so unset fields stay null and setters accept null. toString lists every field in
 * declaration order, full content included.
 */
package com.sr.bean;

public class ArticleBean {

	private String	articleId;//文章Id
	private String	title;	//标题
	private String	content;	//内容
	private String  className;	//分类名称
	private String  areaName;	//城市
	/**
	 * Held as text in whatever format it arrives; nothing here parses it.
	 */
	private String lastEditDate;	// 最后编辑时间
	/**
	 * lawList and exampleList are plain strings, not collections, and are stored unparsed.
	 */
	private String lawList;			// 法规列表
	private String exampleList;			// 案例列表
	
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
	
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	
	public String getClassName() {
		return className;
	}
	public void setClassName(String className) {
		this.className = className;
	}
	
	public String getAreaName() {
		return areaName;
	}
	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
	
	public String getLastEditDate() {
		return lastEditDate;
	}
	public void setLastEditDate(String lastEditDate) {
		this.lastEditDate = lastEditDate;
	}
	
	public String getLawList() {
		return lawList;
	}

	public void setLawList(String lawList) {
		this.lawList = lawList;
	}

	public String getExampleList() {
		return exampleList;
	}

	public void setExampleList(String exampleList) {
		this.exampleList = exampleList;
	}

	@Override
	public String toString() {
		// String concatenation prints unset fields as the text "null" and does not fail on them.
		return "ArticleBean [articleId=" + articleId + ", title=" + title
				+ ", content=" + content + ", className=" + className
				+ ", areaName=" + areaName + ", lastEditDate="
				+ lastEditDate + ", lawList=" + lawList + ", exampleList="
				+ exampleList + "]";
	}



}
