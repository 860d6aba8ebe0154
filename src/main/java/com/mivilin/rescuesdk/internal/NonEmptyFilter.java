/*
 * Rejects mounts whose total size is zero, which includes those StatFs could not measure.
 */
package com.mivilin.rescuesdk.internal;

public class NonEmptyFilter extends MountFilter {

    @Override
    public boolean accept(MountEntry value) {
        return value.totalBytes > 0;
    }

}
