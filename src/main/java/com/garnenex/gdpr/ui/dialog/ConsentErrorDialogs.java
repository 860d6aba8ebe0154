package com.garnenex.gdpr.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.garvimex.uscellular.android.R;

/**
 * <p>
 * Holds various utilities for showing different dialogs
 *
 */
public final class ConsentErrorDialogs {

    /**
     * <p>
     * Shows the error dialog when there was an error in
     * consent update
     */
    public final void showConsentErrorDialog(final Activity activity) {
        // The dialog is bound to the given activity, so it must be called while that activity is
        // alive. With cancelable false, back and outside taps do nothing; OK is the only way to
        // close it.
        new AlertDialog.Builder(activity, R.style.Theme_AlertDialog)
                .setTitle(R.string.consent_error_header)
                .setMessage(R.string.consent_error_body)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        // Dismissing here is the only exit, since the dialog is not cancelable.
                        dialogInterface.dismiss();
                    }
                })
                .setCancelable(false)
                .create()
        .show();
    }

    /**
     * <p>
     * Shows the error dialog when there was an error in
     * network connection.
     */
    public final void showNetworkErrorDialog(final Activity activity) {
        // Same shape as the consent error dialog, with network wording. Callers show it after
        // dropping their loading dialog so the two never stack.
        new AlertDialog.Builder(activity, R.style.Theme_AlertDialog)
                .setTitle(R.string.consent_network_error_header)
                .setMessage(R.string.consent_network_error_body)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setCancelable(false)
                .create()
        .show();
    }
}
