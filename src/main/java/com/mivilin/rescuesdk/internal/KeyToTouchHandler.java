/*
 * Implements InputEventSink by forwarding key codes, translated through KeyCodeMap, and touch
 * actions (press 1, move 0, release 2) to a TimedEventListener. It tracks whether a touch is down
 * and the last pressed or moved point. As a result, a move or release without a prior press is
 * dropped, a second press is dropped, and releaseTouch can end an open touch at the last known
 * point.
 */
package com.mivilin.rescuesdk.internal;

public class KeyToTouchHandler implements InputEventSink {
    private final TimedEventListener touchSink;
    private boolean touchDown;
    private int lastX;
    private int lastY;
    private final KeyCodeMap keyCodeMap;

    public KeyToTouchHandler(TimedEventListener touchSink, KeyCodeMap keyCodeMap) {
        this.touchSink = touchSink;
        this.keyCodeMap = keyCodeMap;
    }

    @Override
    public boolean sendKeyCode(int time, int keyCode) {
        boolean handled = false;
        // Only the low 16 bits are looked up, so 0x10041 becomes 0x41 (65), which KeyCodeMap maps
        // to KEYCODE_A. Any non-zero code counts as handled even when unmapped.
        int usbcode = keyCode & 0xFFFF;
        if (usbcode != 0) {
            handled = true;
            if (keyCodeMap != null) {
                Integer code = keyCodeMap.translateKeyEvent(usbcode);

                if (code != null) {
                    touchSink.onStateChange(time, code);
                }
            }
        }
        return handled;
    }

    @Override
    public boolean sendTouchEvent(int x, int y, int action) {
        boolean handled = true;
        switch (action) {
        case 0: // pointer moved while pressed
            if (touchDown) {
                touchSink.onFrameDetailed(action, 0, x, y, 0);
                lastX = x;
                lastY = y;
            }
            break;
        case 2: // release
            if (touchDown) {
                touchSink.onFrameDetailed(action, 0x14A, x, y, 0);
                touchDown = false;
            }
            break;
        case 1: // press
            if (!touchDown) {
                touchSink.onFrameDetailed(action, 0x14A, x, y, 0);
                lastX = x;
                lastY = y;
                touchDown = true;
            }
            break;
        default:
            handled = false;
        }
        return handled;
    }

    @Override
    public boolean releaseTouch() {
        if (touchDown) {
            sendTouchEvent(lastX, lastY, 2);
        }

        // Returns true even when no touch was open.
        return true;
    }

}
