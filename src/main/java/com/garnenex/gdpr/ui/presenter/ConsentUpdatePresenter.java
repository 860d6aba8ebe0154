/*
 * Drives a consent-update screen through a java.util Observable and Observer pair. Adding an
 * observer builds a Disclaimer from the view's screen state, hands it straight to that observer,
 * and tracks a one-time screen-shown analytics event. A notification to the observer shows a
 * loading dialog, starts a background consent send task and tracks a consent-given event. The send
 * task's callback then either shows success and navigates away, or drops the dialog and shows a
 * network or generic error dialog. The loadingDialog field is shared between observer and
 * callback, so the observer must run before the callback fires.
 */
package com.garnenex.gdpr.ui.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.garnenex.GarneNexApplication;
import com.garnenex.antitheft.ui.dialog.LoadingDialog;
import com.garnenex.base.data.model.ConsentsResponse;
import com.garnenex.base.deviceupdate.consent.ConsentsManager;
import com.garnenex.common.util.UICallback;
import com.garnenex.gdpr.consent.ConsentScreenState;
import com.garnenex.gdpr.helper.GdprController;
import com.garnenex.gdpr.helper.GdprPreferences;
import com.garnenex.gdpr.helper.GdprView;
import com.garnenex.gdpr.ui.dialog.ConsentErrorDialogs;
import com.garnenex.gdpr.ui.model.Disclaimer;
import com.garnenex.lean.AnalyticsHelper;
import com.garnenex.lean.data.model.Analytic;
import com.garvimex.uscellular.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * <p>
 * Concrete implementation of {@link ConsentViewModel}.
 *
 */
public final class ConsentUpdatePresenter implements ConsentViewModel {

    /**
     * Label strings that getWhich and getTypes place into the analytics list values.
     */
    private final String materialisticType = "Materialistic";
    private final String nonMaterialisticType = "Non-materialistic";
    private final String termsOfServiceType = "TermsOfService";
    private final String privacyNoticeType = "PrivacyNotice";
    Context context;
    GdprView consentSettings;
    /**
     * Created in ConsentObserver.update and used by the callback; set to null after an error so
     * the next update builds a fresh dialog.
     */
    LoadingDialog loadingDialog;
    private Observable observable;
    private Observer observer;
    /**
     * Replaced on every addObserver call whose screen state matches a case; holds the last
     * disclaimer pushed.
     */
    private Disclaimer disclaimer;
    /**
     * Stays null until the first screen-shown event is tracked, so that event is sent at most once
     * per presenter instance.
     */
    private Analytic.Builder analyticsBuilder;

    /**
     * Observable and observer start null and are created lazily by their getters.
     */
    public ConsentUpdatePresenter(Context appContext, GdprView consentSettings) {
        this.context = appContext;
        this.consentSettings = consentSettings;
        this.observable = null;
        this.observer = null;
    }

    @Override
    public Observable getObservable() {
        // Created once, so repeated calls return the same instance; ConsentObserver.update only
        // acts once this field is non-null.
        if (observable == null) {
            observable = new ConsentObservable();
        }
        return observable;
    }

    @Override
    public Observer getObserver() {
        if (observer == null) {
            observer = new ConsentObserver();
        }
        return observer;
    }

    /**
     * Receives the result of the ConsentsSendTask started in ConsentObserver.update and
     * dereferences loadingDialog, so it relies on that dialog still being set. Error codes other
     * than the three handled leave the dialog as it is.
     */
    UICallback<ConsentsResponse> callback = new UICallback<ConsentsResponse>() {
        @Override
        protected final void onComplete(ConsentsResponse response) {
            switch (response.errorCode) {
                case SUCCESS:
                    loadingDialog.setTitleText(R.string.consent_updating_successfully);
                    loadingDialog.setSpinnerImage(R.drawable.error_view_thumbs_up);
                    // Shows success first; navigation happens only in the dismiss listener, after
                    // the delay given to dismissAfterDelay.
                    loadingDialog.dismissAfterDelay(1000, new DialogInterface.OnDismissListener() {
                        @Override
                        public final void onDismiss(DialogInterface dialog) {
                            final GdprPreferences prefs = GdprPreferences.create(context);
                            // When preferences mark the consent as materialistic, consent is
                            // withdrawn through GdprController before the screen closes.
                            if (prefs.isMaterialistic()) {
                                final GdprController gdprController = new GdprController(context);
                                gdprController.withdrawConsent();
                            }
                            // With the application ready flag set, the screen just closes and the
                            // flag is cleared, so a later pass takes the else branch and opens
                            // home before finishing.
                            if (GarneNexApplication.isReady()) {
                                consentSettings.finish();
                                GarneNexApplication.setReady(false);
                            } else {
                                consentSettings.openHome();
                                consentSettings.finish();
                            }
                        }
                    });
                    break;
                case NETWORK_ERROR:
                    // Dismissed only if still showing; the reference is then dropped.
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    loadingDialog = null;
                    ConsentErrorDialogs signInErrorDialogs = new ConsentErrorDialogs();
                    // ConsentErrorDialogs builds its AlertDialog on an Activity, so the view's
                    // activity is passed rather than the stored context.
                    signInErrorDialogs.showNetworkErrorDialog(consentSettings.getActivity());
                    break;
                case FAILURE:
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    loadingDialog = null;
                    ConsentErrorDialogs errorDialogs = new ConsentErrorDialogs();
                    errorDialogs.showConsentErrorDialog(consentSettings.getActivity());
                    break;
            }
        }
    };

    /**
     * Observable that pushes the current disclaimer to each observer as it is added, and marks
     * itself changed on every notify.
     */
    private final class ConsentObservable extends Observable {

        @Override
        public final void addObserver(Observer observer) {
            // A null observer is ignored completely: no disclaimer, no analytics and no
            // registration, which also avoids the NullPointerException that
            // java.util.Observable.addObserver throws for null.
            if (observer != null) {
                // Each state picks a title resource and a text getter for privacy, terms, or both;
                // materialistic and non-materialistic variants build the same disclaimer, with
                // required taken from isMaterialistic(). A state not listed sends nothing to the
                // observer, but analytics and registration still happen.
                switch (consentSettings.getScreenState()) {
                    case MATERIALISTIC_PRIVACY_NOTICE_COMMAND:
                        // show the privacy disclaimer
                        disclaimer = new Disclaimer(context.getString(R.string.disclaimers_update_title_privacy),
                                consentSettings.getPrivacyText(), consentSettings.getThreeDynamicText(), consentSettings.isMaterialistic());
                        // The added observer's update is called directly, before registration, so
                        // this first push does not pass through notifyObservers.
                        observer.update(this, disclaimer);
                        break;
                    case MATERIALISTIC_TOS_COMMAND:
                        // show the tos disclaimer
                        disclaimer = new Disclaimer(context.getString(R.string.disclaimers_update_title_terms),
                                consentSettings.getTermsText(), consentSettings.getThreeDynamicText(), consentSettings.isMaterialistic());
                        observer.update(this, disclaimer);
                        break;
                    case MATERIALISTIC_TOS_AND_PRIVACY_NOTICE_COMMAND:
                        // show the tos and privacy disclaimer
                        disclaimer = new Disclaimer(context.getString(R.string.disclaimers_update_title_terms_privacy),
                                consentSettings.getTermsAndPrivacyText(), consentSettings.getThreeDynamicText(), consentSettings.isMaterialistic());
                        observer.update(this, disclaimer);
                        break;
                    case NON_MATERIALISTIC_PRIVACY_NOTICE_COMMAND:
                        disclaimer = new Disclaimer(context.getString(R.string.disclaimers_update_title_privacy),
                                consentSettings.getPrivacyText(), consentSettings.getThreeDynamicText(), consentSettings.isMaterialistic());
                        observer.update(this, disclaimer);
                        break;
                    case NON_MATERIALISTIC_TOS_AND_PRIVACY_NOTICE_COMMAND:
                        disclaimer = new Disclaimer(context.getString(R.string.disclaimers_update_title_terms_privacy),
                                consentSettings.getTermsAndPrivacyText(), consentSettings.getThreeDynamicText(), consentSettings.isMaterialistic());
                        observer.update(this, disclaimer);
                        break;
                    case NON_MATERIALISTIC_TOS_COMMAND:
                        disclaimer = new Disclaimer(context.getString(R.string.disclaimers_update_title_terms),
                                consentSettings.getTermsText(), consentSettings.getThreeDynamicText(), consentSettings.isMaterialistic());
                        observer.update(this, disclaimer);
                        break;
                }
                // track the showing the consent screen
                if (analyticsBuilder == null) {
                    analyticsBuilder = new Analytic.Builder().withEvent(Analytic.Event.GDPR_CONSENT_SCREEN_SHOWN);
                    analyticsBuilder.withProperty(Analytic.Property.WHICH, getWhich());
                    analyticsBuilder.withProperty(Analytic.Property.TYPE, getTypes());
                    analyticsBuilder.withProperty(Analytic.Property.GDPR_CONSENT_GUID, getConsentGuids());
                    analyticsBuilder.withProperty(Analytic.Property.GDPR_WHEN, ConsentsManager.currentTimestamp());
                    AnalyticsHelper.getAnalyticsTracker(context).track(analyticsBuilder.build());
                }
                // Registered after the initial push; later notifyObservers calls reach this
                // observer.
                super.addObserver(observer);
            }
        }

        @Override
        public final void notifyObservers(Object data) {
            // java.util.Observable.notifyObservers does nothing unless the changed flag is set, so
            // setting it here makes every call deliver data whatever the caller did.
            setChanged();
            super.notifyObservers(data);
            clearChanged();
        }
    }

    /**
     * Turns any notification into a consent send; the observable and object arguments are not
     * read.
     */
    private final class ConsentObserver implements Observer {

        @Override
        public final void update(Observable observable, Object object) {
            // show updating message and send consent update
            if (ConsentUpdatePresenter.this.observable != null) {
                // Reached only after getObservable has created the outer observable; otherwise the
                // notification is ignored. A new dialog replaces any earlier reference each time.
                loadingDialog = new LoadingDialog(consentSettings.getActivity());
                loadingDialog.setTitleText(R.string.updating);
                loadingDialog.stopSpinner();
                loadingDialog.show();

                ConsentsManager consentsManager = ConsentsManager.getInstance();
                // The task carries the shared callback plus the view's device and user ids;
                // executeInParallel starts it and the result arrives in callback.onComplete.
                ConsentsManager.ConsentsSendTask sendTask = new ConsentsManager.ConsentsSendTask(context, consentsManager, callback, consentSettings.getDeviceId(), consentSettings.getUserId());
                // The consent-given event that follows is tracked right after the task starts,
                // without waiting for its result, so it is logged even when the send later fails.
                sendTask.executeInParallel();

                // track the user accepting / declining the consent
                AnalyticsHelper.getAnalyticsTracker(context).track(new Analytic.Builder()
                        .withEvent(Analytic.Event.GDPR_CONSENT_GIVEN)
                        .withProperty(Analytic.Property.GDPR_CONSENT_GUID, getConsentGuids())
                        .withProperty(Analytic.Property.WHICH, getWhich())
                        .withProperty(Analytic.Property.TYPE, getTypes())
                        .withProperty(Analytic.Property.GDPR_WHEN, ConsentsManager.currentTimestamp())
                        .build());
            }
        }
    }

    /**
     * Builds a bracketed label list from the consent command map: ordinals 1 and 2 add
     * Materialistic, 4 and 5 add Non-materialistic, other ordinals add nothing. For entries with
     * ordinals 1 and 5 the result is "[Materialistic, Non-materialistic]", in HashMap iteration
     * order. The labels depend on ConsentScreenState declaration order.
     */
    private String getWhich() {
        // add which consent commands are selected (materialistic / non-materialistic)
        ConsentsManager consentsManager = ConsentsManager.getInstance();
        // The map is rebuilt from fresh preferences on each call, so getWhich, getTypes and
        // getConsentGuids each do their own lookup.
        HashMap<String, ConsentScreenState> map = consentsManager.mapConsentCommands(GdprPreferences.create(context));
        ArrayList<String> list = new ArrayList<>();
        for (Map.Entry<String, ConsentScreenState> entry : map.entrySet()) {
            // TextUtils.isEmpty skips both null and empty keys.
            if (!TextUtils.isEmpty(entry.getKey())) {
                // cases are ConsentScreenState ordinals
                switch (entry.getValue().ordinal()) {
                    case 5:
                        list.add(nonMaterialisticType);
                        break;
                    case 4:
                        list.add(nonMaterialisticType);
                        break;
                    case 2:
                        list.add(materialisticType);
                        break;
                    case 1:
                        list.add(materialisticType);
                        break;
                }
            }
        }
        // ArrayList.toString renders "[a, b]"; an empty or fully skipped map gives "[]".
        return list.toString();
    }

    /**
     * Returns the non-empty keys of the same command map as a bracketed list; keys "g1" and ""
     * give "[g1]".
     */
    private String getConsentGuids() {
        // which consent commands that the user has agreed to or declined
        ConsentsManager consentsManager = ConsentsManager.getInstance();
        HashMap<String, ConsentScreenState> map = consentsManager.mapConsentCommands(GdprPreferences.create(context));
        ArrayList<String> list = new ArrayList<>();
        for (Map.Entry<String, ConsentScreenState> entry : map.entrySet()) {
            if (!TextUtils.isEmpty(entry.getKey())) {
                list.add(entry.getKey());
            }
        }
        return list.toString();
    }

    /**
     * Same filtering and ordinals as getWhich but with different labels: 1 and 4 add
     * TermsOfService, 2 and 5 add PrivacyNotice, so ordinals 4 and 2 give "[TermsOfService,
     * PrivacyNotice]" in iteration order.
     */
    private String getTypes() {
        // consent type (terms of service / privacy notice)
        ConsentsManager consentsManager = ConsentsManager.getInstance();
        HashMap<String, ConsentScreenState> map = consentsManager.mapConsentCommands(GdprPreferences.create(context));
        ArrayList<String> list = new ArrayList<>();
        for (Map.Entry<String, ConsentScreenState> entry : map.entrySet()) {
            if (!TextUtils.isEmpty(entry.getKey())) {

                // cases are ConsentScreenState ordinals
                switch (entry.getValue().ordinal()) {
                    case 5:
                        list.add(privacyNoticeType);
                        break;
                    case 4:
                        list.add(termsOfServiceType);
                        break;
                    case 2:
                        list.add(privacyNoticeType);
                        break;
                    case 1:
                        list.add(termsOfServiceType);
                        break;
                }
            }
        }
        return list.toString();
    }
}
