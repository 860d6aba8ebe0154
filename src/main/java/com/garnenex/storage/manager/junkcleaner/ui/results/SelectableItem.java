/*
 * Holds, in final fields, one listed item, whether it is selected, and the icon shown for it.
 */
package com.garnenex.storage.manager.junkcleaner.ui.results;

import android.graphics.drawable.Drawable;

public final class SelectableItem<T> {

  public final T item;
  public final boolean selected;
  public final Drawable icon;

  public SelectableItem(T item, boolean selected, Drawable icon) {
    this.item = item;
    this.selected = selected;
    this.icon = icon;
  }
}
