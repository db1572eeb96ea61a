package com.quanora.payload.proto.converter.util;

import com.quanora.aurora.entity.IntervalTypes;
import com.quanora.payload.proto.ConfigPb;

public class ConverterUtil {
	
	/**
	 * Names are matched ignoring case, so "Connection" and "CONNECTION" both map to CALL.
	 */
	public static ConfigPb.IntervalType determineIntervalType(IntervalTypes intervalTypePojo) {
		// Maps the interval type name to the protobuf interval type, null if it is unknown
		if (intervalTypePojo.getIntervalType().equalsIgnoreCase("connection")) {
			return ConfigPb.IntervalType.CALL;
		}
		else if (intervalTypePojo.getIntervalType().equalsIgnoreCase("logging")) {
			return ConfigPb.IntervalType.LOGGING;
		}
		else {
			return null;
		}
	}
}
