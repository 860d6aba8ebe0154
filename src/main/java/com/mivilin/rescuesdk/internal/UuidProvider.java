package com.mivilin.rescuesdk.internal;

import com.google.inject.Singleton;

import java.util.UUID;

import javax.inject.Inject;

/**
 * One instance, so the id is created and stored at most once for each injector.
 */
@Singleton
public class UuidProvider {

    private String uuid = null;

    private final DeviceIdStorage storage;

    @Inject
    public UuidProvider(DeviceIdStorage storage) {
        this.storage = storage;
    }

    /**
     * Synchronized so that concurrent first calls do not create two different ids.
     */
    public synchronized String getUuid() {
        if (uuid == null) {
            uuid = storage.getDeviceId();
        }
        if (uuid == null) {
            generateUuid();
            storage.setDeviceId(uuid);
        }

        return uuid;
    }

    private void generateUuid() {
        // 32 hex characters with no dashes.
        uuid = UUID.randomUUID().toString().replace("-", "");
    }
}
