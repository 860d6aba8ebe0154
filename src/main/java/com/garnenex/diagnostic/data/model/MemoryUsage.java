/*
 * Immutable holder for three memory figures (total, available and a low-memory threshold) that the
 * constructor sets once and the getters read back; no units or checks between the values are
 * applied.
 */
package com.garnenex.diagnostic.data.model;

public class MemoryUsage {

    private final long totalMemory;
    private final long availableMemory;
    private final long lowMemoryThreshold;

    public MemoryUsage(final long totalMemory, final long availableMemory, final long lowMemoryThreshold) {
        this.totalMemory = totalMemory;
        this.availableMemory = availableMemory;
        this.lowMemoryThreshold = lowMemoryThreshold;
    }

    public long getTotalMemory() {
        return totalMemory;
    }

    public long getAvailableMemory() {
        return availableMemory;
    }

    public long getLowMemoryThreshold() {
        return lowMemoryThreshold;
    }

}
