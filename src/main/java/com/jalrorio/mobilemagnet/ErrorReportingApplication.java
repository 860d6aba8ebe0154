/*
 * Gives other code access to an ErrorReporter through getErrorReporter.
 */
package com.jalrorio.mobilemagnet;

public interface ErrorReportingApplication {
    ErrorReporter getErrorReporter();
}
