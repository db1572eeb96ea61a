package com.quanora.payload.xml.converter;

import com.quanora.aurora.entity.CommPlans;
import com.quanora.aurora.entity.Devices;
import com.quanora.aurora.entity.Products;
import com.quanora.payload.exceptions.OnsetInvalidIdentifierException;
import com.quanora.payload.exceptions.OnsetRequiredElementsException;

import java.util.Calendar;
import java.util.Date;

import org.priravio.hobolink.CommPlan;
import org.priravio.hobolink.Device;
import org.priravio.hobolink.Product;

public class DeviceConverter {
    /**
     * The fixed contract end time, in epoch milliseconds, given to unlimited comm plans (duration
     * -1).
     */
    public final static long MAX_PLAN_END_DATE = 2145916800000L;
	
    public DeviceConverter() {
    }
    
    /**
     * Fills the given element from the entity. Product and comm plan elements are always added,
     * while battery percentage is written only when present.
     */
    public Device devicePojo2DeviceElement(Devices device, 
                                           Device deviceElement) {
        ProductConverter productConverter = new ProductConverter();
        CommPlanConverter commPlanConverter = new CommPlanConverter();
        
        deviceElement.setId(device.getId());
        deviceElement.setSerialNumber(device.getSerialNumber());
        if (device.getBatteryPercentage() != null) {
            deviceElement.setBatteryPercentage(device.getBatteryPercentage().floatValue());
        }
        Product deviceProductElement = deviceElement.addNewProduct();
        Products product = device.getProductId();
        deviceProductElement = productConverter.productPojo2ProductElement(product, deviceProductElement);
        CommPlan commPlanElement = deviceElement.addNewCommPlan();
        CommPlans commPlan = device.getCommPlanId();
        commPlanElement = commPlanConverter.commPlanPojo2CommPlanElement(commPlan, commPlanElement);
        
        return deviceElement;
    }
    
    /**
     * Converts a device element to an entity. The update branch starts from a fresh Devices and
     * copies only the fields that are set; it does not load the stored device.
     */
    public Devices deviceElement2DevicePojo(Device deviceElement, 
                                            boolean isNew) { 
        ProductConverter productConverter = new ProductConverter();
        CommPlanConverter commPlanConverter = new CommPlanConverter();
        Devices device = new Devices(); 
        
        if (isNew) {
            try {
                validateDevice(deviceElement, true);
            } catch (OnsetRequiredElementsException oree) {
                // no need to do anything here but rethrow the exception so that it can be handled by the calling service
                throw oree;
            }
            
            // some initial properties must be set
            device.setSerialNumber(deviceElement.getSerialNumber());
            // A new device gets fixed defaults. Created-by and updated-by are 1, and the contract
            // fields start at 0 until the plan dates below replace them.
            device.setMemory(0);
            device.setWrapCount(0);
            device.setUserWantsToUpgrade(false);
            device.setExtractLogs(0);
            device.setAlarmReportId(0);
            device.setMonthStart(1);
            device.setStartOfContract(0l);
            device.setEndOfContract(0l);
            device.setIsActive((short)1);
            device.setCreatedAt(new Date());
            device.setCreatedBy(1);
            device.setUpdatedAt(new Date());
            device.setUpdatedBy(1);
            
            if (deviceElement.isSetBatteryPercentage()) {
                // The battery percentage is narrowed to short, so any fractional part of the
                // element value is dropped.
                device.setBatteryPercentage((short)deviceElement.getBatteryPercentage());
            }
            
            if (deviceElement.isSetDeviceKey()) {
                device.setDeviceKey(deviceElement.getDeviceKey());
            }
            
            Product productElement = deviceElement.getProduct();
            Products product = null;
            try {
                product = productConverter.productElement2ProductPojo(productElement);
            } catch (OnsetInvalidIdentifierException oiie) {
                // no need to do anything here but rethrow the exception so that it can be handled by the calling service
                throw oiie;
            } catch (OnsetRequiredElementsException oree) {
                // no need to do anything here but rethrow the exception so that it can be handled by the calling service
                throw oree;
            }
            device.setProductId(product);
            
            CommPlan commPlanElement = deviceElement.getCommPlan();
            CommPlans commPlan = null;
            try {
                commPlan = commPlanConverter.commPlanElement2CommPlanPojo(commPlanElement);
            } catch (OnsetInvalidIdentifierException oiie) {
                // no need to do anything here but rethrow the exception so that it can be handled by the calling service
                throw oiie;
            } catch (OnsetRequiredElementsException oree) {
                // no need to do anything here but rethrow the exception so that it can be handled by the calling service
                throw oree;
            }
            device.setCommPlanId(commPlan);
            // note:  we set the current and next commplan to the same value
            device.setNextCommPlanId(commPlan);
            
            Calendar contractStart = Calendar.getInstance();
            Calendar contractEnd = Calendar.getInstance();
            // A duration of -1 marks an unlimited plan: it starts seven days from now and ends at
            // MAX_PLAN_END_DATE. Any other duration starts now and ends seven days plus that many
            // months from now. For example, 12 months from 1 March ends on 8 March of the next
            // year.
            if (commPlan.getDuration() == -1) {
                // unlimited plan: start a week out and run to the maximum end date
                contractStart.add(Calendar.DAY_OF_YEAR, 7);
                contractEnd.setTimeInMillis(MAX_PLAN_END_DATE);
            } else {
                contractEnd.add(Calendar.DAY_OF_YEAR, 7);
                contractEnd.add(Calendar.MONTH, commPlan.getDuration());
            }
            // These values replace the 0 contract defaults set above.
            device.setStartOfContract(contractStart.getTimeInMillis());
            device.setEndOfContract(contractEnd.getTimeInMillis());
        } else {
            try {
                validateDevice(deviceElement, false);
            } catch (OnsetRequiredElementsException oree) {
                // no need to do anything here but rethrow the exception so that it can be handled by the calling service;
                throw oree;
            }
            
            if (deviceElement.isSetDeviceKey()) {
                device.setDeviceKey(deviceElement.getDeviceKey());
            }
            
            if (deviceElement.isSetBatteryPercentage()) {
                device.setBatteryPercentage((short)deviceElement.getBatteryPercentage());
            }
            
            device.setUpdatedAt(new Date());
            device.setUpdatedBy(1);
            
            if (deviceElement.isSetProduct()) {
                Product productElement = deviceElement.getProduct();
                Products product = null;
                try {
                    product = productConverter.productElement2ProductPojo(productElement);
                } catch (OnsetInvalidIdentifierException oiie) {
                    // no need to do anything here but rethrow the exception so that it can be handled by the calling service
                    throw oiie;
                } catch (OnsetRequiredElementsException oree) {
                    // no need to do anything here but rethrow the exception so that it can be handled by the calling service
                    throw oree;
                }
                device.setProductId(product);
            }
            
            if (deviceElement.isSetCommPlan()) {
                CommPlan commPlanElement = deviceElement.getCommPlan();
                CommPlans commPlan = null;
                try {
                    commPlan = commPlanConverter.commPlanElement2CommPlanPojo(commPlanElement);
                } catch (OnsetInvalidIdentifierException oiie) {
                    // no need to do anything here but rethrow the exception so that it can be handled by the calling service
                    throw oiie;
                } catch (OnsetRequiredElementsException oree) {
                    // no need to do anything here but rethrow the exception so that it can be handled by the calling service
                    throw oree;
                }
                
                // note:  we set the current and next commplan to the same value
                device.setCommPlanId(commPlan);
                // On update, a supplied comm plan replaces both the current and the next plan.
                device.setNextCommPlanId(commPlan);
            }
        }
        return device;
    }
    
    /**
     * Only a new device has required elements: product, comm plan and serial number. Updates pass
     * validation unconditionally.
     */
    public void validateDevice(Device device, 
                               boolean isNew) {
        if (isNew) {
            // if device is missing product, comm plan or serial number throw exception
            if (!device.isSetProduct() || 
                !device.isSetCommPlan() ||
                !device.isSetSerialNumber()) {
                throw new OnsetRequiredElementsException("The product, comm plan and serial number are required elements of a new device.");
            }
        }
    }
}
