/*
 * Keeps the READ_PHONE_STATE request and grant flags in preferences under two fixed keys. The
 * requested flag defaults to false when unset. The granted flag is reported as absent until it has
 * been written once, so callers can tell never recorded from recorded as denied.
 */
package com.garnenex.registration.permissions.store;

import com.garnenex.common.helper.PreferenceHelper;
import com.garnenex.common.util.Maybe;

public final class PreferenceReadPhoneStateStore implements ReadPhoneStateStore {
    private static final String HAVE_REQUESTED = "have_requested_read_phone_state_permission";
    private static final String PERMISSION_GRANTED = "is_read_phone_state_permission_granted";

    private PreferenceHelper preferences;

    public PreferenceReadPhoneStateStore(final PreferenceHelper preferences) {
        this.preferences = preferences;
    }

    @Override
    public final boolean isPermissionRequested() {
        return this.preferences.getBoolean(HAVE_REQUESTED, false);
    }

    @Override
    public final void setPermissionRequested(final boolean permissionRequested) {
        this.preferences.setBoolean(HAVE_REQUESTED, permissionRequested);
    }

    @Override
    public final Maybe<Boolean> getPermissionGranted() {
        // Checks hasKey first, so a fresh install yields nothing and a store that was given
        // setPermissionGranted(false) yields just(false).
        return (this.preferences.hasKey(PERMISSION_GRANTED)) ? Maybe.just(this.preferences.getBoolean(PERMISSION_GRANTED)) : Maybe.<Boolean>nothing();
    }

    @Override
    public final void setPermissionGranted(final boolean permissionGranted) {
        this.preferences.setBoolean(PERMISSION_GRANTED, permissionGranted);
    }
}
