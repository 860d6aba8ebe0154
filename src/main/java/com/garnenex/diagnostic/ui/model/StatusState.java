/*
 * Value wrapper around one DiagnosticState, compared by that state so equal states count as the
 * same UI state.
 */
package com.garnenex.diagnostic.ui.model;

import com.garnenex.diagnostic.status.DiagnosticState;

public final class StatusState {
  public final DiagnosticState status;

  public StatusState(DiagnosticState status) {
    this.status = status;
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }

    if (obj instanceof StatusState) {
      StatusState state = (StatusState) obj;
      return this.status == state.status;
    }

    return false;
  }

  @Override
  public final int hashCode() {
    // Requires a non-null status.
    return status.hashCode();
  }
}
