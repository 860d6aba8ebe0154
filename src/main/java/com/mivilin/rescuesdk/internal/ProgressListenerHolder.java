/*
 * Forwards size changes to a replaceable VideoSizeListener. It starts with a proxy from
 * ProxyFactory, so calls before setTarget still have a target.
 */
package com.mivilin.rescuesdk.internal;

class ProgressListenerHolder implements SizeListener {

    private VideoSizeListener target = ProxyFactory.createProxy(VideoSizeListener.class);

    public void setTarget(VideoSizeListener progressListener) {
        this.target = progressListener;
    }

    @Override
    public void onSizeChanged(int width, int height) {
        // setTarget may store null, and then size changes are dropped.
        if (target != null) {
            target.onVideoSizeChanged(width, height);
        }
    }
}
