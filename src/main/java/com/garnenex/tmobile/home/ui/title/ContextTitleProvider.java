/*
 * Maps each home section to a localized title string, read from the resources of the Android
 * Context it was built with.
 */
package com.garnenex.tmobile.home.ui.title;

import android.content.Context;

import com.garnenex.home.section.HomeSection;
import com.garvimex.uscellular.android.R;

public final class ContextTitleProvider implements TitleProvider {
    private Context context;

    public ContextTitleProvider(Context context) {
        this.context = context;
    }

    @Override
    public final String getTitle(HomeSection section) {
        switch (section) {
            case HELP:
                return context.getString(R.string.help);
            case PROTECTION:
                return context.getString(R.string.protection_navigation_item_title);
            case POLICY:
                return context.getString(R.string.policy_navigation_item_title);
            case OVERFLOW:
                return context.getString(R.string.more);
            case START_CLAIM:
                return context.getString(R.string.start_claim);
            // Any section without a case here throws IllegalArgumentException, so a new
            // HomeSection constant needs its own case before a title can be shown for it.
            default:
                throw new IllegalArgumentException("No title found for " + section.name());
        }
    }
}
