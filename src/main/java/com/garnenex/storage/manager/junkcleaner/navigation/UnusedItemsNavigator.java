package com.garnenex.storage.manager.junkcleaner.navigation;

import com.garvimex.diagnostic.appusage.model.UnusedApp;
import com.garvimex.tools.data.UnusedFile;

import java.util.HashMap;

/**
 * Defines common actions to navigate through the junk cleaner screens.
 */
public interface UnusedItemsNavigator {
    /**
     * Opens the details screen for unused apps.
     *
     * @param unusedApps Selection state for unused apps
     */
    void openUnusedApps(HashMap<UnusedApp, Boolean> unusedApps);

    /**
     * Opens the cleaner screen.
     *
     * @param unusedApps  Selection state for unused apps
     * @param unusedFiles Selection state for unused files
     */
    void openCleaner(HashMap<UnusedApp, Boolean> unusedApps, HashMap<UnusedFile, Boolean> unusedFiles);

    /**
     * Opens the details screen for unused files.
     *
     * @param unusedFiles Selection state for unused files
     */
    void openUnusedFiles(HashMap<UnusedFile, Boolean> unusedFiles);
}
