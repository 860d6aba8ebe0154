package com.garnenex.base.util;

/**
 * Reports errors to the process-wide CrashReporter.
 */
public final class ErrorReporter {
    private static final ErrorReporter instance = new ErrorReporter();

    private ErrorReporter() {
    }

    public static ErrorReporter getInstance() {
        return instance;
    }

    public void logError(String message, Throwable t) {
        CrashReporter.getInstance().logError(message, t);
    }

    public void logException(Throwable t) {
        CrashReporter.getInstance().logException(t);
    }
}
