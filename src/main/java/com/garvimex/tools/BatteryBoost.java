package com.garvimex.tools;

/**
 * Interface for battery boosting.
 */
public interface BatteryBoost<T> {
    /**
     * The -ING values mark an operation that has started. The -ED values mark one that has
     * finished successfully.
     */
    enum Status {
        BOOSTING, // boost operation started
        BOOSTED, // boost operation successfully finished
        UNBOOSTING, // unboost operation started
        UNBOOSTED // unboost operation successfully finished
    }

    T getState();

    /**
     * Increase battery life.
     */
    void boost();

    /**
     * Revert to state before calling boost()
     */
    void unboost();

    Status getStatus();
}
