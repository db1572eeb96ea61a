package com.quanora.payload.proto.converter;

import com.quanora.aurora.entity.Products;
import com.quanora.payload.proto.ConfigPb;

import org.apache.log4j.Logger;

public class ProductConverter extends Converter {

	public ProductConverter(Logger logWriter) {
		super(logWriter);
	}

	public Object productPojo2Proto(Products product, ConfigPb.ConfigRecord configProto) {
		// TODO implement!
		return null;
	}
	
	public Products productProto2Pojo(ConfigPb.ConfigRecord configProto) {
		
		Products product = null;
		
		// Returns null when the record has no model number. Otherwise the product code holds the
		// model number.
		if(configProto.getInfo().hasModelNumber()) {
			product = new Products();
			// TODO We are setting this to the model number for now, not the same as product code
			product.setProductCode(configProto.getInfo().getModelNumber());
		}
		
		return product;
		
	}

}
