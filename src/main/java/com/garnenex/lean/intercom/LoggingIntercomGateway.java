/*
 * Stands in for the SDK gateway by writing each call and the current state flags to the debug log.
 * It keeps its own static flags, separate from the SDK gateway's, and throws none of the gateway
 * exceptions, so calls go through in any order; only initialize, registerUser and reset change
 * state.
 */
package com.garnenex.lean.intercom;

import android.app.Application;

import com.garnenex.common.helper.LogHelper;

import io.intercom.android.sdk.UserAttributes;

import java.util.Map;

/**
 * A gateway that logs everything in Logcat instead of sending it to the Intercom SDK
 */
public class LoggingIntercomGateway extends IntercomGateway {

    private static final LogHelper log = new LogHelper(LoggingIntercomGateway.class);

    /**
     * Static, so state is shared across instances and persists until reset(); each log line shows
     * the values as they were before the current call changes them.
     */
    private static boolean initialized = false;
    private static boolean registeredUser = false;
    private static boolean registeredFcm = false;

    LoggingIntercomGateway() {
    }

    @Override
    public final void initialize(String apiKey, String appKey, Application application) {
        // the API key is a secret and is not written to the log
        log.debug("initialize() called - " +
                "apiKey=" + (apiKey == null ? "null" : "***") +
                ", appKey=" + appKey +
                ", isInitialized=" + initialized +
                ", isRegisteredWithFcm=" + registeredFcm +
                ", isRegisteredWithUser=" + registeredUser);
        // There is no first-call guard here: every call logs and sets the flag. An apiKey of "abc"
        // logs as apiKey=***, a null one as apiKey=null.
        initialized = true;
    }

    @Override
    public final boolean isInitialized() {
        return initialized;
    }

    @Override
    public final void registerUser(Application app, String pushToken, String email, String userId) {
        log.debug("registerUser() called - " +
                "email=" + email +
                ", fcmToken=" + pushToken +
                ", userId=" + userId +
                ", isInitialized=" + initialized +
                ", isRegisteredWithFcm=" + registeredFcm +
                ", isRegisteredWithUser=" + registeredUser);
        // Marks the user registered without requiring initialize, so isRegistered can be true
        // while isInitialized is false.
        registeredUser = true;
    }

    @Override
    public final boolean isRegistered() {
        return registeredUser;
    }

    /**
     * Logs only the state flags, not the attributes, and needs neither initialization nor
     * registration.
     */
    @Override
    public final void updateUser(UserAttributes attrs) {
        log.debug("updateUser() called " +
                ", isInitialized=" + initialized +
                ", isRegisteredWithFcm=" + registeredFcm +
                ", isRegisteredWithUser=" + registeredUser);
    }

    @Override
    public final void startNewConversation() {
        log.debug("startNewConversation() called " +
                ", isInitialized=" + initialized +
                ", isRegisteredWithFcm=" + registeredFcm +
                ", isRegisteredWithUser=" + registeredUser);
    }

    @Override
    public final void logEvent(String eventName) {
        log.debug("logEvent() called - " +
                "event=" + eventName +
                ", isInitialized=" + initialized +
                ", isRegisteredWithFcm=" + registeredFcm +
                ", isRegisteredWithUser=" + registeredUser);
    }

    @Override
    public final void logEventWithProperties(String eventName, Map<String, ?> eventProperties) {
        // Uses the same logEvent() prefix as logEvent, so only the properties field tells the two
        // apart; a null map throws NullPointerException at toString().
        log.debug("logEvent() called - " +
                "event=" + eventName +
                ", properties=" + eventProperties.toString() +
                ", isInitialized=" + initialized +
                ", isRegisteredWithFcm=" + registeredFcm +
                ", isRegisteredWithUser=" + registeredUser);
    }

    @Override
    public final void reset() {
        log.debug("reset() called " +
                ", isInitialized=" + initialized +
                ", isRegisteredWithFcm=" + registeredFcm +
                ", isRegisteredWithUser=" + registeredUser);
        // Returns all three flags to their starting values, so the next initialize and
        // registerUser logs show false again.
        initialized = false;
        registeredFcm = false;
        registeredUser = false;
    }
}
