package com.quanora.payload.proto.converter;

import com.quanora.aurora.entity.Deployments;
import com.quanora.aurora.entity.DeviceSensors;
import com.quanora.aurora.entity.Devices;
import com.quanora.aurora.entity.ProductMeasures;
import com.quanora.aurora.entity.Products;
import com.quanora.aurora.entity.Sensors;
import com.quanora.aurora.entity.manager.ProductsFacade;
import com.quanora.aurora.entity.manager.SensorsFacade;
import com.quanora.aurora.util.deviceSensor.DeviceSensorUtilities;
import com.quanora.aurora.util.event.EventUtilities;
import com.quanora.payload.proto.ConfigPb;
import com.quanora.util.date.DateUtilities;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

import javax.persistence.NoResultException;

import org.apache.log4j.Logger;

/**
 * Turns a config record into a DeviceSensors entry on the deployment's device. An existing
 * DeviceSensors or Sensors row is reused when the serial number matches; otherwise new ones are
 * built.
 */
public class SensorConfigConverter extends Converter{

	public SensorConfigConverter(Logger logWriter){
		super(logWriter);
	}
	
	/**
	 * @return the DeviceSensors Pojo for the config record, or null if the record's status is not OK
	 * @throws Exception 
	 */
	public DeviceSensors sensorConfigProto2Pojo(ConfigPb.ConfigRecord configRecord, Deployments deployment,
			boolean hasUserSettingsPending, boolean forceFullCopy) throws Exception{
		Devices devicePojo = deployment.getDeviceId();

		// Only present records are processed; any other status returns null without touching the
		// device.
		if(configRecord.getStatus().getNumber() == ConfigPb.ComponentStatus.PRESENT_VALUE) {
			ConfigPb.ComponentInfo componentInfo = configRecord.getInfo();
			DeviceSensors deviceSensor=null;
			boolean found=false;
			boolean isReactivation=false;
			//TODO might want to use a SensorsFacade to get sensor instead of collection
			for(DeviceSensors ds: devicePojo.getDeviceSensorsCollection())
			{
				// Stored serial numbers carry a suffix, so the config number is compared in its
				// adjusted form, e.g. "12345" is matched as "12345-1".
				String adjustedConfigSN = adjustConfigSerialNumber(componentInfo.getSerialNumber());
				if (ds.getSensorId().getSerialNumber().equals(adjustedConfigSN))
				{
					//if the sensor is already in the DB, use it.
					//by finding it here in the list, we're including both active and inactive...
					
					//BUT... for analog, if we get here, we've found a sensor_id that
					//matches _BUT_ it may have a DeviceSensors id that doesn't match the UID
					//this is true if it WAS active, and is currently inactive
					//so we must re-check for UID also before declaring victory
					if (!isAnalogSensor(configRecord)) {
						found=true;
						deviceSensor=ds;
						break;
					}
					else
					{
						// An analog match with uid -1 is inactive and is skipped, so a fresh
						// DeviceSensors is built for it. Non-analog matches are taken whether
						// active or not.
						if (ds.getUid() > -1)
						{
							found = true;
							deviceSensor = ds;
							break;
						}
						getLogWriter().debug("Found SN match for analog, but uid is -1... ignoring: "+adjustedConfigSN);
					}
				}
			}
			
			if (!found) 
			{
				
				deviceSensor = new DeviceSensors();		
			}
			else {
				if (deviceSensor.getUid() != configRecord.getUid())
				{
					// A stored uid of -1 marks a deactivated entry being re-added; the device is
					// told of the change and the event is logged as a re-add, not as a new sensor.
					if (deviceSensor.getUid() == -1)
					{
						isReactivation=true;
						deviceSensor.setNotifyDeviceOfChange(true);
						logSensorAdditionEvent(configRecord, deviceSensor, deployment,false);
					}
					else
					{
						getLogWriter().error("DeviceSensor is active, but UIDs do not match: "+deviceSensor.getSensorId().getSerialNumber()+", "+deviceSensor.getUid()+"!="+configRecord.getUid());
						getLogWriter().error("Updating DB to use config record's uid for now. "+configRecord.getUid());
						deviceSensor.setUid(configRecord.getUid());
					}
				}
			}
			Sensors sensor = deviceSensor.getSensorId();
			
			// Only a newly built DeviceSensors has no sensor here. A Sensors row with the same
			// adjusted serial number is reused before a new one is created.
			if(sensor == null) { //may already exist in db if this is an analog sensor whose serialNumber was already in DB
				SensorsFacade sensorsFacade = new SensorsFacade();
				try {
					//need to append -1 to ser num in db
					String serialNumber = componentInfo.getSerialNumber();
					if (serialNumber.indexOf("-")<0)	serialNumber+="-1";
					sensor = sensorsFacade.findBySerialNumber(serialNumber);
					//if we got back a sensor, and the config message is for an analog sensor, reset the data points stored in the sensor
					if(sensor != null && isAnalogSensor(configRecord)) {
						sensor.setLastDataPoint(0d);
						sensor.setLastDataPointStd(0d);
						sensor.setLastDataPointMin(0d);
						sensor.setLastDataPointMax(0d);
						sensor.setLastDataPointAvg(0d);
					}
				} catch(NoResultException e) {
					sensor = null;
				}
				if(sensor == null) {
					// Throws when no product matches the model number, which aborts the whole
					// record.
					sensor = initSensor(configRecord);
				}
			}
			
			// These fields are refreshed on every accepted record, new or found, so a found entry
			// takes the record's uid and becomes active again.
			deviceSensor.setUid(configRecord.getUid());
			deviceSensor.setUidVersion(configRecord.getConfigVersion());
			deviceSensor.setDeviceId(devicePojo);
			deviceSensor.setSensorId(sensor);
			deviceSensor.setLastSosError(false);
			deviceSensor.setEnableGraphTotals(true);
			deviceSensor.setUpdatedAt(new Date());
			deviceSensor.setUpdatedBy(1);
			deviceSensor.setIsActive(true);
			
			if (!found) {
				// New entries default the channel and both sequence fields to the uid. Analog
				// entries then take their channel from the serial number, keeping the uid if the
				// last character is not a digit.
				deviceSensor.setChannelNumber(configRecord.getUid());
				deviceSensor.setSequenceNumber(configRecord.getUid());
				deviceSensor.setSequenceNo(configRecord.getUid());
				
				deviceSensor.setStartAt(new Date());
				deviceSensor.setCreatedAt(new Date());
				deviceSensor.setCreatedBy(1);
				
				//analog sensors take their channel number from the last digit of the serial number
				if (isAnalogSensor(configRecord)){
					try{
						deviceSensor.setChannelNumber(getChannelNumFromSN(componentInfo.getSerialNumber()));
					}
					catch(NumberFormatException e){
						getLogWriter().error("Error converting SN ending to channel number for: " + componentInfo.getSerialNumber());
					}
				}
				// Added to the device's collection before the event is logged, so the event label
				// is built from the fully set entry.
				devicePojo.getDeviceSensorsCollection().add(deviceSensor);
				logSensorAdditionEvent(configRecord, deviceSensor, deployment,true);
			}
			
			if (isReactivation) {
				// Returning here leaves the logging flag untouched so pending user settings can
				// decide it. A forced full copy instead clears the notify flag and lets the
				// record's enabled flag apply.
				if (!forceFullCopy) {
					getLogWriter().info("Returning on a sensor re-add, so user settings can be applied instead of taking default station settings.");
					return deviceSensor; //reactivated sensors return early
				}
				else {
					deviceSensor.setNotifyDeviceOfChange(false);
					hasUserSettingsPending = false;
					getLogWriter().info("Not returning on a sensor re-add. ForceFullCopy is set to true.");
				}
			}
			
			if(isAnalogSensor(configRecord)){
				
				/***make sure enabled flag is what was set in settings pojo***/
				if (configRecord.getSettings().hasEnabled()){
					// Pending user settings take precedence over the record's enabled flag; with
					// no enabled flag the logging state is left as it was.
					if (!hasUserSettingsPending) {
						deviceSensor.setIsLogging(configRecord.getSettings().getEnabled());
					}
				}
			} else {
				// Non-analog sensors always log.
				deviceSensor.setIsLogging(true);
			}
			return deviceSensor;
		}
		return null;
		
	}

	private void logSensorAdditionEvent(ConfigPb.ConfigRecord configRecord,
			DeviceSensors deviceSensor, Deployments deployment, boolean isNewSensor) {
		StringBuilder sb=new StringBuilder();
		// The label is used as a prefix only when it is non-empty and not a bare ":".
		String description = DeviceSensorUtilities.conditionLabel(deviceSensor,"Unconfigured");
		if(!description.isEmpty() && !description.equals(":")){
			sb.append(description);
			sb.append(" ");
		}
		if (isNewSensor){
			sb.append(adjustConfigSerialNumber(configRecord.getInfo().getSerialNumber()));
		} else {
			sb.append(DeviceSensorUtilities.identifierText(deviceSensor)); 
		}
		
		/*Use time of sensor added event if it is provided by configRecord,
		 * otherwise use current time*/
		long eventTime;
		// Record times count seconds since 2000; times at or below this threshold are treated as
		// absent and the current time is used instead.
		if(configRecord.hasTime() && configRecord.getTime() > 400000000L){
			eventTime=DateUtilities.
				convertSecsSince2000ToMillisSince1970(configRecord.getTime());
		} else {
			eventTime=Calendar.getInstance().getTimeInMillis();
		}
		EventUtilities.log(EventUtilities.EventType.SENSOR_ADDED, sb.toString(), deployment, eventTime);
	}
	
	/**
	 * Takes the last character as the channel, e.g. "12345-3" gives 3; a non-digit ending throws
	 * NumberFormatException.
	 */
	public int getChannelNumFromSN(String sn) {
		String chanNumString=sn.substring(sn.length() - 1);
		int chanNum = Integer.parseInt(chanNumString);
		
		getLogWriter().debug("Channel number for SN "+sn+" = "+chanNumString+" as string, and as char = "+chanNum);
		return chanNum;
		
	}
	

	/**
	 * @param serialNumber
	 * @return original sensor SN with -1 appended, if it didn't already contain a "-"
	 */
	public static String adjustConfigSerialNumber(String serialNumber) {
		String retval=serialNumber;
		if (serialNumber.indexOf("-")<0) retval+="-1";
		return retval;
	}

	
	/**
	 * Builds an unsaved Sensors for the record's adjusted serial number, linked to the product
	 * found from the trimmed model number.
	 */
	private Sensors initSensor(ConfigPb.ConfigRecord configRecord) throws Exception {
		ConfigPb.ComponentInfo componentInfo = configRecord.getInfo();
		ProductsFacade productsFacade = new ProductsFacade();
		Products product = null;
		String trimmedModelNumber="";
		try {
			trimmedModelNumber = trimModelNumber(componentInfo.getModelNumber());
			if (isAnalogSensor(configRecord) &&
				trimmedModelNumber.indexOf("CVIAMODEL")!=-1) trimmedModelNumber="EXT-ANALOG";
			getLogWriter().debug("Looking for product with code: "+trimmedModelNumber);
			product = productsFacade.findByProductCode(trimmedModelNumber);
		} catch(NoResultException  nre) {
			getLogWriter().error("No product found for model num: "+componentInfo.getModelNumber());
			throw new Exception("Unrecognized product (model #"+trimmedModelNumber+")");
			
		}
		Sensors sensor = new Sensors();
		sensor.setIsActive(true);
		sensor.setCreatedAt(new Date());
		sensor.setCreatedBy(1);
		sensor.setUpdatedAt(new Date());
		sensor.setUpdatedBy(1);
		
		//adjust sn: the config record's serial number may lack the -1 suffix
		String serialNumber = componentInfo.getSerialNumber();
		if (serialNumber.indexOf("-")<0)	serialNumber+="-1";
		
		getLogWriter().info("Need to create a new Sensor... it is not already in the DB: "+serialNumber);
			
		sensor.setSerialNumber(serialNumber);


		sensor.setProductId(product);
		sensor.setCreatedAt(new Date());
		sensor.setIsFlexsmart(false);
		
		//the RX3000 battery is hardcoded as a derived sensor
		if ("RX3000 BATTERY".equals(componentInfo.getModelNumber())) {
			sensor.setIsDerived(true);
		}
		
		//ASSUMPTION: most sensors only have one product measure and will set this for us
		if (product.getProductMeasuresCollection()!=null
			&& product.getProductMeasuresCollection().size()==1){
			ArrayList<ProductMeasures> pmList=new ArrayList<ProductMeasures>(product.getProductMeasuresCollection());
			sensor.setMeasurementTypeId(pmList.get(0).getMeasurementTypeId());
		}
		
		return sensor;
	}
	
	public static boolean isAnalogSensor(ConfigPb.ConfigRecord configRecord) {
		boolean isAnalog=false;
		ConfigPb.SensorInfo sensorInfo = 
			configRecord.getInfo().
			getExtension(ConfigPb.SensorInfo.sensor);
		// Serial numbers containing "-B" are never treated as analog, even with the analog sensor
		// type.
		if (sensorInfo.getType().getNumber()==
			ConfigPb.SensorType.ANALOG_SENSOR.getNumber() 
			&& !configRecord.getInfo().getSerialNumber().contains("-B")){
			isAnalog=true;
		}
		return isAnalog;
	}
	
	/**
	 * Keeps at most the first two dash-separated parts, e.g. "AB-CD-EF" gives "AB-CD". Names
	 * without a dash, or starting with one, are returned as they are.
	 */
	private String trimModelNumber(String s) {
		String result = s;
		
		
		// Matched ignoring case; this name keeps all three parts.
		if(s.equalsIgnoreCase("S-FS-TRMSA")) {
			getLogWriter().debug("model is: "+s);
			//S-FS-TRMSA has a "-" in it, so it is kept whole
			return s;
		}
		if(s.indexOf("-") > 0) {
			StringTokenizer tokenizer = new StringTokenizer(s,"-");
			result = tokenizer.nextToken();
			
			//keep the second part of the model number too, joined by a dash
			if(tokenizer.hasMoreTokens() ) {
				
				result = result+"-"+tokenizer.nextToken();
			}
		}
		return result;
	}
}
