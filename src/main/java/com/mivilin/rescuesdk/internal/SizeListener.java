/*
 * Callback that receives a new width and height, e.g. from ResolutionNotifier.
 */
package com.mivilin.rescuesdk.internal;

public interface SizeListener {
    void onSizeChanged(int width, int height);
}
