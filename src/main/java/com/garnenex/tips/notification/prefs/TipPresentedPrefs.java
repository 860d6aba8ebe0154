/*
 * Keeps one boolean preference recording whether a tip has been presented; markPresented sets it
 * true and clearPresented sets it false.
 */
package com.garnenex.tips.notification.prefs;

import com.garnenex.common.helper.PreferenceHelper;

public final class TipPresentedPrefs {
	private PreferenceHelper preferences;
	/**
	 * All three methods read or write this key.
	 */
	private static String presentedKey = "pref_tip_presented";

	public TipPresentedPrefs(PreferenceHelper helper) {
		this.preferences = helper;
	}

	public final void markPresented() {
		preferences.setBoolean(presentedKey, true);
	}
	public final void clearPresented() {
		preferences.setBoolean(presentedKey, false);
	}
	public final boolean isPresented() {
		return preferences.getBoolean(presentedKey);
	}
}
