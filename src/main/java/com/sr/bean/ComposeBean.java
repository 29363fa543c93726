package com.sr.bean;

/**
 * Data holder for one complaint record, covering title, content, company contact details, status,
 * handling unit, area, feedback and reply. Its natural order sorts records by reply date, newest
 * first.
 */
public class ComposeBean implements Comparable<ComposeBean>{

  private String title; //投诉主题
  private String content; //投诉主要内容
  private String companyName; //单位名称
  private String companyUser; //单位联系人
  private String companyUserPhone; //单位联系人电话
  private String doneDate;//反馈日期
  private int status; //处理状态 
  private String areaPrentName; //处理单位
  private String areaName; //地区
  private String doneContent; //反馈内容
  private String replyDate;  //处理日期  
  private String replyContent; //回复内容
  private String expert; //投诉专家
  /**
   * An int key, 0 until it is set.
   */
  private int id; //投诉主键
  
  public int getId() {
	return id;
}

public void setId(int id) {
	this.id = id;
}

public String getExpert() {
	return expert;
}

public void setExpert(String expert) {
	this.expert = expert;
}

public String getAreaName() {
	return areaName;
}

public void setAreaName(String areaName) {
	this.areaName = areaName;
}

public String getAreaPrentName() {
	return areaPrentName;
}

public void setAreaPrentName(String areaPrentName) {
	this.areaPrentName = areaPrentName;
}

public int getStatus() {
	return status;
}

public void setStatus(int status) {
	this.status = status;
}

public String getDoneContent() {
	return doneContent;
}

public void setDoneContent(String doneContent) {
	this.doneContent = doneContent;
}

public String getReplyDate() {
	return replyDate;
}

public void setReplyDate(String replyDate) {
	this.replyDate = replyDate;
}

public String getReplyContent() {
	return replyContent;
}

public void setReplyContent(String replyContent) {
	this.replyContent = replyContent;
}

public String getCompanyName() {
	return companyName;
}

public void setCompanyName(String companyName) {
	this.companyName = companyName;
}

public String getCompanyUser() {
	return companyUser;
}

public void setCompanyUser(String companyUser) {
	this.companyUser = companyUser;
}

public String getCompanyUserPhone() {
	return companyUserPhone;
}

public void setCompanyUserPhone(String companyUserPhone) {
	this.companyUserPhone = companyUserPhone;
}

public String getContent() {
	return content;
}

public void setContent(String content) {
	this.content = content;
}

public void setDoneDate(String doneDate) {
	this.doneDate = doneDate;
}

public String getTitle() {
	return title;
}

public void setTitle(String title) {
	this.title = title;
}

@Override
public int compareTo(ComposeBean another) {
	
	// This default of -1 is overwritten on every path below.
	int msg = -1;
	
	// When either date is null or empty, a dated this against an undated other returns 1, an
	// undated this against a dated other returns -1, and two undated beans are equal.
	if (this.getReplyDate() == null || this.getReplyDate().length() == 0 || another.getReplyDate() == null || another.getReplyDate().length() == 0) {
		// As a result, in a sorted list the beans with no reply date come first, followed by dated
		// ones from newest to oldest.
		if (this.getReplyDate() != null && this.getReplyDate().length() != 0 && (another.getReplyDate() == null || another.getReplyDate().length() == 0)) {
			// 在后面
			msg = 1;
		} else {
			// 在前面
			msg = another.getReplyDate() == null || another.getReplyDate().length() == 0 ? 0 : -1;
		}
	}else {
		// Dashes are stripped and the rest is parsed as an int, so a yyyy-MM-dd value becomes an
		// eight-digit number that compares the same way the date does; any other character makes
		// parseInt throw NumberFormatException.
		String aStr = this.getReplyDate().replaceAll("-", ""); 
		String bStr = another.getReplyDate().replaceAll("-", ""); 
		// The larger number sorts first: with one = 30 and two = 20 the result is -1, and with
		// them swapped it is 1.
		int one = Integer.parseInt(aStr);
		int two = Integer.parseInt(bStr);
		// 按照日期降序排列
		if (one > two) {
			// 在前面
			msg = -1;
		}else if (one == two) {
			// 保持不变
			msg = 0;
		}else if (one < two) {
			// 在后面
			msg = 1;
		}
	}
	return msg;
}
  
}
