package com.mivilin.rescuesdk.internal;

import java.util.Iterator;
import java.util.List;

/**
 * Removes from a list of mounts, in place, every mount that {@link #accept} turns down.
 */
public abstract class MountFilter {

    public abstract boolean accept(MountEntry value);

    public void filter(List<MountEntry> mounts) {
        Iterator<MountEntry> it = mounts.iterator();
        while (it.hasNext()) {
            if (!accept(it.next())) {
                it.remove();
            }
        }
    }
}
