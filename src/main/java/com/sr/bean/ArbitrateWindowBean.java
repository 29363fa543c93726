/*
 * Mutable holder for one office; each accessor reads or writes a single field with no checks. The
 * int fields areaID and classID read 0 when unset, and the String fields read null.
 */
package com.sr.bean;

/**
 * Service window office (JsonTool code 107, UnderAgency).
 */
public class ArbitrateWindowBean {

	private String address;
	private int areaID;
	private int classID;
	private String name;
	private String others;
	private String phone;
	/**
	 * serverID is a String, unlike the int areaID and classID.
	 */
	private String serverID;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getAreaID() {
		return areaID;
	}

	public void setAreaID(int areaID) {
		this.areaID = areaID;
	}

	public int getClassID() {
		return classID;
	}

	public void setClassID(int classID) {
		this.classID = classID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOthers() {
		return others;
	}

	public void setOthers(String others) {
		this.others = others;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getServerID() {
		return serverID;
	}

	public void setServerID(String serverID) {
		this.serverID = serverID;
	}

}
