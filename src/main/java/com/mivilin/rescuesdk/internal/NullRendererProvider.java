/*
 * Stands in for a view holder when no view exists: each getter logs a warning and returns a
 * ProxyFactory proxy of the requested interface.
 */
package com.mivilin.rescuesdk.internal;

import org.slf4j.Logger;

public class NullRendererProvider implements StreamViewHolder {

    Logger logger = ExternalLoggerFactory.getLogger(getClass());

    @Override
    public ZoomController getRenderer() {
        logger.warn("Access detected to renderer without actual view. Local rendering disabled.");
        // The proxy is requested on every access; nothing is cached here.
        return ProxyFactory.createProxy(ZoomController.class);
    }

    @Override
    public WhiteboardListener getCanvasView() {
        logger.warn("Access detected to whiteboard without actual view. Whiteboard disabled.");
        return ProxyFactory.createProxy(WhiteboardListener.class);
    }

    @Override
    public ShapeSink getCanvas() {
        logger.warn("Access detected to whiteboard without actual view. Whiteboard disabled.");
        return ProxyFactory.createProxy(ShapeSink.class);
    }

}
