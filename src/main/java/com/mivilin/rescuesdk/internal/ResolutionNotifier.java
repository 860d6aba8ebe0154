/*
 * Forwarding zoom controller that watches the dimensions of incoming frames and reports each
 * change to a size listener before forwarding the frame. Setting a listener sends it the current
 * size at once.
 */
package com.mivilin.rescuesdk.internal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ResolutionNotifier extends ForwardingRenderer {

    /**
     * Both start at zero, so the first frame with non-zero dimensions counts as a change.
     */
    private int width;
    private int height;

    private SizeListener listener;

    private final Logger logger = LoggerFactory.getLogger(getClass().getName());

    @Override
    public void onFrame(VideoFrames.Frame arrayHolder) {
        int newWidth = arrayHolder.width;
        int newHeight = arrayHolder.height;
        // Either dimension differing triggers a notify, e.g. 640x480 then 640x360 notifies, while
        // repeated 640x480 frames do not.
        if (newWidth != width || newHeight != height) {
            logger.info("Resolution changed: {}*{}", newWidth, newHeight);
            width = newWidth;
            height = newHeight;
            notifyListener();
        }
        super.onFrame(arrayHolder);
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onSizeChanged(width, height);
            logger.info("Resolution sent: {}*{}", width, height);
        } else {
            // With no listener the change is only logged; the stored size still updates and is
            // sent once setListener is called.
            logger.warn("Resolution sending failed: {}*{}", width, height);
        }

    }

    public void setListener(SizeListener listener) {
        this.listener = listener;
        // Sends the current size immediately, 0 by 0 if no frame has arrived yet.
        notifyListener();
    }
}
