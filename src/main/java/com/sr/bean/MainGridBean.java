/*
 * Mutable pair of fields; image reads 0 and name reads null until set, and the accessors do no
 * checks.
 */
package com.sr.bean;

/**
 * Tile of a menu grid: a drawable id and a name.
 */
public class MainGridBean {

	private int image;
	private String name;

	public int getImage() {
		return image;
	}

	public void setImage(int image) {
		this.image = image;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
