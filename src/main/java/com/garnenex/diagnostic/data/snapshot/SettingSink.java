package com.garnenex.diagnostic.data.snapshot;

import com.garnenex.diagnostic.data.model.Setting;

/**
 * Receives the settings collected by a snapshot.
 */
public interface SettingSink {
	/**
	 * Accepts a single setting.
	 * 
	 * @param setting
	 *            is the collected setting
	 * @throws SnapshotException
	 *             if the setting could not be accepted
	 */
	void accept(Setting setting) throws SnapshotException;
}
