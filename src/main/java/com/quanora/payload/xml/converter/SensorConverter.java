package com.quanora.payload.xml.converter;

import com.quanora.aurora.entity.ProductMeasures;
import com.quanora.aurora.entity.Products;
import com.quanora.aurora.entity.Sensors;
import com.quanora.payload.exceptions.OnsetRequiredElementsException;
import com.quanora.payload.xml.converter.util.ConverterUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.priravio.hobolink.Product;
import org.priravio.hobolink.Sensor;

/**
 * The Class SensorConverter.
 */
public class SensorConverter {

	/**
	 * Sensor pojo2 sensor element.
	 * 
	 * @param sensorEntity
	 *            the sensor entity
	 * @param sensorElement
	 *            the sensor element
	 * 
	 * @return the sensor
	 */
	public Sensor sensorPojo2SensorElement(Sensors sensorEntity,
			Sensor sensorElement) {
		ProductConverter productConverter = new ProductConverter();
		sensorElement.setId(sensorEntity.getId());
		sensorElement.setSerialNumber(sensorEntity.getSerialNumber());
		// Replaces the combined serial set above with only the part before the hyphen, and fills
		// the sub-serial from the part after it.
		sensorElement=ConverterUtil.parseCombinedSerial(sensorEntity.getSerialNumber(), sensorElement);
		Product productElement = sensorElement.addNewProduct();
		Products productEntity = sensorEntity.getProductId();
		productElement = productConverter.productPojo2ProductElement(productEntity, productElement);

		return sensorElement;
	}
	

	/**
	 * Sensor element2 sensor pojo.
	 * 
	 * @param sensorElement
	 *            the sensor element
	 * @param isNew
	 *            flag indicating whether the sensor is new or needs to be updated.
	 * 
	 * @return the sensors
	 */
	public Sensors sensorElement2SensorPojo(Sensor sensorElement, boolean isNew) {
		ProductConverter productConverter = new ProductConverter();
		Sensors sensorEntity = new Sensors();
		if (isNew) {
			try {
				validateSensor(sensorElement, true);
			} catch (OnsetRequiredElementsException oree) {
				throw oree;
			}
			// Stored as "serial-subserial", the form parseCombinedSerial splits back apart. For
			// example, "A1" and "2" give "A1-2".
			sensorEntity.setSerialNumber(sensorElement.getSerialNumber()
					+ "-" + sensorElement.getSubSerialNumber());
			sensorEntity.setIsFlexsmart(Short.valueOf((short)0));
			sensorEntity.setIsActive((short) 1);
			sensorEntity.setCreatedAt(new Date());
			sensorEntity.setCreatedBy(1);
			// Validation above guarantees a product element is present.
			Product productElement = sensorElement.getProduct();
			Products productEntity = productConverter.productElement2ProductPojo(productElement);
			sensorEntity.setProductId(productEntity);
			// The sensor takes the measurement type of the first product measure. An empty
			// collection makes get(0) throw IndexOutOfBoundsException.
			List<ProductMeasures> productMeasures = new ArrayList<ProductMeasures>(productEntity.getProductMeasuresCollection());
			sensorEntity.setMeasurementTypeId(productMeasures.get(0).getMeasurementTypeId());
		}		
		// Runs for new and existing sensors alike. For an update, the returned entity carries only
		// these two fields.
		sensorEntity.setUpdatedAt(new Date());
		sensorEntity.setUpdatedBy(1);
		return sensorEntity;
	}

	/**
	 * Validate sensor.
	 * 
	 * @param sensorElement
	 *            the sensor element
	 * @param isNew
	 *            flag indicating whether the sensor is new or needs to be updated.
	 */
	public void validateSensor(Sensor sensorElement, boolean isNew) {
		// Sensors that are not new are never checked.
		if (isNew) {
			if (!sensorElement.isSetProduct()
					|| !sensorElement.isSetSerialNumber()
					|| !sensorElement.isSetSubSerialNumber()) {
				throw new OnsetRequiredElementsException(
						"The product, serial number and sub-serial number are required elements of a new sensor.");
			}
		}

	}

}
