/*
 * Wraps a PackageManager in one final public field so it can be passed around as its own type.
 */
package com.garvimex.tools;

import android.content.pm.PackageManager;

public final class PackageManagerHolder {
  public final PackageManager packageManager;

  public PackageManagerHolder(PackageManager packageManager) {
    this.packageManager = packageManager;
  }
}
