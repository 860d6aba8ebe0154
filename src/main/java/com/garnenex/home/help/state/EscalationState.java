/*
 * Immutable value types describing which escalation paths are available. Unavailable carries only
 * whether to explain the absence. Availability carries the diagnostic and chat flags and splits
 * into Unscheduled and Scheduled, the latter also holding three nullable Date arrays. Private
 * constructors limit subclasses to the nested types declared here. Each concrete type defines
 * value equality with matching hash codes, so states built from equal inputs compare equal.
 */
package com.garnenex.home.help.state;

import android.support.annotation.Nullable;

import java.util.Arrays;
import java.util.Date;
import java.util.Objects;

/**
 * Sealed type that models which, if any, of our escalation flows
 * are enabled
 *
 */
public abstract class EscalationState {

    /**
     * Private so only the nested classes can extend the type, keeping the set of states closed.
     */
    private EscalationState() { }

    /**
     * Data class that gets produced when we don't have any available
     * escalation path. The flag 'missingExplanation' denotes if we should
     * provide an explanation as to why this escalation path is missing
     */
    public static final class Unavailable extends EscalationState {
        public final boolean missingExplanation;

        public Unavailable(final boolean missingExplanation) {
            this.missingExplanation = missingExplanation;
        }

        @Override
        public final boolean equals(final Object other) {
            return this == other || (other instanceof Unavailable
                    && missingExplanation == (((Unavailable) other).missingExplanation));
        }

        @Override
        public final int hashCode() {
            // Hashes the single boxed flag, so equal flags give equal hashes, matching equals.
            return Objects.hash(missingExplanation);
        }
    }

    /**
     * Sealed type to keep track of availability
     */
    public static abstract class Availability extends EscalationState {
        public final boolean diagnostic;
        public final boolean chat;

        private Availability(final boolean diagnostic, final boolean chat) {
            this.diagnostic = diagnostic;
            this.chat = chat;
        }

        /**
         * Compares only the two flags and accepts any Availability subtype. Subclasses therefore
         * add their own instanceof check before calling it, as Scheduled and Unscheduled do;
         * otherwise a Scheduled and an Unscheduled with the same flags would compare equal.
         */
        @Override
        public boolean equals(final Object other) {
            if (other == this) {
                return true;
            } else if (other instanceof Availability) {
                final Availability otherAvailability = (Availability) other;

                return diagnostic == otherAvailability.diagnostic
                        && chat == otherAvailability.chat;
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            return Objects.hash(diagnostic, chat);
        }

        public static final class Scheduled extends Availability {
            @Nullable
            public final Date[] startTimes;

            @Nullable
            public final Date[] endTimes;

            @Nullable
            public final Date[] blackouts;

            public Scheduled(final boolean diagnostic,
                             final boolean chat,
                             @Nullable final Date[] startTimes,
                             @Nullable final Date[] endTimes,
                             @Nullable final Date[] blackouts) {
                super(diagnostic, chat);

                this.startTimes = startTimes;
                this.endTimes = endTimes;
                this.blackouts = blackouts;
            }

            @Override
            public final boolean equals(final Object other) {
                // Arrays.equals compares contents element by element and treats two null arrays as
                // equal, so two instances with null hours and the same flags are equal.
                return this == other
                        || (other instanceof Scheduled
                        && super.equals(other)
                        && Arrays.equals(startTimes, ((Scheduled) other).startTimes)
                        && Arrays.equals(endTimes, ((Scheduled) other).endTimes)
                        && Arrays.equals(blackouts, ((Scheduled) other).blackouts));
            }

            @Override
            public final int hashCode() {
                // Combines the flags' hash with each array's content hash using the usual
                // multiplier of 31. Arrays.hashCode returns 0 for null, which stays consistent
                // with equals.
                int result = super.hashCode();

                result = 31 * result + Arrays.hashCode(startTimes);
                result = 31 * result + Arrays.hashCode(endTimes);
                result = 31 * result + Arrays.hashCode(blackouts);

                return result;
            }
        }

        public static final class Unscheduled extends Availability {
            public Unscheduled(final boolean diagnostic, final boolean chat) {
                super(diagnostic, chat);
            }

            @Override
            public final boolean equals(final Object other) {
                return this == other
                        || (other instanceof Unscheduled
                        && super.equals(other));
            }

            @Override
            public final int hashCode() {
                // Mixes the class hash into the flags' hash; equal instances share both the class
                // and the flags, so their hashes agree.
                return Objects.hash(super.hashCode(), getClass().hashCode());
            }
        }
    }
}
