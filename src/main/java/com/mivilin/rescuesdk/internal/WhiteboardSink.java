/*
 * Drawing target driven by remote commands: pen moves, strokes, clearing, overlay display and the
 * laser pointer.
 */
package com.mivilin.rescuesdk.internal;

public interface WhiteboardSink {

    void drawTo(int x, int y);

    void endStroke();

    void moveTo(int x, int y);

    void clear();

    void reset();

    void showOverlay();
    void setLaserPointer(boolean enabled);
}
