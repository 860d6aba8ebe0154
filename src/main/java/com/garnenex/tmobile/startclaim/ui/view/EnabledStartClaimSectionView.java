/*
 * Shows the claim-starting section only while a pushed ClaimState reports ENABLED, wiring a
 * start-claim button and a store locator feature item to the current policy. initView inflates the
 * layout, caches the child views and resolves paired enabled/disabled colors, then leaves the
 * section hidden with the feature item grayed out. The observer returned by getObservable sets the
 * whole view's visibility for each state and, when enabled, calls setPolicy. setPolicy chooses
 * dialer or chat behaviour and applies enabled styling through applyEnabledStyle and fillInfo.
 * isCallCenterClaim is consulted in three places, so the button text, summary and locator body all
 * follow the same claim type.
 */
package com.garnenex.tmobile.startclaim.ui.view;

import android.content.Context;
import android.net.Uri;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.base.ui.control.FeatureGate;
import com.garnenex.base.util.BlankHolder;
import com.garnenex.common.util.Observer;
import com.garnenex.common.util.StringUtils;
import com.garnenex.dm.ui.control.ProtectionFeatureItem;
import com.garnenex.home.ui.view.ObservableTab;
import com.garnenex.lean.AnalyticsHelper;
import com.garnenex.lean.data.model.Analytic;
import com.garnenex.nativeclaims.ui.activity.ChatActivity;
import com.garnenex.protection.model.PolicyInfo;
import com.garnenex.protection.model.PolicyStoreLocatorInfo;
import com.garnenex.protection.model.StoreLocatorInfo;
import com.garnenex.protection.provider.ExternalAlert;
import com.garnenex.protection.ui.StoreLocatorLinkListener;
import com.garnenex.tmobile.startclaim.ui.model.ClaimState;
import com.garvimex.uscellular.android.R;

public class EnabledStartClaimSectionView extends LinearLayout implements ObservableTab<ClaimState> {

    private View startClaimContainer;
    private Button startClaimButton;
    private ProtectionFeatureItem featureItem;
    private FeatureGate featureGate;
    private TextView summaryText;
    /**
     * Created lazily by getObservable and reused afterwards, so every caller pushes values into
     * the same observer instance.
     */
    private Observer<ClaimState> observer;
    BlankHolder claimActionHelper;
    Context context;

    private CoreMetadata coreMetadata;
    /**
     * Index 0 holds the enabled color and index 1 the disabled color; applyEnabledStyle reads
     * index 0 and applyDisabledStyle reads index 1 for titles, bodies and icon tints alike.
     */
    private int[] titleColors = new int[2];
    private int[] bodyColors = new int[2];
    private int[] iconColors = new int[2];

    public EnabledStartClaimSectionView(Context context) {
        super(context);
        initView(context);
    }

    public EnabledStartClaimSectionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EnabledStartClaimSectionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        observer = null;
        inflate(context, R.layout.tmobile_start_claim_section_enabled_view, this);

        // Kept for isCallCenterClaim, which reads the claim type from it on every call rather than
        // caching it here.
        coreMetadata = CoreMetadata.getInstance(context.getApplicationContext());

        claimActionHelper = new BlankHolder();
        startClaimButton = (Button) findViewById(R.id.start_claim_button);
        startClaimContainer = findViewById(R.id.start_claim_view);
        featureItem = (ProtectionFeatureItem) findViewById(R.id.store_locator_feature);
        featureGate = (FeatureGate) findViewById(R.id.store_feature_gate_layout);
        summaryText = (TextView) findViewById(R.id.summary);
        // Colors are resolved once here so the style methods only copy ints into the feature item.
        titleColors[0] = ContextCompat.getColor(context, R.color.native_claims_policy_title_color_enabled);
        titleColors[1] = ContextCompat.getColor(context, R.color.native_claims_policy_title_color_disabled);
        bodyColors[0] = ContextCompat.getColor(context, R.color.native_claims_policy_description_color_enabled);
        bodyColors[1] = ContextCompat.getColor(context, R.color.native_claims_policy_description_color_disabled);
        iconColors[0] = ContextCompat.getColor(context, R.color.native_claims_policy_icon_active);
        iconColors[1] = ContextCompat.getColor(context, R.color.native_claims_policy_icon_inactive);

        // Until an ENABLED state arrives, the start-claim container is hidden with no click
        // handler and the locator item shows disabled colors with no listener.
        hideSection();
        applyDisabledStyle(featureItem);
    }

    @Override
    public final Observer<ClaimState> getObservable() {
        // Built on first request; later calls return the same observer, so values pushed through
        // it always reach this view.
        if(observer == null){
            observer = new EnabledStateObserver();
        }

        return observer;
    }

    @Override
    public final String getTabName() {
        return "start claim";
    }

    private final class EnabledStateObserver extends Observer<ClaimState> {
        @Override
        protected final void onValue(ClaimState value) {
            // Any state other than ENABLED hides the whole view; setPolicy runs only when enabled,
            // so the button and locator are rebound each time an ENABLED value arrives.
            boolean enabled = value.state == ClaimState.VerificationState.ENABLED;
            setVisibility(enabled ? View.VISIBLE : View.GONE);
            if(enabled){
                setPolicy(value.claim);
            }
            // The gate is refreshed on every value, whether or not the section is shown.
            featureGate.updateVisibility();
        }
    }

    public void setPolicy(final PolicyInfo policyInfo) {
        // A claim type equal to "call-center", ignoring case, makes the button dial the policy
        // support number; any other or empty claim type makes it open the chat screen.
        if(isCallCenterClaim()) {
            startClaimButton.setText(R.string.policy_view_start_claim_call_center);
            startClaimButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The analytics event is tracked on each click, before the dialer is launched.
                    AnalyticsHelper.getAnalyticsTracker(context).track(new Analytic.Builder().withEvent(Analytic.Event.CLAIMS_CALL_PLACED)
                            .build());
                    // Opens the dialer with the policy's support number
                    Uri uri = Uri.parse("tel://" + policyInfo.policySupportNumber);
                    // ACTION_DIAL only pre-fills the dialer with the number; the user still has to
                    // place the call.
                    Intent intent = new Intent("android.intent.action.DIAL", uri);
                    context.startActivity(intent);
                }
            });
        } else {
            startClaimButton.setText(R.string.policy_view_start_claim);
            startClaimButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ChatActivity.start(context);
                }
            });
        }

        // The container becomes visible only after a click listener has been set, so the button is
        // never shown without an action.
        startClaimContainer.setVisibility(View.VISIBLE);
        applyEnabledStyle(featureItem, policyInfo);
    }

    private void hideSection() {
        startClaimContainer.setVisibility(View.GONE);
        // Dropping the listener leaves the hidden button with no action.
        startClaimButton.setOnClickListener(null);
    }

    private void applyEnabledStyle(@NonNull ProtectionFeatureItem featureItem, PolicyInfo policyInfo) {
        if(isCallCenterClaim()) {
            summaryText.setText(R.string.start_claim_enrolled_call_center_description);
        } else {
            summaryText.setText(R.string.start_claim_enrolled_description);
        }
        featureItem.setTitleTextColor(titleColors[0]);
        featureItem.setBodyTextColor(bodyColors[0]);
        featureItem.setIconTint(iconColors[0]);
        // The policy is wrapped as store-locator info so fillInfo can read the title, summary and
        // external alert from it.
        fillInfo(featureItem, new PolicyStoreLocatorInfo(policyInfo));
    }

    private void applyDisabledStyle(@NonNull ProtectionFeatureItem featureItem){
        featureItem.setTitleTextColor(titleColors[1]);
        featureItem.setBodyTextColor(bodyColors[1]);
        featureItem.setIconTint(iconColors[1]);
        // Removing the listener makes the grayed-out item do nothing when tapped.
        featureItem.setOnClickListener(null);
    }

    private void fillInfo(@NonNull ProtectionFeatureItem featureItem, @NonNull StoreLocatorInfo info){
        // If getExternalAlert throws UnknownException, the whole item is hidden instead; by then
        // the title and body may already have been set.
        try {
            featureItem.setTitle(context.getString(info.getTitleRes()));
            // Call-center claims replace the info's summary with a fixed call-center text,
            // matching the summary chosen in applyEnabledStyle.
            featureItem.setBodyText(isCallCenterClaim() ? context.getString(R.string.tmobile_store_locator_summary_call_center) : context.getString(info.getSummaryRes()));
            featureItem.setOnClickListener(new StoreLocatorLinkListener(context, info.getExternalAlert()));
        } catch (ExternalAlert.UnknownException e) {
            featureItem.setVisibility(View.GONE);
            return;
        }
    }

    private boolean isCallCenterClaim() {
        // The emptiness check comes first, so an empty claim type yields false; for example
        // "CALL-CENTER" yields true.
        return StringUtils.notEmpty(coreMetadata.getClaimType()) && coreMetadata.getClaimType().equalsIgnoreCase("call-center");
    }
}
