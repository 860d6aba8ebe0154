package com.orange.dgil.trail.core.vecto.pipeline;

/**
 * The tolerance of the simplification. Lower values keep more points, higher values result in
 * fewer points being kept.
 */
public final class Tolerance {

    private final Simplifier owner;

    /**
     * Read by simplify for every inner point, so a new value applies from the next simplify call.
     * The default is 1.
     */
    private int value;

    public Tolerance(Simplifier owner) {
        this.owner = owner;
        value = 0x1;
    }

    public final int getValue() {
        return value;
    }

    public final void setValue(int value) {
        this.value = value;
    }

    /** Resizes the simplifier's window to six points; the argument is not used. */
    public final void applyLimit(int value) {
        owner.resize(0x6);
    }
}
