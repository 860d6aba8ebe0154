package com.garvimex.ml.classification;

import com.garvimex.ml.PredictionModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base for models whose prediction is an index into the class label list.
 */
public abstract class ClassificationModel implements PredictionModel {

    private ArrayList<String> labels;

    public ClassificationModel() {
        labels = new ArrayList<>();
    }

    /**
     * Calls the overridable setter, so subclass checks such as the binary length rule apply during
     * construction.
     */
    public ClassificationModel(String...labels) {
        setClassLabels(labels);
    }

    /**
     * Returns the live list, so callers can change labels without going through setClassLabels.
     */
    public List<String> getClassLabels() {
        return labels;
    }

    /**
     * Copies into a new list so later edits to the caller's array do not leak in.
     */
    public void setClassLabels(String... labels) {
        this.labels = new ArrayList<>(
            Arrays.asList(labels)
        );
    }

    public String getPredictedClassLabel(double ...inputs) {
        // Truncates the prediction toward zero, so 1.9 picks label 1; an out-of-range index
        // throws.
        int resultIndex = (int) predict(inputs);
        return labels.get(resultIndex);
    }

    /**
     * Used for looking up the index for a particular label
     * e.g Positive = 0
     *     Negative = 1
     *
     * In our index array
     *     pos = labels.get(0) // "Positive"
     *     neg = labels.get(1) // "Negative"
     *
     * @param label the label to find the position of
     * @return the index of the label
     */
    public int getLabelIndex(String label) {
        for (int i = 0; i < labels.size(); i++) {
            // Matching ignores case, so "Positive" and "positive" give the same index.
            if (labels.get(i).equalsIgnoreCase(label)) {
                return i;
            }
        }
        // A missing label yields -1 rather than throwing.
        return -1;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ClassificationModel that = (ClassificationModel) o;

        // Two models are equal when their labels match in order.
        return getClassLabels().equals(that.getClassLabels());
    }

    @Override
    public int hashCode() {
        return getClassLabels().hashCode();
    }
}
