/*
 * Converts between the persistence entities for a deployed device (Deployments, with its Devices,
 * intervals, alarms and sensors) and the XMLBeans DeploymentDevice element of the web service
 * payload. The outbound method fills an element the caller supplies. It hands each nested part to
 * the Device, DeviceInterval, DeploymentDeviceSensor or Alarm converter. The inbound method climbs
 * the XML tree to read the enclosing Deployment's timezone, validates the element, then builds a
 * fresh Deployments entity. It returns that entity in a map with the Observation objects gathered
 * from the sensors. For updates that carry no logging interval, it loads the stored deployment
 * through DeploymentsFacade and writes that deployment's logging intervals back into the incoming
 * XML.
 */
package com.quanora.payload.xml.converter;

import com.quanora.aurora.entity.AlarmConditions;
import com.quanora.aurora.entity.Alarms;
import com.quanora.aurora.entity.DeploymentIntervals;
import com.quanora.aurora.entity.Deployments;
import com.quanora.aurora.entity.DeviceSensors;
import com.quanora.aurora.entity.Devices;
import com.quanora.aurora.entity.manager.DeploymentsFacade;
import com.quanora.payload.exceptions.OnsetInvalidIdentifierException;
import com.quanora.payload.exceptions.OnsetRequiredElementsException;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.NoResultException;

import org.apache.xmlbeans.XmlCursor;
import org.priravio.hobolink.Alarm;
import org.priravio.hobolink.Deployment;
import org.priravio.hobolink.DeploymentDevice;
import org.priravio.hobolink.DeploymentDeviceSensor;
import org.priravio.hobolink.DeploymentDeviceSensors;
import org.priravio.hobolink.DeploymentDevices;
import org.priravio.hobolink.Device;
import org.priravio.hobolink.DeviceInterval;
import org.priravio.hobolink.DeviceIntervals;
import org.priravio.hobolink.Observation;

/**
 * Holds no fields. Each method creates its own helper converters per call, so instances share no
 * state between conversions.
 */
public class DeploymentDeviceConverter
{
	// DeploymentDevicePojo to DeploymentDeviceElement
		public DeploymentDevice deploymentDevicePojo2DeploymentDeviceElement(Deployments deploymentDevice, DeploymentDevice deploymentDeviceElement)
		{
						
			// Four helper converters, one for each kind of nested element written below: device,
			// interval, sensor and alarm.
			DeviceConverter deviceConverter					= new DeviceConverter();
			DeviceIntervalConverter deviceIntervalConverter	= new DeviceIntervalConverter();
			DeploymentDeviceSensorConverter deploymentDeviceSensorConverter	= new DeploymentDeviceSensorConverter();
			AlarmConverter alarmConverter					= new AlarmConverter();
			
			// ID
			deploymentDeviceElement.setId( deploymentDevice.getId() );
			
			// Device
			Device deviceElement 							= deploymentDeviceElement.addNewDevice();
			// addNewDevice attaches an empty child to the tree before conversion, so the converter
			// fills an element already in place. Each nested part below follows the same
			// add-then-fill pattern.
			deviceElement 									= deviceConverter.devicePojo2DeviceElement(deploymentDevice.getDeviceId(), deviceElement);
						
			// Device Intervals ...
			List<DeploymentIntervals> deviceIntervals		= new ArrayList<DeploymentIntervals>(deploymentDevice.getDeploymentIntervalsCollection());
			// The DeviceIntervals container is only created when the deployment has at least one
			// interval, so an empty collection leaves the element out entirely.
			if(deviceIntervals != null && deviceIntervals.size() > 0 )
			{
				DeviceIntervals deviceIntervalsElement 			= deploymentDeviceElement.addNewDeviceIntervals();
				for(DeploymentIntervals deviceInterval : deviceIntervals)
				{
					DeviceInterval deviceIntervalElement		= deviceIntervalsElement.addNewDeviceInterval();
					deviceIntervalElement = deviceIntervalConverter.deviceIntervalPojo2DeviceIntervalElement(deviceInterval, deviceIntervalElement);
				}
			}
			
			// Alarms that are not sensor value alarms ...
			List<Alarms> alarms		= new ArrayList<Alarms>(deploymentDevice.getActiveAlarmsCollection());
			// Keeps only alarms that are not sensor-value alarms. Any alarm that passes this
			// filter is written at the deployment device level.
			List<Alarms> deviceAlarms = new ArrayList<Alarms>();
			for(Alarms alarm: alarms) 
			{
				// Only the first active condition decides the alarm's kind. An alarm with an empty
				// condition list makes get(0) throw IndexOutOfBoundsException.
				AlarmConditions activeAlarmCondition = alarm.getActiveAlarmConditionsCollection().get(0);
				// The comparison ignores case, so a type of "sensor value" is filtered out as
				// well.
				if( !(activeAlarmCondition.getConditionTypeId().getAlarmType().equalsIgnoreCase("Sensor Value") ))
				{
					deviceAlarms.add(alarm);
				 
				}
			}
			// Example: two active alarms, one of type "Sensor Value" and one of any other type,
			// produce one Alarms element holding a single Alarm child.
			if(deviceAlarms != null && deviceAlarms.size() > 0 )
			{
					org.priravio.hobolink.Alarms alarmsElement 			= deploymentDeviceElement.addNewAlarms();				
					for(Alarms deviceAlarm : deviceAlarms) 
					{
						 
						Alarm alarmElement						= alarmsElement.addNewAlarm();
					    
							 alarmElement = alarmConverter.alarmPojo2AlarmElement(deviceAlarm, alarmElement);
						 
					
					}
			}
							
			// Deployment Device Sensors
			List<DeviceSensors> deploymentDeviceSensors		=  new ArrayList<DeviceSensors>(deploymentDevice.getDeviceId().getActiveDeviceSensorsCollection());
			// Sensors are read from the device's active sensor collection, not from the
			// deployment. The container element is added only when that collection is non-empty.
			if(deploymentDeviceSensors != null && deploymentDeviceSensors.size() > 0 )
			{
				DeploymentDeviceSensors deploymentDeviceSensorsElement = deploymentDeviceElement.addNewDeploymentDeviceSensors();
				for(DeviceSensors deploymentDeviceSensor : deploymentDeviceSensors)							
				{
					
					DeploymentDeviceSensor resDeploymentDeviceSensorElement		= deploymentDeviceSensorsElement.addNewDeploymentDeviceSensor();					
					resDeploymentDeviceSensorElement = deploymentDeviceSensorConverter.deploymentDeviceSensorPojo2DeploymentDeviceSensorElement(deploymentDeviceSensor, resDeploymentDeviceSensorElement);
				
				}
			}
							
			// isActive is always copied. The label is optional and is written only when the
			// description is non-null, so a null description leaves it unset.
			deploymentDeviceElement.setIsActive( deploymentDevice.getIsActive() );
			// Optional Elements
			if(deploymentDevice.getDescription() != null)
			{
				deploymentDeviceElement.setLabel( deploymentDevice.getDescription() );
								
			}
			
			return deploymentDeviceElement;
		}
		
		// DeploymentDeviceElement to DeploymentDevicePojo
		public Map<String,Object> deploymentDeviceElement2DeploymentDevicePojo(DeploymentDevice deploymentDeviceElement, boolean isNew)
		{
			
			// Helper converters for the inbound direction. Alarms are not read back from the
			// element in this method.
			DeviceConverter deviceConverter					= new DeviceConverter();
			DeploymentDeviceSensorConverter deploymentDeviceSensorConverter	= new DeploymentDeviceSensorConverter();
			DeviceIntervalConverter deviceIntervalConverter	= new DeviceIntervalConverter();
						
			// Read the timezone from the enclosing deployment element
			XmlCursor deploymentDeviceCursor				= deploymentDeviceElement.newCursor();
			// The casts assume the element is nested as Deployment > DeploymentDevices >
			// DeploymentDevice. Any other parent makes the casts throw ClassCastException.
			deploymentDeviceCursor.toParent();
			DeploymentDevices deploymentDevicesElement		= (DeploymentDevices) deploymentDeviceCursor.getObject();
			XmlCursor deploymentDevicesCursor				= deploymentDevicesElement.newCursor();
			deploymentDevicesCursor.toParent();
			Deployment deploymentElement					= (Deployment) deploymentDevicesCursor.getObject();
			// Stays null when the enclosing deployment has no timezone element.
			String deploymentTimezone               		= null;
			if(deploymentElement.isSetTimezoneId())
			{
				deploymentTimezone							= deploymentElement.getTimezoneId();
			}
			// Both cursors are released once the timezone has been read. They are not needed
			// again.
			deploymentDevicesCursor.dispose();
			deploymentDeviceCursor.dispose();
			
			Deployments deploymentDevice					= new Deployments();
			// Result map: "deploymentDevice" holds the entity and "observations" holds the
			// Observations collected from every converted sensor.
			Map<String, Object> deploymentDevicePojos		= new HashMap<String, Object>();
			List<Observation> observations					= new ArrayList<Observation>();
			
			
			if(isNew) // Need to have all the required WS elements...
			{
				
				// Validation ...
				try 
				{
					// New deployment devices must carry a device element, because getDevice()
					// below is used without a presence check.
					this.validateDeploymentDevice(deploymentDeviceElement, true);
				}
				catch (OnsetRequiredElementsException oree)
				{					
					throw oree;					
				}
				
				
				// Optional Elements, if missing add as needed...
				if(deploymentDeviceElement.isSetLabel())
				{
					deploymentDevice.setDescription( deploymentDeviceElement.getLabel() );
				}		
				// The timezone is set even when it is null.
				deploymentDevice.setTimeZone( deploymentTimezone );
				// A new deployment device is activated, created and updated at the current time,
				// and marked active with 1.
				deploymentDevice.setActivateAt( new Date() );				
				deploymentDevice.setIsActive( (short) 1 );
				deploymentDevice.setCreatedAt( new Date() );
				deploymentDevice.setUpdatedAt( new Date() );
								
				// Device
				Device deviceElement						= deploymentDeviceElement.getDevice();				
				Devices device								= new Devices();
				try
				{
					// A device with an ID is converted with isNew false. The serial number on the
					// returned entity is then written back into the incoming device element, so
					// the request XML carries it afterwards.
					if(deviceElement.isSetId())
					{
						device = deviceConverter.deviceElement2DevicePojo(deviceElement, false);
						deviceElement.setSerialNumber( device.getSerialNumber() );
					}
					else
					{				
						device = deviceConverter.deviceElement2DevicePojo(deviceElement, true);	
					}
				}
				catch (OnsetInvalidIdentifierException oiie)
				{					
					throw oiie;					
				}
				// Every device attached to a new deployment device has bytesTransferred set to -1.
				device.setBytesTransferred(-1);
				deploymentDevice.setDeviceId( device );
								
							
				// Device Intervals ...
				if(deploymentDeviceElement.isSetDeviceIntervals())
				{
					DeviceIntervals deviceIntervalsElement 	= deploymentDeviceElement.getDeviceIntervals();					
					DeviceInterval[] deviceIntervals			= deviceIntervalsElement.getDeviceIntervalArray();
					// A new collection replaces any earlier one. Every interval is converted with
					// isNew true, whether or not it carries an ID; the update branch below does
					// not do this.
					deploymentDevice.setDeploymentIntervalsCollection( new ArrayList<DeploymentIntervals>() );
					for(int i = 0; i < deviceIntervals.length; i ++)
					{
						DeploymentIntervals deviceInterval		= new DeploymentIntervals();
						DeviceInterval deviceIntervalElement		= deviceIntervals[i];
						try
						{
							deviceInterval = deviceIntervalConverter.deviceIntervalElement2DeviceIntervalPojo(deviceIntervalElement, true);
						}
						catch (OnsetInvalidIdentifierException oiie)
						{					
							throw oiie;					
						}
						catch(OnsetRequiredElementsException oree)
						{
							throw oree;
						}						
						deploymentDevice.getDeploymentIntervalsCollection().add( deviceInterval);
					}
				}
				
								
				// Deployment Device Sensors
				if(deploymentDeviceElement.isSetDeploymentDeviceSensors())
				{
					DeploymentDeviceSensors deploymentDeviceSensorsElement		= deploymentDeviceElement.getDeploymentDeviceSensors();
					DeploymentDeviceSensor[] deploymentDeviceSensors			= deploymentDeviceSensorsElement.getDeploymentDeviceSensorArray();
					// Creates the sensor collection when it is missing, so the add and remove
					// calls below work on a device without sensors.
					if(device.getDeviceSensorsCollection() == null)
					{
						device.setDeviceSensorsCollection( new ArrayList<DeviceSensors>() );						
					}
					for(int i = 0; i < deploymentDeviceSensors.length; i ++)
					{
						DeviceSensors deploymentDeviceSensor		= new DeviceSensors();
						Map<String,Object> deploymentDeviceSensorPojos	= new HashMap<String, Object>();
						DeploymentDeviceSensor deploymentDeviceSensorElement		= deploymentDeviceSensors[i];
						try
						{
							// A sensor element with an ID is converted as existing (false); one
							// without an ID is converted as new (true).
							if(deploymentDeviceSensorElement.isSetId())
							{
								deploymentDeviceSensorPojos = deploymentDeviceSensorConverter.deploymentDeviceSensorElement2DeploymentDeviceSensorPojo(deploymentDeviceSensorElement, false);
							}
							else
							{
								deploymentDeviceSensorPojos = deploymentDeviceSensorConverter.deploymentDeviceSensorElement2DeploymentDeviceSensorPojo(deploymentDeviceSensorElement, true);
							}
						}
						catch (OnsetInvalidIdentifierException oiie)
						{					
							throw oiie;					
						}
						catch(OnsetRequiredElementsException oree)
						{
							throw oree;
						}
						// The sensor converter is expected to return its entity under
						// "deploymentDeviceSensor" and a list under "observations". The casts rely
						// on those types.
						deploymentDeviceSensor = (DeviceSensors) deploymentDeviceSensorPojos.get("deploymentDeviceSensor");
						observations.addAll( (List<Observation>) deploymentDeviceSensorPojos.get("observations") );
						// Replaces any device sensor with the same ID. Example: the device holds
						// sensors 5 and 7, and the incoming sensor is 7. Stored 7 is removed and
						// the incoming one appended, leaving 5 and the new 7. A sensor without an
						// ID is just appended.
						if(deploymentDeviceSensor.getId() != null)
						{
							// Remove the deviceSensor that is to be added as a deploymentDeviceSensor
							List<DeviceSensors> removeList			= new ArrayList<DeviceSensors>();
							for (DeviceSensors dbDeploymentDeviceSensor : device.getDeviceSensorsCollection())
							{								
								// IDs are compared with equals() so that two distinct Integer objects
								// holding the same number still count as the same sensor, and a sensor
								// appended without an ID matches none.
								if(deploymentDeviceSensor.getId().equals(dbDeploymentDeviceSensor.getId()))
								{
									// Matches are gathered first and removed afterwards, because
									// removing from the collection while iterating it with
									// for-each would throw ConcurrentModificationException for the
									// standard collections.
									removeList.add(dbDeploymentDeviceSensor);
								}							    
							}
							for (DeviceSensors remove : removeList)
							{
								device.getDeviceSensorsCollection().remove(remove); 
							}
						}				
						device.getDeviceSensorsCollection().add( deploymentDeviceSensor);						
					}
				}
				
			}
			else
			{		
				// Validation only
				try 
				{
					// With isNew false the validation below checks nothing, so any update element
					// passes.
					this.validateDeploymentDevice(deploymentDeviceElement, false);
				}
				catch (OnsetRequiredElementsException oree)
				{					
					throw oree;					
				}				
				
				// Optional Elements
				if(deploymentDeviceElement.isSetLabel())
				{
					deploymentDevice.setDescription( deploymentDeviceElement.getLabel() );
				}
				// Only fields present in the request are copied. timeZone, activateAt and
				// createdAt stay unset on an update entity.
				if(deploymentDeviceElement.isSetIsActive())
				{
					deploymentDevice.setIsActive( (short ) deploymentDeviceElement.getIsActive() );
				}				
				deploymentDevice.setUpdatedAt( new Date() );
				
				// Stays an empty Devices when no device element is sent. The sensor block below
				// still uses it as the owner of the sensors.
				Devices device								= new Devices();
				// Device, if this has an ID the device is being updated
				if(deploymentDeviceElement.isSetDevice())
				{
					Device deviceElement						= deploymentDeviceElement.getDevice();
							
					try
					{
						if(deviceElement.isSetId())
						{
							device = deviceConverter.deviceElement2DevicePojo(deviceElement, false);
						}
						else
						{				
							device = deviceConverter.deviceElement2DevicePojo(deviceElement, true);	
						}
					}
					catch (OnsetInvalidIdentifierException oiie)
					{					
						throw oiie;					
					}
					// The device is attached only when a device element was sent. The sensor block
					// may attach it later.
					deploymentDevice.setDeviceId( device );
				}
				
				
				// Device Intervals ...
				boolean loggingSet		= false;
				if(deploymentDeviceElement.isSetDeviceIntervals())
				{
					DeviceIntervals deviceIntervalsElement 		= deploymentDeviceElement.getDeviceIntervals();					
					DeviceInterval[] deviceIntervals			= deviceIntervalsElement.getDeviceIntervalArray();
					deploymentDevice.setDeploymentIntervalsCollection( new ArrayList<DeploymentIntervals>() );
					for(int i = 0; i < deviceIntervals.length; i ++)
					{
						DeploymentIntervals deviceInterval		= new DeploymentIntervals();
						DeviceInterval deviceIntervalElement		= deviceIntervals[i];
						try
						{
							// Intervals with an ID are converted as existing and those without as
							// new, unlike the create branch.
							if(deviceIntervalElement.isSetId())
							{
								deviceInterval = deviceIntervalConverter.deviceIntervalElement2DeviceIntervalPojo(deviceIntervalElement, false);
							}
							else
							{
								deviceInterval = deviceIntervalConverter.deviceIntervalElement2DeviceIntervalPojo(deviceIntervalElement, true);
							}
								
						}
						catch (OnsetInvalidIdentifierException oiie)
						{					
							throw oiie;					
						}
						catch(OnsetRequiredElementsException oree)
						{
							throw oree;
						}
						// Interval types are matched to "logging" ignoring case, so "Logging" also
						// counts. An interval sent with its amount alone has no type.
						if(deviceInterval.getIntervalTypeId() != null && deviceInterval.getIntervalTypeId().getIntervalType().equalsIgnoreCase("logging"))
						{
							loggingSet	= true;
						}
						deploymentDevice.getDeploymentIntervalsCollection().add( deviceInterval);
					}
					// If there was no logging interval passed in, take the existing one ...
					if(!loggingSet)
					{
						// With no logging interval in the request, one interval element is
						// appended to the incoming XML. Every logging interval of the stored
						// deployment is written into that same element.
						DeviceInterval deviceIntervalElement			= deviceIntervalsElement.addNewDeviceInterval();
						// Throws OnsetInvalidIdentifierException when no deployment has this ID.
						// Each stored logging interval is converted into the same appended
						// element, so the last one is written last. The entity's interval
						// collection keeps only the request's own intervals.
						for(DeploymentIntervals deviceInterval : this.findStoredDeployment(deploymentDeviceElement).getActiveDeploymentIntervalsCollection())
						{							
							if( deviceInterval.getIntervalTypeId().getIntervalType().equalsIgnoreCase("logging")	)
							{								
								// The element is filled in place and reassigned, as in the
								// outbound method.
								deviceIntervalElement = deviceIntervalConverter.deviceIntervalPojo2DeviceIntervalElement(deviceInterval, deviceIntervalElement);								
							}
						}
					}
				}
				else
				{
					// This appends a DeviceIntervals element to the incoming XML, holding one
					// interval filled from the logging intervals of the stored deployment.
					DeviceIntervals deviceIntervalsElement 		= deploymentDeviceElement.addNewDeviceIntervals();					
					// In this branch the entity's interval collection is left unset. Only the XML
					// gains the stored logging interval.
					DeviceInterval deviceIntervalElement			= deviceIntervalsElement.addNewDeviceInterval();
					for(DeploymentIntervals deviceInterval : this.findStoredDeployment(deploymentDeviceElement).getActiveDeploymentIntervalsCollection())
					{							
						if( deviceInterval.getIntervalTypeId().getIntervalType().equalsIgnoreCase("logging")	)
						{								
							deviceIntervalElement = deviceIntervalConverter.deviceIntervalPojo2DeviceIntervalElement(deviceInterval, deviceIntervalElement);								
						}
					}					
				}
				
				
				// Deployment Device Sensors
				if(deploymentDeviceElement.isSetDeploymentDeviceSensors())
				{
					DeploymentDeviceSensors deploymentDeviceSensorsElement		= deploymentDeviceElement.getDeploymentDeviceSensors();
					DeploymentDeviceSensor[] deploymentDeviceSensors			= deploymentDeviceSensorsElement.getDeploymentDeviceSensorArray();
					// The sensor handling matches the create branch. Here, though, the device may
					// be the empty placeholder created above.
					if(device.getDeviceSensorsCollection() == null)
					{
						device.setDeviceSensorsCollection( new ArrayList<DeviceSensors>() );						
					}
					// The sensors reach the deployment on this device, also when no device element was sent
					deploymentDevice.setDeviceId( device );
					for(int i = 0; i < deploymentDeviceSensors.length; i ++)
					{
						DeviceSensors deploymentDeviceSensor		= new DeviceSensors();
						Map<String,Object> deploymentDeviceSensorPojos	= new HashMap<String, Object>();
						DeploymentDeviceSensor deploymentDeviceSensorElement		= deploymentDeviceSensors[i];
						try
						{
							if(deploymentDeviceSensorElement.isSetId())
							{
								deploymentDeviceSensorPojos = deploymentDeviceSensorConverter.deploymentDeviceSensorElement2DeploymentDeviceSensorPojo(deploymentDeviceSensorElement, false);
							}
							else
							{
								deploymentDeviceSensorPojos = deploymentDeviceSensorConverter.deploymentDeviceSensorElement2DeploymentDeviceSensorPojo(deploymentDeviceSensorElement, true);
							}
						}
						catch (OnsetInvalidIdentifierException oiie)
						{					
							throw oiie;					
						}
						catch(OnsetRequiredElementsException oree)
						{
							throw oree;
						}
						deploymentDeviceSensor = (DeviceSensors) deploymentDeviceSensorPojos.get("deploymentDeviceSensor");
						observations.addAll( (List<Observation>) deploymentDeviceSensorPojos.get("observations") );
						// Same ID-based replacement as in the create branch: a stored sensor with
						// the incoming ID is dropped before the incoming one is appended.
						if(deploymentDeviceSensor.getId() != null)
						{
							// Remove the deviceSensor that is to be added as a deploymentDeviceSensor
							List<DeviceSensors> removeList			= new ArrayList<DeviceSensors>();
							for (DeviceSensors dbDeploymentDeviceSensor : device.getDeviceSensorsCollection())
							{								
								if(deploymentDeviceSensor.getId().equals(dbDeploymentDeviceSensor.getId()))
								{
									removeList.add(dbDeploymentDeviceSensor);
								}							    
							}
							for (DeviceSensors remove : removeList)
							{
								device.getDeviceSensorsCollection().remove(remove); 
							}
						}				
						device.getDeviceSensorsCollection().add( deploymentDeviceSensor);						
					}				
				}	
			}
			
			// Both keys are always present. Observations is an empty list when no sensors were
			// sent.
			deploymentDevicePojos.put("deploymentDevice", deploymentDevice);
			deploymentDevicePojos.put("observations", observations);
			return deploymentDevicePojos;
		}
		
		// The stored deployment that an update names by its ID, for the intervals the update leaves out
		private Deployments findStoredDeployment(DeploymentDevice deploymentDeviceElement)
		{
			try
			{
				// A DeploymentsFacade is created per lookup. A JPA NoResultException is turned
				// into the payload's invalid-identifier exception, and any other exception passes
				// through unchanged.
				return new DeploymentsFacade().findById( deploymentDeviceElement.getId() );
			}
			catch (NoResultException nre)
			{
				throw new OnsetInvalidIdentifierException("Invalid deployment device identifier.");
			}
		}
		
		// Validation of items on DeploymentDeviceElement to THROW back to caller if any required elements are missing
		public void validateDeploymentDevice(DeploymentDevice deploymentDevice, boolean isNew)
		{
			// Only new deployment devices require a device element. For updates this method
			// returns without any check.
			if(isNew)
			{
				if(!deploymentDevice.isSetDevice())
				{
					throw new OnsetRequiredElementsException("The device is a required element of a new deployment device.");
				}
			}
			return;
		}
}
