/*
 * Opens the more-options dialog, choosing the system-app or user-app list from the fragment's
 * systemApp flag.
 */
package com.garnenex.diagnostic.ui.fragment;

import android.view.View;

import com.garvimex.uscellular.android.R;

final class MoreOptionsClickListener implements View.OnClickListener {

  final AppBatteryConsumptionAlertFragment fragment;

  MoreOptionsClickListener(AppBatteryConsumptionAlertFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    // Each list pairs with a listener whose switch positions must follow that array's item order.
    if (fragment.systemApp) {
      fragment.showOptionsDialog(R.array.sys_app_more_options, new SystemAppOptionsListener(
          this));
    } else {
      fragment.showOptionsDialog(R.array.app_more_options, new UserAppOptionsListener(
          this));
    }
  }
}
