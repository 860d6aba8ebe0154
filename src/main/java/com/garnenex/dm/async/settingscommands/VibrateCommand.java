package com.garnenex.dm.async.settingscommands;

import android.content.Context;

import com.garnenex.common.helper.QuickSettingsHelper;
import com.garvimex.uscellular.android.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns vibrate mode on or off
 */
public final class VibrateCommand extends AbstractSettingCommand {
    public VibrateCommand(Context ctx, JSONObject payload) {
        super(ctx, payload);
    }

    /**
     * Any nonzero "raw_value" turns vibrate on and zero turns it off; a missing value fails the
     * command.
     */
    @Override
    public final void execute() throws Exception {
        try {
            if (payload.has("raw_value")) {
                int rawValue = payload.getInt("raw_value");
                new QuickSettingsHelper(context).turnVibrateOnOff(rawValue != 0);
            } else {
                throw new Exception("No raw value specified");
            }
        } catch (JSONException ex) {
            throw new Exception(ex);
        }
    }

    @Override
    public final String getTitle() {
        return context.getString(R.string.change_setting_vibrate);
    }

    @Override
    public final String formatValue(String s) {
        return localize(s);
    }
}
