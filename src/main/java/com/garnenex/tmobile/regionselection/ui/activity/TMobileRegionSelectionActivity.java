/*
 * Hosts the carrier selection screen: onCreate builds the view, the flow and the binder, then
 * subscribes the view's spinner observer to the binder's observable so loaded carriers fill the
 * spinner. Clicks are reported only while the screen is resumed, so onResume and onPause must stay
 * paired.
 */
package com.garnenex.tmobile.regionselection.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.garnenex.tmobile.regionselection.flow.RegionSelectionFlow;
import com.garnenex.tmobile.regionselection.ui.presenter.RegionSelectionBinder;
import com.garnenex.tmobile.regionselection.ui.presenter.RegionSelectionSource;
import com.garnenex.tmobile.regionselection.ui.view.RegionSelectionView;
import com.garnenex.tmobile.regionselection.ui.view.TMobileRegionSelectionViewImpl;

/**
 * An Activity that shows the list of carriers which can be selected
 * and a button to continue with the selected one.
 */
public class TMobileRegionSelectionActivity extends AppCompatActivity {

    private RegionSelectionView view;
    private RegionSelectionFlow repository;
    private RegionSelectionSource presenter;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.view = new TMobileRegionSelectionViewImpl(TMobileRegionSelectionActivity.this);
        setContentView((View) this.view);

        this.repository = new RegionSelectionFlow(this);
        this.presenter = new RegionSelectionBinder(this, this.repository);

        // The spinner observer is registered once here and removed only in onDestroy, so list
        // updates reach the view across pause and resume.
        this.presenter.getObservable().addObserver(this.view.getSpinnerObserver());
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.view.getClickObservable().addObserver(this.presenter.getObserver());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes every click observer, so the next onResume adds the binder's observer again
        // instead of stacking duplicates.
        this.view.getClickObservable().deleteObservers();
    }

    @Override
    protected void onDestroy() {
        this.presenter.getObservable().deleteObservers();
        super.onDestroy();
    }
}
