/*
 * Enables or disables haptic feedback from the payload's raw value, and renders that value as
 * localized enable or disable text for the confirmation screen.
 */
package com.garnenex.dm.async.settingscommands;

import android.content.Context;

import com.garnenex.common.helper.QuickSettingsHelper;
import com.garvimex.uscellular.android.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class HapticFeedbackCommand extends AbstractSettingCommand {

    public HapticFeedbackCommand(Context context, JSONObject payload) {
        super(context, payload);
    }

    @Override
    public final void execute() throws Exception {
        try {
            if (!payload.has("raw_value")) {
                throw new Exception("No raw value specified");
            }

            // Non-zero means on. An absent key throws first, and JSON read errors are wrapped in
            // the setting exception so the confirmable commands can log them per command.
            int haptic = payload.getInt("raw_value");
            new QuickSettingsHelper(context).turnHapticFeedbackOnOff(haptic != 0);
        } catch (JSONException e) {
            throw new Exception(e);
        }
    }

    @Override
    public final String getTitle() {
        return context.getString(R.string.change_setting_haptic_feedback);
    }

    @Override
    public final String formatValue(String value) {
        return localize(value);
    }
}
