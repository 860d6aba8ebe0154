package com.garnenex.storage.manager.junkcleaner.ui.icons;

import android.graphics.drawable.Drawable;

/**
 * A class that fetches icons for different file types
 */
public interface FileIconProvider {
    /**
     * Returns a {@link android.graphics.drawable.Drawable} which represents this {@code filePath}
     *
     * @param filePath path to file
     * @return Drawable icon
     */
    Drawable getFileIcon(String filePath);
}
