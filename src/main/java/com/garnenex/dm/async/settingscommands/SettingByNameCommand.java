package com.garnenex.dm.async.settingscommands;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import com.garnenex.base.helper.TagLogger;
import com.garnenex.base.util.CrashReporter;
import com.garnenex.dm.command.SettingReader;
import com.garvimex.uscellular.android.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes a system or secure setting looked up by its name.
 */
public final class SettingByNameCommand extends AbstractSettingCommand {

    private final SettingReader<JSONException> settingValue;

    private static final TagLogger logger = new TagLogger(SingleSettingCommand.class.getSimpleName());

    public SettingByNameCommand(Context context, JSONObject payload) {
        super(context, payload);
        this.settingValue = SettingReader.of(payload);
    }

    /**
     * The payload must carry "key", "type" and "value_type"; a missing one or a key that names no
     * field ends up wrapped in this command's Exception.
     */
    @Override
    public final void execute() throws AbstractSettingCommand.Exception {
        try {
            ContentResolver resolver = context.getContentResolver();
            String settingNameString =
                    (String) SettingReader.findSettingField(payload.getString("key")).get(null);
            String settingValueType = payload.getString("value_type");
            String settingType = payload.getString("type");
            // Type and value-type matching is exact and case-sensitive; any other combination
            // writes nothing and still returns normally.
            if(settingType.equals("normal")) {
                if(settingValueType.equals("Integer")) {
                    Settings.System.putInt(resolver, settingNameString, settingValue.getInt());
                } else if(settingValueType.equals("Boolean")) {
                    Settings.System.putInt(resolver, settingNameString, settingValue.getBoolean()?1:0);
                } else if(settingValueType.equals("String")){
                    Settings.System.putString(resolver, settingNameString, settingValue.getString());
                }
            } else if(settingType.equals("secure")){
                try {
                    if(settingValueType.equals("Integer")) {
                        Settings.Secure.putInt(resolver, settingNameString, settingValue.getInt());
                    } else if(settingValueType.equals("Boolean")) {
                        Settings.Secure.putInt(resolver, settingNameString, settingValue.getBoolean()?1:0);
                    } else if(settingValueType.equals("String")){
                        Settings.Secure.putString(resolver, settingNameString, settingValue.getString());
                    }
                } catch (SecurityException se){
                    CrashReporter.getInstance().logError("No permission to write secure settings",se);
                }
            } else if(settingType.equals("root")){
                // root settings are not applied
            }
        } catch (java.lang.Exception e) {
            throw new Exception(e);
        }
    }

    @Override
    public final String getTitle() {
        return context.getString(R.string.setting_by_name);
    }

    @Override
    public final String formatValue(String s) {
        return s;
    }
}
