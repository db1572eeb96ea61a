/*
 * Copies the serial number and wrap count from a session-open response proto onto the device that
 * the given deployment points to.
 */
package com.quanora.payload.proto.converter;

import com.quanora.aurora.entity.Deployments;
import com.quanora.payload.proto.CommandPb;

import org.apache.log4j.Logger;

public class SessionOpenResponseConverter extends Converter{

	public SessionOpenResponseConverter(Logger writer) {
		super(writer);
	}
	
	/**
	 * The deployment must already reference a device, because both values are written through
	 * getDeviceId().
	 */
	public void sorProto2DeploymentsPojo(CommandPb.SessionOpenResp sorProto,Deployments deploymentPojo) {
		deploymentPojo.getDeviceId().setSerialNumber(sorProto.getSerialNumber());
		deploymentPojo.getDeviceId().setWrapCount(sorProto.getWrapCount());
	}
}
