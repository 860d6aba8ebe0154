package com.garnenex.setting.configuration;

import com.garnenex.base.util.Toaster;
import com.garnenex.lean.AnalyticsSource;
import com.garnenex.setting.AppSettings;

/**
 * Used for developer-level interaction. Supplies the test Mixpanel API key.
 */
final class DeveloperConfiguration implements Configuration {
  private final String enabledMessage =
    "Developer Mixpanel configuration enabled";

  private AnalyticsSource mixpanel;
  private Toaster logger;

  /**
   * Constructor.
   *
   * @param mixpanel The Mixpanel analytics source to update
   * @param logger The toaster used to show the activation message
   */
  DeveloperConfiguration(final AnalyticsSource mixpanel, final Toaster logger) {
    this.mixpanel = mixpanel;
    this.logger = logger;
  }

  @Override
  public final String getApiKey() {
    return AppSettings.getMixpanelTestApiKey();
  }

  @Override
  public final void activate() {
      // The return value is discarded. Only the side effects of getAnalytics() matter here.
      mixpanel.getAnalytics();
    // This tells the user that developer mode is on.
    logger.showLong(enabledMessage);
  }
}
