package com.mivilin.rescuesdk.internal;

/**
 * One line of /proc/partitions: the device's major and minor numbers, its size in 1 KiB blocks and
 * its name.
 */
public class PartitionInfo {

    public final int major;

    public final int minor;

    private final long blocks;

    private final String name;

    public PartitionInfo(int major, int minor, long blocks, String name) {
        this.major = major;
        this.minor = minor;
        this.blocks = blocks;
        this.name = name;
    }

    public long getBlocks() {
        return blocks;
    }

    public String getName() {
        return name;
    }
}
