/*
 * Immutable button state passed from the presenter to the view. Equality depends only on the
 * enabled flag. hashCode maps true to 1 and false to 0, so equal states hash alike.
 */
package com.garnenex.forcedupdate.ui.state;

public final class UpdateState {
    public final boolean enabled;

    public UpdateState(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final boolean equals(Object other) {
        boolean result;
        if (this == other) {
            result = true;
        } else if (other instanceof UpdateState) {
            UpdateState updateState = (UpdateState) other;
            result = this.enabled == updateState.enabled;
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public final int hashCode() {
        return this.enabled ? 1 : 0;
    }
}
