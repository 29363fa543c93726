/*
 * Read-only holder for one place: there are no setters and no constructor arguments, so the fields
 * stay null unless something fills them by reflection, as Gson does.
 */
package com.sr.SocialSecurity;

/**
 * Gson target for a hospital, pharmacy or community place. The field names must equal the JSON
 * keys.
 */
public class SocialSecurityMedicalInsurancePlaceBean {

	private String name;
	private String type;
	private String nature;
	private String area;
	private String address;

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getNature() {
		return nature;
	}

	public String getArea() {
		return area;
	}

	public String getAddress() {
		return address;
	}

}
