/*
 * Read-only holder for an icon, name, sub, size, content, url and package name. With getters only
 * and no setters or constructor, the fields stay null unless written directly, for example by
 * reflection.
 */
package com.sr.bean;

public class Classify51Bean {
	
	private String icon;
	private String name;
	private String sub;
	private String size;
	private String content;
	private String url;
	private String packageName;
	
	public String getIcon() {
		return icon;
	}
	public String getName() {
		return name;
	}
	public String getSub() {
		return sub;
	}
	public String getSize() {
		return size;
	}
	public String getContent() {
		return content;
	}
	public String getUrl() {
		return url;
	}
	public String getPackageName() {
		return packageName;
	}
	
	

}
