package com.garvimex.ml.classification;

import java.util.Locale;

/**
 * Two-class model whose predict returns 0 for positive and 1 for negative, matching the label
 * order.
 */
public abstract class BinaryClassificationModel extends ClassificationModel {
    // indices for labels
    public static final int POSITIVE_INDEX = 0; // 0 is always positive
    public static final int NEGATIVE_INDEX = 1; // 1 is always negative

    // default labels, for binary classification
    public static final String POSITIVE_LABEL = "positive";
    public static final String NEGATIVE_LABEL = "negative";

    /**
     * Labels are fixed as positive then negative, so index 0 and 1 line up with the constants.
     */
    public BinaryClassificationModel() {
        super(POSITIVE_LABEL, NEGATIVE_LABEL);
    }

    /**
     * Convience method to check if our prediction is 0.0 (default positive index)
     */
    public boolean isPositive(double... inputs) {
        // Exact equality is sound because subclasses return the integer constants as doubles.
        return predict(inputs) == POSITIVE_INDEX;
    }

    /**
     * Convience method to check if our prediction is 1.0 (default negative index)
     */
    public boolean isNegative(double... inputs) {
        return predict(inputs) == NEGATIVE_INDEX;
    }

    /**
     * Since binary classification is hard coded to two options, we
     * override this method to make sure that our label length is
     * not anything other than length 2
     *
     * @param labels label names e.g "A", "B"
     */
    @Override
    public void setClassLabels(String... labels) {
        // Null passes through to the superclass; any other length than two is rejected.
        if (labels != null && labels.length != 2) {
            throw new IllegalArgumentException(
                String.format(Locale.US, "Label array must be %d length", 2)
            );
        }

        super.setClassLabels(labels);
    }
}
