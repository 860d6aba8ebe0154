/*
 * Receives key codes, touch actions and touch releases, each returning whether it was handled.
 */
package com.mivilin.rescuesdk.internal;

public interface InputEventSink {
    boolean releaseTouch();

    boolean sendKeyCode(int time, int keyCode);

    boolean sendTouchEvent(int x, int y, int action);
}
