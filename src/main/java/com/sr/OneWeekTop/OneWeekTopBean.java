/*
 * Holds one ranking entry, filled by Gson from JSON keys matching these field names; the fragment
 * reads only job name and salary, and toString prints every field.
 */
package com.sr.OneWeekTop;

public class OneWeekTopBean {
	String companyName;
	String jobsName;
	String jobsNum;
	String jobsInfoTime;
	String salary;
	String jobsLevel;
	String jobsHTMLFile;
	String jobsPhone;
	
	public String getJobsName() {
		return jobsName;
	}
	public String getSalary() {
		return salary;
	}
	@Override
	public String toString() {
		return "OneWeekTopBean{companyName='" + companyName + "', jobsName='"
				+ jobsName + "', jobsNum='" + jobsNum + "', jobsInfoTime='"
				+ jobsInfoTime + "', salary='" + salary + "', jobsLevel='"
				+ jobsLevel + "', jobsHTMLFile='" + jobsHTMLFile + "', jobsPhone='"
				+ jobsPhone + "'}";
	}
	
}
