/*
 * Read-only record for a job posting, covering company name, nature, business type, address, post,
 * pay and further string fields, plus a member count held as an int that defaults to 0. Every
 * field except jobID has a getter, and jobID shows up only in toString. Nothing in the class sets
 * any field.
 */
package com.sr.bean;

public class JobsBean {

	private String jobID;
	private String companyName;
	private int commembernum;
	private String comNature;
	private String businessType;
	private String address;
	private String mname;
	private String maddress;
	private String complain;
	private String post;
	private String pay;
	
	public String getCompanyName() {
		return companyName;
	}
	public int getCommembernum() {
		return commembernum;
	}
	public String getComNature() {
		return comNature;
	}
	
	
	public String getBusinessType() {
		return businessType;
	}
	public String getAddress() {
		return address;
	}
	
	
	public String getMname() {
		return mname;
	}
	public String getMaddress() {
		return maddress;
	}
	
	
	public String getComplain() {
		return complain;
	}
	public String getPost() {
		return post;
	}
	public String getPay() {
		return pay;
	}
	@Override
	public String toString() {
		return "JobsBean [jobID=" + jobID + ", companyName=" + companyName
				+ ", commembernum=" + commembernum + ", comNature=" + comNature
				+ ", businessType=" + businessType + ", address=" + address
				+ ", mname=" + mname + ", maddress=" + maddress + ", complain="
				+ complain + ", post=" + post + ", pay=" + pay + "]";
	}
	
}
