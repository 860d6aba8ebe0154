/*
 * A FrameLayout that builds the protection tab's sections once, at construction. The choice
 * depends on enabled client features and, for the carrier-specific policy section, on a PolicyInfo
 * fetched asynchronously. The security-data section is added right away. A policy section is added
 * later in the fetch callback, after a spacer, and that section becomes the PolicyListener that
 * receives the policy info. The observer from getObservable takes OverflowTabEvents. Each event
 * toggles this view's visibility and calls the primary or secondary action on every child that
 * implements PreferenceActionListener.
 */
package com.garnenex.tmobile.protection.ui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.contract.ClientFeatureStore;
import com.garnenex.base.ui.util.DensityUtils;
import com.garnenex.base.ui.fragment.PreferenceActionListener;
import com.garnenex.common.util.Observer;
import com.garnenex.common.util.UICallback;
import com.garnenex.home.ui.view.ObservableTab;
import com.garnenex.protection.controller.PolicyInfoController;
import com.garnenex.protection.model.Carrier;
import com.garnenex.protection.model.PolicyInfo;
import com.garnenex.protection.provider.NoOpPolicyListener;
import com.garnenex.protection.provider.PolicyListener;
import com.garnenex.protection.ui.view.BarClayGadgetCoverSectionView;
import com.garnenex.protection.ui.view.DeviceProtectionSectionView;
import com.garnenex.protection.ui.view.SecurityDataProtectionSectionView;
import com.garnenex.tmobile.shared.model.OverflowTabEvent;
import com.garvimex.uscellular.android.R;

public class TMobileProtectionViewImpl extends FrameLayout implements ObservableTab<OverflowTabEvent> {

    private LinearLayout sectionLayout;
    private Observer<OverflowTabEvent> observer ;
    private ClientFeatureStore featureStore;
    /**
     * Starts as the no-op listener, so listener calls made before any policy section exists have
     * no effect. addSection checks for this type to tell whether a section has already been added.
     */
    private PolicyListener policyListener = new NoOpPolicyListener();

    private PolicyInfoController policyController ;

    public TMobileProtectionViewImpl(Context context) {
        super(context);

        observer = null;

        // Inflating attaches the layout to this view, so main_section_layout can only be found
        // after this line.
        inflate(context, R.layout.tmobile_protection, this);

        sectionLayout = findViewById(R.id.main_section_layout);

        policyController = PolicyInfoController.create(getContext());
        featureStore = CoreDatabase.getInstance(getContext()).getClientFeatureDao();
        // Any one of these six feature flags is enough to show the security-data section.
        boolean securityDataPermitted = (featureStore.isEnabled("dm.alert")
                || featureStore.isEnabled("dm.locate")
                || featureStore.isEnabled("dm.lock")
                || featureStore.isEnabled("dm.wipe")
                || featureStore.isEnabled("backup")
                || featureStore.isEnabled("app_intelligence.malware"));


        if (securityDataPermitted) {
            View securityDataSharingSection = new SecurityDataProtectionSectionView(getContext());
            securityDataSharingSection.setLayoutParams(matchParentParams());

            sectionLayout.addView(securityDataSharingSection);
        }

        // Requires protection.policy_admin to be enabled and policy_tab to be disabled. For
        // example, if both are enabled, no policy info is fetched and no policy section appears.
        boolean isPolicyTabPermitted = featureStore.isEnabled("protection.policy_admin")
                && !featureStore.isEnabled("policy_tab");

        if(isPolicyTabPermitted) {
            // The result arrives later, so any policy section is added after the security-data
            // section in sectionLayout.
            policyController.fetchPolicyInfo(new UICallback<PolicyInfo>() {
                @Override
                protected final void onComplete(PolicyInfo policyInfo) {
                    Carrier carrier = policyInfo.carrier;
                    // USCC gets the device-protection section and BARCLAYS gets the gadget-cover
                    // section. Any other carrier adds no section.
                    if (carrier == Carrier.USCC) {
                        View deviceProtectionSection = new DeviceProtectionSectionView(getContext());
                        deviceProtectionSection.setLayoutParams(matchParentParams());

                        addSection(deviceProtectionSection);

                    } else if (carrier == Carrier.BARCLAYS) {
                        View view = new BarClayGadgetCoverSectionView(getContext());

                        view.setLayoutParams(matchParentParams());

                        addSection(view);

                    } else {
                        policyListener.onCleared();
                    }
                    // Runs after a section may have been added, so a new section, now the
                    // listener, receives the info or the clear.
                    if(policyInfo.hasCarrier()){
                        policyListener.onPolicyInfo(policyInfo);
                    }else {
                        policyListener.onCleared();
                    }
                }
            });
        }
    }

    private void addSection(View section) {
        // Only the first policy section is added; until then the listener is the no-op one.
        if (policyListener instanceof NoOpPolicyListener) {
            // The section view must implement PolicyListener, or this cast throws
            // ClassCastException.
            policyListener = (PolicyListener) section;
            // The spacer goes above the section. A second call adds nothing, because the listener
            // is no longer the no-op one.
            sectionLayout.addView(createSeparator());
            sectionLayout.addView(section);
        }
    }

    private View createSeparator() {
        View separator = new View(getContext());
        separator.setLayoutParams(createSeparatorParams());
        return separator;
    }

    private static ViewGroup.LayoutParams matchParentParams() {
        // Full width, with the height fitted to the section's content.
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private ViewGroup.LayoutParams createSeparatorParams() {
        // A full-width spacer whose height is 30 passed through DensityUtils.toPixels with this
        // view's resources.
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.toPixels(getResources(), 30));
    }

    @Override
    public final Observer<OverflowTabEvent> getObservable() {
        if (observer == null) {
            observer = new ProtectionObserver();
        }
        return observer;
    }

    private final class ProtectionObserver extends Observer<OverflowTabEvent> {
        @Override
        protected final void onValue(OverflowTabEvent state) {
            setVisibility(state.visible ? VISIBLE : GONE);


            // Walks the current children, including the spacer, which is skipped because a plain
            // View is not a PreferenceActionListener.
            for(int i = 0; i < sectionLayout.getChildCount(); ++i) {
                View view = sectionLayout.getChildAt(i);
                if(view != null && view instanceof PreferenceActionListener) {
                    // Visible triggers the primary action and hidden triggers the secondary one,
                    // so each section can react to the tab being shown or left.
                    if(state.visible) {
                        ((PreferenceActionListener)view).onPrimaryAction();
                    } else {
                        ((PreferenceActionListener)view).onSecondaryAction();
                    }
                }
            }


        }
    }

    @Override
    public final String getTabName() {
        return "protection";
    }
}
