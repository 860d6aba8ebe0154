/*
 * Shows the user's policy screen. It has a header naming the covered device, the covered events
 * with their deductibles, a button that fetches and opens the policy PDF, and an optional
 * troubleshooting article link. onCreate wires all of this from intent extras and two client
 * feature toggles. The document button runs a chain of callbacks: fetchPolicyDocument yields a
 * reference, a probe checks that some app can open PDFs, downloadPolicyDocument saves the file,
 * and FileProvider exposes it to that viewer. The button is disabled while the chain runs, and
 * each outcome re-enables it and restores its label.
 */
package com.garnenex.protection.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garnenex.base.device.PackageIntentProvider;
import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.contract.ClientFeatureStore;
import com.garnenex.base.data.contract.DefaultDeviceProvider;
import com.garnenex.base.device.PackageNameProvider;
import com.garnenex.common.helper.LogHelper;
import com.garnenex.base.ui.activity.BaseActionBarActivity;
import com.garnenex.base.util.PhoneNumberFormatter;
import com.garnenex.base.util.StringFormatter;
import com.garnenex.common.util.Maybe;
import com.garnenex.common.util.StringUtils;
import com.garnenex.common.util.UICallback;
import com.garnenex.protection.controller.DeductibleController;
import com.garnenex.protection.controller.PolicyDocumentController;
import com.garnenex.protection.model.DefaultDeductibles;
import com.garnenex.protection.model.Deductibles;
import com.garnenex.protection.ui.view.CoveredEventsLayout;
import com.garnenex.troubleshooting.ui.activity.TroubleshootingArticleActivity;
import com.garnenex.troubleshooting.ui.control.TroubleshootingArticleLinkView;
import com.garvimex.uscellular.android.R;

import java.util.List;

public class PolicyInfoActivity extends BaseActionBarActivity {
    /**
     * Package-private fields are reached from the anonymous callbacks created in onCreate.
     */
    Button viewDocumentsButton;
    PolicyDocumentController documentController;
    private DeductibleController deductibleController;
    private ClientFeatureStore featureToggles;
    String articleTag;
    /**
     * Stays nothing unless the launch intent carries a support_number extra; this decides which
     * "no documents" message is shown.
     */
    Maybe<String> supportNumber = Maybe.nothing();
    StringFormatter textFormatter;
    private TroubleshootingArticleLinkView troubleshootingLinkView;
    private String policyName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.policy_info_layout);

        documentController = PolicyDocumentController.create(this);
        deductibleController = DeductibleController.create(this);
        // Feature toggles are read from the core database's client feature store and queried by
        // string key below.
        featureToggles = CoreDatabase.getInstance(this).getClientFeatureDao();

        textFormatter = new PhoneNumberFormatter();

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.my_policy);
        }

        TextView header = (TextView) findViewById(R.id.header);
        DefaultDeviceProvider deviceInfoProvider = new DefaultDeviceProvider(this);
        String deviceName = deviceInfoProvider.getDevice().friendlyModelName;

        // The device provider may not know a friendly model name, so a generic device name is used
        // in the header instead.
        if (deviceName == null) {
            deviceName = getString(R.string.default_device_friendly_name);
        }

        policyName = getIntent().getStringExtra("policy_name");
        articleTag = getIntent().getStringExtra("article_tag");
        if (getIntent().hasExtra("support_number")) {
            supportNumber = Maybe.just(getIntent().getStringExtra("support_number"));
        }

        header.setText(getString(R.string.device_covered, deviceName));

        // Covered events appear only when the intent carries covered_events; without it the layout
        // is never touched.
        if (getIntent().hasExtra("covered_events")) {
            final String[] stringArrayExtra = getIntent().getStringArrayExtra("covered_events");
            final CoveredEventsLayout layout = (CoveredEventsLayout) findViewById(R.id.covered_events);
            // The events are drawn at once with default deductibles, so the screen is never empty
            // while waiting on the network.
            layout.showCoveredEvents(stringArrayExtra, new DefaultDeductibles());

            // Only with the deductible calculator toggle on are the real deductibles fetched; on
            // completion the same events are redrawn with them, replacing the defaults.
            if (featureToggles.isEnabled("insurance.deductible.calculator")) {
                deductibleController.fetchDeductible(new UICallback<Deductibles>() {
                    @Override
                    protected void onComplete(Deductibles deductibles) {
                        layout.showCoveredEvents(stringArrayExtra, deductibles);
                    }
                });
            }
        }

        viewDocumentsButton = (Button) findViewById(R.id.view_policy_documents);
        viewDocumentsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabling the button blocks a second fetch while one is running; every success
                // and failure path below re-enables it and restores the original label.
                viewDocumentsButton.setEnabled(false);
                viewDocumentsButton.setText(getString(R.string.loading_documents_ellipsis));
                documentController.fetchPolicyDocument(new UICallback<String>() {
                    @Override
                    protected void onComplete(String result) {
                        // A result that notEmpty rejects means there is no document to open, which
                        // leads to the "no documents" branch further down.
                        if (StringUtils.notEmpty(result)) {
                            PackageManager pm = getPackageManager();
                            Intent intent = new Intent(Intent.ACTION_VIEW);

                            // This intent is only a probe: a bare content Uri with the PDF type
                            // asks the package manager whether any default-capable activity can
                            // view PDFs.
                            intent.setDataAndType(Uri.parse("content://"), "application/pdf");
                            List<ResolveInfo> activities = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                            // A null or empty match list means no PDF viewer is installed, so
                            // nothing is downloaded.
                            boolean isIntentSafe = activities != null && activities.size() > 0;

                            if (isIntentSafe) {
                                // The fetched result is handed to the download, and the controller
                                // keeps the saved file for getDocumentFile to return.
                                documentController.downloadPolicyDocument(result, new UICallback<Void>() {
                                    @Override
                                    protected void onComplete(Void document) {
                                        try {
                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                            // The authority, the package name plus
                                            // ".fileprovider", must match the FileProvider
                                            // declared for the app; if the file lies outside its
                                            // configured paths, getUriForFile throws
                                            // IllegalArgumentException.
                                            Uri fileUri = FileProvider.getUriForFile(
                                                    PolicyInfoActivity.this,
                                                    getPackageName() + ".fileprovider",
                                                    documentController.getDocumentFile()
                                            );
                                            intent.setDataAndType(fileUri, "application/pdf");
                                            // Read permission lets the external viewer open the
                                            // content Uri; NO_HISTORY keeps the viewer out of this
                                            // task's back stack. setFlags replaces any flags
                                            // already on the intent.
                                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NO_HISTORY);

                                            // The button is restored before the viewer starts, and
                                            // the return skips the failure handling that follows
                                            // the catch.
                                            viewDocumentsButton.setEnabled(true);
                                            viewDocumentsButton.setText(getString(R.string.view_policy_documents));
                                            startActivity(intent);
                                            return;
                                        } catch (IllegalArgumentException ex) {
                                            new LogHelper(PolicyInfoActivity.class.getSimpleName());
                                        }
                                        // Reached only when getUriForFile threw, and it ends like
                                        // a download failure, with the generic error message.
                                        viewDocumentsButton.setEnabled(true);
                                        viewDocumentsButton.setText(getString(R.string.view_policy_documents));
                                        showMessage(getString(R.string.policy_docs_failed_title), getString(R.string.policy_docs_failed_body_generic));
                                    }

                                    @Override
                                    protected void onFailure(Exception exception) {
                                        viewDocumentsButton.setEnabled(true);
                                        viewDocumentsButton.setText(getString(R.string.view_policy_documents));
                                        showMessage(getString(R.string.policy_docs_failed_title), getString(R.string.policy_docs_failed_body_generic));
                                    }
                                });
                            } else {
                                // With no PDF viewer the button is restored and a two-button
                                // dialog offers to send the user elsewhere.
                                viewDocumentsButton.setEnabled(true);
                                viewDocumentsButton.setText(getString(R.string.view_policy_documents));
                                showDialog(getString(R.string.no_pdf_viewer_title),
                                        getString(R.string.no_pdf_viewer_body),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                // OK opens whatever intent the provider builds for
                                                // the package name that getPdfViewerPackage returns.
                                                PackageIntentProvider provider = PackageIntentProvider.PackageIntentProviderFactory.create(PolicyInfoActivity.this);
                                                PackageNameProvider namesProvider = PackageNameProvider.PackageNameProviderFactory.create(PolicyInfoActivity.this);
                                                startActivity(provider.createIntent(namesProvider.getPdfViewerPackage()));
                                                dialogInterface.dismiss();
                                            }
                                        },
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.dismiss();
                                            }
                                        });
                            }
                        } else {
                            // The "no documents" branch also restores the button before showing
                            // its message.
                            viewDocumentsButton.setEnabled(true);
                            viewDocumentsButton.setText(getString(R.string.view_policy_documents));
                            // Mention the support number only when one was passed in.
                            if (supportNumber.hasValue()) {
                                showMessage(getString(R.string.no_policy_docs_title),
                                        getString(R.string.no_policy_docs_body, textFormatter.format(supportNumber.getValue())));
                            } else {
                                // With no support number to mention, a different body, the one
                                // with days, is shown under the generic failure title.
                                showMessage(getString(R.string.policy_docs_failed_title), getString(R.string.policy_docs_failed_body_with_days));
                            }
                        }
                    }

                    @Override
                    protected void onFailure(Exception exception) {
                        // A failed fetch shows the same generic message as a failed download.
                        viewDocumentsButton.setEnabled(true);
                        viewDocumentsButton.setText(getString(R.string.view_policy_documents));
                        showMessage(getString(R.string.policy_docs_failed_title), getString(R.string.policy_docs_failed_body_generic));
                    }
                });
            }
        });

        troubleshootingLinkView = (TroubleshootingArticleLinkView) findViewById(R.id.troubleshooting_article_link_view);
        // The "policy" toggle decides whether the troubleshooting link is shown and clickable;
        // visibility is only changed when it differs from the current state.
        if (featureToggles.isEnabled("policy")) {
            if (troubleshootingLinkView.getVisibility() != View.VISIBLE) {
                troubleshootingLinkView.setVisibility(View.VISIBLE);
            }

            troubleshootingLinkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the article for the tag taken from the article_tag extra; the tag is
                    // passed through as it came from the intent.
                    TroubleshootingArticleActivity.startById(PolicyInfoActivity.this, articleTag);
                }
            });

        } else {
            if (troubleshootingLinkView.getVisibility() != View.GONE) {
                troubleshootingLinkView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A plain notice: OK only dismisses, and the null cancel listener means no cancel button is
     * added.
     */
    final void showMessage(final String title, final String message) {
        showDialog(title, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, null);
    }

    final void showDialog(CharSequence title, CharSequence message, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        // Callbacks can arrive after the user has left the screen, so no dialog is built for an
        // activity that is finishing.
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(R.string.button_ok, okListener);

            // The negative button is added only when a cancel listener is given, which lets
            // showMessage get a dialog with OK alone.
            if (cancelListener != null) {
                builder.setNegativeButton(R.string.cancel, cancelListener);
            }
            builder.show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The action bar up arrow closes this screen rather than navigating to a declared parent.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected String getAnalyticsId() {
        return "policy_info";
    }
}
