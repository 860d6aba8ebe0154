/*
 * Opens a system settings screen named by the payload's raw value, limited to a fixed set of
 * intent actions. The same table maps each allowed action to a localized label, so the
 * confirmation screen shows a readable name instead of the raw action string. Execution starts the
 * activity in a new task. JSON errors, unknown actions and a missing activity are all turned into
 * the setting exception.
 */
package com.garnenex.dm.async.settingscommands;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.garnenex.common.helper.LogHelper;
import com.garvimex.uscellular.android.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class OpenSettingScreenCommand extends AbstractSettingCommand {

    /**
     * Acts as both allow-list and label lookup: keys are settings intent action strings and values
     * are string resource ids. It is wrapped as unmodifiable so the shared static table can't be
     * changed at runtime. The double-brace initializer creates an anonymous HashMap subclass that
     * holds the entries.
     */
    private static final Map<String, Integer> settingScreenLabels = Collections.unmodifiableMap(new HashMap<String, Integer>() {{
        put("android.settings.ACCESSIBILITY_SETTINGS", R.string.setting_screen_accessibility);
        put("android.settings.ADD_ACCOUNT_SETTINGS", R.string.setting_screen_add_account);
        put("android.settings.AIRPLANE_MODE_SETTINGS", R.string.setting_screen_airplane_mode);
        put("android.settings.APN_SETTINGS", R.string.setting_screen_apn);
        put("android.settings.APPLICATION_DETAILS_SETTINGS", R.string.setting_screen_app_details);
        put("android.settings.APPLICATION_DEVELOPMENT_SETTINGS", R.string.setting_screen_app_development);
        put("android.settings.APPLICATION_SETTINGS", R.string.setting_screen_app_settings);
        put("android.settings.BLUETOOTH_SETTINGS", R.string.setting_screen_bluetooth);
        put("android.settings.CAPTIONING_SETTINGS", R.string.setting_screen_captioning);
        put("android.settings.DATA_ROAMING_SETTINGS", R.string.setting_screen_data_roaming);
        put("android.settings.DATE_SETTINGS", R.string.setting_screen_date);
        put("android.settings.DEVICE_INFO_SETTINGS", R.string.setting_screen_device_info);
        put("android.settings.DISPLAY_SETTINGS", R.string.setting_screen_display);
        put("android.settings.DREAM_SETTINGS", R.string.setting_screen_dream);
        put("android.settings.INPUT_METHOD_SETTINGS", R.string.setting_screen_input_method);
        put("android.settings.INPUT_METHOD_SUBTYPE_SETTINGS", R.string.setting_screen_input_method_subtype);
        put("android.settings.INTERNAL_STORAGE_SETTINGS", R.string.setting_screen_internal_storage_settings);
        put("android.settings.LOCALE_SETTINGS", R.string.setting_screen_locale);
        put("android.settings.LOCATION_SOURCE_SETTINGS", R.string.setting_screen_location_source);
        put("android.settings.MANAGE_ALL_APPLICATIONS_SETTINGS", R.string.setting_screen_manage_all_apps);
        put("android.settings.MANAGE_APPLICATIONS_SETTINGS", R.string.setting_screen_manage_apps);
        put("android.settings.MEMORY_CARD_SETTINGS", R.string.setting_screen_memory_card);
        put("android.settings.NETWORK_OPERATOR_SETTINGS", R.string.setting_screen_network_operator);
        put("android.settings.NFCSHARING_SETTINGS", R.string.setting_screen_nfc_sharing);
        put("android.settings.NFC_PAYMENT_SETTINGS", R.string.setting_screen_nfc_payment);
        put("android.settings.NFC_SETTINGS", R.string.setting_screen_nfc_settings);
        put("android.settings.ACTION_PRINT_SETTINGS", R.string.setting_screen_print);
        put("android.settings.PRIVACY_SETTINGS", R.string.setting_screen_privacy);
        put("android.settings.QUICK_LAUNCH_SETTINGS", R.string.setting_screen_quick_launch_settings);
        put("android.search.action.SEARCH_SETTINGS", R.string.setting_screen_search);
        put("android.settings.SECURITY_SETTINGS", R.string.setting_screen_security);
        put("android.settings.SETTINGS", R.string.setting_screen_settings);
        put("android.settings.SOUND_SETTINGS", R.string.setting_screen_sound);
        put("android.settings.SYNC_SETTINGS", R.string.setting_screen_sync);
        put("android.settings.USER_DICTIONARY_SETTINGS", R.string.setting_screen_user_dictionary);
        put("android.settings.WIFI_IP_SETTINGS", R.string.setting_screen_wifi_ip);
        put("android.settings.WIFI_SETTINGS", R.string.setting_screen_wifi);
        put("android.settings.WIRELESS_SETTINGS", R.string.setting_screen_wireless);
    }});

    public OpenSettingScreenCommand(Context context, JSONObject payload) {
        super(context, payload);
    }

    @Override
    public final void execute() throws Exception {
        try {
            // Checked first so a missing key gives a specific message rather than a JSON
            // exception.
            if (!payload.has("raw_value")) {
                throw new Exception("No raw value specified");
            }

            // Any string passes this read; only the table lookup below decides whether it is used.
            String screen = payload.getString("raw_value");

            // Only actions listed in the table are launched. For example,
            // "android.settings.WIFI_SETTINGS" opens the Wi-Fi screen, while any other text is
            // rejected before an intent is built.
            if (settingScreenLabels.containsKey(screen)) {
                // The new-task flag lets a non-activity context start the screen. If the device
                // has no activity for the action, ActivityNotFoundException is caught below and
                // wrapped in the setting exception.
                context.startActivity(new Intent(screen).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else {
                new LogHelper(getClass());
                throw new Exception("Unknown settings screen");
            }
        } catch (JSONException | ActivityNotFoundException e) {
            throw new Exception(e);
        }
    }

    @Override
    public final String getTitle() {
        return context.getString(R.string.change_setting_open_setting_screen);
    }

    @Override
    public final String formatValue(String value) {
        // Falls back to the raw action string when it isn't in the table or its label resolves to
        // an empty string, so the confirmation then shows the action itself.
        if (settingScreenLabels.containsKey(value)) {
            String title = context.getString(settingScreenLabels.get(value));
            if (title != null && !title.equals("")) {
                return title;
            }
        }
        return value;
    }
}
