package com.garnenex.base.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evernote.android.job.JobRuns;
import com.garnenex.api.LocalApi;
import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.job.DailyUpdateJob;
import com.garnenex.common.util.Waits;
import com.garnenex.gdpr.helper.GdprController;
import com.garnenex.protection.ui.activity.PolicyInfoActivity;
import com.garnenex.bootstrap.GarviMexBootstrap;
import com.garvimex.GarviMexApi;
import com.garvimex.GarviMexApiImpl;
import com.garnenex.base.data.model.ClientFeature;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.gdpr.TermsAndPrivacyNoticeActivity;
import com.garnenex.gdpr.consent.ConsentScreenState;
import com.garnenex.gdpr.helper.GdprPreferences;
import com.garnenex.registration.ui.activity.UserIdRetrievalActivity;
import com.garvimex.uscellular.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;

/**
 * The start as the host makes it: the launcher intent from the manifest, the screen OnboardingRouter
 * picks, and the home screen with its tabs for a registered device.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeLaunchTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private CoreMetadata metadata;

    @Before
    public void freshInstall() {
        // The core stores are process singletons: start each test from a fresh install's state.
        metadata = CoreMetadata.getInstance(app);
        metadata.setDeviceId(null);
        metadata.setApiKey(null);
        metadata.setUserId(null);
        feature("gdpr", false);
        GdprPreferences.create(app).removeKey(ConsentScreenState.MATERIALISTIC_TOS_COMMAND.toString());
        // A new process: the device SDK and its gate keep their started state in statics.
        ReflectionHelpers.setStaticField(GarviMexBootstrap.class, "instance", null);
        ReflectionHelpers.setStaticField(GarviMexApi.class, "instance", null);
        ReflectionHelpers.setStaticField(GarviMexApiImpl.class, "initialized", false);
    }

    @Test
    public void freshInstallStartsFromTheManifestIntoOnboarding() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        assertEquals(1, found.size());
        assertEquals(TabbedHomeActivity.class.getName(), found.get(0).activityInfo.name);
        main.setClassName(app, found.get(0).activityInfo.name);

        Activity home = Robolectric.buildActivity(TabbedHomeActivity.class, main).create().get();
        assertTrue(home.isFinishing());
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(OnboardingActivity.class.getName(), next.getComponent().getClassName());

        Activity onboarding = Robolectric.buildActivity(OnboardingActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, onboarding.findViewById(R.id.view_pager).getVisibility());
        assertEquals(View.VISIBLE, onboarding.findViewById(R.id.next).getVisibility());
    }

    @Test
    public void registeredDeviceLandsOnHomeAndATapSelectsATab() {
        register("17", "4");
        TabbedHomeActivity home = startHome();
        assertFalse(home.isFinishing());
        assertNull(shadowOf(home).getNextStartedActivity());
        for (int id : new int[] {R.id.home_navigation_item_diagnostics, R.id.home_navigation_item_overflow, R.id.home_navigation_item_help}) {
            assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
        }

        home.findViewById(R.id.home_navigation_item_help).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home.getString(((com.garnenex.home.ui.view.TabbedView) home.tabViews
                .get(com.garnenex.home.section.HomeSection.HELP)).getTitleId()), home.getTitle().toString());
        home.findViewById(R.id.home_navigation_item_overflow).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home.getString(home.tabViews.get(com.garnenex.home.section.HomeSection.OVERFLOW).getTitleId()),
                home.getTitle().toString());
    }

    /** A check-in that turns the policy on: the home's Protection tab shows the server's US Cellular policy, its coverage row opens it. */
    @Test
    public void protectionTabShowsTheServersPolicyAfterACheckinTurnsItOn() throws Exception {
        register("17", "4");
        new GdprController(app).setDataRestriction(false);
        try (LocalApi api = new LocalApi((path, body) -> path.endsWith("/devices/17")
                ? "200 {\"features\":{\"policy\":true,\"policy_info\":true}}"
                : path.endsWith("/devices/17/policy") ? "200 {\"carrier_key\":\"us-cellular\",\"name\":\"Device Protection+\","
                        + "\"covered_events\":[\"Theft\"],\"policy_support_number\":\"8005550100\"}" : "404 {}")) {
            metadata.setLastSuccessfulCheckin(0L);
            DailyUpdateJob.scheduleOnce();
            JobRuns.runOffMainThread(app, "DailyUpdateJob");

            TabbedHomeActivity home = startHome();
            home.findViewById(R.id.home_navigation_item_protection).performClick();
            Waits.until(() -> home.findViewById(R.id.device_policy_name) != null && home.findViewById(R.id.device_policy_name).isShown());
            assertEquals(api.to("/policy").toString(), 1, api.to("/devices/17/policy").size());
            assertEquals("Device Protection+", ((TextView) home.findViewById(R.id.device_policy_name)).getText().toString());

            home.findViewById(R.id.policy_feature).performClick();
            Intent policy = shadowOf(home).getNextStartedActivity();
            assertEquals(PolicyInfoActivity.class.getName(), policy.getComponent().getClassName());
            assertEquals("8005550100", policy.getStringExtra("support_number"));
            assertFalse(Robolectric.buildActivity(PolicyInfoActivity.class, policy).setup().get().isFinishing());
        }
    }

    /** The router's rules in their order: pending consent (gdpr on), registration with tenant, user id. */
    @Test
    public void routerPicksTheFirstScreenThatBlocks() {
        register("17", null);
        assertEquals(UserIdRetrievalActivity.class.getName(), routedTo());

        metadata.setUserId("u-1");
        GdprPreferences.create(app).putString(ConsentScreenState.MATERIALISTIC_TOS_COMMAND.toString(), "guid-1");
        assertNull("a pending consent counts only with the gdpr feature on", routedTo());
        feature("gdpr", true);
        assertEquals(TermsAndPrivacyNoticeActivity.class.getName(), routedTo());

        feature("gdpr", false);
        metadata.setApiKey(null);
        assertEquals(OnboardingActivity.class.getName(), routedTo());
    }

    private String routedTo() {
        ActivityController<TabbedHomeActivity> controller = Robolectric.buildActivity(TabbedHomeActivity.class).create();
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        if (!controller.get().isFinishing()) {
            controller.start().resume().pause().stop().destroy();
            return null;
        }
        return next.getComponent().getClassName();
    }

    private TabbedHomeActivity startHome() {
        ActivityController<TabbedHomeActivity> controller = Robolectric.buildActivity(TabbedHomeActivity.class).create();
        if (!controller.get().isFinishing()) {
            controller.start().postCreate(null).resume().visible();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private void register(String deviceId, String userId) {
        metadata.setDeviceId(deviceId);
        metadata.setApiKey("key-" + deviceId);
        metadata.setTenantId(4);
        metadata.setUserId(userId);
        // As the registration flow does once the device is registered.
        GarviMexBootstrap.getInstance().init(app);
    }

    private void feature(String name, boolean on) {
        CoreDatabase.getInstance(app).getClientFeatureDao()
                .persistFeatures(Collections.singletonList(new ClientFeature(name, on)));
    }
}
