package com.quanora.payload.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.junit.Test;

public class PropertiesHelperTest {

	/** Job: a properties file goes into the system properties once; a log4j file configures log4j. */
	@Test
	public void loadsIntoSystemPropertiesAndLog4j() {
		PropertiesHelper.getInstance("/properties-helper-system.properties", false);
		assertEquals("from file", System.getProperty("payload.helper.test.key"));
		System.setProperty("payload.helper.test.key", "changed");
		PropertiesHelper.getInstance("/properties-helper-system.properties", false);
		assertEquals("changed", System.getProperty("payload.helper.test.key"));

		PropertiesHelper.getInstance("/properties-helper-log4j.properties", true);
		assertEquals(Level.ERROR, Logger.getLogger("com.quanora.payload.util.probe").getLevel());
	}

	/** Error rule: a missing file throws RuntimeException, and again on the next call since it was not remembered. */
	@Test
	public void missingFileThrowsEachTime() {
		for (int i = 0; i < 2; i++) {
			try {
				PropertiesHelper.getInstance("/properties-helper-missing.properties", false);
				fail("call " + i);
			} catch (RuntimeException expected) {
			}
		}
	}
}
