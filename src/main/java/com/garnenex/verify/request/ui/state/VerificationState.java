/*
 * Immutable value types describing a verification outcome. Each one carries a phone and a verified
 * flag, and five final nested subclasses mark success, error, message, cancelled and pending. The
 * base constructor is private, so only these nested classes can extend it. Two states are equal
 * only when they are the same subclass with equal phone and verified, and MessageState must also
 * have an equal optional message. Each subclass folds a class hash or, for MessageState, the
 * message hash into the base hashCode.
 */
package com.garnenex.verify.request.ui.state;

import com.garnenex.common.util.Maybe;

public abstract class VerificationState {
    /**
     * Must be non-null, because equals and hashCode call phone.equals and phone.hashCode directly.
     */
    public final String phone;
    public final boolean verified;

    /**
     * Private, so subclassing is limited to the nested classes below, which can still reach it.
     */
    private VerificationState(String phone, boolean verified) {
        this.phone = phone;
        this.verified = verified;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if(o instanceof VerificationState) {
            VerificationState that = (VerificationState) o;

            // Compares only the shared fields; each subclass checks its own type first, so a
            // SuccessState and an ErrorState with the same phone and flag are not equal.
            return phone.equals(that.phone) && verified == that.verified;
        }

        return  false;
    }

    @Override
    public int hashCode() {
        int result = phone.hashCode();
        // With h as the phone's hash, verified true gives 31*h+1 and false gives 31*h.
        result = 31 * result + (verified ? 1 : 0);

        return result;
    }

    public final static class SuccessState extends VerificationState {
        // A success state is always marked as verified
        public SuccessState(String phone, boolean verified) {
            // The verified argument is not passed on, so new SuccessState("555", false).verified
            // is true.
            super(phone, true);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;

            if(o instanceof VerificationState.SuccessState) {
                return super.equals(o);
            }

            return  false;
        }

        @Override
        public int hashCode() {
            int result = super.hashCode();
            // Mixing in the class hash makes states of different subclasses with the same fields
            // likely to hash differently; Class.hashCode is identity-based, so these values can
            // change between runs.
            result = 31 * result + SuccessState.class.hashCode();
            return result;
        }
    }

    public final static class ErrorState extends VerificationState {
        public ErrorState(String phone, boolean verified) {
            super(phone, verified);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;

            if(o instanceof VerificationState.ErrorState) {
                return super.equals(o);
            }

            return  false;
        }

        @Override
        public int hashCode() {
            int result = super.hashCode();
            result = 31 * result + ErrorState.class.hashCode();
            return result;
        }
    }

    public final static class MessageState extends VerificationState {
        /**
         * Empty when built with the two-argument constructor, and holds the given text when built
         * with three arguments.
         */
        public final Maybe<String> message;

        public MessageState(String phone, boolean verified) {
            super(phone, verified);
            this.message = Maybe.nothing();
        }

        public MessageState(String phone, boolean verified, String errorMessage) {
            super(phone, verified);
            this.message = Maybe.just(errorMessage);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;

            if(o instanceof VerificationState.MessageState) {
                MessageState that = (MessageState) o;

                // MessageState("555", false, "Too many attempts") is not equal to
                // MessageState("555", false), because their messages differ.
                return super.equals(o) && message.equals(that.message);
            }

            return  false;
        }

        @Override
        public int hashCode() {
            int result = super.hashCode();
            // Uses the message hash instead of the class hash that the other subclasses use.
            result = 31 * result + message.hashCode();
            return result;
        }
    }

    /**
     * Same equality and hashing scheme as ErrorState, told apart from the others only by its
     * class.
     */
    public final static class CancelledState extends VerificationState {
        public CancelledState(String phone, boolean verified) {
            super(phone, verified);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;

            if(o instanceof VerificationState.CancelledState) {
                return super.equals(o);
            }

            return  false;
        }

        @Override
        public int hashCode() {
            int result = super.hashCode();
            result = 31 * result + CancelledState.class.hashCode();
            return result;
        }
    }

    /**
     * Same scheme again; a PendingState equals only another PendingState with equal phone and
     * verified.
     */
    public final static class PendingState extends VerificationState {
        public PendingState(String phone, boolean verified) {
            super(phone, verified);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;

            if(o instanceof VerificationState.PendingState) {
                return super.equals(o);
            }

            return  false;
        }

        @Override
        public int hashCode() {
            int result = super.hashCode();
            result = 31 * result + PendingState.class.hashCode();
            return result;
        }
    }
}
