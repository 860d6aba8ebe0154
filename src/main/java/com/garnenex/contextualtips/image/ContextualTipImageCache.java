/*
 * An ImageLoader fixed to the name contextual_tip_images, so callers need only a Context.
 */
package com.garnenex.contextualtips.image;

import android.content.Context;

import com.garnenex.base.ui.image.ImageLoader;

public final class ContextualTipImageCache extends ImageLoader {
    public ContextualTipImageCache(Context context) {
        super(context, "contextual_tip_images");
    }
}
