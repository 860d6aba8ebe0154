/*
 * Classifier that ignores its inputs and always returns one stored class index. The index is
 * chosen by label or by position in the label list given at construction. The no-argument form
 * picks index 0 of the positive/negative pair. The index can later be replaced by label through
 * updateClass, or set directly through the setter.
 */
package com.garvimex.ml.classification;

public class ConstantClassificationModel extends ClassificationModel {
    public static final String KEY = "constant_classification";

    private int predictedClassIndex;

    public ConstantClassificationModel(String label, String... labels) {
        super(labels);
        // getLabelIndex compares labels ignoring case and returns -1 when none matches; this
        // constructor stores whatever value it returns.
        predictedClassIndex = this.getLabelIndex(label);
    }

    public ConstantClassificationModel(int label, String ...labels) {
        super(labels);

        // Valid indices run from 0 to labels.length - 1, so for two labels only 0 or 1 is
        // accepted.
        if (label < 0 || label > labels.length - 1) {
            throw new IndexOutOfBoundsException("Invalid class index");
        }

        predictedClassIndex = label;
    }

    public ConstantClassificationModel() {
        this(
            BinaryClassificationModel.POSITIVE_INDEX,
            BinaryClassificationModel.POSITIVE_LABEL,
            BinaryClassificationModel.NEGATIVE_LABEL
        );
    }

    public int getPredictedClassIndex() {
        return predictedClassIndex;
    }

    public void setPredictedClassIndex(int predictedClassIndex) {
        this.predictedClassIndex = predictedClassIndex;
    }

    public void updateClass(String label) {
        int labelIndex = this.getLabelIndex(label);

        // Rejecting -1 keeps the stored index pointing at a label that exists, so
        // getPredictedClassLabel can look it up.
        if (labelIndex < 0) {
            throw new RuntimeException(
                "Invalid class label:" + label
            );
        }

        predictedClassIndex = labelIndex;
    }

    @Override
    public double predict(double ...inputs) {
        return getPredictedClassIndex();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ConstantClassificationModel that = (ConstantClassificationModel) o;

        return getPredictedClassIndex() == that.getPredictedClassIndex();
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + getPredictedClassIndex();
        return result;
    }

    @Override
    public String algorithmName() {
        return KEY;
    }

    @Override
    public boolean isValidInputSize(int size) {
        return true;
    }
}
