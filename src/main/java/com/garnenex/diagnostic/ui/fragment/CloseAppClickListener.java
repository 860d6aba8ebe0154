/*
 * Click handler for the close button: it tracks the action, closes the app by package, shows a
 * toast naming it and resolves the alert.
 */
package com.garnenex.diagnostic.ui.fragment;

import android.view.View;
import android.widget.Toast;

import com.garnenex.base.helper.AppActionHelper;
import com.garvimex.uscellular.android.R;

final class CloseAppClickListener implements View.OnClickListener {

  final AppBatteryConsumptionAlertFragment fragment;

  CloseAppClickListener(AppBatteryConsumptionAlertFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    fragment.trackEvent("Battery Drain from App Hogs", "Close background processes");
    AppActionHelper.closeApp(fragment.hostContext, fragment.packageName);

    Toast.makeText(fragment.hostContext, fragment.hostContext.getString(R.string.app_closed)
        .replace("{app_name}", fragment.appName), Toast.LENGTH_SHORT).show();

    // Resolving comes last because it closes the overlay activity, after the toast has been shown
    // with its context.
    fragment.resolveAlert();
  }
}
