/*
 * Shows the device protection policy section: when a policy arrives through the PolicyListener
 * callbacks it fades the admin section in and fills in the policy name, the covered-device line,
 * the file-claim and store-locator items and the start-claim button, and when the policy is
 * cleared it fades the section out. The fadeOut field is the state the two callbacks share:
 * onCleared sets it while a fade-out runs, and onPolicyInfo nulls it to cancel that fade so the
 * end listener no longer hides the section. Each onPolicyInfo call rebuilds the click listeners
 * from the new policy, so the latest call wins.
 */
package com.garnenex.protection.ui.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnenex.common.util.StringUtils;
import com.garnenex.dm.tracking.PackageListLoader;
import com.garnenex.dm.ui.control.ProtectionFeatureItem;
import com.garnenex.lean.AnalyticsHelper;
import com.garnenex.lean.AnalyticsTracker;
import com.garnenex.lean.data.model.Analytic;
import com.garnenex.nativeclaims.ui.activity.ChatActivity;
import com.garnenex.protection.helper.AnimationFactory;
import com.garnenex.protection.model.PolicyInfo;
import com.garnenex.protection.model.PolicyStoreLocatorInfo;
import com.garnenex.protection.model.StoreLocatorInfo;
import com.garnenex.protection.provider.ExternalAlert;
import com.garnenex.protection.provider.PolicyListener;
import com.garnenex.protection.ui.FileClaimLinkListener;
import com.garnenex.protection.ui.StoreLocatorLinkListener;
import com.garnenex.protection.ui.activity.PolicyInfoActivity;
import com.garvimex.uscellular.android.R;

public class DeviceProtectionSectionView extends LinearLayout implements PolicyListener {
    private AnalyticsTracker analytics;
    private View policyAdminSection;
    private View startClaimView;
    private PackageListLoader protectionStore;
    private Context context;
    /**
     * Non-null only while a fade-out started by onCleared is running; it identifies that animation
     * so a stale end callback can be told apart from the current one.
     */
    private Animation fadeOut;

    public DeviceProtectionSectionView(Context context) {
        super(context);
        initialize(context);
    }

    public DeviceProtectionSectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public DeviceProtectionSectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {
        this.context = context;
        analytics = AnalyticsHelper.getAnalyticsTracker(context);
        initStore(context);
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        inflate(context, R.layout.device_protection_section_view, this);
        policyAdminSection = findViewById(R.id.policy_admin_section);
        startClaimView = findViewById(R.id.policy_view_start_claim_view);
    }

    private void initStore(Context context) {
        protectionStore = PackageListLoader.create(context);
    }


    @Override
    public final void onPolicyInfo(final PolicyInfo policyInfo) {

        // The field is nulled before clearAnimation so that, if clearing delivers the animation's
        // end callback, that callback sees a mismatch and leaves the section visible.
        if (fadeOut != null) {
            fadeOut = null;
            policyAdminSection.clearAnimation();
        }
        if (policyAdminSection.getVisibility() != View.VISIBLE) {
            policyAdminSection.setVisibility(View.VISIBLE);
            policyAdminSection.startAnimation(AnimationFactory.createFadeInAnimation());
        }

        // Update views
        ((TextView) findViewById(R.id.device_policy_name)).setText(policyInfo.name);

        ProtectionFeatureItem policyFeatureItem = (ProtectionFeatureItem) findViewById(R.id.policy_feature);

        // A null model name falls back to the default friendly device name, so device_covered is
        // always formatted with a non-null argument.
        String model = protectionStore.getModelName();
        if (model == null) {
            model = getContext().getString(R.string.default_device_friendly_name);
        }

        policyFeatureItem.setBodyText(getContext().getString(R.string.device_covered,model));
        // The listener closes over this call's policyInfo, so a later onPolicyInfo replaces it
        // with one carrying the newer policy's fields.
        policyFeatureItem.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View view) {
                analytics.track(new Analytic.Builder()
                        .withEvent(Analytic.Event.PROTECTION_ITEM_TAPPED)
                        .withProperty(Analytic.Property.WHICH, "Review your coverage")
                        .build());
                Intent policyDetailsIntent = new Intent(getContext(), PolicyInfoActivity.class);
                policyDetailsIntent.putExtra("policy_name", policyInfo.name);
                policyDetailsIntent.putExtra("covered_events", policyInfo.coveredEvents);
                policyDetailsIntent.putExtra("article_tag",policyInfo.faqTag);
                // The support number extra is added only when non-empty, so PolicyInfoActivity
                // sees it as absent rather than empty.
                if(StringUtils.notEmpty(policyInfo.policySupportNumber)) {
                    policyDetailsIntent.putExtra("support_number",policyInfo.policySupportNumber);
                }
                context.startActivity(policyDetailsIntent);
            }
        });

        ProtectionFeatureItem claimFeatureItem = (ProtectionFeatureItem) findViewById(R.id.claim_feature);

        ExternalAlert alert = new ExternalAlert(policyInfo.fileClaimUrl, policyInfo.carrier.getFileClaimAlertRes());
        // The item is made visible first and hidden again if setting up the listener throws
        // UnknownException, so it stays shown only when it has a click target.
        try {
            claimFeatureItem.setVisibility(VISIBLE);
            claimFeatureItem.setOnClickListener(new FileClaimLinkListener(context,alert));
        } catch (ExternalAlert.UnknownException e) {
            claimFeatureItem.setVisibility(GONE);
        }

        StoreLocatorInfo storeLocatorInfo = new PolicyStoreLocatorInfo(policyInfo);
        ProtectionFeatureItem storeLocatorFeatureItem = (ProtectionFeatureItem) findViewById(R.id.store_locator_feature);
        // Same show-then-hide pattern: an UnknownException from any of these steps hides the whole
        // item, even if its title and body were already set.
        try {
            storeLocatorFeatureItem.setVisibility(VISIBLE);
            storeLocatorFeatureItem.setTitle(context.getString(storeLocatorInfo.getTitleRes()));
            storeLocatorFeatureItem.setBodyText(context.getString(storeLocatorInfo.getSummaryRes()));
            storeLocatorFeatureItem.setOnClickListener(new StoreLocatorLinkListener(context,storeLocatorInfo.getExternalAlert()));
        } catch(ExternalAlert.UnknownException e) {
            storeLocatorFeatureItem.setVisibility(GONE);
        }

        // The start-claim row is shown for any policy, and its button opens the chat activity with
        // the stored context.
        startClaimView.setVisibility(VISIBLE);
        findViewById(R.id.policy_view_start_claim_button).setOnClickListener(new OnClickListener() {

            @Override
            public final void onClick(View v) {
                ChatActivity.start(context);
            }
        });
    }


    @Override
    public final void onCleared() {
        // A fade-out starts only when the section is not already GONE; a second call during a fade
        // replaces fadeOut and restarts the animation, so only the newest animation's end hides
        // the section.
        if (policyAdminSection.getVisibility() != View.GONE) {
            Animation anim = AnimationFactory.createFadeOutAnimation();
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public final void onAnimationEnd(final Animation animation) {
                    // The section is only marked GONE when the animation ends. Until then it stays
                    // VISIBLE; a policy arriving mid-fade cancels the fade-out and skips its own fade-in.
                    if (fadeOut == animation) {
                        fadeOut = null;
                        policyAdminSection.setVisibility(View.GONE);
                    }
                }

                @Override
                public final void onAnimationRepeat(final Animation animation) {};

                @Override
                public final void onAnimationStart(final Animation animation) {};
            });
            fadeOut = anim;
            policyAdminSection.startAnimation(anim);
        }
    }

}
