/*
 * No setters, so only reflective filling sets the fields. Each getter returns its field unchanged,
 * so a key missing from the JSON comes back null rather than empty, and callers testing for an
 * empty option must handle null too.
 */
package com.sr.bean;

/**
 * Exam question. Gson (JsonTool code 43) fills the fields by their names; an empty option
 * hides its choice.
 */
public class PpQuestionTopicInfoBean {

	private String qid;
	private String title;
	private String optionA;
	private String optionB;
	private String optionC;
	private String optionD;
	private String optionE;

	public String getQid() {
		return qid;
	}

	public String getTitle() {
		return title;
	}

	public String getOptionA() {
		return optionA;
	}

	public String getOptionB() {
		return optionB;
	}

	public String getOptionC() {
		return optionC;
	}

	public String getOptionD() {
		return optionD;
	}

	public String getOptionE() {
		return optionE;
	}

}
