/*
 * Linear binary classifier: the intercept plus the dot product of weights and inputs is
 * thresholded at zero. A sum of zero or more gives the positive index 0, and any smaller sum gives
 * the negative index 1. There is no weights setter, so the list returned by getWeights is the one
 * that gets filled, and its size fixes the required input length.
 */
package com.garvimex.ml.classification;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LinearClassificationModel extends BinaryClassificationModel {
    public static final String KEY = "linear_classification";

    private double intercept;
    private List<Double> weights;

    public LinearClassificationModel() {
        weights = new ArrayList<>();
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
        // Checking the length first keeps weights.get(i) in the loop below from running past the
        // list.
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

        // Example: intercept -1, weights [2] and input 0.5 give a sum of exactly 0, which maps to
        // POSITIVE_INDEX.
        return sum >= 0 ? POSITIVE_INDEX : NEGATIVE_INDEX;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LinearClassificationModel that = (LinearClassificationModel) o;

        if (Double.compare(that.getIntercept(), getIntercept()) != 0) return false;
        return getWeights() != null ? getWeights().equals(that.getWeights()) : that.getWeights() == null;
    }

    @Override
    public int hashCode() {
        int result = getWeights() != null ? getWeights().hashCode() : 0;
        // Folds the intercept's 64-bit pattern into an int, the same way Double.hashCode does.
        long temp = Double.doubleToLongBits(getIntercept());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    @Override
    public String algorithmName() {
        return KEY;
    }
}
