package com.mivilin.rescuesdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.mivilin.rescuesdk.api.RescueSDK;
import com.mivilin.rescuesdk.api.ext.AppScreenStreamingExtension;
import com.mivilin.rescuesdk.api.ext.AudioStreamingExtension;
import com.mivilin.rescuesdk.api.ext.CameraStreamingExtension;
import com.mivilin.rescuesdk.api.ext.DeviceScreenStreamingExtension;
import com.mivilin.rescuesdk.api.ext.Extension;
import com.mivilin.rescuesdk.api.session.SessionFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The gates in front of a session: the lifecycle reporter, the INTERNET permission, the extension mix. */
@RunWith(RobolectricTestRunner.class)
public class SessionFactoryRulesTest {

    @Test
    public void aSessionNeedsTheLifecycleReporterTheInternetPermissionAndACallback() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationHolder.applicationCallbacks = null;
        try {
            SessionFactory.newInstance();
            fail("a factory before RescueSDK.initializeLifecycleReporter");
        } catch (UnsupportedOperationException expected) {
            assertTrue(expected.getMessage().contains("initializeLifecycleReporter"));
        }

        RescueSDK.initializeLifecycleReporter(app);
        SessionFactory factory = SessionFactory.newInstance();
        shadowOf(app).denyPermissions(Manifest.permission.INTERNET);
        try {
            factory.create(app, "key", session -> { });
            fail("a session without the INTERNET permission");
        } catch (RuntimeException expected) {
            assertEquals("missing android.permission.INTERNET", expected.getMessage());
        }

        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        try {
            factory.create(app, "key", null);
            fail("a session without a callback");
        } catch (IllegalArgumentException expected) {
            assertEquals("callback must not be null", expected.getMessage());
        }
    }

    @Test
    public void screenAndCameraStreamingExcludeEachOtherInEitherOrder() {
        RescueSDK.initializeLifecycleReporter(RuntimeEnvironment.getApplication());
        assertRefused(DeviceScreenStreamingExtension.class, AppScreenStreamingExtension.class);
        assertRefused(AppScreenStreamingExtension.class, DeviceScreenStreamingExtension.class);
        assertRefused(DeviceScreenStreamingExtension.class, CameraStreamingExtension.class);

        SessionFactory factory = SessionFactory.newInstance();
        factory.useExtension(CameraStreamingExtension.class);
        factory.useExtension(AudioStreamingExtension.class);
    }

    private static void assertRefused(Class<? extends Extension> first, Class<? extends Extension> second) {
        SessionFactory factory = SessionFactory.newInstance();
        factory.useExtension(first);
        try {
            factory.useExtension(second);
            fail(second.getSimpleName() + " after " + first.getSimpleName());
        } catch (UnsupportedOperationException expected) {
            // refused
        }
    }
}
