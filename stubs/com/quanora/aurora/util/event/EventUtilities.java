// Stand-in for the web service's EventUtilities: deployment events, written to the log.
package com.quanora.aurora.util.event;

import com.quanora.aurora.entity.Deployments;

import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Records deployment events.
 */
public class EventUtilities {
	private static Logger logger = Logger.getLogger(EventUtilities.class);

	/**
	 * Kinds of deployment event.
	 */
	public enum EventType {
		SENSOR_ADDED, MODULE_ADDED
	}

	/**
	 * Writes the event's type, label, deployment id and time through log4j.
	 *
	 * @param millis the event time in milliseconds since 1970
	 */
	public static void log(EventType type, String label, Deployments deployment, long millis) {
		logger.info(type + " " + label + " (deployment " + deployment.getId() + ", at " + new Date(millis) + ")");
	}
}
