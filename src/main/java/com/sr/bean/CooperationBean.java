/*
 * Read-only view of one company: name, synopsis, nature, address, industry, member count and ID,
 * all kept as strings, so the member count is not numeric. Every field except comID has a getter,
 * and comID appears only in toString. With no setters or constructor, the fields are filled only
 * by code that writes private fields directly.
 */
package com.sr.bean;

public class CooperationBean {

	private String comName;// 企业名称
	
	private String comSynopsis;// 企业简介
	
	private String comNature;// 企业性质(null)
	
	private String comAddress;// 企业地址
	
	private String industryName;// 企业所属行业
	
	private String comMemberNum;// 企业会员数
	
	private String comID; //企业ID

	public String getComName() {
		return comName;
	}


	public String getComSynopsis() {
		return comSynopsis;
	}


	public String getComNature() {
		return comNature;
	}


	public String getComAddress() {
		return comAddress;
	}


	public String getIndustryName() {
		return industryName;
	}


	public String getComMemberNum() {
		return comMemberNum;
	}

	@Override
	public String toString() {
		return "CooperationBean [comName=" + comName + ", comSynopsis="
				+ comSynopsis + ", comNature=" + comNature + ", comAddress="
				+ comAddress + ", industryName=" + industryName
				+ ", comMemberNum=" + comMemberNum + ", comID=" + comID + "]";
	}
	
	
}
