/*
 * Holds one process-wide remote tracker in a static field and forwards reports and breadcrumbs to
 * it. Until setRemoteBugTracker receives a non-null tracker, every call does nothing.
 */
package com.garnenex.common.util;

public class BugTracker {

    private static RemoteBugTracker remoteBugTracker = null;

    public static void setRemoteBugTracker(RemoteBugTracker tracker)
    {
        // Passing null turns forwarding off again.
        remoteBugTracker = tracker;
    }


    public static void report(String message, Throwable error)
    {
        if (remoteBugTracker != null) {
            remoteBugTracker.report(message, error);
        }
    }


    public static void report(Throwable error)
    {
        if (remoteBugTracker != null) {
            remoteBugTracker.report(error);
        }
    }


    public static void addBreadcrumb(String message, String category)
    {
        if (remoteBugTracker != null) {
            remoteBugTracker.addBreadcrumb(message, category);
        }
    }
}
