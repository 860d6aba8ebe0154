package com.garvimex.diagnostic.appusage.store;

import com.garvimex.diagnostic.appusage.model.UnusedApp;

import java.util.List;

/**
 * Saves and retrieves lists of unused applications.
 */
public interface UnusedAppStore {
    /**
     * Saves the list of packages to be used by {@link #load()}.
     * @param data the list of {@link UnusedApp} that have not been used recently.
     */
    void save(List<UnusedApp> data);

    /**
     * Loads the previously saved list of unused apps or an empty list if none has been saved yet.
     * Uninstalled packages will be removed from the list.
     * @return an empty list or a list of recently unused apps.
     */
    List<UnusedApp> load();
}
