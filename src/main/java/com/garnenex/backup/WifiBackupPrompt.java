package com.garnenex.backup;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.garnenex.common.util.Callback;
import com.garvimex.uscellular.android.R;

/**
 * Utility for displaying alert dialogs pertaining to wi-fi only backup, to query the user as to
 * whether running the operation is acceptable.
 */
public final class WifiBackupPrompt {

    /**
     * Show an alert dialog to prompt the appropriate yes/no response for the user regarding wi-fi
     * only backup.
     * @param context Context used to show the dialog
     * @param itemCount Not used
     * @param dataMegabytes Not used
     * @param callback Callback to notify with the user's response; false when the dialog is cancelled
     */
    public static void showWifiPrompt(final Context context,
                                      final int itemCount,
                                      final int dataMegabytes,
                                      final Callback<Boolean> callback) {

        // The itemCount and dataMegabytes arguments do not reach the dialog text; only fixed
        // string resources are shown.
        final String okLabel = context.getString(R.string.backup_over_wifi_alert_ok);
        final String cancelLabel = context.getString(R.string.no);

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(context.getString(R.string.backup_over_wifi_alert_title));
        builder.setMessage(context.getString(R.string.backup_over_wifi_alert_message));
        builder.setIcon(android.R.drawable.ic_dialog_alert);

        builder.setPositiveButton(okLabel, createChoiceListener(true, callback));

        builder.setNegativeButton(cancelLabel, createChoiceListener(false, callback));
        // Back press or tapping outside closes the dialog without a button click, so the callback
        // still gets false here; without it the caller would never hear back.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override public void onCancel(final DialogInterface dialog) {
                callback.complete(false);
            }
        });

        // Returns at once; the answer arrives later through the callback, not from this method.
        builder.show();
    }

    /**
     * One listener per button, so the positive and negative buttons report true and false through
     * the same callback.
     */
    private static DialogInterface.OnClickListener createChoiceListener(final boolean choice,
                                                                        final Callback<Boolean> callback) {

        return new DialogInterface.OnClickListener() {
            @Override public void onClick(final DialogInterface dialog, final int which) {
                callback.complete(choice);
            }
        };
    }
}
