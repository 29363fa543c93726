/*
 * Only imageUrl can be read back; title and content have setters but no getters.
 */
package com.sr.bean;

/**
 * Ad banner of the home and test screens, filled from the keys title, imageURL and content.
 */
public class AdsBean {

	private String title;
	private String imageUrl;
	private String content;

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
