/*
 * Extends the legacy provider on API 23 and up and changes only the security patch level, which it
 * reads from Build.VERSION.SECURITY_PATCH.
 */
package com.garnenex.common.provider;

import android.annotation.TargetApi;
import android.os.Build;

import com.garnenex.common.util.Maybe;

@TargetApi(Build.VERSION_CODES.M)
final class
MarshmallowBuildProvider
extends LegacyBuildProvider {

    @Override
    public final Maybe<String>
    getSecurityPatchLevel() {
        return Maybe.just(Build.VERSION.SECURITY_PATCH);
    }
}
