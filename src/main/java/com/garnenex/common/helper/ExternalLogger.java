package com.garnenex.common.helper;

/**
 * Receives the log output that LogHelper forwards once it has been set with
 * LogHelper.setExternalLogger.
 */
public interface ExternalLogger {
    void debug(String tag, String message);

    void info(String tag, String message);

    void error(String tag, String message);

    void error(String tag, String message, Throwable error);

    void warn(String tag, String message);

    void warn(String tag, String message, Throwable error);
}
