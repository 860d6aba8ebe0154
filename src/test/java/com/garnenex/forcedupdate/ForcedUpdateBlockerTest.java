package com.garnenex.forcedupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garnenex.base.analytics.ScreenListener;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.forcedupdate.di.ForcedUpdateModule;
import com.garnenex.forcedupdate.ui.presenter.ForcedUpdatePresenter;
import com.garnenex.forcedupdate.ui.view.ForcedUpdateView;
import com.garnenex.lean.AnalyticsTracker;
import com.garnenex.lean.data.model.Analytic;
import com.garvimex.uscellular.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The forced-update blocker: shown while a critical fix is pending, its button opens the store once. */
@RunWith(RobolectricTestRunner.class)
public class ForcedUpdateBlockerTest {

    private AppCompatActivity activity;
    private ForcedUpdateView view;
    private ForcedUpdatePresenter presenter;
    private final List<String> screens = new ArrayList<>();
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        activity = controller.setup().get();
        ForcedUpdateModule module = new ForcedUpdateModule(activity);
        view = module.provideView();
        presenter = module.providePresenter(tracker(), new ScreenListener() {
            @Override
            public void trackScreen(String screenName) {
                screens.add(screenName);
            }
        }, activity.getApplicationContext());
        activity.setContentView((View) view);
    }

    @Test
    public void pendingCriticalFixBlocksUntilTheStoreIsOpened() {
        CoreMetadata.getInstance(activity).setCriticalFix(true);
        presenter.getEventSource().addObserver(view.getStateObserver());
        view.getClickEvents().addObserver(presenter.getTapListener());

        Button update = (Button) activity.findViewById(R.id.forced_update_blocker_button);
        String message = ((TextView) activity.findViewById(R.id.forced_update_blocker_message)).getText().toString();
        assertTrue(update.isEnabled());
        assertFalse(message.contains("{app_name}"));
        assertTrue(message.contains(activity.getString(com.jalrorio.haslibjni.R.string.app_name)));
        assertEquals("[forced_update]", screens.toString());
        assertFalse(activity.isFinishing());

        update.performClick();
        assertFalse(update.isEnabled());
        assertEquals("[Forced update button tapped]", events.toString());
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("id=" + activity.getPackageName()));
    }

    @Test
    public void withoutACriticalFixTheBlockerCloses() {
        CoreMetadata.getInstance(activity).setCriticalFix(false);
        presenter.getEventSource().addObserver(view.getStateObserver());

        assertTrue(activity.isFinishing());
        assertEquals("[]", screens.toString());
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
