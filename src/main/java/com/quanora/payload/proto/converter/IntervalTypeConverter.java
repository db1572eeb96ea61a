package com.quanora.payload.proto.converter;

import com.quanora.aurora.entity.IntervalTypes;
import com.quanora.payload.exceptions.OnsetInvalidIdentifierException;
import com.quanora.payload.proto.ConfigPb;

import org.apache.log4j.Logger;

/**
 * Contains methods for converting between POJO and Protobuf representations
 * of interval types.
 */
public class IntervalTypeConverter extends Converter {

	public IntervalTypeConverter (Logger logWriter) {
		super(logWriter);
	}
	
	/**
	 * Turns an IntervalType Protobuf object into an IntervalType POJO.
	 * @param intervalTypeProto
	 * @return
	 */
	public IntervalTypes intervalTypeProto2IntervalTypePojo(ConfigPb.IntervalType intervalTypeProto) {
		IntervalTypes intervalTypePojo = null;
		
		// Matched on the enum constant name, case-insensitively; CALL maps to "Connection".
		if (intervalTypeProto.toString().equalsIgnoreCase("CALL")) {
			// The returned POJO carries only the type name, not a stored id.
			intervalTypePojo = new IntervalTypes();
			intervalTypePojo.setIntervalType("Connection");
		} else if (intervalTypeProto.toString().equalsIgnoreCase("LOGGING")) {
			intervalTypePojo = new IntervalTypes();
			intervalTypePojo.setIntervalType("Logging");
		} else {
			// Any other type throws, so this method never returns null.
			throw new OnsetInvalidIdentifierException("The interval type is invalid.");
		}
		
		return intervalTypePojo;
	}
}
