/*
 * Keeps an exponential moving average: the first input is returned unchanged, and each later input
 * moves the average toward itself by the fraction alpha.
 */
package com.jalrorio.mobilemagnet;

public class ExponentialSmoother {
	private double alpha;
	private Double smoothedValue;

	public ExponentialSmoother(double alpha) {
		this.alpha = alpha;
	}

	public double smooth(double newValue) {
		if (smoothedValue == null) {
			smoothedValue = newValue;
			return newValue;
		}

		smoothedValue = smoothedValue + alpha * (newValue - smoothedValue);
		return smoothedValue;
	}

}
