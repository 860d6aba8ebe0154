package com.garnenex.common.util;

/**
 * Implementations decide where reports go; callers pass a class name with each breadcrumb.
 */
public interface RemoteBugTracker {

    /**
     * Report an exception.
     */
    void report(String message, Throwable throwable);

    /**
     * Report an exception.
     */
    void report(Throwable throwable);

    /**
     * Add a breadcrumb.
     */
    void addBreadcrumb(String crumb, String classname);
}
