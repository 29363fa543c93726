/*
 * An unset perId reads 0, which is not the -1 refusal value.
 */
package com.sr.bean;

/**
 * Talent server login result (JsonTool code 308). perId -1 = login refused.
 */
public class MoreLoginBean {

	private int perId;

	public int getPerId() {
		return perId;
	}

	public void setPerId(int perId) {
		this.perId = perId;
	}

}
