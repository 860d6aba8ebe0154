package com.garnenex.lean.intercom;

import android.app.Application;

import io.intercom.android.sdk.UserAttributes;

import java.util.Map;

/**
 * Intercom SDK wrapper. The mode decides whether calls go to the Intercom SDK or are only logged.
 */
public abstract class IntercomGateway {

    private static final IntercomGateway sdkGateway = new IntercomSdkGateway();
    private static final IntercomGateway loggingGateway = new LoggingIntercomGateway();

    /**
     * Starts in logging mode until setMode is called; static, so one mode for the whole process.
     */
    private static IntercomGateway current = loggingGateway;

    public static IntercomGateway getInstance() {
        return current;
    }

    public static void setMode(final int newMode) {
        // Any value other than LOGGING, not only SDK, selects the real SDK gateway.
        current = newMode == Modes.LOGGING ? loggingGateway : sdkGateway;
    }

    public static int getMode() {
        // Reports the instance type, so it always returns one of the two known modes.
        return current instanceof IntercomSdkGateway ? Modes.SDK : Modes.LOGGING;
    }

    public static final class Modes {
        public static final int SDK = 1;
        public static final int LOGGING = 2;

        private static final int[] ALL_MODES = {
                SDK, LOGGING
        };

        protected Modes() {
        }
    }

    /**
     * A general exception of the gateway
     */
    public static class Exception extends java.lang.Exception {
    }

    /**
     * An exception thrown by the gateway to indicate that it is not initialized
     */
    public static class UninitializedException extends java.lang.Exception {
        public UninitializedException(String message) {
            super(message);
        }
    }

    /**
     * An exception thrown by the gateway to indicate that the user has not been registered yet
     */
    public static class UnregisteredException extends java.lang.Exception {
        public UnregisteredException(String message) {
            super(message);
        }
    }

    /**
     * Package-private, so only the two implementations here can extend it.
     */
    IntercomGateway() {
    }

    public abstract void initialize(String apiKey, String appKey, Application application);

    public abstract boolean isInitialized();

    public abstract void registerUser(Application app, String pushToken, String email, String userId) throws UninitializedException;

    public abstract boolean isRegistered();

    public abstract void updateUser(UserAttributes attrs) throws UninitializedException, UnregisteredException;

    public abstract void startNewConversation() throws UninitializedException;

    public abstract void logEvent(String eventName) throws UninitializedException;

    public abstract void logEventWithProperties(String eventName, Map<String, ?> eventProperties) throws UninitializedException;

    public abstract void reset() throws UninitializedException;
}
