package com.quanora.payload.proto.converter;

import com.quanora.aurora.entity.CommPlans;
import com.quanora.aurora.entity.Deployments;
import com.quanora.aurora.entity.manager.CommPlansFacade;
import com.quanora.payload.exceptions.ConverterException;
import com.quanora.payload.proto.ConfigPb;

import java.util.Calendar;

import org.apache.log4j.Logger;

/**
 * Contains methods for converting between POJO and Protobuf representations
 * of HOBOlink configurations.  Stores the configuration in a set of POJOs.
 */
public class HobolinkConfigConverter extends Converter {
	
	/*
	 * Contract end date used for comm plans without a fixed duration.
	 */
	public static final long MAX_PLAN_END_DATE = 2145916800000L;
	
	public HobolinkConfigConverter(Logger logWriter) {
		super(logWriter);
	}
	
    /**
     * Take the specified HOBOlink config Protobuf, look up the matching
     * comm plan, and add comm plan and contract dates to the device POJO
     * attached to the Deployment POJO. 
     * @param hobolinkConfigProto
     * @param deploymentPojo
     * @throws ConverterException 
     */
    public void hobolinkConfigProto2Pojo (ConfigPb.HoboLinkConfig hobolinkConfigProto, Deployments deploymentPojo) throws ConverterException {
    	try {
    		CommPlans c = deploymentPojo.getDeviceId().getCommPlanId();
    		// A device that already has a comm plan and a positive contract start keeps them, and
    		// the config is ignored.
    		if (c != null && deploymentPojo.getDeviceId().getStartOfContract() > 0) {
    			logWriter.
    				debug("Already have comm plan in for this device, " +
    						"not processing HOBOlink config.");
    			return;
    		}
    	} catch (Exception e) {
    		// Failures in this check are only logged, and processing continues as if no plan were
    		// set.
    		logWriter.
				error("Exception checking comm plan.", e);
    	}

    	CommPlans cpp = null;
    	// Fallback plan number used when the config carries no plan; it is still looked up below.
    	String planNum = "999";
    	/*
    	 * Pick up plan from logger when provided:
    	 */
    	if(hobolinkConfigProto.hasPlan()) {
    		planNum = String.valueOf(hobolinkConfigProto.getPlan());
    		logWriter.info("Got plan num from logger, not default: " + planNum);
    	} else {
    		logWriter.error("Error, no comm plan contained in HOBOlinkConfig from device.");
    	}
    	
    	/*
    	 * Look up the comm plan by plan number.
		 */
    	try {
    		CommPlansFacade commPlansFacade = new CommPlansFacade();
    		cpp = commPlansFacade.findByPlanNum(planNum);
    	} catch (Exception e) {
    		String err = "Exception getting cell plan number for planNum: " + planNum + " ";
    		logWriter.error(err, e);
    		throw new ConverterException(ConverterException.REASON.QUERY_FAILED, err);
    	}
    	
    	// An unknown plan number throws before any device field is changed, as does a failed
    	// lookup above.
    	if (cpp == null) {
    		String err = "Null CPP using plan number: " + planNum;
    		logWriter.error(err);
    		throw new ConverterException(ConverterException.REASON.GENERAL_ERROR, err);
    	}
    	
    	/*
    	 * Work out the contract start and end dates from the plan duration.
    	 */
    	Calendar start = Calendar.getInstance();
    	Calendar end = Calendar.getInstance();

    	// A duration of -1 marks an open-ended plan: the contract starts 7 days from now and ends
    	// at MAX_PLAN_END_DATE.
    	if (cpp.getDuration() == -1) {
    		// open-ended comm plan
    		start.add(Calendar.DAY_OF_YEAR, 7);
    		end.setTimeInMillis(MAX_PLAN_END_DATE);
    	} else {
    		// fixed duration comm plan
    		end.add(Calendar.DAY_OF_YEAR, 7);
    		// A fixed plan starts now and ends 7 days plus its duration in months later, e.g. a
    		// 12-month plan ends one year and 7 days from now.
    		end.add(Calendar.MONTH, cpp.getDuration());
    	}
    	
    	/*
    	 * Attach the comm plan and the contract dates to the device.
    	 */
    	deploymentPojo.getDeviceId().setCommPlanId(cpp);
    	// The same plan is set as both current and next plan.
    	deploymentPojo.getDeviceId().setNextCommPlanId(cpp);
    	deploymentPojo.getDeviceId().setStartOfContract(start.getTimeInMillis());
    	deploymentPojo.getDeviceId().setEndOfContract(end.getTimeInMillis());
    	logWriter.debug("Comm plan number: " + planNum);
    	logWriter.debug("Comm plan ID: " + cpp.getId());

    }    
}
