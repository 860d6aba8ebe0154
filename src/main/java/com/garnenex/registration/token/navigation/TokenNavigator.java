/*
 * Moves the user away from the token screen. Every navigation method first finishes the held
 * activity through close(). Then, if an activity is present, it either starts the edit email or
 * onboarding activity, or hands the other three destinations to the ActivityMonitor.
 */
package com.garnenex.registration.token.navigation;

import android.app.Activity;
import android.content.Intent;

import com.garnenex.base.ui.activity.OnboardingActivity;
import com.garnenex.base.ui.activity.navigation.ActivityMonitor;
import com.garnenex.common.util.Maybe;
import com.garnenex.registration.token.editemail.EditEmailActivity;

public final class TokenNavigator implements TokenNavigation {
    private Activity activity;
    private ActivityMonitor presenter;

    public TokenNavigator(Activity activity, ActivityMonitor presenter) {
        this.activity = activity;
        this.presenter = presenter;
    }

    @Override
    public void close() {
        // Skips finish() when the activity is absent or already finishing, so repeated calls do
        // nothing extra.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    @Override
    public void openEditEmail() {
        // Finishing first keeps the token screen off the back stack once the next screen is shown.
        close();
        if (activity != null) {
            Intent intent = new Intent(activity, EditEmailActivity.class);
            activity.startActivity(intent);
        }
    }

    @Override
    public void openOnboarding() {
        close();
        if (activity != null) {
            activity.startActivity(new Intent(activity, OnboardingActivity.class));
        }
    }

    @Override
    public void clearPendingToken() {
        close();
        if (activity != null) {
            presenter.openSettings();
        }
    }

    @Override
    public void proceedToNext() {
        close();
        if (activity != null) {
            presenter.openSettingsSection();
        }
    }

    @Override
    public void showHelp() {
        close();
        if (activity != null) {
            presenter.openSettingsScreen();
        }
    }
}
