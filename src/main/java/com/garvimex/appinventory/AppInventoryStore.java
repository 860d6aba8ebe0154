/*
 * Contract for recording package scan times and finding apps by cursor and package name.
 */
package com.garvimex.appinventory;

import com.garvimex.appinventory.data.model.AndroidApp;

import java.util.List;

public interface AppInventoryStore {
    void recordScan(String packageName, long scannedAt);

    List<AndroidApp> findApps(long cursor, String packageName);
}
