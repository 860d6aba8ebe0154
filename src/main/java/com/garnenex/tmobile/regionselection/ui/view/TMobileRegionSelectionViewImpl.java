/*
 * Custom LinearLayout that inflates a spinner and a next button, shows a non-cancelable progress
 * dialog when created, and talks to the rest of the screen only through java.util.Observable and
 * Observer objects. A SpinnerUpdateObserver receives the carrier list, hides the dialog, fills the
 * spinner and preselects the United States entry when present. The ClickObservable hooks the
 * button when an observer is added and, on each click, pushes the spinner's selected item to its
 * observers and shows the dialog again. Both objects are created lazily and cached, so repeated
 * getter calls return the same instance.
 */
package com.garnenex.tmobile.regionselection.ui.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.garnenex.common.util.Maybe;
import com.garnenex.registration.data.model.CarrierSelectionItem;
import com.garvimex.uscellular.android.R;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * This view provides a spinner of selectable carriers and a clickable "next" Button
 */
public class TMobileRegionSelectionViewImpl extends LinearLayout implements RegionSelectionView {

    private Observer spinnerObserver;
    private Observable clickObservable;

    private Button nextButton;
    private Spinner regionSpinner;
    private ProgressDialog progressDialog;

    public TMobileRegionSelectionViewImpl(Context context) {
        super(context);
        initViews();
    }

    public TMobileRegionSelectionViewImpl(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TMobileRegionSelectionViewImpl(Context context, @Nullable AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.region_selection, this);

        this.nextButton = (Button)findViewById(R.id.next);
        this.regionSpinner = (Spinner) findViewById(R.id.region_select_spinner);

        // Apart from a later showLoading replacing it, the dialog stays up until
        // SpinnerUpdateObserver receives data, since only update and showLoading dismiss it.
        showLoading(getContext().getString(R.string.loading_ellipsis));
    }

    @Override
    public final Observer getSpinnerObserver() {
        if (this.spinnerObserver == null) this.spinnerObserver = new SpinnerUpdateObserver();
        return this.spinnerObserver;
    }

    @Override
    public final Observable getClickObservable() {
        if (this.clickObservable == null) this.clickObservable = new ClickObservable();
        return this.clickObservable;
    }

    private void showLoading(String message) {
        // Dismissing first keeps a single dialog on screen before the reference is replaced.
        dismissLoading();
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void dismissLoading() {
        if (progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    private final class ClickObservable extends Observable {

        @Override
        public final synchronized void addObserver(final Observer observer) {
            super.addObserver(observer);
            // Each added observer sets the button's listener again; the listener forwards to every
            // registered observer, so one listener serves however many observers exist.
            if (TMobileRegionSelectionViewImpl.this.nextButton != null) {
                TMobileRegionSelectionViewImpl.this.nextButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        if (TMobileRegionSelectionViewImpl.this.clickObservable != null) {
                            TMobileRegionSelectionViewImpl.this.clickObservable.notifyObservers
                                    (TMobileRegionSelectionViewImpl.this.regionSpinner.getSelectedItem());
                            showLoading(getContext().getString(R.string.loading_ellipsis));
                        }
                    }
                });
            }
        }

        @Override
        public final void notifyObservers(Object data) {
            // java.util.Observable ignores notifyObservers unless the changed flag is set, so it
            // is set here and cleared afterwards for every click.
            setChanged();
            super.notifyObservers(data);
            clearChanged();
        }
    }

    private final class SpinnerUpdateObserver implements Observer {

        @Override
        public final void update(Observable source, Object data) {

            dismissLoading();

            // Any other payload leaves the spinner untouched, though the dialog has already been
            // dismissed.
            if (data instanceof ArrayList) {
                ArrayList<CarrierSelectionItem> values = (ArrayList<CarrierSelectionItem>)data;

                ArrayAdapter<CarrierSelectionItem> adapter = new ArrayAdapter<>(
                        TMobileRegionSelectionViewImpl.this.getContext(),
                        android.R.layout.simple_spinner_item,
                        values);

                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                TMobileRegionSelectionViewImpl.this.regionSpinner.setAdapter(adapter);

                // If no item is named United States of America, the spinner keeps the selection
                // the new adapter gives it.
                Maybe<Integer> index = findUnitedStatesIndex(values);
                if (index.hasValue()) {
                    int selectIndex = index.getValue();
                    TMobileRegionSelectionViewImpl.this.regionSpinner.setSelection(selectIndex);
                }
            }
        }

        private Maybe<Integer> findUnitedStatesIndex(ArrayList<CarrierSelectionItem> array) {
            for (CarrierSelectionItem item : array) {
                if (item.displayName.equals("United States of America")) {
                    // indexOf returns the position of the first item equal to the match, so if
                    // equal items repeat, that first position is selected.
                    return Maybe.just(array.indexOf(item));
                }
            }

            return Maybe.nothing();
        }
    }
}
