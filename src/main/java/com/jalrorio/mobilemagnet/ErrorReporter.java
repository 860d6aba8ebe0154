/*
 * Contract for handing a caught exception to a reporter.
 */
package com.jalrorio.mobilemagnet;

public interface ErrorReporter {
    void report(Exception e);
}
