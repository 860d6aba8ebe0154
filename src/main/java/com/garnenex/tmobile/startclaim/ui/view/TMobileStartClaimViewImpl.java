/*
 * Hosts the three state sections and forwards each ClaimState to them. The constructor inflates
 * the layout and stores the enabled, verifying and failed section views. The lazily built observer
 * shows or hides this frame from the state's visible flag. When the value is visible, it passes
 * the same value to each section's observer, and each section sets its own visibility from
 * value.state.
 */
package com.garnenex.tmobile.startclaim.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.garnenex.common.util.Observer;
import com.garnenex.home.ui.view.ObservableTab;
import com.garnenex.tmobile.startclaim.ui.model.ClaimState;
import com.garvimex.uscellular.android.R;

public class TMobileStartClaimViewImpl extends FrameLayout implements ObservableTab<ClaimState> {

    /**
     * The casts assume the layout declares these ids as ObservableTab views; this array order is
     * also the order in which values are forwarded.
     */
    private ObservableTab[] sectionViews = new ObservableTab[3];
    private Observer<ClaimState> observer = null;

    public TMobileStartClaimViewImpl(Context context) {
        super(context);
        inflate(context, R.layout.tmobile_start_claim_view, this);
        sectionViews[0] = (ObservableTab) findViewById(R.id.enabled_start_claim_section_view);
        sectionViews[1] = (ObservableTab) findViewById(R.id.verifying_start_claim_section_view);
        sectionViews[2] = (ObservableTab) findViewById(R.id.failed_start_claim_section_view);
    }

    @Override
    public final Observer<ClaimState> getObservable() {
        if(observer == null){
            observer = new ViewStateObserver();
        }

        return observer;
    }

    @Override
    public final String getTabName() {
        return "start claim";
    }

    private final class ViewStateObserver extends Observer<ClaimState> {
        @Override
        protected final void onValue(ClaimState value) {
            setVisibility(value.visible ? View.VISIBLE : View.GONE);

            // When the value is not visible, the sections receive nothing and keep their last
            // visibility until a visible value arrives.
            if(value.visible) {
                for (ObservableTab tab : sectionViews) {
                    tab.getObservable().next(value);
                }
            }
        }
    }
}
