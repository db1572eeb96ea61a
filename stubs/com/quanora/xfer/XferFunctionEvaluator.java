// Stand-in for the transfer-function library's evaluator: a linear transfer function.
package com.quanora.xfer;

/**
 * Turns raw sensor samples into real values: real = gain * raw + offset. Its parameters are
 * {gain, offset}.
 */
public class XferFunctionEvaluator {
	private final double gain;
	private final double offset;

	public XferFunctionEvaluator(double gain, double offset) {
		this.gain = gain;
		this.offset = offset;
	}

	/**
	 * The real value of the first raw sample.
	 */
	public Double xfer(int[] raw) {
		return Double.valueOf(gain * raw[0] + offset);
	}

	/**
	 * @return double[]: {gain, offset}
	 */
	public double[] getParameters() {
		return new double[] { gain, offset };
	}

	/**
	 * True when the real value rises with the raw value (gain above 0).
	 */
	public boolean isXferPositive(double[] params) {
		return params[0] > 0;
	}

	/**
	 * The raw value nearest to the one giving this real value.
	 */
	public int revXfer(Double real, double[] params) {
		return (int) Math.round((real.doubleValue() - params[1]) / params[0]);
	}
}
