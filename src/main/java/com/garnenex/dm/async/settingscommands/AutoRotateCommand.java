/*
 * Switches accelerometer-based screen rotation on or off from the payload's raw value, and
 * displays that value as localized enable or disable text.
 */
package com.garnenex.dm.async.settingscommands;

import android.content.Context;

import com.garnenex.common.helper.QuickSettingsHelper;
import com.garvimex.uscellular.android.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class AutoRotateCommand extends AbstractSettingCommand {

    public AutoRotateCommand(Context context, JSONObject payload) {
        super(context, payload);
    }

    @Override
    public final void execute() throws Exception {
        try {
            if (!payload.has("raw_value")) {
                throw new Exception("No raw value specified");
            }

            // Any non-zero int turns rotation on, and only 0 turns it off. A missing key throws
            // before this read, and an unreadable value surfaces as a JSONException wrapped in the
            // setting exception.
            int rotate = payload.getInt("raw_value");
            new QuickSettingsHelper(context).turnAccelerometerRotationOnOff(rotate != 0);
        } catch (JSONException e) {
            throw new Exception(e);
        }
    }

    @Override
    public final String getTitle() {
        return context.getString(R.string.change_setting_auto_rotate);
    }

    @Override
    public final String formatValue(String value) {
        return this.localize(value);
    }
}
