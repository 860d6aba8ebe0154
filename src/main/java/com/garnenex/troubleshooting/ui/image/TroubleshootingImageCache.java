/*
 * An ImageLoader built with the fixed name troubleshooting_images; all loading behaviour comes
 * from the base class.
 */
package com.garnenex.troubleshooting.ui.image;

import android.content.Context;

import com.garnenex.base.ui.image.ImageLoader;

public final class TroubleshootingImageCache extends ImageLoader {

    public TroubleshootingImageCache(Context context) {
        super(context, "troubleshooting_images");
    }

}
