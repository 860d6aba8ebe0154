package com.garvimex.diagnostic.appusage.source;

import com.garvimex.diagnostic.appusage.model.UnusedApp;

import java.util.List;

/**
 * Loads a list of unused apps.
 */
public interface UnusedAppSource {
    /**
     * Loads a list of unused apps.
     * @param timestamp The current time in milliseconds; apps not used in the two weeks before it are returned.
     * @return The list of unused apps.
     */
    List<UnusedApp> getUnusedApps(long timestamp);
}
