/*
 * Keeps a single last-used timestamp in a named preference store, writing it with setLastUsed and
 * reading it back wrapped in a Maybe.
 */
package com.garvimex.tools.data;

import android.content.Context;
import android.support.annotation.NonNull;

import com.garnenex.common.helper.PreferenceHelper;
import com.garnenex.common.util.Maybe;

public final class PreferenceLastUsedStorage implements LastUsedStorage {
  private PreferenceHelper preferences;

  public PreferenceLastUsedStorage(Context context) {
    preferences = new PreferenceHelper(context, "storage_api");
  }

  @Override
  public void setLastUsed(long timeStamp) {
    preferences.setLong("time_junk_cleaner_last_used", timeStamp);
  }

  @NonNull
  @Override
  public Maybe<Long> getLastUsed() {
    long timestamp = preferences.getLong("time_junk_cleaner_last_used");
    // A negative stored value counts as never set and yields nothing, while zero and above are
    // returned as they are.
    if (timestamp < 0) {
      return Maybe.nothing();
    }

    return Maybe.just(timestamp);
  }
}
