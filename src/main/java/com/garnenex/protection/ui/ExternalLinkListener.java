/*
 * Asks the user to confirm before leaving the app for an external page. A click shows a dialog
 * whose message is filled with the host of the stored Uri. Only the OK button fires an ACTION_VIEW
 * intent for that Uri; cancel just closes the dialog. Subclasses override onClick to do their own
 * work and then call super.
 */
package com.garnenex.protection.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.garnenex.protection.provider.ExternalAlert;
import com.garvimex.uscellular.android.R;

public class ExternalLinkListener implements View.OnClickListener {
    final Uri uri;
    protected final Context context;
    private final int messageResId;

    /**
     * Takes the message resource and URL from the alert and parses the URL into a Uri; it
     * propagates ExternalAlert.UnknownException, so no listener is created.
     */
    public ExternalLinkListener(Context context, ExternalAlert alert) throws ExternalAlert.UnknownException {
        this(context, alert.getMessageRes(), Uri.parse(alert.getUrl()));
    }

    private ExternalLinkListener(Context context, @StringRes int messageResId, Uri uri) {
        this.context = context;
        this.messageResId = messageResId;
        this.uri = uri;
    }

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.leaving_app)
                .setMessage(context.getString(messageResId, uri.getHost()))
                .setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The stored context starts the activity, so the user leaves the app only
                        // after confirming.
                        final Intent i = new Intent(Intent.ACTION_VIEW, uri);
                        context.startActivity(i);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                })
                .create()
                .show();
    }
}
