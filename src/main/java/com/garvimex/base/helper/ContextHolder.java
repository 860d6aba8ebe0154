/*
 * Wraps a single public, mutable Context reference set at construction.
 */
package com.garvimex.base.helper;

import android.content.Context;

public final class ContextHolder {

  public Context context;

  public ContextHolder(Context context) {
    this.context = context;
  }
}
