package com.garnenex.lean.data.provider;

/**
 * Sends user-written feedback somewhere.
 */
public interface FeedbackProvider {

    /**
     * Send feedback
     *
     * @param feedback - the feedback to send
     */
    void submitFeedback(String feedback);
}
