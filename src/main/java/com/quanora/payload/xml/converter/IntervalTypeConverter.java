package com.quanora.payload.xml.converter;

import com.quanora.aurora.entity.IntervalTypes;
import com.quanora.payload.exceptions.OnsetInvalidIdentifierException;

import org.priravio.hobolink.IntervalTypeEnum;

/**
 * The Class IntervalTypeConverter.
 */
public class IntervalTypeConverter {

	/**
	 * Interval type element2 interval type pojo.
	 * 
	 * @param intervalTypeElement
	 *            the interval type element
	 * 
	 * @return the interval types
	 */
	public IntervalTypes intervalTypeElement2IntervalTypePojo(
			IntervalTypeEnum.Enum intervalTypeElement) {
		// Matching ignores case but the stored value is always "Connection" or "Logging"; any
		// other enum value throws, so new enum values need a branch here.
		IntervalTypes intervalTypeEntity = new IntervalTypes();
		if (intervalTypeElement.toString().equalsIgnoreCase("connection")) {
			intervalTypeEntity.setIntervalType("Connection");
		} else if (intervalTypeElement.toString()
				.equalsIgnoreCase("logging")) {
			intervalTypeEntity.setIntervalType("Logging");
		} else {
			throw new OnsetInvalidIdentifierException("The interval type is invalid.");
		}
		return intervalTypeEntity;
	}

}
