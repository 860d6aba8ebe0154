package com.garnenex.diagnostic.data.provider;

import com.garnenex.diagnostic.data.model.MemoryUsage;

/**
 * Supplies the device's memory figures.
 */
public interface MemoryProvider {
    MemoryUsage getMemoryUsage();
}
