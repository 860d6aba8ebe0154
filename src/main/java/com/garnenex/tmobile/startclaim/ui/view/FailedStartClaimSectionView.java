/*
 * Shows a fixed failure layout when a pushed ClaimState reports FAILED and hides itself for every
 * other state. initView inflates the layout once. getObservable creates its observer lazily and
 * then reuses it, so the parent can push each new state through the same instance.
 */
package com.garnenex.tmobile.startclaim.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.garnenex.common.util.Observer;
import com.garnenex.home.ui.view.ObservableTab;
import com.garnenex.tmobile.startclaim.ui.model.ClaimState;
import com.garvimex.uscellular.android.R;

public class FailedStartClaimSectionView extends LinearLayout implements ObservableTab<ClaimState> {

    /**
     * Null until getObservable first runs.
     */
    private Observer<ClaimState> observer;

    public FailedStartClaimSectionView(Context context) {
        super(context);
        initView(context);
    }

    public FailedStartClaimSectionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FailedStartClaimSectionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        observer = null;
        inflate(context, R.layout.tmobile_start_claim_failed_section_view, this);
    }

    @Override
    public final Observer<ClaimState> getObservable() {
        if(observer == null){
            observer = new FailedStateObserver();
        }

        return observer;
    }

    @Override
    public final String getTabName() {
        return "start claim";
    }

    private final class FailedStateObserver extends Observer<ClaimState> {
        @Override
        protected final void onValue(ClaimState value) {
            // Only FAILED shows the view; ENABLED, VERIFYING or any other state sets it to GONE,
            // so it takes no layout space.
            boolean visible = value.state == ClaimState.VerificationState.FAILED;
            setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
