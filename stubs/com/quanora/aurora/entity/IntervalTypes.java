// Stand-in for the web service's IntervalTypes entity: a plain bean holding only what this library reads and writes.
package com.quanora.aurora.entity;

/**
 * A kind of interval, such as "Connection" or "Logging".
 */
public class IntervalTypes {
	private Integer id;
	private String intervalType;

	public IntervalTypes() {
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getIntervalType() {
		return intervalType;
	}

	public void setIntervalType(String intervalType) {
		this.intervalType = intervalType;
	}
}
