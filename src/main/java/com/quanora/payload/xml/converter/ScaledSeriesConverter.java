package com.quanora.payload.xml.converter;

import org.priravio.hobolink.ScaledSeries;

/**
 * The Class ScaledSeriesConverter.
 */
public class ScaledSeriesConverter {


	/**
	 * Scaled series pojo2 scaled series element.
	 * 
	 * @param scaledSeriesEntity
	 *            the scaled series entity
	 * @param scaledSeriesElement
	 *            the scaled series element
	 * 
	 * @return the scaled series
	 */
	public ScaledSeries scaledSeriesPojo2ScaledSeriesElement(
			com.quanora.aurora.entity.ScaledSeries scaledSeriesEntity,
			ScaledSeries scaledSeriesElement) {
		scaledSeriesElement.setId(scaledSeriesEntity.getId());
		scaledSeriesElement.setName(scaledSeriesEntity.getName());
		scaledSeriesElement.setUnits(scaledSeriesEntity.getUnit());
		// Both values are narrowed from double to float, so precision beyond about seven
		// significant digits is lost. For example, 0.1 becomes about 0.100000001.
		scaledSeriesElement.setMultiplier(scaledSeriesEntity
				.getMultiplierAsDouble().floatValue());
		scaledSeriesElement.setOffset(scaledSeriesEntity.getOffsetAsDouble()
				.floatValue());
		return scaledSeriesElement;
	}

}
