/*
 * Both fields are Strings, ID included, and the accessors are plain reads and writes with no
 * checks.
 */
package com.sr.bean;

/**
 * Company property choice. Gson (JsonTool code 49) fills ID and name by their names.
 */
public class CooStyleBean {

	private String ID;
	private String name;

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getname() {
		return name;
	}

	public void setname(String name) {
		this.name = name;
	}

}
