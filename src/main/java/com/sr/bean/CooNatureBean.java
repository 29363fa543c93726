/*
 * Holds the two string fields CICIID and CICITY with getters, setters and a toString of the form
 * CooNatureBean{CICIID='…', CICITY='…'}.
 */
package com.sr.bean;

public class CooNatureBean {

	private String CICIID;// 企业性质

	private String CICITY;// 企业类型

	public String getCICIID() {
		return CICIID;
	}

	public void setCICIID(String cICIID) {
		CICIID = cICIID;
	}

	public String getCICITY() {
		return CICITY;
	}

	public void setCICITY(String cICITY) {
		CICITY = cICITY;
	}

	@Override
	public String toString() {
		return "CooNatureBean" + "{" + "CICIID='" + CICIID + '\'' + ", CICITY='"
				+ CICITY + '\'' + '}';
	}

}
