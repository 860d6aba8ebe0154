/*
 * Base for action-bar screens that, on every resume, reports the subclass's analytics id as a
 * screen view, except on tabbed-home and category screens.
 */
package com.garnenex.base.ui.activity;

import com.garnenex.lean.AnalyticsHelper;

public abstract class BaseActionBarActivity extends ThemedActionBarActivity {

  @Override
  public void onResume() {
    super.onResume();

    if (!(this instanceof TabbedHomeActivity ||
        this instanceof AbstractCategoryActivity)) {
      AnalyticsHelper.getAnalyticsSettings(this).trackScreen(getAnalyticsId());
    }
  }

  protected abstract String getAnalyticsId();
}
