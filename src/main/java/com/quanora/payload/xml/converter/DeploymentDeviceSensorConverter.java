package com.quanora.payload.xml.converter;

import com.quanora.aurora.entity.AlarmConditions;
import com.quanora.aurora.entity.Alarms;
import com.quanora.aurora.entity.DeviceSensors;
import com.quanora.aurora.entity.Observation;
import com.quanora.aurora.entity.ProductMeasures;
import com.quanora.aurora.entity.ScaledSeries;
import com.quanora.aurora.entity.Sensors;
import com.quanora.aurora.entity.manager.DeviceSensorsFacade;
import com.quanora.aurora.entity.manager.ObservationFacade;
import com.quanora.payload.exceptions.OnsetInvalidIdentifierException;
import com.quanora.payload.exceptions.OnsetRequiredElementsException;

import java.math.BigDecimal;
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
import org.priravio.hobolink.IntervalTypeEnum;
import org.priravio.hobolink.Observations;
import org.priravio.hobolink.Sensor;

public class DeploymentDeviceSensorConverter {
    public DeploymentDeviceSensorConverter() {
    }
    
    /**
     * Converts a deployment device sensor element into a map with the entity under
     * "deploymentDeviceSensor" and its Observation list under "observations". A new sensor is
     * built from scratch. An update loads the stored one by id and applies only the fields that
     * are set.
     */
    public Map<String,Object> deploymentDeviceSensorElement2DeploymentDeviceSensorPojo(DeploymentDeviceSensor 
                                                                                       deploymentDeviceSensorElement, 
                                                                                       boolean isNew) {
        SensorConverter sensorConverter = new SensorConverter();
        ObservationFacade observationFacade = new ObservationFacade();
        
        // navigate up to the deployment device element to acquire a timestamp base
        // to use when calculating observation timestamps
        XmlCursor deploymentDeviceSensorCursor = deploymentDeviceSensorElement.newCursor();
        // The element must sit under DeploymentDeviceSensors, DeploymentDevice, DeploymentDevices
        // and Deployment, in that order. Any other nesting makes one of these casts throw
        // ClassCastException.
        deploymentDeviceSensorCursor.toParent();
        DeploymentDeviceSensors deploymentDeviceSensorsElement = (DeploymentDeviceSensors)deploymentDeviceSensorCursor.getObject();
        XmlCursor deploymentDeviceSensorsCursor = deploymentDeviceSensorsElement.newCursor();
        deploymentDeviceSensorsCursor.toParent();
        DeploymentDevice deploymentDeviceElement = (DeploymentDevice)deploymentDeviceSensorsCursor.getObject();
        XmlCursor deploymentDeviceCursor = deploymentDeviceElement.newCursor();
        deploymentDeviceCursor.toParent();
        DeploymentDevices deploymentDevicesElement = (DeploymentDevices)deploymentDeviceCursor.getObject();
        XmlCursor deploymentDevicesCursor = deploymentDevicesElement.newCursor();
        deploymentDevicesCursor.toParent();
        Deployment deploymentElement = (Deployment)deploymentDevicesCursor.getObject();
        Device deviceElement = deploymentDeviceElement.getDevice();
        Long deploymentTimestampBase = null;
        Long deploymentDeviceTimestampBase = null;
        Long loggingIntervalMillis = null;
        if (deploymentElement.isSetTimestampBase()) {
            deploymentTimestampBase = deploymentElement.getTimestampBase();
        } 
        // The device timestamp base is an offset added to the deployment base, e.g. 1000000 + 5000
        // = 1005000. With no deployment base, the device base stays null.
        if (deploymentTimestampBase != null) {
            deploymentDeviceTimestampBase = deploymentTimestampBase + deploymentDeviceElement.getTimestampBase();
        }
        
        if (deploymentDeviceElement.isSetDeviceIntervals()) {
            DeviceIntervals deviceIntervalsElement = deploymentDeviceElement.getDeviceIntervals();
            DeviceInterval[] deviceIntervals = deviceIntervalsElement.getDeviceIntervalArray();
            for (int i = 0; i < deviceIntervals.length; i++) { 
                DeviceInterval deviceIntervalElement = deviceIntervals[i];
                IntervalTypeEnum.Enum intervalTypeElement = deviceIntervalElement.getIntervalType();
                // The logging interval amount is in seconds and is kept in milliseconds, e.g. 60
                // -> 60000. If several logging intervals are listed, the last one wins. An interval
                // updated by its amount alone has no type.
                if (intervalTypeElement != null && intervalTypeElement.toString().equalsIgnoreCase("logging")) {
                    loggingIntervalMillis = new Long(deviceIntervalElement.getAmount() * 1000);
                }
            }
        }
        
        // The cursors are released only after every ancestor element and the logging interval have
        // been read from them.
        deploymentDevicesCursor.dispose();
        deploymentDeviceCursor.dispose();
        deploymentDeviceSensorsCursor.dispose();
        deploymentDeviceSensorCursor.dispose();
        
        DeviceSensors deploymentDeviceSensor = new DeviceSensors();
        Map<String,Object> deploymentDeviceSensorPojos = new HashMap<String,Object>();
        List<Observation> observations = new ArrayList<Observation>();
        
        if (isNew) {
            try {
                validateDeploymentDeviceSensor(deploymentDeviceSensorElement, true);
            } catch (OnsetRequiredElementsException oree) {
                // no need to do anything here but rethrow the exception so that it can be handled by the calling service
                throw oree;
            }

            if (deploymentDeviceSensorElement.isSetLabel()) {
                deploymentDeviceSensor.setSensorNotes(deploymentDeviceSensorElement.getLabel());
            }
            // A new deployment device sensor always starts active, with start, created and updated
            // times set to now.
            deploymentDeviceSensor.setStartAt(new Date());
            deploymentDeviceSensor.setIsActive((short)1);
            deploymentDeviceSensor.setCreatedAt(new Date());
            deploymentDeviceSensor.setUpdatedAt(new Date());
            
            Sensor sensorElement = deploymentDeviceSensorElement.getSensor();
            Sensors sensor = new Sensors();
            try {
                // A sensor element with an id is converted as an existing sensor. Without an id, a
                // new sensor is created.
                if (sensorElement.isSetId()) {
                    sensor = sensorConverter.sensorElement2SensorPojo(sensorElement, false);
                } else {
                    sensor = sensorConverter.sensorElement2SensorPojo(sensorElement, true);
                } 
            } catch (OnsetInvalidIdentifierException oiie) {
                // no need to do anything here but rethrow the exception so that it can be handled by the calling service
                throw oiie;
            } catch (OnsetRequiredElementsException oree) {
                // no need to do anything here but rethrow the exception so that it can be handled by the calling service
                throw oree;
            }
            deploymentDeviceSensor.setSensorId(sensor);
            
            if (deploymentDeviceSensorElement.isSetObservations()) {
                List<Observation> deviceSensorObservations = new ArrayList<Observation>();
                Observations observationsElement = deploymentDeviceSensorElement.getObservations();
                org.priravio.hobolink.Observation[] observationArray = observationsElement.getObservationArray();
                // Timestamps run from the device base: the first observation gets the base as is,
                // which may be null. Each later one adds the logging interval, e.g. base 1005000
                // with interval 60000 gives 1005000, 1065000, 1125000. More than one observation
                // therefore needs both a base and a logging interval.
                Long observationTimestampBase = deploymentDeviceTimestampBase;
                Double observationReadingBase = null;
                
                for (int i = 0; i < observationArray.length; i++) {
                    Observation observation = new Observation();
                    org.priravio.hobolink.Observation observationElement = observationArray[i];
                    Integer exponent = new Integer(1);
                    // will need to create a location converter at some point
                    byte[] emptyArray = new byte[0];
                    observation.setLocation(emptyArray);
                    // Measurement type and unit always come from the first entry of the product's
                    // measures collection, so that collection must not be empty.
                    List<ProductMeasures> productMeasures = new ArrayList<ProductMeasures>(sensor.getProductId().getProductMeasuresCollection());
                    observation.setMeasurementType(productMeasures.get(0).getMeasurementTypeId().getMeasurementType());
                    observation.setUom(productMeasures.get(0).getUnitOfMeasureId().getUnitOfMeasure());
                    // The observation sensor id has the form "<device serial>:<sensor serial>".
                    observation.setSensorId(deviceElement.getSerialNumber() + ":" + sensor.getSerialNumber());
                    
                    if (i == 0) {
                        observation.setTimestamp(observationTimestampBase);
                    } else {
                        // add the interval value to the observation time stamp to get the current observation time stamp
                        observationTimestampBase = observationTimestampBase + loggingIntervalMillis;
                        observation.setTimestamp(observationTimestampBase);
                    }
                    
                    // we need to convert the integer value (which is the floating point value shifted left to be an integer)
                    // back into a floating point number and store, *not* store the integer
                    BigDecimal fvalue = new BigDecimal(observationElement.getIValue());
                    // The exponent is fixed at 1, so every integer reading is shifted one decimal
                    // place, e.g. 235 -> 23.5.
                    fvalue = fvalue.movePointLeft(exponent);
                    
                    if (i == 0) {
                        // first observation in the series is the actual reading
                        observation.setValue(fvalue.doubleValue());
                        observationReadingBase = fvalue.doubleValue();
                    } else {
                        // each subsequent observation is a differential against the first observation
                        // in the list
                        observation.setValue(observationReadingBase + fvalue.doubleValue());
                    }
                    deviceSensorObservations.add(observation);
                }
                // we need to make sure the associated sensor has the last datapoint set to 
                // the last observation in the list
                if (!deviceSensorObservations.isEmpty()) {
                    Observation lastObservation = deviceSensorObservations.get(deviceSensorObservations.size()-1);
                    sensor.setLastDataPoint(lastObservation.getValue());
                }
                observations.addAll(deviceSensorObservations);
            }
       } else {
           try {
               validateDeploymentDeviceSensor(deploymentDeviceSensorElement, false);
           } catch (OnsetRequiredElementsException oree) {
               // no need to do anything here but rethrow the exception so that it can be handled by the calling service
               throw oree;
           }
           
           DeviceSensors dbDeploymentDeviceSensor = null;
           DeviceSensorsFacade dsf = new DeviceSensorsFacade();
           try {
               // findById signals an unknown id with NoResultException, which is reported to
               // callers as an invalid identifier.
               dbDeploymentDeviceSensor = dsf.findById(deploymentDeviceSensorElement.getId());
           } catch (NoResultException nre) {
               // if we catch an exception here, the identifier must be bad
               throw new OnsetInvalidIdentifierException("Invalid deployment device sensor identifier.");
           }
           deploymentDeviceSensor = dbDeploymentDeviceSensor;

           if (deploymentDeviceSensorElement.isSetLabel()) {
               deploymentDeviceSensor.setSensorNotes(deploymentDeviceSensorElement.getLabel());
           }
           if (deploymentDeviceSensorElement.isSetIsActive()) {
               // The incoming isActive value is narrowed to short to match the entity field.
               deploymentDeviceSensor.setIsActive((short)deploymentDeviceSensorElement.getIsActive());
           }
           deploymentDeviceSensor.setUpdatedAt(new Date());
         
           // On update, the sensor is replaced only when the element carries one; otherwise the
           // stored sensor is kept.
           if (deploymentDeviceSensorElement.isSetSensor()) {
               Sensor sensorElement = deploymentDeviceSensorElement.getSensor();
               Sensors sensor = new Sensors();
               try {
                   if (sensorElement.isSetId()) {
                       sensor = sensorConverter.sensorElement2SensorPojo(sensorElement, false);
                   } else {
                       sensor = sensorConverter.sensorElement2SensorPojo(sensorElement, true);
                   } 
               } catch (OnsetInvalidIdentifierException oiie) {
                   // no need to do anything here but rethrow the exception so that it can be handled by the calling service
                   throw oiie;
               } catch (OnsetRequiredElementsException oree) {
                   // no need to do anything here but rethrow the exception so that it can be handled by the calling service
                   throw oree;
               }
               deploymentDeviceSensor.setSensorId(sensor);
           }
           
           if (deploymentDeviceSensorElement.isSetObservations()) {
               List<Observation> deviceSensorObservations = new ArrayList<Observation>();
               Observations observationsElement = deploymentDeviceSensorElement.getObservations();
               org.priravio.hobolink.Observation[] observationArray = observationsElement.getObservationArray();
               Long observationTimestampBase = deploymentDeviceTimestampBase;
               Double observationReadingBase = null;
               
               for (int i = 0; i < observationArray.length; i++) {
                   Observation observation = new Observation();
                   org.priravio.hobolink.Observation observationElement = observationArray[i];
                   Integer exponent = new Integer(1);
                   // will need to create a location converter at some point
                   byte[] emptyArray = new byte[0];
                   observation.setLocation(emptyArray);
                   // On update, the product measures, device serial and sensor serial come from
                   // the entity. That entity holds either the stored sensor or the one just
                   // replaced above, rather than the incoming element.
                   List<ProductMeasures> productMeasures = new ArrayList<ProductMeasures>(deploymentDeviceSensor.getSensorId().getProductId().getProductMeasuresCollection());
                   observation.setMeasurementType(productMeasures.get(0).getMeasurementTypeId().getMeasurementType());
                   observation.setUom(productMeasures.get(0).getUnitOfMeasureId().getUnitOfMeasure());
                   observation.setSensorId(deploymentDeviceSensor.getDeviceId().getSerialNumber() + ":" + deploymentDeviceSensor.getSensorId().getSerialNumber());
                   
                   if (i == 0) {
                       observation.setTimestamp(observationTimestampBase);
                   } else {
                       // add the interval value to the observation time stamp to get the current observation time stamp
                       observationTimestampBase = observationTimestampBase + loggingIntervalMillis;
                       observation.setTimestamp(observationTimestampBase);
                   }
                   
                   // we need to convert the integer value (which is the floating point value shifted left to be an integer)
                   // back into a floating point number and store, *not* store the integer
                   BigDecimal fvalue = new BigDecimal(observationElement.getIValue());
                   fvalue = fvalue.movePointLeft(exponent);
                   
                   if (i == 0) {
                       // first observation in the series is the actual reading
                       observation.setValue(fvalue.doubleValue());
                       observationReadingBase = fvalue.doubleValue();
                   } else {
                       // each subsequent observation is a differential against the first observation
                       // in the list
                       observation.setValue(observationReadingBase + fvalue.doubleValue());
                   }
                   deviceSensorObservations.add(observation);
               }
               // Unlike the new path, the update path does not set the sensor's last data point.
               observations.addAll(deviceSensorObservations);
           }
       }
            
        // Callers read the results back by these two keys.
        deploymentDeviceSensorPojos.put("deploymentDeviceSensor", deploymentDeviceSensor);
        deploymentDeviceSensorPojos.put("observations", observations);
        return deploymentDeviceSensorPojos;
    }
    
    /**
     * Fills the given element from the entity and returns the same element. A sensor element is
     * always added. The label is written only when the notes are non-null.
     */
    public DeploymentDeviceSensor deploymentDeviceSensorPojo2DeploymentDeviceSensorElement(DeviceSensors deploymentDeviceSensor, 
                                                                                           DeploymentDeviceSensor deploymentDeviceSensorElement) {
        SensorConverter sensorConverter = new SensorConverter();
        ScaledSeriesConverter scaledSeriesConverter = new ScaledSeriesConverter();
        AlarmConverter alarmConverter = new AlarmConverter();
        deploymentDeviceSensorElement.setId(deploymentDeviceSensor.getId());
        Sensor sensorElement = deploymentDeviceSensorElement.addNewSensor();
        Sensors sensor = deploymentDeviceSensor.getSensorId();
        sensorElement = sensorConverter.sensorPojo2SensorElement(sensor, sensorElement);
        List<AlarmConditions> alarmConditions = new ArrayList<AlarmConditions>(deploymentDeviceSensor.getAlarmConditionsCollection());
        List<Alarms> activeAlarms = new ArrayList<Alarms>();
        for (AlarmConditions alarmCondition : alarmConditions) {
            if (alarmCondition.getAlarmId().isActive())
                activeAlarms.add(alarmCondition.getAlarmId());
        }
        if (activeAlarms != null && activeAlarms.size() > 0) {
            org.priravio.hobolink.Alarms alarmsElement = deploymentDeviceSensorElement.addNewAlarms();
            for (Alarms activeAlarm : activeAlarms) {
                Alarm alarmElement = alarmsElement.addNewAlarm();
                alarmElement = alarmConverter.alarmPojo2AlarmElement(activeAlarm, alarmElement);
            }
        }
        deploymentDeviceSensorElement.setIsActive(deploymentDeviceSensor.getIsActive());
        if (deploymentDeviceSensor.getSensorNotes() != null) {
            deploymentDeviceSensorElement.setLabel(deploymentDeviceSensor.getSensorNotes());
        }
        
        // only the first active scaled series is converted
        List<ScaledSeries> scaledSeriesList = new ArrayList<ScaledSeries>(deploymentDeviceSensor.getActiveScaledSeriesCollection());
        if (scaledSeriesList != null && scaledSeriesList.size() > 0) {
            ScaledSeries scaledSeries = scaledSeriesList.get(0);
            org.priravio.hobolink.ScaledSeries scaledSeriesElement = deploymentDeviceSensorElement.addNewScaledSeries();
            scaledSeriesElement = scaledSeriesConverter.scaledSeriesPojo2ScaledSeriesElement(scaledSeries, scaledSeriesElement);
        }
        
        return deploymentDeviceSensorElement;
    }
    
    /**
     * Only a new deployment device sensor has a required element, its sensor. Updates pass
     * validation unconditionally.
     */
    public void validateDeploymentDeviceSensor(DeploymentDeviceSensor deploymentDeviceSensor, 
                                               boolean isNew) {
        if (isNew) {
            // if deployment device sensor doesn't have an associated sensor throw an exception
            if (!deploymentDeviceSensor.isSetSensor()) throw new OnsetRequiredElementsException("The sensor is a required element " +
                                                                                                "of a new deployment device sensor.");
        }
    }
}
