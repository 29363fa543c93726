/*
 * Read-only pair of a data name and an int ismust value, 0 when unset, with a toString that lists
 * both.
 */
package com.sr.bean;

public class PpSimulateFifthInfo {

	private String dataName;

	private int ismust;

	public String getDataName() {
		return dataName;
	}

	public int getIsmust() {
		return ismust;
	}

	@Override
	public String toString() {
		return "PpSimulateFifthInfo [dataName=" + dataName + ", ismust="
				+ ismust + "]";
	}

}
