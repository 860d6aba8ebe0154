package com.garnenex.registration.token;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.model.ClientFeature;
import com.garnenex.registration.FreshStores;

import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A registration link opened on the device hands its token to the validation screen. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTokenReceivingActivityTest {
    @Rule
    public final FreshStores stores = new FreshStores();

    @Test
    public void viewLinkHandsTheTokenOnToValidation() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        CoreDatabase.getInstance(app).getClientFeatureDao()
                .persistFeatures(Collections.singletonList(new ClientFeature("registration.token", true)));
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1/register?token=tok-42"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = app.getPackageManager().resolveActivity(link, 0);
        assertEquals(RegistrationTokenReceivingActivity.class.getName(), target.activityInfo.name);

        RegistrationTokenReceivingActivity receiving = Robolectric.buildActivity(
                RegistrationTokenReceivingActivity.class, link).create().get();
        Intent started = shadowOf(receiving).getNextStartedActivity();
        assertEquals(RegistrationTokenValidationActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("tok-42", started.getStringExtra("token"));
        assertTrue(receiving.isFinishing());
    }
}
