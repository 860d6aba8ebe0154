package com.garnenex.protection.ui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.contract.ClientFeatureStore;
import com.garnenex.base.ui.fragment.PreferenceActionListener;
import com.garnenex.common.util.Observer;
import com.garnenex.common.util.UICallback;
import com.garnenex.home.section.SectionFlag;
import com.garnenex.home.ui.view.TabbedView;
import com.garnenex.protection.controller.PolicyInfoController;
import com.garnenex.protection.model.Carrier;
import com.garnenex.protection.model.PolicyInfo;
import com.garnenex.protection.provider.NoOpPolicyListener;
import com.garnenex.protection.provider.PolicyListener;
import com.garvimex.uscellular.android.R;

/**
 * The protection tab of the home screen: the security and data section when a protection feature
 * is on, and the carrier's policy section once the device's policy is known.
 */
public class TabbedProtectionView extends TabbedView<SectionFlag> {

    // Set in setupContent, which runs from the superclass constructor: these fields take no
    // initialisers, which would run after it and overwrite them.
    private LinearLayout sectionLayout;
    private PolicyListener policyListener;
    private Observer<SectionFlag> visibilityObserver;

    public TabbedProtectionView(Context context) {
        super(context);
    }

    /**
     * Whether the tab shows: any lost-device, backup or malware feature, or policy admin when the
     * policy has no tab of its own.
     */
    public static boolean isProtectionEnabled(ClientFeatureStore featureStore) {
        return featureStore.isEnabled("dm.alert")
                || featureStore.isEnabled("dm.locate")
                || featureStore.isEnabled("dm.lock")
                || featureStore.isEnabled("dm.wipe")
                || featureStore.isEnabled("backup")
                || featureStore.isEnabled("app_intelligence.malware")
                || isPolicyPermitted(featureStore);
    }

    private static boolean isPolicyPermitted(ClientFeatureStore featureStore) {
        return featureStore.isEnabled("protection.policy_admin") && !featureStore.isEnabled("policy_tab");
    }

    @Override
    protected final void setupContent() {
        visibilityObserver = null;
        policyListener = new NoOpPolicyListener();
        sectionLayout = (LinearLayout) findViewById(R.id.tabbed_protection_sections);

        ClientFeatureStore featureStore = CoreDatabase.getInstance(getContext()).getClientFeatureDao();
        if (featureStore.isEnabled("dm.alert")
                || featureStore.isEnabled("dm.locate")
                || featureStore.isEnabled("dm.lock")
                || featureStore.isEnabled("dm.wipe")
                || featureStore.isEnabled("backup")
                || featureStore.isEnabled("app_intelligence.malware")) {
            View section = new SecurityDataProtectionSectionView(getContext());
            section.setLayoutParams(matchParentParams());
            sectionLayout.addView(section);
        }

        if (isPolicyPermitted(featureStore)) {
            PolicyInfoController.create(getContext()).fetchPolicyInfo(new UICallback<PolicyInfo>() {
                @Override
                protected final void onComplete(PolicyInfo policyInfo) {
                    if (policyInfo.carrier == Carrier.USCC) {
                        addPolicySection(new DeviceProtectionSectionView(getContext()));
                    } else if (policyInfo.carrier == Carrier.BARCLAYS) {
                        addPolicySection(new BarClayGadgetCoverSectionView(getContext()));
                    }
                    if (policyInfo.hasCarrier()) {
                        policyListener.onPolicyInfo(policyInfo);
                    } else {
                        policyListener.onCleared();
                    }
                }
            });
        }
    }

    /**
     * Only the first policy section is added; it then hears every later policy.
     */
    final void addPolicySection(View section) {
        if (policyListener instanceof NoOpPolicyListener) {
            section.setLayoutParams(matchParentParams());
            sectionLayout.addView(section);
            policyListener = (PolicyListener) section;
        }
    }

    private static ViewGroup.LayoutParams matchParentParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.tabbed_protection_view;
    }

    @Override
    public final int getTitleId() {
        return R.string.home_navigation_protection;
    }

    @Override
    public final String getTabName() {
        return "protection";
    }

    /**
     * Hands the tab's own start and stop on to the sections that listen while shown.
     */
    @Override
    public final void onPrimaryAction() {
        if (tabViewed) {
            return;
        }
        super.onPrimaryAction();
        for (int i = 0; i < sectionLayout.getChildCount(); i++) {
            View child = sectionLayout.getChildAt(i);
            if (child instanceof PreferenceActionListener) {
                ((PreferenceActionListener) child).onPrimaryAction();
            }
        }
    }

    @Override
    public final void onSecondaryAction() {
        if (!tabViewed) {
            return;
        }
        super.onSecondaryAction();
        for (int i = 0; i < sectionLayout.getChildCount(); i++) {
            View child = sectionLayout.getChildAt(i);
            if (child instanceof PreferenceActionListener) {
                ((PreferenceActionListener) child).onSecondaryAction();
            }
        }
    }

    @Override
    public final Observer<SectionFlag> getObservable() {
        if (visibilityObserver == null) {
            visibilityObserver = new VisibilityObserver();
        }
        return visibilityObserver;
    }

    private final class VisibilityObserver extends Observer<SectionFlag> {
        @Override
        protected final void onValue(SectionFlag flag) {
            if (flag.enabled) {
                setVisibility(VISIBLE);
                onPrimaryAction();
            } else {
                onSecondaryAction();
                setVisibility(GONE);
            }
        }
    }
}
