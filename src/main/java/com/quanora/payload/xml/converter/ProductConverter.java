package com.quanora.payload.xml.converter;

import com.quanora.aurora.entity.Products;
import com.quanora.aurora.entity.manager.ProductsFacade;
import com.quanora.payload.exceptions.OnsetInvalidIdentifierException;
import com.quanora.payload.exceptions.OnsetRequiredElementsException;
import com.quanora.payload.xml.converter.util.ConverterUtil;

import javax.persistence.NoResultException;

import org.priravio.hobolink.Product;

/**
 * The Class ProductConverter.
 */
public class ProductConverter {

	/**
	 * Product pojo2 product element.
	 * 
	 * @param productEntity
	 *            the product entity
	 * @param productElement
	 *            the product element
	 * 
	 * @return the product
	 */
	public Product productPojo2ProductElement(Products productEntity,
			Product productElement) {
		// Fills the caller's element in place and returns that same instance.
		productElement.setId(productEntity.getId());
		productElement.setDescription(productEntity.getProduct());
		productElement.setCode(productEntity.getProductCode());
		productElement.setManufacturer(productEntity.getManufacturer());
		// A null result means no enum value matched the family name, and the element's device
		// family is then left unset.
		if (ConverterUtil.determineDeviceFamily(productEntity
				.getDeviceFamilyId()) != null) {
			productElement.setDeviceFamily(ConverterUtil
					.determineDeviceFamily(productEntity.getDeviceFamilyId()));
		}
		// Sensor type comes from the same device family record and is matched by prefix, not by
		// whole name.
		if (ConverterUtil.determineSensorType(productEntity
				.getDeviceFamilyId()) != null) {
			productElement.setSensorType(ConverterUtil
					.determineSensorType(productEntity.getDeviceFamilyId()));
		}
		return productElement;
	}

	/**
	 * Product element2 product pojo.
	 * 
	 * @param productElement
	 *            the product element
	 * 
	 * @return the products
	 */
	public Products productElement2ProductPojo(Product productElement) {
		// The product is looked up by its code. A missing code throws, and so does an unknown one.
		Products productEntity = new Products();
		if (productElement.isSetCode()) {
			try {
				productEntity = new ProductsFacade().findByProductCode(productElement.getCode());
			} catch (NoResultException nre) {
				throw new OnsetInvalidIdentifierException("Invalid product code.");
			}
		} else {
			throw new OnsetRequiredElementsException(
					"The code is a required element of a product.");
		}
		return productEntity;
	}

}
