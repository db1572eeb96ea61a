// Stand-in for the web service's Products entity: a plain bean holding only what this library reads and writes.
package com.quanora.aurora.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A product (device or sensor model).
 */
public class Products {
	private Integer id;
	private String product;
	private String manufacturer;
	private DeviceFamilies deviceFamilyId;
	private String productCode;
	private List<ProductMeasures> productMeasuresCollection = new ArrayList<>();

	public Products() {
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * The product's description.
	 */
	public String getProduct() {
		return product;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public String getManufacturer() {
		return manufacturer;
	}

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	public DeviceFamilies getDeviceFamilyId() {
		return deviceFamilyId;
	}

	public void setDeviceFamilyId(DeviceFamilies deviceFamilyId) {
		this.deviceFamilyId = deviceFamilyId;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public Collection<ProductMeasures> getProductMeasuresCollection() {
		return productMeasuresCollection;
	}

	/**
	 * Replaces the members with a list holding the given ones.
	 */
	public void setProductMeasuresCollection(Collection<ProductMeasures> productMeasuresCollection) {
		this.productMeasuresCollection = new ArrayList<>(productMeasuresCollection);
	}
}
