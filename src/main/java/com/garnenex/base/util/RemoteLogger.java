package com.garnenex.base.util;

/**
 * Sends errors with their message to the process-wide CrashReporter.
 */
public final class RemoteLogger {
    private static final RemoteLogger instance = new RemoteLogger();

    private RemoteLogger() {
    }

    public static RemoteLogger getInstance() {
        return instance;
    }

    public void log(String message, Throwable t) {
        CrashReporter.getInstance().logError(message, t);
    }
}
