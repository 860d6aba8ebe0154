package com.garnenex.dm.async.settingscommands;

import android.content.Context;

import com.garnenex.common.helper.QuickSettingsHelper;
import com.garvimex.uscellular.android.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets the device screen timeout
 */
public final class ScreenTimeoutCommand extends AbstractSettingCommand {
    public ScreenTimeoutCommand(Context ctx, JSONObject payload) {
        super(ctx, payload);
    }

    /**
     * The payload needs an integer "raw_value"; a missing key fails with its own message and a
     * non-integer is wrapped.
     */
    @Override
    public final void execute() throws Exception {
        try {
            if (payload.has("raw_value")) {
                int rawValue = payload.getInt("raw_value");
                new QuickSettingsHelper(context).setScreenTimeout(rawValue);
            } else {
                throw new Exception("No raw value specified");
            }
        } catch (JSONException ex) {
            throw new Exception(ex);
        }
    }

    @Override
    public final String getTitle() {
        return context.getString(R.string.change_setting_screen_timeout);
    }

    /**
     * Raw values are milliseconds, shown as whole seconds; for example 30000 becomes "30" plus the
     * seconds label and 1500 becomes "1". Non-numeric input is shown as given.
     */
    @Override
    public final String formatValue(String s) {
        try {
            return String.valueOf(Integer.valueOf(s) / 1000)
                    + " " + context.getString(com.garvimex.alerts.R.string.md_seconds);
        } catch (NumberFormatException ex) {
            return s;
        }
    }
}
