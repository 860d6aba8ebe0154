package com.garnenex.registration.token;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.garnenex.api.LocalApi;
import com.garnenex.base.app.AppBootstrap;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.common.util.Waits;
import com.garnenex.registration.FreshStores;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A registration link opened on the device hands its token to the validation screen, which has the server validate it. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTokenReceivingActivityTest {
    @Rule
    public final FreshStores stores = new FreshStores();

    @Test
    public void viewLinkTokenIsValidatedByTheServerAndItsEmailKept() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        new AppBootstrap(app).start(); // a fresh install's first start: the features as shipped
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1/register?token=QMAY7E"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = app.getPackageManager().resolveActivity(link, 0);
        assertEquals(RegistrationTokenReceivingActivity.class.getName(), target.activityInfo.name);

        RegistrationTokenReceivingActivity receiving = Robolectric.buildActivity(
                RegistrationTokenReceivingActivity.class, link).create().get();
        Intent started = shadowOf(receiving).getNextStartedActivity();
        assertEquals(RegistrationTokenValidationActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("QMAY7E", started.getStringExtra("token"));
        assertTrue(receiving.isFinishing());

        try (LocalApi api = new LocalApi((path, body) -> "200 {\"user\":{\"email\":\"may@example.com\",\"password\":false}}")) {
            Activity validation = Robolectric.buildActivity(RegistrationTokenValidationActivity.class, started).setup().get();
            Waits.until(validation::isFinishing);
            assertEquals("[GET /api/v1/user/identify/QMAY7E ]", api.to("/user/identify/QMAY7E").toString());
            assertEquals("may@example.com", CoreMetadata.getInstance(app).getEmail());
        }
    }
}
