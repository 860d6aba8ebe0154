/*
 * Shows a fixed in-progress layout while a pushed ClaimState reports VERIFYING and hides itself
 * for every other state. initView inflates the layout once. getObservable creates its observer
 * lazily and then reuses it, so the parent can push each new state through the same instance.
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

public class VerifyingStartClaimSectionView extends LinearLayout implements ObservableTab<ClaimState> {

    /**
     * Null until getObservable first runs.
     */
    private Observer<ClaimState> observer;

    public VerifyingStartClaimSectionView(Context context) {
        super(context);
        initView(context);
    }

    public VerifyingStartClaimSectionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VerifyingStartClaimSectionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        observer = null;
        inflate(context, R.layout.tmobile_start_claim_section_verifing_view, this);
    }

    @Override
    public final Observer<ClaimState> getObservable() {
        if(observer == null){
            observer = new VerifyingStateObserver();
        }

        return observer;
    }

    @Override
    public final String getTabName() {
        return "start claim";
    }

    private final class VerifyingStateObserver extends Observer<ClaimState> {
        @Override
        protected final void onValue(ClaimState value) {
            // Only VERIFYING shows the view; ENABLED, FAILED or any other state sets it to GONE,
            // so it takes no layout space.
            boolean visible = value.state == ClaimState.VerificationState.VERIFYING;
            setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
