/*
 * Linear regression: predict returns the intercept plus the dot product of the weight list and the
 * inputs, with no thresholding. The number of weights sets the only accepted input length. The
 * list given to the constructor, which is also the one getWeights returns, is the model's own, so
 * changing it changes the predictions.
 */
package com.garvimex.ml.regression;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LinearRegressionModel extends RegressionModel {
    public static final String KEY = "linear_regression";

    private List<Double> weights;
    private double intercept;

    public LinearRegressionModel() {
        this(new ArrayList<>(), 0);
    }

    public LinearRegressionModel(List<Double> weights, double intercept) {
        this.weights = weights;
        this.intercept = intercept;
    }

    public List<Double> getWeights() {
        return weights;
    }

    public double getIntercept() {
        return intercept;
    }

    public void setIntercept(double intercept) {
        this.intercept = intercept;
    }

    @Override
    public boolean isValidInputSize(int size) {
        return weights.size() == size;
    }

    @Override
    public double predict(double... inputs) {
        // A length mismatch is rejected before the loop so weights.get(i) never runs past the
        // list; with no weights, only an empty input passes and the intercept alone is returned.
        if (!isValidInputSize(inputs.length)) {
            throw new IllegalArgumentException(
                String.format(Locale.US, "Input must be %d length!", weights.size())
            );
        }

        double sum = getIntercept();

        for (int i = 0; i < inputs.length; i++) {
            double W = weights.get(i);
            double E = inputs[i];

            sum += (W * E);
        }

        // Example: intercept 1, weights [2, 3] and inputs [4, 5] give 1 + 8 + 15 = 24.
        return sum;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LinearRegressionModel that = (LinearRegressionModel) o;

        if (Double.compare(that.getIntercept(), getIntercept()) != 0) return false;
        return getWeights().equals(that.getWeights());
    }

    @Override
    public int hashCode() {
        int result = getWeights().hashCode();
        long temp = Double.doubleToLongBits(getIntercept());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    @Override
    public String algorithmName() {
        return KEY;
    }
}
