package com.mivilin.rescuesdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The technician's keys and pointer on the customer's screen, through the input chain
 * ServiceFactory.listStreams() builds for a session: key codes become Android key events in the
 * focused field and press, move and release become one pointer's touch events on the view under it.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyToTouchTest {

    @Test
    public void technicianKeysAndPointerReachTheFocusedField() throws Exception {
        EditText field = focusedField();
        List<String> touches = new ArrayList<>();
        field.setOnTouchListener((v, event) -> touches.add(event.getAction() + " " + (int) event.getX() + "," + (int) event.getY()));
        InputEventSink input = new ServiceFactory().listStreams().get(0);

        for (int key : new int[] {'4', '8', '2', '9'}) {
            assertTrue(input.sendKeyCode(1, key));
            assertTrue(input.sendKeyCode(0, key));
        }
        assertFalse(input.sendKeyCode(1, 0x10000));
        assertTrue(input.sendTouchEvent(10, 20, 1));
        input.sendTouchEvent(30, 40, 0);
        assertTrue(input.releaseTouch());
        assertFalse(input.sendTouchEvent(1, 1, 7));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("4829", field.getText().toString());
        assertEquals(Arrays.asList(MotionEvent.ACTION_DOWN + " 10,20", MotionEvent.ACTION_MOVE + " 30,40",
                MotionEvent.ACTION_UP + " 30,40"), touches);
    }

    @Test
    public void technicianControlKeyReachesTheFieldAsControl() throws Exception {
        EditText field = focusedField();
        List<Integer> keys = new ArrayList<>();
        field.setOnKeyListener((v, keyCode, event) -> keys.add(keyCode) && false);
        InputEventSink input = new ServiceFactory().listStreams().get(0);

        assertTrue(input.sendKeyCode(1, 17));
        assertTrue(input.sendKeyCode(0, 17));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList(KeyEvent.KEYCODE_CTRL_LEFT, KeyEvent.KEYCODE_CTRL_LEFT), keys);
    }

    /** A text field that has the focus in a shown activity. */
    private static EditText focusedField() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        EditText field = new EditText(controller.get());
        controller.get().setContentView(field);
        field.requestFocus();
        controller.windowFocusChanged(true);
        return field;
    }
}
