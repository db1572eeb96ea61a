package com.quanora.payload.xml.converter;

import com.quanora.aurora.entity.CommPlans;
import com.quanora.aurora.entity.manager.CommPlansFacade;
import com.quanora.payload.exceptions.OnsetInvalidIdentifierException;
import com.quanora.payload.exceptions.OnsetRequiredElementsException;

import javax.persistence.NoResultException;

import org.priravio.hobolink.CommPlan;

public class CommPlanConverter {
	
	/**
	 * The converter between CommPlans and its XML bean version.
	 * 
	 * For this converter, it's really straight forward.  The id and the plan number are copied to the CommPlan XML element.
	 * 
	 * @param commPlanPojo to convert to CommPlan XML element bean version
	 * @param commPlanElement the XML element output after converting
	 * @return the converted CommPlan XML element
	 */
	public CommPlan commPlanPojo2CommPlanElement(CommPlans commPlanPojo, CommPlan commPlanElement) {
		// Convert the primary key and required fields
		commPlanElement.setId(commPlanPojo.getId());
		// Only the id and the plan number are copied; nothing else on the POJO reaches the
		// element.
		commPlanElement.setPlanNum(commPlanPojo.getPlanNum());
		
		return commPlanElement;
	}
	
	/**
	 * The XML element to pojo converter does just the opposite of the Pojo to XML element converter.  Given a CommPlan XML element, convert it
	 * to a CommPlans POJO.  The plan number is REQUIRED so it must be set.
	 * 
	 * @param commPlanElement the XML element to convert from an XML input response
	 * @return the transposed DB POJO CommPlans version
	 */
	public CommPlans commPlanElement2CommPlanPojo(CommPlan commPlanElement) {
		// Instantiate empty objects
		CommPlans commPlanPojo = new CommPlans();
	
		// Convert the required elements
		if (commPlanElement.isSetPlanNum()) {
			// The plan is looked up by its number, so that its duration is known. Any id on the
			// element is ignored, and an unknown number throws.
			try {
				commPlanPojo = new CommPlansFacade().findByPlanNum(commPlanElement.getPlanNum());
			} catch (NoResultException nre) {
				throw new OnsetInvalidIdentifierException("Invalid comm plan number.");
			}
		}
		else {
			// A missing plan number stops the conversion; no partial POJO is returned.
			throw new OnsetRequiredElementsException("The plan number is a required element of a comm plan.");
		}
		
		return commPlanPojo;
	}
}
