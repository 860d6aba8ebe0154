package com.garnenex.nativeclaims.ui.navigation;

import android.support.v7.widget.Toolbar;

/**
 * Navigation actions that a presenter can call without holding the activity.
 */
public interface ActivityNavigator {
    void finish();

    void dial(String phoneNumber);

    /**
     * Sets up the toolbar for this activity
     *
     * @param toolbar the toolbar for this activity
     */
    void setupToolbar(Toolbar toolbar);

}
