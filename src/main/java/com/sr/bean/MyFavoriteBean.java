/*
 * Mutable holder for one favourite; each accessor reads or writes one field with no checks. userid
 * and id are ints that read 0 when unset, and the rest are Strings that read null.
 */
package com.sr.bean;

/**
 * Saved favourite (DataBaseHelper). id is the kind: StaticMember.TEXTFAVORITE, VIDEOFAVORITE or
 * PICFAVORITE.
 */
public class MyFavoriteBean {

	private int userid;
	private String appstate;
	private String from;
	/**
	 * id holds the kind, not a row key, so every favourite of the same kind has the same id value.
	 */
	private int id;
	private String title;
	private String content;
	private String image;
	/**
	 * date and time are separate text fields, stored as given.
	 */
	private String date;
	private String video;
	private String time;

	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public String getAppstate() {
		return appstate;
	}

	public void setAppstate(String appstate) {
		this.appstate = appstate;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
