/*
 * Read-only category entry: a boxed Integer id that stays null rather than 0 when absent, a name
 * and an image URL. Its toString uses the label PpClassInfo.
 */
package com.sr.bean;

/**
 * 
 * 专栏分类
 * 
 */
public class PpClassInfoBean {

	private Integer classID;//分类Id
	
	private String className;//分类名称

	private String imgurl;// 分类图片地址
	
	

	public Integer getClassID() {
		return classID;
	}



	public String getClassName() {
		return className;
	}

	public String getImgurl() {
		return imgurl;
	}



	@Override
	public String toString() {
		return "PpClassInfo [classID=" + classID + ", className=" + className
				+ ", imgurl=" + imgurl + "]";
	}

}
