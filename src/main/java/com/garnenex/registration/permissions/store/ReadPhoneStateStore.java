package com.garnenex.registration.permissions.store;

import com.garnenex.common.util.Maybe;

/**
 * Contract for remembering whether READ_PHONE_STATE was requested and granted; the grant may be
 * unknown.
 */
public interface ReadPhoneStateStore {

    boolean isPermissionRequested();

    void setPermissionRequested(boolean permissionRequested);

    Maybe<Boolean> getPermissionGranted();

    void setPermissionGranted(boolean permissionGranted);
}
