/*
 * Gathers settings into a name-to-value map. Settings with a null name or value are skipped, a
 * repeated name overwrites the earlier value, and getValues returns the map itself.
 */
package com.garnenex.diagnostic.data.snapshot;

import com.garnenex.diagnostic.data.model.Setting;

import java.util.HashMap;

public final class SettingsMap implements SettingSink {
	private final HashMap<String, String> values = new HashMap<String, String>();
	
	public final HashMap<String, String> getValues() {
		return values;
	}
	
	@Override
	public final void accept(Setting setting) throws SnapshotException {
		if (setting.getName() != null) {
			if (setting.getValue() != null)
				values.put(setting.getName(), setting.getValue());
		}
	}
}
