/*
 * Mutable holder for one lawyer. id has a setter but no getter, so it can be stored but not read
 * back through this class. recover and lose have only getters, so they stay null unless they are
 * filled by reflection.
 */
package com.sr.bean;

/**
 * Lawyer row (JsonTool codes 103 and 333). recover and lose are read but never set.
 */
public class LawyerBean {

	private String areaName;
	private String brief;
	private String id;
	private String lawName;
	/**
	 * photo is stored exactly as given; nothing here checks that it is a URL.
	 */
	private String photo;
	private String unitName;
	private String licenseNumber;
	private String recover;
	private String lose;

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLawName() {
		return lawName;
	}

	public void setLawName(String lawName) {
		this.lawName = lawName;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public String getLicenseNumber() {
		return licenseNumber;
	}

	public void setLicenseNumber(String licenseNumber) {
		this.licenseNumber = licenseNumber;
	}

	public String getRecover() {
		return recover;
	}

	public String getLose() {
		return lose;
	}

}
