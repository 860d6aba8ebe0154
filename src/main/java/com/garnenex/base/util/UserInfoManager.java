package com.garnenex.base.util;

/**
 * Another name of CrashReporter, the process-wide error logger: getInstance() is CrashReporter's.
 */
public abstract class UserInfoManager extends CrashReporter {
    private UserInfoManager() {
    }
}
