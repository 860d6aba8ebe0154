/*
 * Handles the ways out of the email editor from one Activity. It can finish the activity, replace
 * it with OnboardingActivity, or finish it and ask the ActivityMonitor to open auto registration
 * with no argument.
 */
package com.garnenex.registration.token.editemail.navigation;

import android.app.Activity;
import android.content.Intent;

import com.garnenex.base.ui.activity.OnboardingActivity;
import com.garnenex.base.ui.activity.navigation.ActivityMonitor;
import com.garnenex.common.util.Maybe;

public final class EditEmailNavigatorImpl implements EditEmailNavigator {
  private Activity activity;
  private ActivityMonitor callback;

  public EditEmailNavigatorImpl(Activity activity, ActivityMonitor callback) {
    this.activity = activity;
    this.callback = callback;
  }

  @Override
  public final void finish() {
    // A null activity or one already finishing is skipped, so repeated exits call Activity.finish
    // at most once.
    if (this.activity != null && !this.activity.isFinishing()) {
      this.activity.finish();
    }
  }

  @Override
  public final void openOnboarding() {
    this.finish();
    if (this.activity != null) {
      this.activity.startActivity(new Intent(this.activity, OnboardingActivity.class));
    }
  }

  @Override
  public final void cancel() {
    this.finish();
    if (this.activity != null) {
      // Maybe.nothing() passes no value to auto registration, and the call is made only when an
      // activity was supplied.
      this.callback.openAutoRegistration(Maybe.nothing());
    }
  }
}
