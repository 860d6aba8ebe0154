package com.garnenex.home.help.provider.result;

import com.garnenex.home.help.state.EscalationState;

/**
 * Sealed type that models the current state of the escalation section
 *
 */
public abstract class EscalationSection {

    /**
     * The private constructor keeps the set of sections closed to the nested classes.
     */
    private EscalationSection() { }

    /**
     * Data class with which we encapsulate the state of our escalation section
     */
    public static final class Shown extends EscalationSection {
        public final EscalationState escalation;

        public Shown(final EscalationState escalation) {
            this.escalation = escalation;
        }

        @Override
        public final boolean equals(final Object other) {
            // Delegates to the state's equality. A null escalation would throw here and in
            // hashCode.
            return other == this
                    || (other instanceof Shown
                        && escalation.equals(((Shown)other).escalation));
        }

        @Override
        public final int hashCode() {
            return escalation.hashCode();
        }
    }

    /**
     * Singleton class for when we should hide the escalation
     */
    public static final class Hidden extends EscalationSection {
        /**
         * A singleton with identity equality, compared by reference.
         */
        public static final Hidden INSTANCE = new Hidden();
        private Hidden() { }
    }

    /**
     * Singleton class for when we should disable the escalation
     */
    public static final class Disabled extends EscalationSection {
        /**
         * A singleton with identity equality. The provider shown never returns it.
         */
        public static final Disabled INSTANCE = new Disabled();
        private Disabled() { }
    }
}
