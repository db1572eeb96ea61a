// Stand-in for the web service's Users entity: this library only passes it from a deployment to its observation rows.
package com.quanora.aurora.entity;

/**
 * The user owning a deployment.
 */
public class Users {

	public Users() {
	}
}
