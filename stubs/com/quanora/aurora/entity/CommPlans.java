// Stand-in for the web service's CommPlans entity: a plain bean holding only what this library reads and writes.
package com.quanora.aurora.entity;

/**
 * A communication plan.
 */
public class CommPlans {
	private Integer id;
	private String planNum;
	private Integer duration;

	public CommPlans() {
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getPlanNum() {
		return planNum;
	}

	public void setPlanNum(String planNum) {
		this.planNum = planNum;
	}

	/**
	 * The plan's length in months; -1 for an unlimited plan.
	 */
	public Integer getDuration() {
		return duration;
	}

	public void setDuration(Integer duration) {
		this.duration = duration;
	}
}
