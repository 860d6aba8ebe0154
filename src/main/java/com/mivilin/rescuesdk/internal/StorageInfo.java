/*
 * Wraps a storage array; the writer keys the unannotated field "STORAGE" from its item type, and a
 * null array renders as "STORAGE@0".
 */
package com.mivilin.rescuesdk.internal;

public class StorageInfo extends DeviceInfoBase {

    private StorageEntry[] items;

    public void setItems(StorageEntry[] items) {
        this.items = items;
    }
}
