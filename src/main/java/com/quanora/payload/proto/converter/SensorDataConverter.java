package com.quanora.payload.proto.converter;

import com.quanora.aurora.entity.DataTypes;
import com.quanora.aurora.entity.Deployments;
import com.quanora.aurora.entity.DeviceSensors;
import com.quanora.aurora.entity.ObservationsEtl;
import com.quanora.aurora.entity.OnsetEntityEnums;
import com.quanora.aurora.entity.manager.DataTypesFacade;
import com.quanora.payload.proto.DataPb;
import com.quanora.util.date.DateUtilities;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.apache.log4j.Logger;

/**
 * Turns one SensorData message into ObservationsEtl rows on the matching active DeviceSensors and
 * updates the sensor's last-value fields.
 */
public class SensorDataConverter extends Converter{
	public static double BAD_SENSOR_DATA = -888.88;

	public SensorDataConverter(Logger logWriter){
		super(logWriter);
	}
	/**
	 * @param sensorDataProto
	 * @param deploymentPojo  for the device referenced within this SensorData
	 * @param loggingInterval
	 */
	public void sensorDataProto2DeploymentsPojo(DataPb.SensorData sensorDataProto, Deployments deploymentPojo,long loggingInterval) throws Exception{
		//Creates ObservationsETL objects with type set appropriately, in one iteration through the data values array

		logWriter.debug("Logging interval in sensorDataProto2DeploymentsPojo:"+loggingInterval);
		// Sets the process-wide default time zone to UTC, so every later default Date formatting
		// in the JVM uses UTC.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));

		// Check the first bit and if set then data is supposed to be not loggged
		boolean isUnloggedData=((sensorDataProto.hasDataInfo()) &&
			((sensorDataProto.getDataInfo() & 1L) == 1L));

		//Locate appropriate DeviceSensor DB object
		List<DeviceSensors> sensorPojos = deploymentPojo.getDeviceId().getDeviceSensorsCollection();
		
		/*****DEBUG: check for more than one active uid in the db*******************/
		int protoUID=sensorDataProto.getUid();
		int count=0;
		for (DeviceSensors sensor:sensorPojos){
			if (sensor.getUid()==protoUID && sensor.isActive()){
				count++;
			}
		}
		logWriter.debug("Number of active DeviceSensors with UID "+protoUID+" = "+count);
		/*****END DEBUG*****/
		
		DeviceSensors deviceSensorPojo=null;
		// The first active DeviceSensors with the message's uid wins; the count above only feeds
		// the log.
		for(DeviceSensors sensor:sensorPojos){
			if (sensor.getUid()==protoUID && sensor.isActive()){
				deviceSensorPojo=sensor;
				break;
			}
		}
		
		//no active match: data from an inactive DeviceSensors with this UID is rejected
		if (deviceSensorPojo==null) {
			logWriter.error("No matching active UID in the database for SensorData UID: "+protoUID+" searching for inactive one.");
			for(DeviceSensors sensor:sensorPojos){
				if (sensor.getUid()==protoUID){
					throw new Exception("data from inactive sensor");
				}
			}
			if (deviceSensorPojo==null) {
				logWriter.error("No matching active or inactive UID in the database for SensorData UID: "+protoUID+" searching for inactive one.");
				throw new Exception("no sensor found");
			}
		}
		
		
		
		//if this got here, then Config Record stage of SOC has not finished for this sensor, so discard the data it is of no value
		if(deviceSensorPojo.getId()==null && !isUnloggedData){
			logWriter.error("Data is for a newly added sensor not yet in DB... discarding data. ");
			throw new Exception("data from new sensor");
		}
		
		// Create a List<Number> from the active data type list in the proto
		List<Number> dataValueList = getDataList(sensorDataProto);
		
		// Look up data type from the enum
		DataTypes dataType = null;
		boolean isStatsData = sensorDataProto.hasStatType() && 
			sensorDataProto.getStatType() !=DataPb.StatisticsType.NONE;
		
		// Stats data gets its type from the database; everything else is NORMAL without a lookup.
		if(isStatsData) {
			dataType = findDataType(sensorDataProto);
		} else {
			dataType = new DataTypes(OnsetEntityEnums.DataTypes.NORMAL.getId());
		}
		
		//last P2 time is the last reading time
		long lastReadingTime = sensorDataProto.getTime()+
		(dataValueList.size()-1)*(loggingInterval/1000L);

		//convert time to millis since 1970
		lastReadingTime = DateUtilities.convertSecsSince2000ToMillisSince1970(lastReadingTime);
		logWriter.debug("Setting lastReadingTime to: " + lastReadingTime);
		
		//set the last data point value in Sensors
		boolean isUnsignedValue=false;
		boolean isFloatValue=false;
		
		// Unsigned and signed values arrive as Integer; the last one becomes both the raw and the
		// scaled last data point and is flagged for transfer.
		if(sensorDataProto.getUnsignedDataCount() > 0 || sensorDataProto.getFloatDataCount() == 0) { //unsigned or signed... only "normal" data
			isUnsignedValue=true;
			Integer lastDataValue =(Integer) dataValueList.get(dataValueList.size()-1);
			logWriter.debug("Setting last data point to: " + lastDataValue);
			deviceSensorPojo.getSensorId().setLastDataPointNeedsXfer(true);
			deviceSensorPojo.getSensorId().setRawLastDataPoint(lastDataValue);
			deviceSensorPojo.getSensorId().setLastDataPoint((double)lastDataValue);
		} else if (sensorDataProto.getFloatDataCount() > 0){ //float... normal or statistics data
			isFloatValue=true;
			//double type value in database
			double lastDataValue = sensorDataProto.getFloatDataList()
								.get(sensorDataProto.getFloatDataList().size()-1);
			// Float data sets only the last-value field of its statistic; NORMAL float data leaves
			// all of them unchanged.
			if(OnsetEntityEnums.DataTypes.AVG.getId() == dataType.getId()) {
				logWriter.debug("Setting last data point avg to: " + lastDataValue);
				deviceSensorPojo.getSensorId().setLastDataPointAvg(lastDataValue);
			} else

			if(OnsetEntityEnums.DataTypes.MIN.getId() == dataType.getId()) {
				logWriter.debug("Setting last data point min to: " + lastDataValue);
				deviceSensorPojo.getSensorId().setLastDataPointMin(lastDataValue);
			} else

			if(OnsetEntityEnums.DataTypes.MAX.getId() == dataType.getId()) {
				logWriter.debug("Setting last data point max to: " + lastDataValue);
				deviceSensorPojo.getSensorId().setLastDataPointMax(lastDataValue);
			} else

			if(OnsetEntityEnums.DataTypes.STD.getId() == dataType.getId()) {
				logWriter.debug("Setting last data point std to: " + lastDataValue);
				deviceSensorPojo.getSensorId().setLastDataPointStd(lastDataValue);
			} else { //else ALTERNATE or NORMAL... no idea what to do..
				logWriter.info("Processing statistics data, but data type doesn't match any of the 4 stats.");
				
			}
		}
		
		//bit 2 denotes a sensor error...
		//set the last data point to be the bad sensor value
		if (sensorDataProto.hasDataInfo()&& (sensorDataProto.getDataInfo() & 2L) == 2L) {
			getLogWriter().info("Data in this SensorData equals Sensor Error Value.");
			deviceSensorPojo.getSensorId().setLastDataPointNeedsXfer(false);
			deviceSensorPojo.getSensorId().setLastDataPoint(BAD_SENSOR_DATA);
		}
		
		//set the last reading time in the sensor pojo
		if (isUnloggedData) {
			getLogWriter().info("Data in this SensorData will not be saved.");
			//just set the current time
			deviceSensorPojo.getSensorId().setLastReadingTime(new Date());
		}
		else{
			deviceSensorPojo.getSensorId().setLastReadingTime(new Date(lastReadingTime));
		
			//need to go from p2 time -> millis time for time stamp of each etl value
			long sampleTime = DateUtilities.convertSecsSince2000ToMillisSince1970(sensorDataProto.getTime());
		
			logWriter.debug("In sensorDataProto2DeploymentsPojo, processing "+dataValueList.size()+
				" readings from UID "+sensorDataProto.getUid());

			ObservationsEtl oETL;
			
			String deviceSNConcatSensorSN=deviceSensorPojo.getDeviceId().getSerialNumber()+":"+
			deviceSensorPojo.getSensorId().getSerialNumber();
			// Throws NumberFormatException if the system property is missing or not a number.
			Integer badDeviceSensorKeyLength = new Integer(System.getProperty("bad.device.sensor.key.length"));

			for(Number dataValue: dataValueList){
				// The key is the device serial, ":" and the sensor serial; float data needs one
				// spare character. The test does not depend on the value, so a too-long key skips
				// every value.
				if(deviceSNConcatSensorSN.length() > badDeviceSensorKeyLength.intValue() || 
						((deviceSNConcatSensorSN.length()+1 > badDeviceSensorKeyLength.intValue()) && (isFloatValue))){
					getLogWriter().error("Device Sensor Key for data is too long, skipping adding this data to Observations.");
				}else {
					
					oETL = new ObservationsEtl();
					
					//if we received an error, don't parse the btye[] as signed or unsigned, assign it here
					if (sensorDataProto.hasDataInfo()&& (sensorDataProto.getDataInfo() & 2L) == 2L){
						oETL.setReading(BAD_SENSOR_DATA);
						oETL.setSiValue(BAD_SENSOR_DATA);
					}
					else if (isUnsignedValue)
					{
						oETL.setReading((Integer)dataValue);
						oETL.setSiValue((Integer)dataValue);
					}
					else //float
					{
						if (isFloatValue)
						{
							oETL.setReading( ((Float)dataValue ).floatValue());
							oETL.setSiValue((Float)dataValue);
						}
					}
					//RawValue... only set if non-float data
					if (!isFloatValue){
						oETL.setRawValue((Integer)dataValue);
					}
					oETL.setUserId(deploymentPojo.getUserId()); 
					oETL.setDeviceId(deviceSensorPojo.getDeviceId());
					oETL.setSensorId(deviceSensorPojo.getSensorId());
					// The first row gets the message time and each following row is one logging
					// interval later.
					oETL.setTimestamp(sampleTime);
					oETL.setDeviceSensorId(deviceSensorPojo);
					oETL.setInsertStatus(OnsetEntityEnums.EtlInsertStatus.IN_AURORA.getId());
					oETL.setDataTypeId(dataType);
		
					oETL.setCreatedAt(new Date());
		
					logWriter.trace("ETL SI value = "+oETL.getSiValue()+
						", time = "+oETL.getTimestamp()+", sensor_id = "+oETL.getSensorId());
					logWriter.trace("Adding to ETL list.");
					deviceSensorPojo.getObservationsEtlCollection().add(oETL);
					sampleTime += loggingInterval;
				
				}
			}
			sampleTime -= loggingInterval;
			
			logWriter.debug("After adding all new readings to collection, "+
				deviceSensorPojo.getObservationsEtlCollection().size()+" readings exist in ETL list");
			logWriter.debug("ID of DeviceSensors object in OPI: "+deviceSensorPojo.getId());
		}
	}

	/**
	 * Uses only the first non-empty list in the order unsigned, float, signed, even if several are
	 * filled; returns null when all are empty.
	 */
	private List<Number> getDataList(DataPb.SensorData sensorDataProto)
	{
		List<Number> result = null;
		//use the first array with values... check unsigned first, then float then signed
		//most specific to least specific
		if(sensorDataProto.getUnsignedDataCount() >0) {
			result = new ArrayList<Number>();
			getLogWriter().debug("Using unsigned data value list.");
			result.addAll(sensorDataProto.getUnsignedDataList());
		} else if (sensorDataProto.getFloatDataCount() >0) {
			
			result = new ArrayList<Number>();
			getLogWriter().debug("Using float data value list.");
			result.addAll(sensorDataProto.getFloatDataList());
		} else if (sensorDataProto.getSignedDataCount() >0) {
			
			result = new ArrayList<Number>();
			getLogWriter().debug("Using signed data value list.");
			result.addAll(sensorDataProto.getSignedDataList());
		}
		return result;
	}
	
	private DataTypes findDataType(DataPb.SensorData sensorDataProto)
	{
		DataTypes result = null;
		
		if(sensorDataProto.hasStatType() ) {
			DataTypesFacade dataTypesFacade = new DataTypesFacade();
			result = dataTypesFacade.findById(protoStatTypeToDataTypeId(sensorDataProto.getStatType()));
		} else {
			//Default to NORMAL data if is hasStatType is false
			result = new DataTypes(OnsetEntityEnums.DataTypes.NORMAL.getId());
		}
		return result;
	}
	
	/**
	 * Maps the four statistic types to their data type ids; any other value maps to NORMAL.
	 */
	private int protoStatTypeToDataTypeId(DataPb.StatisticsType statsType) {
		int result=-1;
		if(statsType == DataPb.StatisticsType.MIN) {
			result=OnsetEntityEnums.DataTypes.MIN.getId();
		} else if (statsType == DataPb.StatisticsType.MAX) {
			result=OnsetEntityEnums.DataTypes.MAX.getId();
		} else if (statsType == DataPb.StatisticsType.AVG) {
			result=OnsetEntityEnums.DataTypes.AVG.getId();
		} else if (statsType == DataPb.StatisticsType.STD) {
			result=OnsetEntityEnums.DataTypes.STD.getId();
		} else {
			result=OnsetEntityEnums.DataTypes.NORMAL.getId();
		}
		return result;
	}
}
