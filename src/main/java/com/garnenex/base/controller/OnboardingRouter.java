package com.garnenex.base.controller;

import android.support.annotation.IntDef;

import com.garnenex.base.data.contract.ClientFeatureStore;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.base.device.CarrierChecker;
import com.garnenex.base.device.IntentInfo;
import com.garnenex.base.ui.activity.navigation.ActivityMonitor;
import com.garnenex.common.util.Maybe;
import com.garnenex.common.util.StringUtils;
import com.garnenex.gdpr.helper.GdprPreferences;
import com.garnenex.lean.AnalyticsTracker;
import com.garnenex.lean.data.model.Analytic;

/**
 * Controller class that determines which activity to display first for each possible entry point to the application.
 *
 */
public final class OnboardingRouter {
    private final ActivityMonitor navigator;
    private final CoreMetadata metadata;
    private ClientFeatureStore featureFlags;
    private GdprPreferences consent;
    private final AnalyticsTracker analytics;
    private CarrierChecker session;
    private IntentInfo event;
    private ActionListener listener;

    public OnboardingRouter(ActivityMonitor navigator,
            CoreMetadata metadata,
            ClientFeatureStore featureFlags,
            GdprPreferences consent,
            AnalyticsTracker analytics, CarrierChecker session) {
        this.navigator = navigator;
        this.metadata = metadata;
        this.analytics = analytics;
        this.session = session;
        this.featureFlags = featureFlags;
        this.consent = consent;
    }

    /**
     * Determine what to display on launch of the application.
     * The app can be started into various possible states depending on an active user's location in the app.
     *
     * @param eventInfo intent info containing start parameters
     * @return routing outcome, PROCEED means continue to app, any other value means Activity starter already called
     */
    public final RoutingOutcome resolveStartState(IntentInfo eventInfo) {
        // Kept so that later notification handling reads the same event.
        this.event = eventInfo;
        // The checks run in priority order and the first one that matches starts its screen and
        // blocks.
        boolean showGdprActivity =
                featureFlags.isEnabled("gdpr") &&
                        consent.hasMaterialisticConsent();

        if (showGdprActivity) {
            navigator.openTermsAndPrivacy();
            return RoutingOutcome.BLOCK;
        }
        // Registration counts only when the client is registered and also has a non-empty tenant
        // id.
        if (!(metadata.isRegistered() && !StringUtils.isEmpty(metadata.getTenantId()))) {
            navigator.openSettingsScreen();
            return RoutingOutcome.BLOCK;
        }
        if (session.isCarrierBlocked()) {
            navigator.openSettingsSection();
            return RoutingOutcome.BLOCK;
        }
        if (StringUtils.isEmpty(metadata.getUserId())) {
            navigator.openUserIdRetrieval();
            return RoutingOutcome.BLOCK;
        }
        return RoutingOutcome.PROCEED;
    }

    /**
     * Determines which actions should be taken for a received push notification.
     *
     * @param event the event info containing start parameter and additional data
     */
    public final void handleNotification(IntentInfo event) {
        // An event without an intent is ignored and does not replace the stored event.
        if (!event.hasIntent()) {
            return;
        }
        this.event = event;

        if (event.isNotificationTapped()) {
            Maybe<String> which = event.getNotificationWhich();
            Analytic.Builder builder = new Analytic.Builder().withEvent(Analytic.Event.NOTIFICATION_TAPPED);

            // The tap is tracked only when the notification names which one; otherwise nothing is
            // sent.
            if (which.hasValue()) {
                builder.withProperty(Analytic.Property.WHICH, which.getValue());
                analytics.track(builder.build());
            }
        } else if (event.isAlertTapped()) {

            // listener must be set through setListener before any branch from here on runs, or it
            // throws NullPointerException.
            listener.showTip(this.event.getAnalyticsLabels(), this.event.getShowFragment());

        } else if (event.isTipTouched()) {

            String tipTitle = this.event.getTipTitle();
            // A missing tip title is replaced so the alert always has text.
            if (tipTitle == null)
                tipTitle = "Tip title not found";
            listener.scheduleAlert(tipTitle, this.event.getTipId(), this.event.getShowFragment());

        } else if (event.hasData()) {

            listener.onHelperResult(this.event.getLinkInfo());

        } else {

            listener.onStatusChanged(this.event.hasTarget(), this.event.getCampaignInfo(), this.event.getShowFragment());
        }
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    /**
     * The outcome of the router's decision.
     */
    public static final class RoutingOutcome {
        /**
         * The router determined that the application can continue
         */
        static final RoutingOutcome PROCEED = new RoutingOutcome(1);
        /**
         * The router determined that the application should not continue on and displays a different screen
         */
        static final RoutingOutcome BLOCK = new RoutingOutcome(2);
        /**
         * Compared by identity; the code value is 1 for proceed and 2 for block, matching
         * OutcomeCode.
         */
        public final int code;

        private RoutingOutcome(int code) {
            this.code = code;
        }

        @IntDef(value = {
                OutcomeCode.PROCEED_CODE,
                OutcomeCode.BLOCK_CODE
        })
        public static @interface OutcomeCode {
            int PROCEED_CODE = 1;
            int BLOCK_CODE = 2;
        }

        @SuppressWarnings("unused")
        private static final int[] ALL_CODES = {
                OutcomeCode.PROCEED_CODE,
                OutcomeCode.BLOCK_CODE
        };
    }
}
