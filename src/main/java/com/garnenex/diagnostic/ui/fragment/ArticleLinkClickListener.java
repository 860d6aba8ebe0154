/*
 * Click handler for the troubleshooting link: it records the article open, then starts the
 * battery-drain article through the fragment.
 */
package com.garnenex.diagnostic.ui.fragment;

import android.view.View;

final class ArticleLinkClickListener implements View.OnClickListener {

  final AppBatteryConsumptionAlertFragment fragment;

  ArticleLinkClickListener(AppBatteryConsumptionAlertFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    fragment.trackArticleOpen("Battery Drain from App Hogs");
    fragment.openArticle("high-battery-drain-apps");
  }
}
