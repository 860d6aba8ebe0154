/*
 * Blocking screen that holds the user on a forced-update prompt. The presenter either keeps it up
 * or finishes it. Between onStart and onStop, the view's state observer listens to the presenter's
 * events. Between onResume and onPause, the presenter's tap listener listens to the view's clicks.
 * Each pairing is removed in the mirrored callback.
 */
package com.garnenex.forcedupdate;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.garnenex.GarneNexApplication;
import com.garnenex.base.helper.ActivityHelper;
import com.garnenex.forcedupdate.di.ForcedUpdateModule;
import com.garnenex.forcedupdate.ui.presenter.ForcedUpdatePresenter;
import com.garnenex.forcedupdate.ui.view.ForcedUpdateView;

import javax.inject.Inject;

public class ForcedUpdateBlockingActivity extends AppCompatActivity {

    @Inject ForcedUpdatePresenter presenter;
    @Inject ForcedUpdateView view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setFinishOnTouchOutside(false);
        ActivityHelper.applyTheme(this);

        // Must run before setContentView, since the view field is only filled by this injection.
        GarneNexApplication.getDiComponent().forcedUpdateComponent(new ForcedUpdateModule(this)).inject(this);
        setContentView((View) view);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Adding the observer makes the presenter immediately push the initial state or finish
        // this activity.
        presenter.getEventSource().addObserver(view.getStateObserver());
    }

    @Override
    protected void onResume() {
        super.onResume();
        view.getClickEvents().addObserver(presenter.getTapListener());
    }

    @Override
    protected void onPause() {
        view.getClickEvents().deleteObservers();
        super.onPause();
    }

    @Override
    protected void onStop() {
        presenter.getEventSource().deleteObservers();
        super.onStop();
    }

    /**
     * Left empty so the back key cannot dismiss the blocker.
     */
    @Override
    public void onBackPressed() {}

}
