package com.quanora.payload.proto.converter;

import com.quanora.aurora.entity.CommPlans;
import com.quanora.payload.proto.ConfigPb;

import org.apache.log4j.Logger;

/**
 * Maps the comm plan number between a HoboLinkConfig proto and a CommPlans POJO.
 */
public class CommPlanConverter extends Converter{
	
	public CommPlanConverter(Logger logWriter) {
		super(logWriter);
	}	
	
	/**
	 * Turn a CommPlan POJO into a CommPlan Protobuf object
	 * @param commPlanPojo
	 * @param hobolinkConfigProto
	 * @return
	 */
	public ConfigPb.HoboLinkConfig.Builder commPlanPojo2CommPlanProto(CommPlans commPlanPojo, ConfigPb.HoboLinkConfig.Builder hobolinkConfigProto) {
		// Plan numbers are stored as strings, so a non-numeric value makes Long.valueOf throw
		// NumberFormatException.
		hobolinkConfigProto.setPlan(Long.valueOf(commPlanPojo.getPlanNum()));
		
		return hobolinkConfigProto;
	}
	
	/**
	 * Turn CommPlan Protobuf object into a CommPlan POJO
	 * @param hoboLinkConfigProto
	 * @return
	 */
	public CommPlans commPlanProto2CommPlanPojo(ConfigPb.HoboLinkConfig hoboLinkConfigProto) {
		// Stays null when the proto carries no plan, so callers must handle a null result.
		CommPlans commPlanPojo = null;
		
		if (hoboLinkConfigProto.hasPlan()) {
			commPlanPojo = new CommPlans();
			commPlanPojo.setPlanNum(String.valueOf(hoboLinkConfigProto.getPlan()));
		}
	
		return commPlanPojo;
	}

}
