/*
 * Creates a WhiteboardCanvas inside a given parent view group and later releases that canvas.
 */
package com.mivilin.rescuesdk.internal;

import android.view.ViewGroup;

import com.mivilin.rescuesdk.internal.streaming.whiteboard.WhiteboardCanvas;

public interface CanvasFactory {

    WhiteboardCanvas createCanvas(ViewGroup canvasParent);

    void releaseCanvas(WhiteboardCanvas whiteboardCanvas);
}
