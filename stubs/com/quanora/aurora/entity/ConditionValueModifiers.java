// Stand-in for the web service's ConditionValueModifiers entity: a plain bean holding only what this library reads and writes.
package com.quanora.aurora.entity;

/**
 * How a condition compares a value with its limits, such as "Above".
 */
public class ConditionValueModifiers {
	private Integer id;
	private String conditionValueModifier;

	public ConditionValueModifiers() {
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getConditionValueModifier() {
		return conditionValueModifier;
	}

	public void setConditionValueModifier(String conditionValueModifier) {
		this.conditionValueModifier = conditionValueModifier;
	}
}
