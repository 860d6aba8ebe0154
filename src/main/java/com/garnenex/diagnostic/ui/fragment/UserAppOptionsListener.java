/*
 * Handles the options dialog for user apps: app info, uninstall or dismissing the alert, each
 * tracked before it runs.
 */
package com.garnenex.diagnostic.ui.fragment;

import android.content.DialogInterface;

import com.garnenex.base.helper.AppActionHelper;

final class UserAppOptionsListener implements DialogInterface.OnClickListener {

  final MoreOptionsClickListener moreOptions;

  UserAppOptionsListener(MoreOptionsClickListener moreOptions) {
    this.moreOptions = moreOptions;
  }

  @Override
  public final void onClick(DialogInterface alertDialog, int item) {
    // Positions must match the item order of R.array.app_more_options.
    switch (item) {
      // Show App Info
      case 0:
        moreOptions.fragment.trackAction("Battery Drain from App Hogs", "Show app info");
        AppActionHelper.showAppInfo(moreOptions.fragment.hostContext,
            moreOptions.fragment.packageName);
        break;
      // Uninstall
      case 1:
        // Uninstall only starts the app action; the alert is not resolved and the overlay stays
        // open.
        moreOptions.fragment.trackAction("Battery Drain from App Hogs", "Uninstall");
        AppActionHelper.uninstallApp(moreOptions.fragment.hostContext,
            moreOptions.fragment.packageName);
        break;
      // Dismiss alert
      case 2:
        moreOptions.fragment.trackAction("Battery Drain from App Hogs",
            "Alert dismissed");
        moreOptions.fragment.resolveAlert();
        break;
      // Unknown positions are ignored.
      default:
        // Nothing
    }
  }
}
