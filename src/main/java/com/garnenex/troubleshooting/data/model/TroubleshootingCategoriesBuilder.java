/*
 * Builds the fixed set of ten troubleshooting categories as a map keyed by each category's
 * localized canonical name. Every entry reads its name and title from string resources and pairs
 * them with a display order from 0 to 9 and a drawable icon. Because a HashMap keeps no order,
 * callers can sort the values by that order field.
 */
package com.garnenex.troubleshooting.data.model;

import android.content.Context;

import com.garvimex.uscellular.android.R;

import java.util.HashMap;

/**
 * Only the static method is meant to be used; the private constructor stops instances from being
 * created.
 */
public class TroubleshootingCategoriesBuilder {

    private TroubleshootingCategoriesBuilder() {
    }

    /**
     * Called with a Context so the resource strings resolve in the current locale; a new map is
     * built on every call.
     */
    public static HashMap<String, TroubleshootingCategory> buildCategoriesHashMap(final Context context) {
        // The double-brace form creates an anonymous HashMap subclass and fills it in its instance
        // initializer, using the captured context.
        return new HashMap<String, TroubleshootingCategory>() {{
            // The key and the canonical name come from the same resource, so a category can be
            // looked up by its own canonicalName. If two keys resolved to the same string, the
            // later put would replace the earlier one.
            put(context.getString(R.string.troubleshooting_category_power),
                new TroubleshootingCategory(context.getString(R.string.troubleshooting_category_power),
                    context.getString(R.string.troubleshooting_category_power_title),
                    0, com.garvimex.uscellular.android.R.drawable.ic_action_lvl_drop));
            put(context.getString(R.string.troubleshooting_category_signal),
                new TroubleshootingCategory(context.getString(R.string.troubleshooting_category_signal),
                    context.getString(R.string.troubleshooting_category_signal_title),
                    1, com.garvimex.uscellular.android.R.drawable.ic_action_connectivity));
            put(context.getString(R.string.troubleshooting_category_storage),
                new TroubleshootingCategory(context.getString(R.string.troubleshooting_category_storage),
                    context.getString(R.string.troubleshooting_category_storage_title),
                    2, com.garvimex.uscellular.android.R.drawable.ic_action_storage));
            put(context.getString(R.string.troubleshooting_category_security),
                new TroubleshootingCategory(context.getString(R.string.troubleshooting_category_security),
                    context.getString(R.string.troubleshooting_category_security_title),
                    3, com.garvimex.uscellular.android.R.drawable.ic_action_lock));
            put(context.getString(R.string.troubleshooting_category_apps),
                new TroubleshootingCategory(context.getString(R.string.troubleshooting_category_apps),
                    context.getString(R.string.troubleshooting_category_apps_title),
                    4, com.garvimex.uscellular.android.R.drawable.ic_action_apps));
            put(context.getString(R.string.troubleshooting_category_phone),
                new TroubleshootingCategory(context.getString(R.string.troubleshooting_category_phone),
                    context.getString(R.string.troubleshooting_category_phone_title),
                    5, com.garvimex.uscellular.android.R.drawable.ic_action_call));
            put(context.getString(R.string.troubleshooting_category_audio),
                new TroubleshootingCategory(context.getString(R.string.troubleshooting_category_audio),
                    context.getString(R.string.troubleshooting_category_audio_title),
                    6, com.garvimex.uscellular.android.R.drawable.ic_action_sound_100));
            put(context.getString(R.string.troubleshooting_category_display),
                new TroubleshootingCategory(context.getString(R.string.troubleshooting_category_display),
                    context.getString(R.string.troubleshooting_category_display_title),
                    7, com.garvimex.uscellular.android.R.drawable.ic_action_brightness));
            put(context.getString(R.string.troubleshooting_category_keyboard),
                new TroubleshootingCategory(context.getString(R.string.troubleshooting_category_keyboard),
                    context.getString(R.string.troubleshooting_category_keyboard_title),
                    8, com.garvimex.uscellular.android.R.drawable.ic_action_keyboard));
            // The highest order, 9, goes to this category, so it sorts last when the values are
            // sorted by order.
            put(context.getString(R.string.troubleshooting_category_other),
                new TroubleshootingCategory(context.getString(R.string.troubleshooting_category_other),
                    context.getString(R.string.troubleshooting_category_other_title),
                    9, com.garvimex.uscellular.android.R.drawable.ic_action_other));
        }};
    }
}
