package com.garnenex.base.util;

/**
 * Another name of CrashReporter, the process-wide error logger: getInstance() is CrashReporter's.
 */
public abstract class Logger extends CrashReporter {
    private Logger() {
    }
}
