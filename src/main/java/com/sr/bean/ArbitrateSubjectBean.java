/*
 * Plain holder for one arbitration topic: id, type, title, content, image, video, area id, time
 * and date, all kept as strings, with a getter and setter for each field.
 */
package com.sr.bean;

/**
 * 
 * 仲裁专题
 */
public class ArbitrateSubjectBean {

	/**
	 * Every field starts null, and nothing here validates or parses the values.
	 */
	private String asId;// 专题Id
	private String asType;// 专题类型
	private String asTitle;// 专题标题
	private String asContent;// 专题内容
	private String asImage;// 专题图片
	private String asVedio;// 专题视频
	private String asAreaId;// 专题地区Id
	/**
	 * Time and date are kept as separate strings, and no format is enforced on either.
	 */
	private String asTime;//专题时间
	private String asDate;//专题日期 
	
	//读取仲裁专题Id
	public String getAsId() {
		return asId;
	}

	//设置仲裁专题Id
	public void setAsId(String asId) {
		this.asId = asId;
	}

	//读取仲裁专题类型
	public String getAsType() {
		return asType;
	}

	//设置仲裁专题类型
	public void setAsType(String asType) {
		this.asType = asType;
	}

	//读取仲裁专题标题
	public String getAsTitle() {
		return asTitle;
	}

	//设置仲裁专题标题
	public void setAsTitle(String asTitle) {
		this.asTitle = asTitle;
	}

	//读取仲裁专题内容
	public String getAsContent() {
		return asContent;
	}

	//设置仲裁专题内容
	public void setAsContent(String asContent) {
		this.asContent = asContent;
	}

	//读取仲裁专题图片
	public String getAsImage() {
		return asImage;
	}

	//设置仲裁专题图片
	public void setAsImage(String asImage) {
		this.asImage = asImage;
	}
	
	//读取仲裁专题视频
	public String getAsVedio() {
		return asVedio;
	}

	//设置仲裁专题视频
	public void setAsVedio(String asVedio) {
		this.asVedio = asVedio;
	}
		
	//读取仲裁专题地区Id
	public String getAsAreaId() {
		return asAreaId;
	}

	//设置仲裁专题地区Id
	public void setAsAreaId(String asAreaId) {
		this.asAreaId = asAreaId;
	}

	public String getAsTime() {
		return asTime;
	}

	public void setAsTime(String asTime) {
		this.asTime = asTime;
	}

	public String getAsDate() {
		return asDate;
	}

	public void setAsDate(String asDate) {
		this.asDate = asDate;
	}

	@Override
	public String toString() { 
		// Output has the form ArbitrateSubjectBean [asId=..., ..., asDate=...], listing every
		// field in declaration order and printing null for any field that is unset.
		return "ArbitrateSubjectBean [asId=" + asId + ", asType=" + asType + ", asTitle="
				+ asTitle + ", asContent=" + asContent + ", asImage="
				+ asImage + ", asVedio=" + asVedio + ", asAreaId=" + asAreaId + ", asTime=" + asTime + ", asDate=" +asDate+ "]";
	}

}
