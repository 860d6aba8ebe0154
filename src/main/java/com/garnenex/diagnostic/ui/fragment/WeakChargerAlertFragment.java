/*
 * Shows a weak-charger alert whose primary button asks whether to close background apps.
 * Confirming closes them through AppActionHelper, shows a long toast and resolves the alert.
 * bindAlert builds the confirmation dialog once and keeps it in a field, so each button press
 * shows the same dialog instance. It relies on onCreateView having looked up the button and
 * article link first.
 */
package com.garnenex.diagnostic.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.garnenex.base.helper.AppActionHelper;
import com.garnenex.troubleshooting.ui.control.TroubleshootingArticleLinkView;
import com.garvimex.uscellular.android.R;

public class WeakChargerAlertFragment extends AlertFragment {

    private Button primaryButton;
    TroubleshootingArticleLinkView articleLinkView;
    AlertDialog confirmDialog;

    public WeakChargerAlertFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        primaryButton = (Button) view.findViewById(R.id.alert_fragment_primary_button);
        articleLinkView = (TroubleshootingArticleLinkView) view.findViewById(R.id.troubleshooting_article_link_view);
        return view;
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.weak_charger_alert_fragment_layout;
    }

    @Override
    protected final void bindAlert() {
        super.bindAlert();
        // The dialog is created here but shown only on a button press. Each bindAlert call
        // replaces the previous instance in the field.
        confirmDialog = new android.support.v7.app.AlertDialog.Builder(hostContext)
                .setTitle(R.string.alert_close_running_apps_question)
                .setMessage(R.string.alert_weak_charger_primary_action_message)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        trackEvent("Weak Charger", "Close background processes");
                        AppActionHelper.closeBackgroundProcesses(hostContext);
                        Toast.makeText(hostContext, R.string.alert_close_running_apps_feedback, Toast.LENGTH_LONG).show();
                        // The alert is resolved only after the processes are closed and the
                        // feedback toast is shown.
                        resolveAlert();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        // Cancel only dismisses the dialog; nothing is tracked and the alert stays
                        // unresolved.
                        dialogInterface.cancel();
                    }
                })
                .create();
        primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.show();
            }
        });

        articleLinkView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                trackArticleOpen("Weak Charger");
                openArticle("weak-charging");
            }
        });
    }
}
