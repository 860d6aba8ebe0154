/*
 * Shows the coverage section of the policy tab when a policy state reports ENABLED, and hides
 * itself for any other status. Every constructor runs init, which sets up the layout, the
 * controllers and the client feature store. A single lazily built observer then receives each
 * PolicyViewState and rebuilds the header, covered-event list, documents button and FAQ link from
 * it. Feature flags choose the paths: the deductible calculator flag controls the covered list and
 * the button label, policy forwarding sends the button to an external link instead of the PDF
 * download, and the policy flag plus a policy id control the FAQ link. The policyId and
 * coverageDays fields carry values from the last state into the click handlers.
 */
package com.garnenex.tmobile.policy.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.contract.ClientFeatureStore;
import com.garnenex.base.data.contract.DefaultDeviceProvider;
import com.garnenex.base.device.PackageNameProvider;
import com.garnenex.base.helper.Logger;
import com.garnenex.base.device.PackageIntentProvider;
import com.garnenex.base.ui.control.FeatureGate;
import com.garnenex.base.util.CrashReporter;
import com.garnenex.base.util.PhoneNumberFormatter;
import com.garnenex.base.util.StringFormatter;
import com.garnenex.common.util.Maybe;
import com.garnenex.common.util.Observer;
import com.garnenex.common.util.StringUtils;
import com.garnenex.common.util.UICallback;
import com.garnenex.home.ui.view.ObservableTab;
import com.garnenex.lean.AnalyticsHelper;
import com.garnenex.lean.data.model.Analytic;
import com.garnenex.protection.controller.DeductibleController;
import com.garnenex.protection.controller.PolicyDocumentController;
import com.garnenex.protection.model.DefaultDeductibles;
import com.garnenex.protection.model.Deductibles;
import com.garnenex.protection.provider.ExternalAlert;
import com.garnenex.protection.ui.ExternalLinkListener;
import com.garnenex.protection.ui.activity.PolicyInfoActivity;
import com.garnenex.tmobile.policy.ui.model.PolicyViewState;
import com.garnenex.troubleshooting.ui.activity.TroubleshootingArticleActivity;
import com.garnenex.troubleshooting.ui.control.TroubleshootingArticleLinkView;
import com.garvimex.uscellular.android.R;

import java.util.List;

public class EnabledPolicySectionView extends LinearLayout implements ObservableTab<PolicyViewState> {

    Button viewDocumentsButton;
    /**
     * Queried by flag name both at render time and inside the click handlers, so a flag change
     * takes effect on the next tap even without a new state.
     */
    ClientFeatureStore featureToggles;

    /*
     *  Taken from the latest policy info and shown in the alert when no policy documents are available.
     */
    Maybe<String> coverageDays = Maybe.nothing();
    /**
     * Overwritten by every enabled state, possibly with null; the FAQ click handler reads it at
     * tap time, so it uses the most recent state's id rather than the id present when the listener
     * was attached.
     */
    String policyId;
    private DeductibleController deductibleController;
    private Observer<PolicyViewState> observer = null;
    StringFormatter dateFormatter;
    PolicyDocumentController documentController;
    private FeatureGate featureGate;

    public EnabledPolicySectionView(Context context) {
        super(context);
        init(context);
    }

    public EnabledPolicySectionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EnabledPolicySectionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by all three constructors, so the view works both when built in code and when
     * inflated from XML. Inflation must come first because the feature gate lookup needs the
     * inflated children.
     */
    private void init(Context context) {
        inflate(context, R.layout.tmobile_policy_section_enabled_view, this);
        documentController = PolicyDocumentController.create(context);
        deductibleController = DeductibleController.create(context);
        featureToggles = CoreDatabase.getInstance(context).getClientFeatureDao();
        featureGate = (FeatureGate) findViewById(R.id.additional_info_feature_gate_layout);
        dateFormatter = new PhoneNumberFormatter();
    }

    @Override
    public final Observer<PolicyViewState> getObservable() {
        // Built on first request; later calls return the same observer instance.
        if (observer == null) {
            observer = new PolicyObserver();
        }

        return observer;
    }

    /**
     * Reads the deductible calculator flag on each call rather than caching it.
     */
    private boolean isDeductibleEnabled() {
        return featureToggles.isEnabled("insurance.deductible.calculator");
    }

    /**
     * Generic failure alert shared by most error paths of the document flow.
     */
    final void showPolicyDocsError() {
        showAlert(getContext().getString(R.string.policy_docs_failed_title),
            getContext().getString(R.string.policy_docs_failed_body_generic));
    }

    /**
     * The OK button only dismisses, and passing null as the negative listener leaves out the
     * Cancel button.
     */
    final void showAlert(String title, String message) {
        showDialog(title, message,
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int i) {
                    d.dismiss();
                }
            }, null);
    }

    final void showDialog(CharSequence title, CharSequence message,
                          DialogInterface.OnClickListener positive,
                          DialogInterface.OnClickListener negative) {
        // The context is cast to Activity because the dialog builder is given an activity; if that
        // activity is already finishing, no dialog is shown.
        Activity activity = (Activity) getContext();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.button_ok, positive);
        if (negative != null) {
            builder.setNegativeButton(R.string.cancel, negative);
        }
        builder.show();
    }

    /**
     * Turns each PolicyViewState into the section's UI. The listeners it sets replace earlier ones
     * on the same views, so repeated states do not stack click handlers.
     */
    private final class PolicyObserver extends com.garnenex.common.util.Observer<PolicyViewState> {
        @Override
        protected final void onValue(final PolicyViewState state) {
            final EnabledPolicySectionView view = EnabledPolicySectionView.this;
            // Any status other than ENABLED hides the section, but the feature gate is still
            // refreshed before returning.
            boolean verifyingEnabled = state.status == PolicyViewState.Status.ENABLED;
            view.setVisibility(verifyingEnabled ? View.VISIBLE : View.GONE);
            if (!verifyingEnabled) {
                view.featureGate.updateVisibility();
                return;
            }
            TextView header = (TextView) view.findViewById(R.id.header);
            String device_friendly_name = new DefaultDeviceProvider(view.getContext()).getDevice().friendlyModelName;
            // Falls back to a generic device name when the provider has no friendly model name.
            if (device_friendly_name == null) {
                device_friendly_name = view.getContext().getString(R.string.default_device_friendly_name);
            }
            view.policyId = state.policyInfo.policyId;
            // coverageDays is only overwritten with a non-empty value, so an earlier value
            // survives a later state whose coverageDays is empty or null.
            if (StringUtils.notEmpty(state.policyInfo.coverageDays)) {
                view.coverageDays = Maybe.just(state.policyInfo.coverageDays);
            }
            header.setText(view.getContext().getString(R.string.device_covered, device_friendly_name));

            final String[] coveredEvents = state.policyInfo.coveredEvents;

            // coveredEvents must be non-null because its length is read directly. The list is
            // filled at once with DefaultDeductibles and refilled when the fetched deductibles
            // arrive. Each addCoveredItems call clears the layout first, so the second call
            // replaces the rows rather than appending. With no covered events or the calculator
            // flag off, the whole coverage overview is hidden.
            if (coveredEvents.length > 0 && view.isDeductibleEnabled()) {
                final ProtectedCoveredPolicyLayout layout = (ProtectedCoveredPolicyLayout) view.findViewById(R.id.covered_events);
                layout.addCoveredItems(coveredEvents, new DefaultDeductibles());
                if (view.featureToggles.isEnabled("insurance.deductible.calculator")) {
                    view.deductibleController.fetchDeductible(new UICallback<Deductibles>() {
                        @Override
                        protected void onComplete(Deductibles deductibles) {
                            // Uses the same captured coveredEvents array, so the refilled rows
                            // match the ones first shown with defaults.
                            layout.addCoveredItems(coveredEvents, deductibles);
                        }
                    });
                }
            } else {
                view.findViewById(R.id.coverage_overview_layout).setVisibility(View.GONE);
            }

            view.viewDocumentsButton = (Button) view.findViewById(R.id.view_policy_documents);
            Resources r = view.getResources();
            // With the calculator flag on, the label is the plain documents text; with it off, the
            // label is the deductible and coverage info text.
            view.viewDocumentsButton
                .setText(r.getString(view.isDeductibleEnabled() ?
                    R.string.view_policy_documents :
                    R.string.view_policy_deductible_and_coverage_info));
            view.viewDocumentsButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View w) {
                        // With policy forwarding on, the tap is tracked and the coverage info URL
                        // from the captured state opens through an external-link confirmation. An
                        // UnknownException raised there shows the generic error instead.
                        if (view.featureToggles.isEnabled("policy.forwarding")) {
                            AnalyticsHelper.getAnalyticsTracker(view.getContext())
                                .track(new Analytic.Builder()
                                    .withEvent(Analytic.Event.VIEW_DEDUCTIBLE_AND_COVERAGE_INFO_BUTTON_TAPPED)
                                    .build());
                            ExternalAlert alert = new ExternalAlert(state.policyInfo.coverageInfoUrl,
                                R.string.leaving_app_puerto_rico_dialog_message);
                            try {
                                new ExternalLinkListener(view.getContext(), alert).onClick(w);
                            } catch (ExternalAlert.UnknownException e) {
                                view.showPolicyDocsError();
                            }
                        } else {
                            // The button is disabled during the fetch so repeated taps cannot
                            // start parallel fetches; each outcome below re-enables it and
                            // restores the documents label.
                            view.viewDocumentsButton.setEnabled(false);
                            view.viewDocumentsButton.setText(view.getContext().getString(R.string.loading_documents_ellipsis));
                            view.documentController.fetchPolicyDocument(new UICallback<String>() {
                                @Override
                                protected final void onComplete(String url) {
                                    // A null or empty URL means there is no document. The alert
                                    // includes the stored coverage days when known and otherwise
                                    // shows the failure text.
                                    if (!StringUtils.notEmpty(url)) {
                                        view.viewDocumentsButton.setEnabled(true);
                                        view.viewDocumentsButton.setText(view.getContext().getString(R.string.view_policy_documents));
                                        if (view.coverageDays.hasValue()) {
                                            view.showAlert(
                                                view.getContext().getString(R.string.no_policy_docs_title),
                                                view.getContext().getString(R.string.no_policy_docs_body,
                                                    view.coverageDays.getValue()));
                                        } else {
                                            view.showAlert(view.getContext().getString(R.string.policy_docs_failed_title),
                                                view.getContext().getString(R.string.policy_docs_failed_body_with_days));
                                        }
                                        return;
                                    }

                                    // Before downloading, checks whether any activity can view a
                                    // PDF, using a bare content URI. If none can, the user is
                                    // offered a viewer instead of downloading a file nothing can
                                    // open.
                                    PackageManager pm = view.getContext().getPackageManager();
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setDataAndType(Uri.parse("content://"), "application/pdf");
                                    List<ResolveInfo> resolveInfo =
                                        pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                                    if (resolveInfo != null && resolveInfo.size() > 0) {
                                        view.documentController.downloadPolicyDocument(url, new UICallback<Void>() {
                                            @Override
                                            protected final void onFailure(Exception e) {
                                                view.viewDocumentsButton.setEnabled(true);
                                                view.viewDocumentsButton.setText(view.getContext().getString(R.string.view_policy_documents));
                                                view.showPolicyDocsError();
                                            }

                                            @Override
                                            protected final void onComplete(Void result) {
                                                try {
                                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                                    // The downloaded file is shared through the
                                                    // FileProvider authority formed from the package
                                                    // name plus ".fileprovider", with a read grant.
                                                    // NO_HISTORY keeps the viewer out of the back stack.
                                                    // getUriForFile throws IllegalArgumentException when
                                                    // the file lies outside the provider's configured
                                                    // paths, and the catch turns that into the generic
                                                    // error.
                                                    intent.setDataAndType(
                                                        FileProvider.getUriForFile(
                                                            view.getContext(),
                                                            view.getContext().getPackageName() + ".fileprovider",
                                                            view.documentController.getDocumentFile()),
                                                        "application/pdf");
                                                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NO_HISTORY);
                                                    view.viewDocumentsButton.setEnabled(true);
                                                    view.viewDocumentsButton.setText(view.getContext().getString(R.string.view_policy_documents));
                                                    view.getContext().startActivity(intent);
                                                } catch (IllegalArgumentException e) {
                                                    new Logger(PolicyInfoActivity.class.getSimpleName());
                                                    view.viewDocumentsButton.setEnabled(true);
                                                    view.viewDocumentsButton.setText(view.getContext().getString(R.string.view_policy_documents));
                                                    view.showPolicyDocsError();
                                                }
                                            }
                                        });
                                    } else {
                                        view.viewDocumentsButton.setEnabled(true);
                                        view.viewDocumentsButton.setText(view.getContext().getString(R.string.view_policy_documents));
                                        // OK opens an intent for the PDF viewer package named by
                                        // PackageNameProvider; Cancel only dismisses.
                                        view.showDialog(view.getContext().getString(R.string.no_pdf_viewer_title),
                                            view.getContext().getString(R.string.no_pdf_viewer_body),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface d, int i) {
                                                    view.getContext().startActivity(
                                                        PackageIntentProvider.PackageIntentProviderFactory.create(view.getContext())
                                                            .createIntent(PackageNameProvider.PackageNameProviderFactory.create(view.getContext()).getPdfViewerPackage()));
                                                    d.dismiss();
                                                }
                                            },
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface d, int i) {
                                                    d.dismiss();
                                                }
                                            });
                                    }
                                }

                                @Override
                                protected final void onFailure(Exception e) {
                                    // Fetch failures restore the button and show the generic
                                    // error.
                                    view.viewDocumentsButton.setEnabled(true);
                                    view.viewDocumentsButton.setText(view.getContext().getString(R.string.view_policy_documents));
                                    view.showPolicyDocsError();
                                }
                            });
                        }
                    }
                });

            TroubleshootingArticleLinkView troubleshooting = (TroubleshootingArticleLinkView) view.findViewById(R.id.troubleshooting_article_link_view);
            // The FAQ link is shown only when the policy flag is on and a policy id exists.
            // Visibility is set only when it differs from the current value.
            if (view.featureToggles.isEnabled("policy") && view.policyId != null) {
                if (troubleshooting.getVisibility() != VISIBLE) {
                    troubleshooting.setVisibility(VISIBLE);
                }
                troubleshooting.setOnClickListener(
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AnalyticsHelper.getAnalyticsTracker(view.getContext())
                                .track(new Analytic.Builder()
                                    .withEvent(Analytic.Event.POLICY_ADDITIONAL_INFO_TAPPED)
                                    .build());
                            TroubleshootingArticleActivity.startById(view.getContext(), view.policyId);
                        }
                    }
                );
            } else {
                // A missing policy id is reported to the crash reporter with a new Throwable,
                // which gives a stack trace. A disabled flag alone hides the link without any
                // report.
                if (view.policyId == null) {
                    CrashReporter.getInstance().logError("User tried to access the FAQ of a policy, which doesn't exist", new Throwable());
                }
                if (troubleshooting.getVisibility() != GONE) {
                    troubleshooting.setVisibility(GONE);
                }
            }
            // Runs last, after every child visibility above has been set.
            view.featureGate.updateVisibility();
        }
    }

    @Override
    public final String getTabName() {
        // Returns the same tab name as the other policy views in this package.
        return "policy";
    }
}
