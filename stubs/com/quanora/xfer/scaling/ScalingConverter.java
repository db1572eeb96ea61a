// Stand-in for the transfer-function library's ScalingConverter: linear scaling.
package com.quanora.xfer.scaling;

/**
 * Scales a value linearly: scaled = multiplier * value + offset.
 */
public class ScalingConverter {
	private final double multiplier;
	private final double offset;

	public ScalingConverter(double multiplier, double offset) {
		this.multiplier = multiplier;
		this.offset = offset;
	}

	/**
	 * Scales along the line through (realLow, scaledLow) and (realHigh, scaledHigh).
	 */
	public ScalingConverter(double realLow, double realHigh, double scaledLow, double scaledHigh) {
		this.multiplier = (scaledHigh - scaledLow) / (realHigh - realLow);
		this.offset = scaledLow - multiplier * realLow;
	}

	public double scale(double value) {
		return multiplier * value + offset;
	}
}
