/*
 * Records steps of the claims conversation as analytics events. Each public track method wraps one
 * piece of text (a question, an answer or an error) into a CLAIMS_STEP event tagged with its type
 * and a millisecond timestamp, then hands it to the tracker. When the text is absent nothing is
 * tracked; instead the crash reporter receives a Throwable naming the event and the missing
 * property.
 */
package com.garnenex.nativeclaims.analytics;

import com.garnenex.base.util.CrashReporter;
import com.garnenex.base.util.SpareHolder;
import com.garnenex.common.util.Maybe;
import com.garnenex.common.util.StringUtils;
import com.garnenex.lean.AnalyticsTracker;
import com.garnenex.lean.data.model.Analytic;

import java.util.Locale;

public final class ClaimsAnalytics {
    private final AnalyticsTracker eventSink;
    private final SpareHolder appInfo;
    private final CrashReporter errorReporter;

    public ClaimsAnalytics(final SpareHolder appInfo, final AnalyticsTracker eventSink, final CrashReporter errorReporter) {
        this.appInfo = appInfo;
        this.eventSink = eventSink;
        this.errorReporter = errorReporter;
    }

    /**
     * Only a present question produces an event. An absent one is reported under the QUESTION
     * property name and returns early, so the tracker never receives an event without a message.
     */
    public final void trackQuestion(Maybe<String> question) {
        final Analytic.Builder builder;
        if (question.hasValue()) {
            builder = newEventBuilder().withProperty(Analytic.Property.TYPE, "Question")
                    .withProperty(Analytic.Property.MESSAGE, question.getValue());
        } else {
            reportTrackingFailure(Analytic.Property.QUESTION.name);
            return;
        }
        eventSink.track(builder.build());
    }

    public final void trackAnswer(Maybe<String> answer) {
        final Analytic.Builder builder;
        if (answer.hasValue()) {
            builder = newEventBuilder().withProperty(Analytic.Property.TYPE, "Answer")
                    .withProperty(Analytic.Property.MESSAGE, answer.getValue());
        } else {
            reportTrackingFailure(Analytic.Property.ANSWER.name);
            return;
        }
        eventSink.track(builder.build());
    }

    public final void trackError(final String errorMessage) {
        // Text that StringUtils.isEmpty rejects is treated as absent, so an empty error message is
        // reported as a tracking failure instead of being tracked.
        final Maybe<String> error = StringUtils.isEmpty(errorMessage) ? Maybe.<String>nothing() : Maybe.just(errorMessage);
        final Analytic.Builder builder;
        if (error.hasValue()) {
            builder = newEventBuilder().withProperty(Analytic.Property.TYPE, "Error")
                    .withProperty(Analytic.Property.MESSAGE, error.getValue());
        } else {
            reportTrackingFailure(Analytic.Property.ERROR.name);
            return;
        }
        eventSink.track(builder.build());
    }

    private void reportTrackingFailure(String property) {
        // Locale.US keeps the logged text independent of the device locale.
        String msg = String.format(Locale.US, "Failed to track event: %1$s, property: %2$s", Analytic.Event.CLAIMS_STEP, property);
        // The Throwable only carries the message to the crash reporter and is not thrown, so the
        // caller carries on normally.
        errorReporter.logException(new Throwable(msg));
    }

    private Analytic.Builder newEventBuilder() {
        return new Analytic.Builder().withEvent(Analytic.Event.CLAIMS_STEP)
                .withProperty(Analytic.Property.EPOCH_TIMESTAMP, System.currentTimeMillis());
    }
}
