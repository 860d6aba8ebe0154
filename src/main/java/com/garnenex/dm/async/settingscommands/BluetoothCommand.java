/*
 * Turns Bluetooth on or off from the payload's raw value, following the same read, validate and
 * apply steps as the other toggle commands, and displays the value as localized enable or disable
 * text.
 */
package com.garnenex.dm.async.settingscommands;

import android.content.Context;

import com.garnenex.common.helper.QuickSettingsHelper;
import com.garvimex.uscellular.android.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class BluetoothCommand extends AbstractSettingCommand {

    public BluetoothCommand(Context context, JSONObject payload) {
        super(context, payload);
    }

    @Override
    public final void execute() throws Exception {
        try {
            if (!payload.has("raw_value")) {
                throw new Exception("No raw value specified");
            }

            // Treated as a boolean by comparison with zero, so 1 enables and 0 disables. JSON read
            // failures are wrapped so callers only handle the setting exception.
            int bluetooth = payload.getInt("raw_value");
            new QuickSettingsHelper(context).turnBluetoothOnOff(bluetooth != 0);
        } catch (JSONException e) {
            throw new Exception(e);
        }
    }

    @Override
    public final String getTitle() {
        return context.getString(R.string.change_setting_bluetooth);
    }

    @Override
    public final String formatValue(String value) {
        return this.localize(value);
    }
}
