/*
 * Converts mount entries into serializable records keyed "STORAGE", one per entry in the
 * collection's iteration order, each holding type, path, size and free bytes.
 */
package com.mivilin.rescuesdk.internal;

import java.io.IOException;
import java.util.Collection;

@SerialKey("STORAGE")
public class StorageEntry extends DeviceInfoBase {

    @SerialKey("TYPE")
    StorageType type;

    @SerialKey("PATH")
    String path;

    @SerialKey("SIZE")
    long size;

    @SerialKey("FREE")
    long freeSize;

    public static StorageEntry[] fromEntries(Collection<MountEntry> list) throws IOException {
        StorageEntry[] retval = new StorageEntry[list.size()];
        int i = 0;
        for (MountEntry entry : list) {
            StorageEntry result = new StorageEntry();
            // hasBlocks true yields EXTERNAL and false yields INTERNAL, so a mount whose partition
            // has blocks is reported as external.
            result.type = StorageType.fromExternal(entry.hasBlocks());
            // source holds the mount point as MountInfoReader fills it, for example "/data".
            result.path = entry.source;
            // Sizes stay in bytes as StatFs reported them, with 0 where StatFs failed.
            result.size = entry.totalBytes;
            result.freeSize = entry.freeBytes;
            retval[i] = result;
            ++i;
        }
        return retval;
    }

    /**
     * Nameable supplies the lowercase names that EnumEntry writes.
     */
    public enum StorageType implements Nameable {
        EXTERNAL {

            @Override
            public final String getName() {
                return "external";
            }
        },
        INTERNAL {

            @Override
            public final String getName() {
                return "internal";
            }
        };

        public static StorageType fromExternal(boolean value) {
            return value ? EXTERNAL : INTERNAL;
        }
    }
}
