package com.mivilin.rescuesdk.internal;

import com.mivilin.mediaclientlibjava.Resolution;

import java.util.List;

/**
 * Implementations may reorder the given list: ResolutionSelectorImpl sorts it in place.
 */
public interface BaseResolutionSelector {
    /**
     * Picks one of the available resolutions.
     *
     * @param availableResolutions the resolutions to choose from
     */
    Resolution select(List<? extends Resolution> availableResolutions);
}
