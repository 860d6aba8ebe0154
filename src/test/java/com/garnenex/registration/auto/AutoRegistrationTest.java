package com.garnenex.registration.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.garnenex.api.LocalApi;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.common.util.Waits;
import com.garnenex.registration.FreshStores;
import com.garnenex.registration.auto.service.AutoRegistrationService;
import com.garnenex.setting.AppSettings;
import com.garvimex.uscellular.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Registration without a form: the screen binds the service, its receiver starts it, the service registers and reports back. */
@RunWith(RobolectricTestRunner.class)
public class AutoRegistrationTest {

    @Rule
    public final FreshStores stores = new FreshStores();
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<AutoRegistrationService> service;

    /** The screen, bound to the service as the system binds it; returns once the receiver has asked for the service to run. */
    private Activity start() throws Exception {
        Intent bind = new Intent(app, AutoRegistrationService.class);
        service = Robolectric.buildService(AutoRegistrationService.class, bind).create();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, AutoRegistrationService.class), service.get().onBind(bind));
        Activity activity = Robolectric.buildActivity(AutoRegistrationActivity.class).setup().get();
        Waits.until(() -> shadowOf(app).peekNextStartedService() != null);
        return activity;
    }

    /** Runs the service with the intent the receiver started, as the system does. */
    private void runService() {
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AutoRegistrationService.class.getName(), started.getComponent().getClassName());
        service.withIntent(started).startCommand(0, 1);
    }

    @Test
    public void deviceIsRegisteredKeptAndTheScreenGoesHome() throws Exception {
        try (LocalApi api = new LocalApi((path, body) -> path.endsWith("/accounts")
                ? "201 {\"id\":\"31\",\"api_key\":\"k-31\",\"user\":{\"id\":\"u-31\",\"email\":\"a@example.com\",\"tenant_id\":\"4\"}}"
                : "200 {}")) {
            CoreMetadata.getInstance(app).setEmail("a@example.com");
            Activity activity = start();
            runService();
            Waits.until(activity::isFinishing);

            assertTrue(api.to("/accounts").get(0).contains("\"email\":\"a@example.com\""));
            assertEquals("31", CoreMetadata.getInstance(app).getDeviceId());
            assertEquals("k-31", CoreMetadata.getInstance(app).getApiKey());
            assertEquals(AppSettings.getHomeActivity().getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void refusalShowsTheErrorAndRetryRunsTheServiceAgain() throws Exception {
        try (LocalApi api = new LocalApi((path, body) -> "422 {\"message\":\"No\",\"details\":\"Not now\"}")) {
            Activity activity = start();
            runService();
            Waits.until(() -> activity.findViewById(R.id.registration_auto_error_layout).getVisibility() == View.VISIBLE);

            assertEquals(1, api.to("/accounts").size());
            assertNull(CoreMetadata.getInstance(app).getDeviceId());
            assertFalse(activity.isFinishing());
            assertTrue(activity.findViewById(R.id.registration_auto_retry_button).isEnabled());

            activity.findViewById(R.id.registration_auto_retry_button).performClick();
            Waits.until(() -> shadowOf(app).peekNextStartedService() != null);
            runService();
            Waits.until(() -> api.to("/accounts").size() == 2);
            assertEquals(2, api.to("/accounts").size());
        }
    }
}
