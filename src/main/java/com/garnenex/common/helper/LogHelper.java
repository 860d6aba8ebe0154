/*
 * Forwards log calls to one process-wide ExternalLogger, and until setExternalLogger has been
 * called, or after it is given null, every call is dropped silently. Instances only carry a tag
 * and pass it to the static methods, so all of them share the same logger.
 */
package com.garnenex.common.helper;

public class LogHelper {
    /**
     * Replacing it redirects output from every instance at once.
     */
    private static ExternalLogger logger;
    private String tag;

    public LogHelper(String tag) {
        this.tag = tag;
    }

    public LogHelper(Class<?> cls) {
        // Uses the simple name, so a.b.Foo logs under the tag "Foo" and same-named classes in
        // different packages share a tag.
        this(cls.getSimpleName());
    }

    public static void setExternalLogger(ExternalLogger logger) {
        LogHelper.logger = logger;
    }

    public static void debug(String tag, String message) {
        if (logger != null) {
            logger.debug(tag, message);
        }
    }

    public static void info(String tag, String message) {
        if (logger != null) {
            logger.info(tag, message);
        }
    }

    public static void error(String tag, String message) {
        if (logger != null) {
            logger.error(tag, message);
        }
    }

    public static void error(String tag, String message, Throwable e) {
        if (logger != null) {
            logger.error(tag, message, e);
        }
    }

    public static void warn(String tag, String message) {
        if (logger != null) {
            logger.warn(tag, message);
        }
    }

    public static void warn(String tag, String message, Throwable e) {
        if (logger != null) {
            logger.warn(tag, message, e);
        }
    }

    public void debug(String message) {
        LogHelper.debug(tag, message);
    }

    public void info(String message) {
        LogHelper.info(tag, message);
    }

    public void error(String message) {
        LogHelper.error(tag, message);
    }

    public void error(String message, Throwable e) {
        LogHelper.error(tag, message, e);
    }

    public void warn(String message) {
        LogHelper.warn(tag, message);
    }

    public void warn(String message, Throwable e) {
        LogHelper.warn(tag, message, e);
    }
}
