package com.garnenex.home.help.provider.result;

import com.garnenex.tips.data.model.DeviceTip;

import java.util.List;

/**
 * Sealed set that models the complete tips section
 *
 */
public abstract class TipsSection {

    /**
     * The private constructor restricts subclasses to those nested here.
     */
    private TipsSection() { }

    /**
     * Data class that gets surfaced when we have tips available
     */
    public static final class Loaded extends TipsSection {
        public final List<DeviceTip> tips;

        public Loaded(final List<DeviceTip> tips) {
            this.tips = tips;
        }

        @Override
        public final boolean equals(Object other) {
            // List equality compares elements in order. A null list would throw.
            return other == this
                    || (other instanceof Loaded
                        && tips.equals(((Loaded)other).tips));
        }

        @Override
        public final int hashCode() {
            return tips.hashCode();
        }
    }

    /**
     * Singleton class for when the tips section is hidden
     */
    public static final class Hidden extends TipsSection {
        /**
         * The singletons that follow rely on identity equality, so always use INSTANCE.
         */
        public static final Hidden INSTANCE = new Hidden();
        private Hidden() { }
    }

    /**
     * Singleton class that we get back if loading the list yielded
     * no tips or failed
     */
    public static final class Empty extends TipsSection {
        /**
         * Returned both for an empty result and for an API failure.
         */
        public static final Empty INSTANCE = new Empty();
        private Empty() { }
    }

    /**
     * Singleton class for our idle state
     */
    public static final class Idle extends TipsSection {
        public static final Idle INSTANCE = new Idle();
        private Idle() { }
    }

    /**
     * Singleton class for a failed state to load the tips
     */
    public static final class Failed extends TipsSection {
        /**
         * The provider shown never produces this. It returns Empty on failure instead.
         */
        public static final Failed INSTANCE = new Failed();
        private Failed() { }
    }
}
