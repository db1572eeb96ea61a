// Stand-in for the web service's DataTypes entity: a plain bean holding only what this library reads and writes.
package com.quanora.aurora.entity;

/**
 * A kind of reading (normal or a statistic); its id is one of the OnsetEntityEnums.DataTypes ids.
 */
public class DataTypes {
	private Integer id;

	public DataTypes() {
	}

	public DataTypes(Integer id) {
		this.id = id;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}
}
