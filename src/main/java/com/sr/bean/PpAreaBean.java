/*
 * Mutable holder for one area; each accessor reads or writes one field with no checks.
 */
package com.sr.bean;

/**
 * Area with its server address. Gson (JsonTool code 46) fills the fields by their names.
 * parentID -1 = top area; openUp 0 = the service is not open there.
 */
public class PpAreaBean {

	private int areaID;
	private String areaName;
	/**
	 * An unset parentID reads 0, not -1, so it does not mark a top area.
	 */
	private int parentID;
	private int openUp;
	/**
	 * The address is kept as text exactly as sent, with no format check.
	 */
	private String IP;

	public int getAreaID() {
		return areaID;
	}

	public void setAreaID(int areaID) {
		this.areaID = areaID;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public int getParentID() {
		return parentID;
	}

	public void setParentID(int parentID) {
		this.parentID = parentID;
	}

	public int getOpenUp() {
		return openUp;
	}

	public void setOpenUp(int openUp) {
		this.openUp = openUp;
	}

	public String getIP() {
		return IP;
	}

	public void setIP(String IP) {
		this.IP = IP;
	}

}
