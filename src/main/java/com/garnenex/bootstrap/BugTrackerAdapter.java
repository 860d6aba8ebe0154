package com.garnenex.bootstrap;

import com.garnenex.base.util.CrashReporter;
import com.garnenex.common.util.RemoteBugTracker;

/**
 * Passes the GarviMex SDK's bug reports and breadcrumbs straight to CrashReporter, so SDK errors end
 * up in the app's own log.
 */
final class BugTrackerAdapter implements RemoteBugTracker {
    BugTrackerAdapter() {
    }

    @Override
    public final void report(String message, Throwable throwable) {
        CrashReporter.getInstance().logError(message, throwable);
    }

    @Override
    public final void report(Throwable throwable) {
        CrashReporter.getInstance().logException(throwable);
    }

    @Override
    public final void addBreadcrumb(String category, String message) {
        CrashReporter.getInstance().log(category, message);
    }
}
