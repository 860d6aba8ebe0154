package com.garnenex.dm.command;

import android.content.Context;
import android.os.Bundle;

import com.garnenex.common.helper.LogHelper;
import com.garnenex.base.util.ExtrasParser;
import com.garnenex.dm.async.settingscommands.SingleSettingCommand;

import org.json.JSONException;
import org.json.JSONObject;


/**
 * The server's ChangeSettingCommand sent with a device update: the same change a push message
 * asks for, run the same way (the user confirms it first). The extras are either the push form,
 * with the setting as a JSON string under "extras", or the setting's own fields ("key",
 * "raw_value", ...).
 */
public class SettingCommand extends AbstractCommand {

    public SettingCommand() {
    }

    @Override
    public final void execute(Context context) throws InvalidCommandException {
        Bundle bundle = new Bundle();
        JSONObject setting = new JSONObject();
        for (String key : new String[]{"extras", "csr_name", "carrier_name"}) {
            String value = getExtra(key);
            if (value != null) {
                bundle.putString(key, value);
            }
        }
        if (!bundle.containsKey("extras")) {
            try {
                for (String key : new String[]{"key", "raw_value", "type", "value_type"}) {
                    String value = getExtra(key);
                    if (value != null) {
                        setting.put(key, value);
                    }
                }
            } catch (JSONException e) {
                throw new InvalidCommandException(e.getMessage());
            }
            bundle.putString("extras", setting.toString());
        }
        try {
            SingleSettingCommand.create(context, bundle, new LogHelper(SettingCommand.class),
                    new ExtrasParser(bundle, context)).execute();
        } catch (JSONException e) {
            throw new InvalidCommandException(e.getMessage());
        }
    }
}
