/*
 * Holds one numeric value to show as a contextual tip, tagged by its ValueType. The two-argument
 * constructor leaves supportingValue at 0.
 */
package com.garnenex.contextualtips.data.model;

/**
 * Contextual Metric.
 */
public class Metric implements ContextualTip {

    public enum ValueType {
        SCANS_PERFORMED
    }

    private ValueType valueType;
    private int value;
    /**
     * MetricFragment uses this as the count in the description, while value drives the units
     * label.
     */
    private int supportingValue;

    public Metric(ValueType valueType, int value) {
        this.valueType = valueType;
        this.value = value;
    }

    public Metric(ValueType valueType, int value, int supportingValue) {
        this(valueType, value);
        this.supportingValue = supportingValue;
    }

    public ValueType getValueType() {
        return valueType;
    }

    public int getValue() {
        return value;
    }

    public int getSupportingValue() {
        return supportingValue;
    }

}
