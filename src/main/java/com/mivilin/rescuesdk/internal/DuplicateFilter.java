/*
 * Keeps only the first mount entry seen for each device number, remembering the keys for the
 * lifetime of the filter instance.
 */
package com.mivilin.rescuesdk.internal;

import java.util.HashSet;
import java.util.Set;

public class DuplicateFilter extends MountFilter {

    private Set<Integer> seenDevices = new HashSet<Integer>();

    @Override
    public boolean accept(MountEntry value) {
        // Packs major into the upper 16 bits and minor into the lower: major 8, minor 1 gives
        // 524289.
        int key = (value.fileSystem.major << 16) | value.fileSystem.minor;
        if (!seenDevices.contains(key)) {
            seenDevices.add(key);
            return true;
        }
        return false;
    }

}
