package com.garnenex.escalation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import com.garnenex.api.LocalApi;
import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.base.data.model.DeviceEvent;
import com.garnenex.common.util.Waits;
import com.garnenex.escalation.handler.CallSupportHandler;
import com.garnenex.escalation.provider.EscalationProviderImpl;
import com.garnenex.registration.FreshStores;
import com.garvimex.uscellular.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Call support: the escalation number fetched from the API server, the call dialled and recorded. */
@RunWith(RobolectricTestRunner.class)
public class CallSupportTest {

    private final Application context = RuntimeEnvironment.getApplication();

    @Rule
    public final FreshStores stores = new FreshStores();

    @Before
    public void registeredDevice() {
        ReflectionHelpers.setStaticField(EscalationProviderImpl.class, "cached", null);
        CoreMetadata metadata = CoreMetadata.getInstance(context);
        metadata.setDeviceId("17");
        metadata.setApiKey("key-17");
        metadata.setTenantId(4);
        metadata.setUserId("4");
    }

    @After
    public void restore() {
        ReflectionHelpers.setStaticField(EscalationProviderImpl.class, "cached", null);
    }

    @Test
    public void callSupportDialsTheEscalationNumberOrSaysItCannot() throws Exception {
        for (int i = 0; i < 3; i++) { // several dialers: the call is dialled straight away
            ResolveInfo dialer = new ResolveInfo();
            dialer.activityInfo = new ActivityInfo();
            dialer.activityInfo.packageName = "com.example.dialer" + i;
            dialer.activityInfo.name = "Dialer";
            shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:")), dialer);
        }
        String[] answer = {"400 {\"message\":\"no agents\"}"};
        try (LocalApi api = new LocalApi((path, body) -> path.endsWith("/devices/17/call_support") ? answer[0] : "404 {}")) {
            Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
            screen.setTheme(R.style.AppTheme);

            // The server has no number and the tenant no default: the user is told.
            new CallSupportHandler(screen).startCall("help_screen");
            Waits.until(() -> ShadowDialog.getLatestDialog() != null);
            assertEquals(context.getString(R.string.call_support_error_message), ((TextView) ShadowDialog.getLatestDialog()
                    .findViewById(android.R.id.message)).getText().toString());
            assertNull(shadowOf(screen).getNextStartedActivity());

            answer[0] = "200 {\"did_number\":\"8005550100\",\"delimiter\":\",\",\"did_pin\":\"4321\",\"id\":\"e-9\"}";
            new CallSupportHandler(screen).startCall("help_screen");
            Waits.until(() -> shadowOf(screen).peekNextStartedActivity() != null);

            Intent dial = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals("tel:8005550100,4321", dial.getData().toString());
            assertTrue(api.to("/devices/17/call_support").size() == 2);
            boolean recorded = false;
            for (DeviceEvent event : CoreDatabase.getInstance(context).getDeviceEventRepository().getEventsToSync()) {
                recorded |= "escalated".equals(event.getType()) && event.getValue().contains("\"screen_name\":\"help_screen\"");
            }
            assertTrue(recorded);
        }
    }
}
