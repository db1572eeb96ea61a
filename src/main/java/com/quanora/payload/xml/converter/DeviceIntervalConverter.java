package com.quanora.payload.xml.converter;

import com.quanora.aurora.entity.DeploymentIntervals;
import com.quanora.aurora.entity.IntervalTypes;
import com.quanora.payload.exceptions.OnsetInvalidIdentifierException;
import com.quanora.payload.exceptions.OnsetRequiredElementsException;
import com.quanora.payload.xml.converter.util.ConverterUtil;

import java.util.Date;

import org.priravio.hobolink.DeviceInterval;
import org.priravio.hobolink.IntervalTypeEnum;

public class DeviceIntervalConverter {

    public DeviceIntervalConverter() {
    }
    
    public DeviceInterval deviceIntervalPojo2DeviceIntervalElement(DeploymentIntervals deviceInterval, 
                                                                   DeviceInterval deviceIntervalElement) {
        deviceIntervalElement.setId(deviceInterval.getId());
        // The entity stores milliseconds and the element seconds. The int cast applies after the
        // division, which truncates, e.g. 90500 -> 90.
        deviceIntervalElement.setAmount((int)(deviceInterval.getAmount() / 1000));
        deviceIntervalElement.setIntervalType(ConverterUtil.determineIntervalType(deviceInterval.getIntervalTypeId()));
        return deviceIntervalElement;
    }
    
    public DeploymentIntervals deviceIntervalElement2DeviceIntervalPojo(DeviceInterval deviceIntervalElement, 
                                                                        boolean isNew) {
        IntervalTypeConverter intervalTypeConverter = new IntervalTypeConverter();
        DeploymentIntervals deviceInterval = new DeploymentIntervals();
        
        // Validation requires an interval type for a new interval, so the isSetIntervalType check
        // below always holds on this path.
        if (isNew) {
            try {
                validateDeviceInterval(deviceIntervalElement, true);
            } catch (OnsetRequiredElementsException oree) {
                // no need to do anything here but rethrow the exception so that it can be handled by the calling service
                throw oree;
            }
            
            // The element amount in seconds is stored as milliseconds, e.g. 60 -> 60000.
            deviceInterval.setAmount(deviceIntervalElement.getAmount() * 1000);
            deviceInterval.setIsActive(true);
            deviceInterval.setCreatedAt(new Date());
            deviceInterval.setCreatedBy(1);
            deviceInterval.setUpdatedAt(new Date());
            deviceInterval.setUpdatedBy(1);
            if (deviceIntervalElement.isSetIntervalType()) {
                IntervalTypeEnum.Enum intervalTypeElement = deviceIntervalElement.getIntervalType();
                IntervalTypes intervalType = null;
                try {
                    intervalType = intervalTypeConverter.intervalTypeElement2IntervalTypePojo(intervalTypeElement);
                } catch (OnsetInvalidIdentifierException oiie) {
                    // no need to do anything here but rethrow the exception so that it can be handled by the calling service 
                    throw oiie;
                }
                deviceInterval.setIntervalTypeId(intervalType);
            }
        } else {
            // The update branch also builds a fresh DeploymentIntervals and sets no id. It carries
            // only the amount, update stamps and, if present, the interval type.
            try {
                validateDeviceInterval(deviceIntervalElement, false);
            } catch (OnsetRequiredElementsException oree) {
                // no need to do anything here but rethrow the exception so that it can be handled by the calling service
                throw oree;
            }
            deviceInterval.setAmount(deviceIntervalElement.getAmount() * 1000);
            deviceInterval.setUpdatedAt(new Date());
            deviceInterval.setUpdatedBy(1);
            if (deviceIntervalElement.isSetIntervalType()) {
                IntervalTypeEnum.Enum intervalTypeElement = deviceIntervalElement.getIntervalType();
                IntervalTypes intervalType = null;
                try {
                    intervalType = intervalTypeConverter.intervalTypeElement2IntervalTypePojo(intervalTypeElement);
                } catch (OnsetInvalidIdentifierException oiie) {
                    // no need to do anything here but rethrow the exception so that it can be handled by the calling service 
                    throw oiie;
                }
                deviceInterval.setIntervalTypeId(intervalType);
            }
        }
        
        return deviceInterval;
    }
    
    /**
     * A new interval requires both an interval type and an amount. An update requires only the
     * amount.
     */
    public void validateDeviceInterval(DeviceInterval deviceInterval, 
                                       boolean isNew) {
        if (isNew) {
            if (!deviceInterval.isSetIntervalType() || 
                !deviceInterval.isSetAmount()) {
                throw new OnsetRequiredElementsException("The interval type and amount are required elements of a new device " +
                                                         "interval.");
            }
        } else {
            if (!deviceInterval.isSetAmount()) {
                throw new OnsetRequiredElementsException("The amount is a required element of an updated device interval.");
            }
        }
    }
}
