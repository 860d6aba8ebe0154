package com.garvimex.base.helper;

import android.content.Context;

import com.garnenex.common.helper.PreferenceHelper;

/**
 * Holds the shared preferences used for boost.
 */
public final class BoostPreferences {

  public PreferenceHelper preferences;

  /**
   * {@link Context} used for opening the shared preferences.
   */
  public BoostPreferences(Context context) {
    // Preference file name used to store boost settings; changing it loses previously stored
    // values.
    preferences = new PreferenceHelper(context, "com_garvimex_sdk_boost");
  }
}
