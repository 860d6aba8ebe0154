package com.garnenex.nativeclaims.ui.activity.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The claims chat's date question, started again by its intent alone (as after the app's process was recreated): OK returns the picked date. */
@RunWith(RobolectricTestRunner.class)
public class DateEntryActivityTest {

    @Test
    public void startedByItsIntentAloneReturnsThePickedDate() {
        Activity entry = Robolectric.buildActivity(DateEntryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DateEntryActivity.class)).setup().get();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(2026, 0, 5);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Activity.RESULT_OK, shadowOf(entry).getResultCode());
        @SuppressWarnings("unchecked")
        HashMap<String, String> payload = (HashMap<String, String>) shadowOf(entry).getResultIntent().getSerializableExtra("extra_payload");
        assertEquals("2026-01-05", payload.get("year") + "-" + payload.get("month") + "-" + payload.get("day"));
    }
}
