/*
 * Asks the user to approve device-setting changes before applying them. The constructor pulls a
 * JSON payload and the requester and carrier names from the command bundle. execute registers a
 * one-shot local broadcast receiver and then opens a confirmation activity with HTML built by the
 * subclass. When the activity broadcasts "ChangeSettingsConfirmed", the receiver dispatches to
 * onConfirmed or onDeclined and unregisters itself.
 */
package com.garnenex.dm.async.settingscommands;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.garnenex.common.helper.LogHelper;
import com.garnenex.common.util.StringUtils;
import com.garnenex.dm.async.AsyncCommand;
import com.garnenex.dm.command.InvalidCommandException;
import com.garnenex.dm.ui.activity.SettingsChangeConfirmationActivity;
import com.garvimex.uscellular.android.R;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ConfirmableSettingCommand extends AsyncCommand {

    /**
     * Starts as an empty string so buildMessage can test it with equals; buildMessage later
     * replaces it with a default or with markup.
     */
    String csrName = "";
    String carrierName = "";

    private Context context;
    private LogHelper logger;

    /**
     * A bundle without "extras", or one whose "extras" string isn't valid JSON, is rejected with
     * InvalidCommandException.
     */
    ConfirmableSettingCommand(final Context context, final Bundle extras, LogHelper logger) throws JSONException, InvalidCommandException {
        super();
        this.logger = logger;
        this.context = context;
        try {
            if (extras.containsKey("extras")) {
                this.payload = new JSONObject(extras.getString("extras"));
                this.csrName = StringUtils.convertNullToString(extras.getString("csr_name"));
                this.carrierName = StringUtils.convertNullToString(extras.getString("carrier_name"));
            } else {
                throw new InvalidCommandException();
            }
        } catch (JSONException e) {
            e.getMessage();
            throw new InvalidCommandException();
        }
    }

    /**
     * Writes the formatted values back into the fields. An empty csrName becomes the localized
     * generic representative text, and a non-empty carrierName such as "X" becomes " <from>
     * <b>X</b>". Both are then substituted for the {csr_name} and {carrier_name} placeholders in
     * the localized template.
     */
    public final String buildMessage() {
        if (this.csrName.equals("")) {
            this.csrName = this.context.getString(R.string.a_customer_service_representative);
        }
        if (!this.carrierName.equals("")) {
            this.carrierName = " " + this.context.getString(R.string.from) + " <b>" + this.carrierName + "</b>";
        }
        return (this.context.getString(R.string.change_setting_text) + "<br/>")
                .replace("{csr_name}", "<b>" + this.csrName + "</b>")
                .replace("{carrier_name}", this.carrierName);
    }

    protected static String describeCommand(final AbstractSettingCommand command) {
        // Produces one bullet line such as "<br/> &#8226; Title (Enable)". A missing raw value
        // reaches formatValue as an empty string through optString.
        return "<br/> &#8226; " + command.getTitle() + " (" + command.formatValue(command.payload.optString("raw_value")) + ")";
    }

    @Override
    public final void execute() {
        // Register listener for the confirmation result
        IntentFilter filter = new IntentFilter("ChangeSettingsConfirmed");

        // Apply or skip the change depending on the user's answer
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(final Context context, final Intent intent) {
                boolean changeSettingsConfirmedResult = intent.getBooleanExtra("ChangeSettingsResult", false);
                if (changeSettingsConfirmedResult) {
                    onConfirmed();
                } else {
                    onDeclined();
                }
                // Unregistering after the first answer stops this receiver from firing again on
                // later confirmations.
                LocalBroadcastManager.getInstance(context.getApplicationContext()).unregisterReceiver(this);
            }
        };
        // The receiver is registered before the activity starts, so an answer can't arrive while
        // no listener exists.
        LocalBroadcastManager.getInstance(this.context.getApplicationContext()).registerReceiver(receiver, filter);

        Intent confirmIntent = new Intent(this.context.getApplicationContext(), SettingsChangeConfirmationActivity.class);
        confirmIntent.putExtra("html_message", buildConfirmationHtml());
        // This flag is required because the context is not necessarily an activity.
        confirmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.context.startActivity(confirmIntent);
    }

    protected abstract void onDeclined();

    protected abstract void onConfirmed();

    protected abstract String buildConfirmationHtml();
}
