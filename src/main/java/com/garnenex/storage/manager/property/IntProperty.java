package com.garnenex.storage.manager.property;

/**
 * Interface to read and change an integer property.
 */
public interface IntProperty {
    /**
     * Changes the current value to the given one.
     *
     * @param newValue New value
     */
    void setValue(int newValue);

    /**
     * Returns the current value of this property.
     *
     * @return Current value
     */
    int getValue();
}
