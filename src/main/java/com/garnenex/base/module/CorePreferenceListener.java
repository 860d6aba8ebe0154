/*
 * Copies changes to one boolean setting, metric_upload_wifi_only, into the core_prefs preference
 * store and ignores every other key.
 */
package com.garnenex.base.module;

import android.content.Context;

import com.garnenex.base.controller.PreferenceChangeListener;
import com.garnenex.common.helper.PreferenceHelper;
import com.garnenex.common.util.StringUtils;

public class CorePreferenceListener extends PreferenceChangeListener {

	@Override
	public final void onPreferenceChanged(Context context, String key, boolean value) {
		if (context == null || StringUtils.isEmpty(key)) {
			return;
		}
		// The key is matched without regard to case but stored as received, so
		// 'Metric_Upload_WiFi_Only' is saved with that casing.
		if (key.equalsIgnoreCase("metric_upload_wifi_only")) {
			new PreferenceHelper(context, "core_prefs").setBoolean(key, value);
		}
	}

}
