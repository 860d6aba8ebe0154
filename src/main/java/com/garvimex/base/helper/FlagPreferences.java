/*
 * Reads boolean flags from a PreferenceHelper built from a Context; getBoolean passes the key and
 * default through unchanged.
 */
package com.garvimex.base.helper;

import android.content.Context;

import com.garnenex.common.helper.PreferenceHelper;

public final class FlagPreferences {

  final private PreferenceHelper preferences;

  /**
   * Reachable only through the Context constructor.
   */
  private FlagPreferences(PreferenceHelper preferenceHelper) {
    this.preferences = preferenceHelper;
  }

  public FlagPreferences(Context context) {
    this(new PreferenceHelper(context));
  }

  final public boolean getBoolean(String key, boolean defValue) {
    return this.preferences.getBoolean(key, defValue);
  }
}
