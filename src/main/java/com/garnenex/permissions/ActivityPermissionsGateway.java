/*
 * Wraps an activity's runtime permission calls: whether to show a rationale, and requesting
 * permissions under a request code marked with a source-only annotation.
 */
package com.garnenex.permissions;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ActivityPermissionsGateway {

    @Retention(RetentionPolicy.SOURCE)
    @interface RequestCode { }

    boolean shouldShowRationale(String permission);

    void requestPermissions(@RequestCode int requestCode, String... permissions);
}
