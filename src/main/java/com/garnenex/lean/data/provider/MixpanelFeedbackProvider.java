/*
 * Validates a feedback string and records it through the injected AnalyticsTracker as a
 * FEEDBACK_SUBMITTED event, with the text under the FEEDBACK property.
 */
package com.garnenex.lean.data.provider;

import com.garnenex.lean.AnalyticsTracker;
import com.garnenex.lean.data.model.Analytic;

public final class MixpanelFeedbackProvider implements FeedbackProvider {

    private AnalyticsTracker analytics;

    public MixpanelFeedbackProvider(AnalyticsTracker analytics) {
        this.analytics = analytics;
    }

    @Override
    public final void submitFeedback(String feedback) {
        // At most 254 characters pass: a 255-character string throws here, and a null feedback
        // fails with NullPointerException before anything is tracked.
        if (feedback.length() >= 255) {
            throw new FeedbackException("Feedback too long");
        }

        analytics.track(
                new Analytic.Builder()
                        .withEvent(Analytic.Event.FEEDBACK_SUBMITTED)
                        .withProperty(Analytic.Property.FEEDBACK, feedback)
                        .build()
        );
    }

    public class FeedbackException extends RuntimeException {
        public FeedbackException(String message) {
            super(message);
        }
    }
}
