/*
 * Contract for saving a last-used timestamp and reading it back, possibly absent.
 */
package com.garvimex.tools.data;

import android.support.annotation.NonNull;

import com.garnenex.common.util.Maybe;

public interface LastUsedStorage {
  void setLastUsed(long timeStamp);

  @NonNull
  Maybe<Long> getLastUsed();
}
