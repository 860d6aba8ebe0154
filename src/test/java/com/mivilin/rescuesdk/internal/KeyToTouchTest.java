package com.mivilin.rescuesdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The technician's keys and pointer on the customer's screen: key codes become Android key events
 * and press, move and release become one pointer's touch events on the tracked view.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyToTouchTest {

    @Test
    public void technicianKeysAndPointerReachTheViewAsKeyAndTouchEvents() {
        List<String> seen = new ArrayList<>();
        View view = new View(RuntimeEnvironment.getApplication());
        view.setOnKeyListener((v, keyCode, event) -> seen.add("key " + event.getAction() + " " + keyCode));
        view.setOnGenericMotionListener((v, event) -> seen.add("touch " + event.getAction()
                + " " + (int) event.getX() + "," + (int) event.getY()));
        long[] now = {100};
        KeyToTouchHandler input = new KeyToTouchHandler(new TimedFrameEventEmitter(
                WeakReferenceWrapper.getInstance().apply(new WeakReference<>(view)), () -> now[0]), new KeyCodeMap());

        assertTrue(input.sendKeyCode(1, 0x3000d));
        assertTrue(input.sendKeyCode(0, 13));
        assertTrue(input.sendKeyCode(1, 1));
        assertFalse(input.sendKeyCode(1, 0x10000));

        assertTrue(input.sendTouchEvent(5, 5, 0));
        input.sendTouchEvent(10, 20, 1);
        input.sendTouchEvent(11, 21, 1);
        now[0] = 150;
        input.sendTouchEvent(30, 40, 0);
        assertTrue(input.releaseTouch());
        input.sendTouchEvent(30, 40, 2);
        assertFalse(input.sendTouchEvent(1, 1, 7));

        assertEquals(Arrays.asList("key " + KeyEvent.ACTION_DOWN + " " + KeyEvent.KEYCODE_ENTER,
                "key " + KeyEvent.ACTION_UP + " " + KeyEvent.KEYCODE_ENTER,
                "touch " + MotionEvent.ACTION_DOWN + " 10,20", "touch " + MotionEvent.ACTION_MOVE + " 30,40",
                "touch " + MotionEvent.ACTION_UP + " 30,40"), seen);
    }
}
