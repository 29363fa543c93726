/*
 * Getters only, so both fields stay null unless a reflective parser fills them.
 */
package com.sr.bean;

/**
 * Assistant statistics row. Gson (JsonTool code 47) fills the fields by their names.
 */
public class PpAssistantBean {

	private String date;
	private String describe;

	public String getDate() {
		return date;
	}

	public String getDescribe() {
		return describe;
	}

}
