/*
 * Reads /proc/partitions into PartitionInfo records of major, minor, block count and name, one
 * record per data line.
 */
package com.mivilin.rescuesdk.internal;

public class PartitionReader extends ProcFileReader {

    private static final String PARTITIONS_PATH = "/proc/partitions";

    @Override
    protected Object parseLine(String line) {
        PartitionInfo result = parsePartitionLine(line);
        return result;
    }

    protected PartitionInfo parsePartitionLine(String line) {
        // Trimming first keeps leading spaces from producing an empty first item. Example: "   8
        // 1   1048576 sda1" gives major 8, minor 1, 1048576 blocks and name sda1. The header line
        // fails number parsing and a blank line fails the length check, so both return null.
        String[] items = line.trim().split("\\s+");
        if (items.length >= 4) {
            try {
                int major = Integer.parseInt(items[0]);
                int minor = Integer.parseInt(items[1]);
                long blocks = Integer.parseInt(items[2]);
                String name = items[3];
                return new PartitionInfo(major, minor, blocks, name);
            } catch (NumberFormatException e) {
                // invalid format
            }
        }
        return null;
    }

    @Override
    protected String filePath() {
        return PARTITIONS_PATH;
    }

}
