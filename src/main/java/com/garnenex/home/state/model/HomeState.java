/*
 * Models the diagnostics section's state as a closed set: either an enabled state that carries a
 * boolean or a shared empty state.
 */
package com.garnenex.home.state.model;

public abstract class HomeState {

    public final static class EnabledState extends HomeState {

        public final boolean enabled;

        public EnabledState(boolean enabled) {
            this.enabled = enabled;
        }

        @Override
        public final boolean equals(Object object) {
            if (this == object) {
                return true;
            }

            if (object instanceof EnabledState) {
                EnabledState state = (EnabledState) object;
                return enabled == state.enabled;
            }

            return false;
        }

        @Override
        public final int hashCode() {
            return enabled ? 1 : 0;
        }
    }


    public final static class EmptyState extends HomeState {

        /**
         * The single shared instance; it has no fields, so it compares by identity only.
         */
        public static final EmptyState INSTANCE = new EmptyState();

        private EmptyState() {

        }
    }

    /**
     * The private constructor limits subclasses to the nested classes.
     */
    private HomeState() {

    }
}
