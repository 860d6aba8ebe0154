package com.garnenex.bootstrap;

import com.garnenex.base.util.Logger2;
import com.garnenex.common.util.RemoteBugTracker;

/**
 * Passes the GarviMex SDK's bug reports and breadcrumbs straight to Logger2, so SDK errors end
 * up in the app's own log.
 */
final class BugTrackerAdapter implements RemoteBugTracker {
    BugTrackerAdapter() {
    }

    @Override
    public final void report(String message, Throwable throwable) {
        Logger2.getInstance().logError(message, throwable);
    }

    @Override
    public final void report(Throwable throwable) {
        Logger2.getInstance().logException(throwable);
    }

    @Override
    public final void addBreadcrumb(String category, String message) {
        Logger2.getInstance().log(category, message);
    }
}
