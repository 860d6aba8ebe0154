package com.garnenex.tmobile;

import static org.junit.Assert.assertEquals;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.garnenex.base.analytics.ScreenListener;
import com.garnenex.base.data.contract.ClientFeatureStore;
import com.garnenex.base.data.model.ClientFeature;
import com.garnenex.common.util.Maybe;
import com.garnenex.common.util.Observer;
import com.garnenex.home.section.HomeSection;
import com.garnenex.lean.AnalyticsTracker;
import com.garnenex.lean.data.model.Analytic;
import com.garnenex.tmobile.home.navigation.NavigationStore;
import com.garnenex.tmobile.home.ui.presenter.HomePresenterImpl;
import com.garnenex.tmobile.home.ui.title.ContextTitleProvider;
import com.garnenex.tmobile.home.ui.view.TMobileHomeViewImpl;
import com.garnenex.tmobile.overflow.ui.presenter.OverflowTabPresenter;
import com.garnenex.tmobile.protection.ui.presenter.ProtectionTabPresenter;
import com.garnenex.tmobile.shared.model.OverflowTabEvent;
import com.garvimex.uscellular.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The T-Mobile home: the features pick the tabs, a tap on a tab selects it and tells its presenter. */
@RunWith(RobolectricTestRunner.class)
public class TMobileHomeNavigationTest {

    private AppCompatActivity activity;
    private final List<String> screens = new ArrayList<>();
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme_NoActionBar);
        activity = controller.setup().get();
    }

    @Test
    public void tabsFollowTheFeaturesAndATapSelectsOne() {
        NavigationStore store = new NavigationStore(features("policy_tab", "dm.locate"),
                Maybe.<ArrayList<HomeSection>>nothing(), Maybe.<HomeSection>nothing());
        HomePresenterImpl presenter = new HomePresenterImpl(store);
        TMobileHomeViewImpl view = new TMobileHomeViewImpl(activity, new ContextTitleProvider(activity));
        activity.setContentView(view);
        ProtectionTabPresenter protection = new ProtectionTabPresenter(store, tracker(), screenListener());
        OverflowTabPresenter overflow = new OverflowTabPresenter(store, tracker(), screenListener());
        List<Boolean> protectionShown = recorder(protection);
        List<Boolean> overflowShown = recorder(overflow);

        presenter.start(view.getStateObserver());
        assertEquals(View.VISIBLE, view.findViewById(R.id.tmobile_home_navigation_policy).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.tmobile_home_navigation_start_claim).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.tmobile_home_navigation_protection).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.tmobile_home_navigation_help).getVisibility());
        assertEquals(HomeSection.POLICY, store.getSelected());
        assertEquals(activity.getString(com.jalrorio.haslibjni.R.string.app_name), title(view));
        assertEquals("[false]", protectionShown.toString());

        view.addNavigationObserver(presenter.getSelectionObserver());
        view.addNavigationObserver(protection.getSelectionObserver());
        view.addNavigationObserver(overflow.getSelectionObserver());
        view.findViewById(R.id.tmobile_home_navigation_protection).performClick();

        assertEquals(HomeSection.PROTECTION, store.getSelected());
        assertEquals("Protection", title(view));
        assertEquals("[false, true]", protectionShown.toString());
        assertEquals("[false, false]", overflowShown.toString());
        assertEquals("[protection]", screens.toString());
        assertEquals("[Tab viewed]", events.toString());

        view.findViewById(R.id.tmobile_home_navigation_overflow).performClick();
        assertEquals("More", title(view));
        assertEquals("[false, true, false]", protectionShown.toString());
        assertEquals("[false, false, true]", overflowShown.toString());
        assertEquals("[protection, overflow]", screens.toString());

        view.clearNavigationObservers();
        view.findViewById(R.id.tmobile_home_navigation_policy).performClick();
        assertEquals(HomeSection.OVERFLOW, store.getSelected());
    }

    @Test
    public void withoutProtectionFeaturesHelpAndMoreRemain() {
        NavigationStore store = new NavigationStore(features(), Maybe.<ArrayList<HomeSection>>nothing(),
                Maybe.<HomeSection>nothing());

        assertEquals(Arrays.asList(HomeSection.HELP, HomeSection.OVERFLOW), store.getSections(false));
        assertEquals(HomeSection.HELP, store.getSelected());
        store.select(HomeSection.POLICY);
        assertEquals(HomeSection.HELP, store.getSelected());
    }

    @Test
    public void tabEventsCompareByVisibility() {
        assertEquals(new OverflowTabEvent(true), new OverflowTabEvent(true));
        assertEquals(new OverflowTabEvent(false).hashCode(), new OverflowTabEvent(false).hashCode());
        assertEquals(false, new OverflowTabEvent(true).equals(new OverflowTabEvent(false)));
    }

    private static List<Boolean> recorder(com.garnenex.home.ui.presenter.ObservableViewModel<OverflowTabEvent> tab) {
        final List<Boolean> shown = new ArrayList<>();
        tab.attach(new Observer<OverflowTabEvent>() {
            @Override
            protected void onValue(OverflowTabEvent event) {
                shown.add(event.visible);
            }
        });
        return shown;
    }

    private static String title(View home) {
        return String.valueOf(((Toolbar) home.findViewById(R.id.home_toolbar)).getTitle());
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

    private ScreenListener screenListener() {
        return new ScreenListener() {
            @Override
            public void trackScreen(String screenName) {
                screens.add(screenName);
            }
        };
    }

    private AnalyticsTracker tracker() {
        return new AnalyticsTracker() {
            @Override
            public void track(Analytic analytic) {
                events.add(analytic.name);
            }

            @Override
            public void flush() {
            }

            @Override
            public void startTiming(Analytic analytic) {
            }

            @Override
            public void stopTiming(Analytic analytic) {
            }
        };
    }
}
