/*
 * Holds one medical insurance account summary, filled by Gson from the server JSON by matching
 * keys to these field names and read through getters by SocialSecurityMedicalInsuranceActivity.
 */
package com.sr.SocialSecurity;

public class SocialSecurityMedicalInsuranceAccountBean {
	/**
	 * All six values stay strings exactly as the server sends them, so counts and amounts are
	 * displayed without parsing or formatting; a key missing from the JSON leaves its field null.
	 */
	String thisYearHospitalCount,excludingPayLine,lastYearOutpatientBalance,
		thisYearOutpatientIncluded,outpatientSpending,outpatientAccountBalance;

	public String getThisYearHospitalCount() {
		return thisYearHospitalCount;
	}

	public String getExcludingPayLine() {
		return excludingPayLine;
	}

	public String getLastYearOutpatientBalance() {
		return lastYearOutpatientBalance;
	}

	public String getThisYearOutpatientIncluded() {
		return thisYearOutpatientIncluded;
	}

	public String getOutpatientSpending() {
		return outpatientSpending;
	}

	public String getOutpatientAccountBalance() {
		return outpatientAccountBalance;
	}

	/**
	 * Names every field in declaration order, printing null ones as null.
	 */
	@Override
	public String toString() {
		return "SocialSecurityMedicalInsuranceAccountBean{thisYearHospitalCount='"
				+ thisYearHospitalCount
				+ "', excludingPayLine='"
				+ excludingPayLine
				+ "', lastYearOutpatientBalance='"
				+ lastYearOutpatientBalance
				+ "', thisYearOutpatientIncluded='"
				+ thisYearOutpatientIncluded
				+ "', outpatientSpending='"
				+ outpatientSpending
				+ "', outpatientAccountBalance='"
				+ outpatientAccountBalance
				+ "'}";
	}
	
}
