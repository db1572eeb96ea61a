// Stand-in for the web service's Modules entity: a plain bean holding only what this library reads and writes.
package com.quanora.aurora.entity;

/**
 * A kind of module; its id is one of the OnsetEntityEnums.ModuleCode ids.
 */
public class Modules {
	private Integer id;

	public Modules() {
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}
}
