package com.garnenex.storage.manager.property;

/**
 * A simple implementation of the IntProperty interface which just uses a variable of the object to store the value.
 */
public final class IntPropertyImpl implements IntProperty {
    /**
     * Plain field with no synchronization, so reads and writes are only consistent on a single
     * thread.
     */
    private int value;

    public IntPropertyImpl(int initalValue) {
        this.value = initalValue;
    }

    @Override
    public final void setValue(int newValue) {
        value = newValue;
    }

    @Override
    public final int getValue() {
        return value;
    }
}
