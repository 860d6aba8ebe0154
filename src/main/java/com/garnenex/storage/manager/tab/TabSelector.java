package com.garnenex.storage.manager.tab;

import android.content.Intent;
import android.os.Bundle;

/**
 * This interface defines the logic used to select a tab on activity recreation.
 */
public interface TabSelector {
    /**
     * Returns the tab index which should be selected initially.
     *
     * @param savedInstanceState Saved instance state
     * @param intent             Activity intent
     * @return The index of the tab to select initially
     */
    int selectTab(Bundle savedInstanceState, Intent intent);
}
