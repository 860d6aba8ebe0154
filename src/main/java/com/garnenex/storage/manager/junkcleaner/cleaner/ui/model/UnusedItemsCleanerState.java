/*
 * Marker for int cleaner-state values; SOURCE retention drops it after compilation.
 */
package com.garnenex.storage.manager.junkcleaner.cleaner.ui.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface UnusedItemsCleanerState {
}
