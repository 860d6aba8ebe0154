package com.garnenex.base.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.model.ClientFeature;
import com.garnenex.gdpr.helper.GdprController;
import com.garnenex.gdpr.helper.GdprPreferences;
import com.garnenex.registration.permissions.prompt.ui.ReadPhoneStatePermissionPromptActivity;
import com.garvimex.uscellular.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** Onboarding: the pages, the consent that gates Next, and the hand-off at the last page. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void gdprConsentIsSavedAndLiftsTheRestrictionThenTheLastPageAsksForThePhonePermission() {
        gdpr(true);
        new GdprController(app).setDataRestriction(true);
        Activity onboarding = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        ViewPager pager = onboarding.findViewById(R.id.view_pager);
        View next = onboarding.findViewById(R.id.next);

        assertTrue("with gdpr on, page 0 has no checkbox to tick", next.isEnabled());
        next.performClick();
        assertEquals(1, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("Next waits for both consents", next.isEnabled());

        tap(onboarding, R.id.tos_consent_item);
        assertFalse(next.isEnabled());
        tap(onboarding, R.id.pn_consent_item);
        assertTrue(next.isEnabled());
        GdprPreferences consent = GdprPreferences.create(app);
        assertNotNull(consent.getUserConsentsTimestamp());
        assertFalse("analytics left off", consent.isAnalyticsConsented());

        next.performClick();
        assertFalse(new GdprController(app).isDataRestricted());
        assertEquals(2, pager.getCurrentItem());

        next.performClick();
        next.performClick();
        assertEquals(ReadPhoneStatePermissionPromptActivity.class.getName(),
                shadowOf(onboarding).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void swipingPastTheConsentPageAlsoSavesTheConsent() {
        gdpr(true);
        new GdprController(app).setDataRestriction(true);
        Activity onboarding = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        ViewPager pager = onboarding.findViewById(R.id.view_pager);
        onboarding.findViewById(R.id.next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tap(onboarding, R.id.tos_consent_item);
        tap(onboarding, R.id.pn_consent_item);

        pager.setCurrentItem(2); // where a swipe to the next page ends
        assertFalse(new GdprController(app).isDataRestricted());
    }

    @Test
    public void withoutGdprTheTermsCheckboxGatesNext() {
        gdpr(false);
        Activity onboarding = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        View next = onboarding.findViewById(R.id.next);
        assertEquals(View.VISIBLE, onboarding.findViewById(R.id.consent_container).getVisibility());
        assertFalse(next.isEnabled());
        onboarding.findViewById(R.id.consent_checkbox).performClick();
        assertTrue(next.isEnabled());
        next.performClick();
        assertEquals(1, ((ViewPager) onboarding.findViewById(R.id.view_pager)).getCurrentItem());
    }

    private static void tap(Activity activity, int item) {
        activity.findViewById(item).findViewById(R.id.consent_switch).performClick();
    }

    private void gdpr(boolean on) {
        CoreDatabase.getInstance(app).getClientFeatureDao()
                .persistFeatures(Collections.singletonList(new ClientFeature("gdpr", on)));
    }
}
