/*
 * Turns automatic screen brightness on or off according to the payload's raw value, and shows that
 * value as localized enable or disable text.
 */
package com.garnenex.dm.async.settingscommands;

import android.content.Context;

import com.garnenex.common.helper.QuickSettingsHelper;
import com.garvimex.uscellular.android.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class AutoBrightnessCommand extends AbstractSettingCommand {

    public AutoBrightnessCommand(Context context, JSONObject payload) {
        super(context, payload);
    }

    @Override
    public final void execute() throws Exception {
        try {
            if (!payload.has("raw_value")) {
                throw new Exception("No raw value specified");
            }

            // Any non-zero int enables, so 2 counts as on and 0 as off. A value that can't be read
            // as an int raises a JSONException, which is rethrown below wrapped in the setting
            // exception.
            int brightness = payload.getInt("raw_value");
            new QuickSettingsHelper(context).turnAutoBrightnessOnOff(brightness != 0);
        } catch (JSONException e) {
            throw new Exception(e);
        }
    }

    @Override
    public final String getTitle() {
        return context.getString(R.string.change_setting_auto_brightness);
    }

    @Override
    public final String formatValue(String value) {
        return this.localize(value);
    }
}
