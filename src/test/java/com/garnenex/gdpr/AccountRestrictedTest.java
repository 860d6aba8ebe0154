package com.garnenex.gdpr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.garnenex.registration.ui.activity.InputRegistrationActivity;
import com.garvimex.uscellular.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The notice for a restricted account: where to write, and the way back to registration. */
@RunWith(RobolectricTestRunner.class)
public class AccountRestrictedTest {

    @Test
    public void noticeNamesTheSupportAddressAndReturnsToANewRegistration() {
        Activity activity = Robolectric.buildActivity(AccountRestrictedActivity.class).setup().get();
        String message = ((TextView) activity.findViewById(R.id.message_update)).getText().toString();
        assertTrue(message, message.contains(activity.getString(R.string.support_email)) && !message.contains("{0}"));

        activity.findViewById(R.id.returnBtn).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InputRegistrationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertTrue(activity.isFinishing());
    }
}
