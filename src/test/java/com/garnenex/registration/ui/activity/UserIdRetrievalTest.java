package com.garnenex.registration.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.garnenex.api.LocalApi;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.base.ui.activity.TabbedHomeActivity;
import com.garnenex.bootstrap.GarviMexBootstrap;
import com.garnenex.common.util.Waits;
import com.garnenex.registration.FreshStores;
import com.garvimex.uscellular.android.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A registered device without its user id fetches it with a device update, then goes home. */
@RunWith(RobolectricTestRunner.class)
public class UserIdRetrievalTest {

    @Rule
    public final FreshStores stores = new FreshStores();
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void registeredWithoutUserId() {
        CoreMetadata metadata = CoreMetadata.getInstance(app);
        metadata.setDeviceId("17");
        metadata.setApiKey("key-17");
        metadata.setTenantId(4);
        metadata.setUserId(null);
        GarviMexBootstrap.getInstance().init(app);
    }

    @Test
    public void userIdComesWithTheDeviceUpdateAndHomeOpens() throws Exception {
        try (LocalApi api = new LocalApi((path, body) -> "200 {\"id\":\"17\",\"_embedded\":{\"user\":{\"id\":\"u-9\"}}}")) {
            Activity activity = Robolectric.buildActivity(UserIdRetrievalActivity.class).setup().get();
            Waits.until(activity::isFinishing);

            assertEquals(1, api.to("/devices/17").size());
            assertEquals("u-9", CoreMetadata.getInstance(app).getUserId());
            assertEquals(TabbedHomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void serverRefusalShowsTheErrorAndCloseLeaves() throws Exception {
        try (LocalApi api = new LocalApi((path, body) -> "422 {\"message\":\"refused\"}")) {
            Activity activity = Robolectric.buildActivity(UserIdRetrievalActivity.class).setup().get();
            Waits.until(() -> !api.to("/devices/17").isEmpty()
                    && ((TextView) activity.findViewById(R.id.error_message)).getText().length() > 0);

            assertFalse(activity.isFinishing());
            assertEquals(activity.getString(R.string.registration_server_error_message),
                    ((TextView) activity.findViewById(R.id.error_message)).getText().toString());
            assertNull(shadowOf(activity).getNextStartedActivity());
            activity.findViewById(R.id.confirm_error_button).performClick();
            assertTrue(activity.isFinishing());
        }
    }
}
