package com.garnenex.dm.async.settingscommands;

import android.content.Context;

import com.garnenex.dm.device.WifiApController;
import com.garvimex.uscellular.android.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the WiFi access point on or off
 */

public final class WifiApCommand extends AbstractSettingCommand {
    public WifiApCommand(Context ctx, JSONObject payload) {
        super(ctx, payload);
    }

    /**
     * Any nonzero "raw_value" enables the access point and zero disables it; a missing value fails
     * the command.
     */
    @Override
    public final void execute() throws Exception {
        try {
            if (payload.has("raw_value")) {
                int rawValue = payload.getInt("raw_value");
                WifiApController.getInstance(context).setApEnabled(rawValue != 0);
            } else {
                throw new Exception("No raw value specified");
            }
        } catch (JSONException ex) {
            throw new Exception(ex);
        }
    }

    @Override
    public final String getTitle() {
        return context.getString(R.string.change_setting_wifi_ap);
    }

    @Override
    public final String formatValue(String s) {
        return localize(s);
    }
}
