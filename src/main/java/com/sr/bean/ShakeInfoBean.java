/*
 * Carries one shake request's choices for the five categories named by its fields, each kept
 * twice, as a numeric id and as a display string, plus the user id. There is no logic beyond
 * getters and setters. Nothing links an id to its string, so a caller that changes one has to
 * change the other itself to keep the pair in step. toString prints all eleven fields.
 */
package com.sr.bean;

/**摇一摇信息
 *
 */
public class ShakeInfoBean {
	private int jobsCityId;//城市id
	private int positionId;//职位id
	private int jobsKindId;//行业id
	private int jobsLeverId;//待遇id
	private int jobsSalaryId;//工资id
	private String jobsCity;//城市
	private String position;//职位
	private String jobsLever;//待遇
	private String jobsSalary;//工资
	private String jobsKind;//行业
	private int userId;//用户ID
	public int getJobsCityId() {
		return jobsCityId;
	}
	public void setJobsCityId(int jobsCityId) {
		this.jobsCityId = jobsCityId;
	}
	public int getPositionId() {
		return positionId;
	}
	public void setPositionId(int positionId) {
		this.positionId = positionId;
	}
	public int getJobsKindId() {
		return jobsKindId;
	}
	public void setJobsKindId(int jobsKindId) {
		this.jobsKindId = jobsKindId;
	}
	public int getJobsLeverId() {
		return jobsLeverId;
	}
	public void setJobsLeverId(int jobsLeverId) {
		this.jobsLeverId = jobsLeverId;
	}
	public int getJobsSalaryId() {
		return jobsSalaryId;
	}
	public void setJobsSalaryId(int jobsSalaryId) {
		this.jobsSalaryId = jobsSalaryId;
	}
	public String getJobsCity() {
		return jobsCity;
	}
	public void setJobsCity(String jobsCity) {
		this.jobsCity = jobsCity;
	}
	public String getPosition() {
		return position;
	}
	public void setPosition(String position) {
		this.position = position;
	}
	public String getJobsLever() {
		return jobsLever;
	}
	public void setJobsLever(String jobsLever) {
		this.jobsLever = jobsLever;
	}
	public String getJobsSalary() {
		return jobsSalary;
	}
	public void setJobsSalary(String jobsSalary) {
		this.jobsSalary = jobsSalary;
	}
	public String getJobsKind() {
		return jobsKind;
	}
	public void setJobsKind(String jobsKind) {
		this.jobsKind = jobsKind;
	}

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
	public String toString() {
		// Unset strings print as the text null and unset ids as 0, which are the field defaults.
		return "ShakeInfoBean [jobsCityId=" + jobsCityId + ", positionId="
				+ positionId + ", jobsKindId=" + jobsKindId + ", jobsLeverId="
				+ jobsLeverId + ", jobsSalaryId=" + jobsSalaryId
				+ ", jobsCity=" + jobsCity + ", position=" + position
				+ ", jobsLever=" + jobsLever + ", jobsSalary=" + jobsSalary
				+ ", jobsKind=" + jobsKind + ", userId=" + userId + "]";
	}
}
