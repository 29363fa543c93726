/*
 * Mutable holder for one company; each accessor reads or writes one field with no checks.
 */
package com.sr.bean;

/**
 * Company query row.
 */
public class CompanyListBean {

	private String name;
	private String type;
	private String industry;
	/**
	 * insurance and contract are ints, so an unset value reads 0; what each number means is
	 * decided outside this class.
	 */
	private int insurance;
	private int contract;
	private String address;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIndustry() {
		return industry;
	}

	public void setIndustry(String industry) {
		this.industry = industry;
	}

	public int getInsurance() {
		return insurance;
	}

	public void setInsurance(int insurance) {
		this.insurance = insurance;
	}

	public int getContract() {
		return contract;
	}

	public void setContract(int contract) {
		this.contract = contract;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

}
