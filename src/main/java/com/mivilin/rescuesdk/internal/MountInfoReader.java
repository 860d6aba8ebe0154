/*
 * Parses /proc/self/mountinfo into MountEntry objects. It keeps only lines whose device numbers
 * match a partition from the list given at construction, or whose device field names an earlier
 * mount point. Each kept line is sized with StatFs on its mount point and remembered by that mount
 * point. The reader therefore carries state across lines, and a later line can reuse an earlier
 * line's partition.
 */
package com.mivilin.rescuesdk.internal;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.StatFs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MountInfoReader extends ProcFileReader {

    private static final String MOUNT_INFO_PATH = "/proc/self/mountinfo";

    /**
     * Keyed by mount point and filled in file order as lines are parsed.
     */
    private Map<String, MountEntry> entriesBySource = new HashMap<>();

    private List<PartitionInfo> partitions;

    public MountInfoReader(List<PartitionInfo> partitions) {
        this.partitions = partitions;
    }

    @Override
    public Object parseLine(String line) {
        MountEntry result = parseMountLine(line);
        return result;
    }

    public MountEntry parseMountLine(String input) {
        // The separator is a lone dash between whitespace. Example: "25 20 8:1 / /data rw - ext4
        // /dev/block/sda1 rw" splits into the mount part and "ext4 /dev/block/sda1 rw"; a line
        // without the dash is dropped.
        String[] pieces = input.split("\\s+-\\s+");
        if (pieces.length < 2) {
            return null;
        }
        String[] firstPart = pieces[0].split("\\s");
        String[] secondPart = pieces[1].split("\\s");

        if (firstPart.length >= 5 && secondPart.length >= 2) {
            // A NumberFormatException from the mount id or from findPartition drops only this
            // line, not the whole read.
            try {
                String partitionNumbers = firstPart[2];
                String source = secondPart[1];
                PartitionInfo partition = findPartition(partitionNumbers, source);
                if (partition != null) {
                    // Reads the second field: 20 in the example above.
                    int mountId = Integer.parseInt(firstPart[1]);
                    String target = firstPart[4];
                    String fsType = secondPart[0];
                    long totalBytes = totalBytes(target);
                    long freeBytes = freeBytes(target);
                    // Arguments go in as mount point, fs type, device, so in the example source is
                    // "/data", target "ext4" and fsType the device path; DataDirFilter and
                    // StorageEntry.path read source as the mount point.
                    MountEntry result = new MountEntry(mountId, partition, target, fsType, source, totalBytes, freeBytes);
                    entriesBySource.put(target, result);
                    return result;
                }
            } catch (NumberFormatException e) {
            }
        }
        return null;
    }

    private PartitionInfo findPartition(String partitionNumbers, String source) {
        // Needs exactly "major:minor". If that is absent or no partition matches, it falls back to
        // an already parsed entry whose mount point equals this line's device field, and otherwise
        // returns null.
        String[] strMajorMinor = partitionNumbers.split(":");
        if (strMajorMinor.length == 2) {
            int major = Integer.parseInt(strMajorMinor[0]);
            int minor = Integer.parseInt(strMajorMinor[1]);
            for (PartitionInfo partition : partitions) {
                if ((major == partition.major) && (minor == partition.minor)) {
                    return partition;
                }
            }
        }
        MountEntry entry = entriesBySource.get(source);
        return entry != null ? entry.fileSystem : null;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    long totalBytes(String path) {
        try {
            StatFs stats = new StatFs(path);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                return stats.getTotalBytes();
            }
            // The long cast keeps block count times block size from overflowing int: 4,000,000
            // blocks of 4096 bytes is 16,384,000,000.
            return ((long) stats.getBlockCount()) * stats.getBlockSize();
        } catch (IllegalArgumentException e) {
            // StatFs rejects unusable paths with IllegalArgumentException; the resulting 0 is what
            // NonEmptyFilter rejects.
            return 0;
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    long freeBytes(String path) {
        try {
            StatFs stats = new StatFs(path);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                return stats.getFreeBytes();
            }
            return ((long) stats.getFreeBlocks()) * stats.getBlockSize();
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    @Override
    protected String filePath() {
        return MOUNT_INFO_PATH;
    }

}
