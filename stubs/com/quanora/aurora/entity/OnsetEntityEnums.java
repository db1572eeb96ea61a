// Stand-in for the web service's OnsetEntityEnums: the database ids of its lookup rows, as enums.
package com.quanora.aurora.entity;

/**
 * Enums naming the rows of the lookup tables; getId() gives a row's id.
 */
public class OnsetEntityEnums {

	/**
	 * Interval types.
	 */
	public enum IntervalTypes {
		SAMPLING(1), LOGGING(2);

		private final int id;

		IntervalTypes(int id) {
			this.id = id;
		}

		public int getId() {
			return id;
		}
	}

	/**
	 * Module kinds.
	 */
	public enum ModuleCode {
		OBUS(1), Analog(2), GSM3G(3), Ethernet(4), LCD(5), Relay(6), WiFi(7), WIRELESS(8);

		private final int id;

		ModuleCode(int id) {
			this.id = id;
		}

		public int getId() {
			return id;
		}
	}

	/**
	 * Kinds of reading: normal or a statistic.
	 */
	public enum DataTypes {
		NORMAL(1), AVG(2), MIN(3), MAX(4), STD(5);

		private final int id;

		DataTypes(int id) {
			this.id = id;
		}

		public int getId() {
			return id;
		}
	}

	/**
	 * Load states of an observation row.
	 */
	public enum EtlInsertStatus {
		IN_AURORA(1);

		private final int id;

		EtlInsertStatus(int id) {
			this.id = id;
		}

		public int getId() {
			return id;
		}
	}

	/**
	 * Alarm condition types.
	 */
	public enum AlarmConditionType {
		SENSOR_THRESHOLD(1), SENSOR_FAILURE(2), BATTERY_LOW(3), MEMORY_LOW(4);

		private final int id;

		AlarmConditionType(int id) {
			this.id = id;
		}

		public int getId() {
			return id;
		}
	}

	/**
	 * How a condition compares a value with its limits.
	 */
	public enum ConditionValueModifier {
		ABOVE(1), BELOW(2), OUTSIDERANGE(3);

		private final int id;

		ConditionValueModifier(int id) {
			this.id = id;
		}

		public int getId() {
			return id;
		}
	}

	/**
	 * Alarm action types.
	 */
	public enum AlarmActionType {
		EMAIL(1), TEXT_MESSAGE(2), ACTIVATE_RELAY(3), DEACTIVATE_RELAY(4), PULSE_RELAY(5), TOGGLE_RELAY(6);

		private final int id;

		AlarmActionType(int id) {
			this.id = id;
		}

		public int getId() {
			return id;
		}
	}
}
