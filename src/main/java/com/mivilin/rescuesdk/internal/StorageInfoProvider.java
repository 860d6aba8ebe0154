/*
 * Produces a StorageInfo listing the current storage mounts, read fresh on each call.
 */
package com.mivilin.rescuesdk.internal;

import java.io.IOException;
import java.util.Collection;

import org.slf4j.Logger;

public class StorageInfoProvider implements InfoProvider {

    private final Logger log = InternalLoggerFactory.getLogger(getClass());

    @Override
    public DeviceInfoBase getInfo() {
        DeviceInfoBase retval = null;
        try {
            StorageCollector collector = new StorageCollector();
            Collection<MountEntry> list = collector.collectStorage();
            StorageEntry[] storageList = StorageEntry.fromEntries(list);
            StorageInfo storageInfo = new StorageInfo();
            storageInfo.setItems(storageList);
            retval = storageInfo;
        } catch (IOException e) {
            log.info("Failed to read storage list");
            // On a read failure an ErrorInfo takes the place of the storage list, so this method
            // never returns null.
            retval = new ErrorInfo();
        }
        return retval;
    }
}
