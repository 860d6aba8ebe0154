package com.garnenex.tmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.contract.ClientFeatureStore;
import com.garnenex.base.data.model.ClientFeature;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.bootstrap.GarviMexBootstrap;
import com.garnenex.common.util.Maybe;
import com.garnenex.home.section.HomeSection;
import com.garnenex.tmobile.home.TMobileHomeActivity;
import com.garnenex.tmobile.home.navigation.NavigationStore;
import com.garvimex.uscellular.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The T-Mobile home, started by its intent: the features pick the tabs, the policy tab shows the
 * policy the server sends, and a tap on a tab switches to it.
 */
@RunWith(RobolectricTestRunner.class)
public class TMobileHomeNavigationTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void homeShowsTheServersPolicyAndATapSwitchesTabs() throws Exception {
        // The app's shipped features (res/xml/features.xml, start claim off) with the policy tab on,
        // as a T-Mobile build ships it. A registered device, for which the app starts the device SDK.
        CoreDatabase.getInstance(app).getClientFeatureDao().persistFeatures(
                Collections.singletonList(new ClientFeature("policy_tab", true)));
        CoreMetadata.getInstance(app).setDeviceId("101");
        CoreMetadata.getInstance(app).setApiKey("key-1");
        GarviMexBootstrap.getInstance().init(app);

        try (AppApi api = new AppApi(Collections.singletonMap("/devices/101/policy",
                "{\"carrier_key\":\"tmobile\",\"name\":\"Protection 360\",\"covered_events\":[\"Loss\"],\"policy_id\":\"P1\"}"))) {
            final Activity home = Robolectric.buildActivity(TMobileHomeActivity.class,
                    new Intent(app, TMobileHomeActivity.class)).setup().get();

            assertEquals(View.VISIBLE, home.findViewById(R.id.tmobile_home_navigation_policy).getVisibility());
            assertEquals(View.GONE, home.findViewById(R.id.tmobile_home_navigation_start_claim).getVisibility());
            assertEquals(View.VISIBLE, home.findViewById(R.id.tmobile_home_navigation_help).getVisibility());
            final View enabled = home.findViewById(R.id.enabled_policy_section_view);
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return enabled.isShown();
                }
            });
            assertTrue(api.paths.toString(), api.paths.contains("/devices/101/policy"));
            assertEquals(View.GONE, home.findViewById(R.id.failed_policy_section_view).getVisibility());

            home.findViewById(R.id.tmobile_home_navigation_help).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(home.getString(R.string.help),
                    String.valueOf(((Toolbar) home.findViewById(R.id.home_toolbar)).getTitle()));
            assertFalse(enabled.isShown());
        }
    }

    @Test
    public void tabsFollowTheFeatures() {
        NavigationStore onlyPolicyAdmin = new NavigationStore(features("protection.policy_admin"),
                Maybe.<ArrayList<HomeSection>>nothing(), Maybe.<HomeSection>nothing());
        assertEquals(Arrays.asList(HomeSection.PROTECTION, HomeSection.HELP, HomeSection.OVERFLOW),
                onlyPolicyAdmin.getSections(false));

        NavigationStore none = new NavigationStore(features(), Maybe.<ArrayList<HomeSection>>nothing(),
                Maybe.<HomeSection>just(HomeSection.POLICY));
        assertEquals(Arrays.asList(HomeSection.HELP, HomeSection.OVERFLOW), none.getSections(false));
        assertEquals(HomeSection.HELP, none.getSelected());
        none.select(HomeSection.POLICY);
        assertEquals(HomeSection.HELP, none.getSelected());
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static ClientFeatureStore features(final String... enabled) {
        return new ClientFeatureStore() {
            @Override
            public boolean isEnabled(String featureName) {
                return Arrays.asList(enabled).contains(featureName);
            }

            @Override
            public void persistFeatures(List<ClientFeature> features) {
            }

            @Override
            public boolean shouldOverrideServer(String featureName) {
                return false;
            }
        };
    }
}
