/*
 * A single-method contract that yields one DiagnosticState for a diagnostic step.
 */
package com.garnenex.diagnostic.metrics;

import com.garnenex.diagnostic.status.DiagnosticState;

public interface DiagnosticStatusProvider {
    DiagnosticState getStatus();
}
