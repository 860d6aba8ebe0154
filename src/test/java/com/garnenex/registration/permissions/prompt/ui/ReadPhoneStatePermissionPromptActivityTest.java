package com.garnenex.registration.permissions.prompt.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.os.Looper;
import android.content.pm.PackageManager;

import com.garnenex.common.helper.PreferenceHelper;
import com.garnenex.registration.FreshStores;
import com.garnenex.registration.permissions.store.PreferenceReadPhoneStateStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The READ_PHONE_STATE prompt: its button asks the system, and an answer closes it. */
@RunWith(RobolectricTestRunner.class)
public class ReadPhoneStatePermissionPromptActivityTest {
    @Rule
    public final FreshStores stores = new FreshStores();

    @Test
    public void allowAsksTheSystemAndTheGrantClosesThePrompt() {
        ReadPhoneStatePermissionPromptActivity prompt =
                Robolectric.buildActivity(ReadPhoneStatePermissionPromptActivity.class).setup().get();
        assertFalse(prompt.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.PermissionsRequest request = shadowOf(prompt).getLastRequestedPermission();
        assertEquals(4321, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, request.requestedPermissions);
        // Remembered, so onboarding shows the required notice after a denial.
        assertTrue(new PreferenceReadPhoneStateStore(new PreferenceHelper(RuntimeEnvironment.getApplication()))
                .isPermissionRequested());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        prompt.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(prompt.isFinishing());
    }
}
