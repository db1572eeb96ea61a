// Stand-in for the web service's AlarmConditions entity: a plain bean holding only what this library reads and writes.
package com.quanora.aurora.entity;

/**
 * A condition that trips an alarm.
 */
public class AlarmConditions {
	private Integer id;
	private Short isActive;
	private AlarmConditionTypes conditionTypeId;
	private ConditionValueModifiers conditionValueModifierId;
	private Double lowLimit;
	private Double highLimit;
	private Double clearLimit;
	private Integer sampleCount;
	private Double trippedValue;
	private String formattedTrippedValue;
	private DeviceSensors deviceSensorId;
	private Alarms alarmId;

	public AlarmConditions() {
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Short getIsActive() {
		return isActive;
	}

	/**
	 * Whether isActive is 1.
	 */
	public boolean isActive() {
		return isActive != null && isActive == 1;
	}

	public void setIsActive(short isActive) {
		this.isActive = isActive;
	}

	public AlarmConditionTypes getConditionTypeId() {
		return conditionTypeId;
	}

	public void setConditionTypeId(AlarmConditionTypes conditionTypeId) {
		this.conditionTypeId = conditionTypeId;
	}

	public ConditionValueModifiers getConditionValueModifierId() {
		return conditionValueModifierId;
	}

	public void setConditionValueModifierId(ConditionValueModifiers conditionValueModifierId) {
		this.conditionValueModifierId = conditionValueModifierId;
	}

	public Double getLowLimit() {
		return lowLimit;
	}

	public void setLowLimit(Double lowLimit) {
		this.lowLimit = lowLimit;
	}

	public Double getHighLimit() {
		return highLimit;
	}

	public void setHighLimit(Double highLimit) {
		this.highLimit = highLimit;
	}

	public Double getClearLimit() {
		return clearLimit;
	}

	public void setClearLimit(Double clearLimit) {
		this.clearLimit = clearLimit;
	}

	public Integer getSampleCount() {
		return sampleCount;
	}

	public void setSampleCount(Integer sampleCount) {
		this.sampleCount = sampleCount;
	}

	public Double getTrippedValue() {
		return trippedValue;
	}

	public void setTrippedValue(Double trippedValue) {
		this.trippedValue = trippedValue;
	}

	public String getFormattedTrippedValue() {
		return formattedTrippedValue;
	}

	public void setFormattedTrippedValue(String formattedTrippedValue) {
		this.formattedTrippedValue = formattedTrippedValue;
	}

	public DeviceSensors getDeviceSensorId() {
		return deviceSensorId;
	}

	public void setDeviceSensorId(DeviceSensors deviceSensorId) {
		this.deviceSensorId = deviceSensorId;
	}

	public Alarms getAlarmId() {
		return alarmId;
	}

	public void setAlarmId(Alarms alarmId) {
		this.alarmId = alarmId;
	}
}
