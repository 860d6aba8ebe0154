/*
 * Carries out navigation for one chat activity by delegating to it. It can finish that activity,
 * open the phone dialer with a number, or install a toolbar as its action bar with the up arrow
 * and title shown. The session holder passed in is stored but not read by these methods.
 */
package com.garnenex.nativeclaims.ui.navigation;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;

import com.garnenex.base.util.BlankHolder;
import com.garnenex.nativeclaims.ui.activity.BaseChatActivity;

public final class ActivityNavigatorImpl implements ActivityNavigator {
    private final BaseChatActivity activity;
    private BlankHolder sessionHelper;

    public ActivityNavigatorImpl(BaseChatActivity baseChatActivity, BlankHolder sessionHelper) {
        activity = baseChatActivity;
        this.sessionHelper = sessionHelper;
    }

    @Override
    public final void finish() {
        activity.finish();
    }

    @Override
    public final void dial(final String phoneNumber) {
        final Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel://" + phoneNumber));
        activity.startActivity(intent);
    }

    @Override
    public final void setupToolbar(final Toolbar toolbar) {
        this.activity.setSupportActionBar(toolbar);

        final ActionBar actionBar = this.activity.getSupportActionBar();
        // If no support action bar is available, the toolbar is still set, but the up arrow and
        // title settings are skipped.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
        }
    }
}
