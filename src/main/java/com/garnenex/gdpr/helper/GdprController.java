/*
 * Carries out the three consent outcomes, grant, restrict and withdraw, by pairing an SdkManager
 * call with writes to GdprPreferences. Each of the three returns at once unless the client feature
 * store is present and reports "gdpr" as enabled. The plain getters and setters are not gated.
 */
package com.garnenex.gdpr.helper;

import android.content.Context;

import com.garnenex.base.app.SdkManager;
import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.contract.ClientFeatureStore;
import com.garnenex.base.util.ProcessTerminator;

public final class GdprController {

    private Context context;
    private ClientFeatureStore featureFlags;
    private GdprPreferences gdprPreferences;
    private SdkManager tracker;

    public GdprController(Context context) {
        this.context = context;

        featureFlags = CoreDatabase.getInstance(this.context).getClientFeatureDao();
        gdprPreferences = GdprPreferences.create(context);
        tracker = new SdkManager(this.context);
    }

    /**
     * Starts the full SDK, sets data restriction to true and objection-intimated to false, then
     * runs ProcessTerminator.clean as the last step, after both writes.
     */
    public final void grantConsent() {
        if (isGdprDisabled()) {
            return;
        }

        tracker.initializeSdk();

        setDataRestriction(true);

        setObjectionIntimated(false);

        new ProcessTerminator().clean();

    }

    /**
     * Starts the SDK in its light mode and sets both the data-restriction flag and the
     * materialistic flag to true.
     */
    public final void restrictDataProcessing() {
        if (isGdprDisabled()) {
            return;
        }

        tracker.initializeLight();

        setDataRestriction(true);

        setMaterialistic(true);
    }

    /**
     * Sets both flags to false before resuming the tracker.
     */
    public final void withdrawConsent() {
        if (isGdprDisabled()) {
            return;
        }

        setDataRestriction(false);

        setMaterialistic(false);

        tracker.resume();
    }

    public final boolean isDataRestricted() {
        return gdprPreferences.isDataRestricted();
    }

    public final void setDataRestriction(boolean restrict) {
        gdprPreferences.setDataRestriction(restrict);
    }

    private void setMaterialistic(boolean materialistic) {
        gdprPreferences.setMaterialistic(materialistic);
    }

    public final boolean isObjectionIntimated() {
        return gdprPreferences.isObjectionIntimated();
    }

    public final void setObjectionIntimated(boolean objectionIntimated) {
        gdprPreferences.setObjectionIntimated(objectionIntimated);
    }

    /**
     * A missing feature DAO counts as disabled, so every gated action is skipped in that case.
     */
    private boolean isGdprDisabled() {
        return !(featureFlags != null && featureFlags.isEnabled("gdpr"));

    }
}
