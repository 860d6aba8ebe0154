/*
 * Picks the largest resolution at or below 640x480 in width-then-height order, or the smallest
 * when every one is larger.
 */
package com.mivilin.rescuesdk.internal;

import com.mivilin.mediaclientlibjava.Resolution;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ResolutionSelectorImpl implements BaseResolutionSelector {
    private final static Resolution defaultResolution = new SimpleResolution(640, 480);
    private static final Comparator<Resolution> resolutionComparator = ResolutionComparator.getInstance();

    @Override
    public Resolution select(List<? extends Resolution> allResolutions) {
        List<? extends Resolution> availableResolutions = allResolutions;

        // Sorts the caller's list in place, largest first, so the list must be mutable.
        Collections.sort(availableResolutions, Collections.<Resolution>reverseOrder(resolutionComparator));

        for (Resolution r : availableResolutions) {
            // The first hit is the largest at or below 640x480. From 1280x720, 640x480 and 320x240
            // it returns 640x480.
            if (resolutionComparator.compare(r, defaultResolution) <= 0) {
                return r;
            }
        }

        // Reached when every resolution is larger. It returns the last, and therefore smallest,
        // one, or null for an empty list.
        int count = availableResolutions.size();
        Resolution r = count == 0 ? null : availableResolutions.get(count - 1);
        return r;
    }
}
