/*
 * Marker interface for the three stateless UI states that the presenter pushes to the view. Each
 * class defines equality by exact class, so any two instances of the same state compare equal and
 * share one hash code. Fresh instances can therefore be compared without keeping singletons.
 */
package com.garnenex.registration.auto.ui.state;

public interface State {

    public final class SuccessState implements State {
        public final boolean equals(Object obj) {
            return obj.getClass().equals(SuccessState.class);
        }
        public final int hashCode() {
            return SuccessState.class.hashCode();
        }
    }

    public final class ErrorState implements State {
        public final boolean equals(Object obj) {
            return obj.getClass().equals(ErrorState.class);
        }
        public final int hashCode() {
            return ErrorState.class.hashCode();
        }
    }

    public final class LoadingState implements State {
        public final boolean equals(Object obj) {
            return obj.getClass().equals(LoadingState.class);
        }
        public final int hashCode() {
            return LoadingState.class.hashCode();
        }
    }
}
