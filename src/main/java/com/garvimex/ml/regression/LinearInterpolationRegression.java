/*
 * Piecewise linear regression over a single feature. predict walks the paired x and y arrays,
 * finds the first point whose x is at least the input, and interpolates y on the segment that ends
 * there. Both arrays may be null until they are set. isValidInputSize requires both to be present
 * and equal in length, and requires exactly one input.
 */
package com.garvimex.ml.regression;

import java.util.Arrays;

public class LinearInterpolationRegression extends RegressionModel {
    public static final String KEY = "linear_interpolation_regression";

    private double[] xValues;
    private double[] yValues;

    public LinearInterpolationRegression() {
        this(null, null);
    }

    public LinearInterpolationRegression(double[] xValues, double[] yValues) {
        this.xValues = xValues;
        this.yValues = yValues;
    }

    public double[] getX() {
        return xValues;
    }

    public void setX(double[] x) {
        xValues = x;
    }

    public double[] getY() {
        return yValues;
    }

    public void setY(double[] y) {
        yValues = y;
    }

    @Override
    public boolean isValidInputSize(int size) {
        return xValues != null &&
               yValues != null &&
               xValues.length == yValues.length &&
               size == 1; // we just have one feature
    }

    @Override
    public double predict(double... inputs) {
        // Only the first input is read; xValues must be sorted ascending for the segment search to
        // give a meaningful result.
        double x = inputs[0];

        for (int i = 1; i < xValues.length; ++i) {
            // Skips segments lying wholly below x; an x equal to xValues[i] is handled by the
            // segment from i-1 to i.
            if (x > xValues[i]) {
                continue;
            }

            double xLow = xValues[i - 1];
            double xHigh = xValues[i];

            double yLow = yValues[i - 1];
            double yHigh = yValues[i];

            // Example: x=[0,10], y=[0,100] and input 4 give 0 + (100-0)/(10-0)*(4-0) = 40. An
            // input below xValues[0] extrapolates along the first segment.
            return yLow +
                   (yHigh - yLow) / (xHigh - xLow) *
                   (x - xLow);
        }

        // Reached when the input exceeds the last x value, or when there are fewer than two
        // points, so the loop never runs.
        throw new IndexOutOfBoundsException("input out of bounds");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LinearInterpolationRegression that = (LinearInterpolationRegression) o;

        if (!Arrays.equals(getX(), that.getX())) return false;
        return Arrays.equals(getY(), that.getY());
    }

    @Override
    public int hashCode() {
        int result = getX() != null ? Arrays.hashCode(getX()) : 0;
        result = 31 * result + (getY() != null ? Arrays.hashCode(getY()) : 0);
        return result;
    }

    @Override
    public String algorithmName() {
        return KEY;
    }
}
