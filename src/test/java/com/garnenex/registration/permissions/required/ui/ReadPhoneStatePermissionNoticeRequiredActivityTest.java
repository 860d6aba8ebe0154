package com.garnenex.registration.permissions.required.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.os.Looper;
import android.content.Intent;

import com.garnenex.registration.FreshStores;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** After a denial: the notice leads to the app's settings and closes once the permission is granted there. */
@RunWith(RobolectricTestRunner.class)
public class ReadPhoneStatePermissionNoticeRequiredActivityTest {
    @Rule
    public final FreshStores stores = new FreshStores();

    @Test
    public void noticeOpensAppSettingsAndClosesWhenGrantedThere() {
        ActivityController<ReadPhoneStatePermissionNoticeRequiredActivity> controller =
                Robolectric.buildActivity(ReadPhoneStatePermissionNoticeRequiredActivity.class).setup();
        ReadPhoneStatePermissionNoticeRequiredActivity notice = controller.get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent settings = shadowOf(notice).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + notice.getPackageName(), settings.getData().toString());

        controller.pause().resume(); // back from settings, still denied
        assertFalse(notice.isFinishing());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        controller.pause().resume();
        assertTrue(notice.isFinishing());
    }
}
