/*
 * Holds one deductible threshold: an amount, a value to compare against, how to compare, and an
 * update time. Jackson exchanges amount and compare_to as strings through private accessors while
 * the public double fields stay ignored. So JSON "25.5" becomes 25.5, and 25.5 is written back as
 * "25.5". Unknown keys are ignored.
 */
package com.garnenex.protection.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.JsonValue;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Threshold {

    @JsonIgnore
    public double amount;
    @JsonIgnore
    public double compareTo;
    @JsonProperty("compare_type")
    public CompareType compareType;
    @JsonProperty("_lastUpdated")
    public long lastUpdated;

    @JsonGetter("amount")
    private String getAmount() {
        return String.valueOf(amount);
    }

    @JsonSetter("amount")
    private void setAmount(String amount) {
        // Double.parseDouble throws NumberFormatException for non-numeric text such as "abc" and
        // NullPointerException for null.
        this.amount = Double.parseDouble(amount);
    }

    @JsonGetter("compare_to")
    private String getCompareTo() {
        return String.valueOf(compareTo);
    }

    @JsonSetter("compare_to")
    private void setCompareTo(String compareTo) {
        this.compareTo = Double.parseDouble(compareTo);
    }

    /**
     * These are the wire values for compare_type. forValue matches "up_to", "over" and "exact"
     * exactly and case-sensitively. Any other text, such as "Over", yields null and leaves
     * compareType null.
     */
    public enum CompareType {
        UpTo("up_to"),
        Over("over"),
        Exact("exact");

        private final String value;

        CompareType(String value) {
            this.value = value;
        }

        @JsonCreator
        public static CompareType forValue(String value) {
            if ("up_to".equals(value)) return UpTo;
            if ("over".equals(value)) return Over;
            if ("exact".equals(value)) return Exact;

            return null;
        }

        @JsonValue
        public final String getValue() {
            return value;
        }
    }
}
