/*
 * Lists storage mounts by reading partitions first, since MountInfoReader needs them to match
 * mount lines. It then applies the mount filters and sorts the result by size, largest first.
 */
package com.mivilin.rescuesdk.internal;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StorageCollector {

    public List<MountEntry> collectStorage() throws IOException {
        PartitionReader partReader = new PartitionReader();
        List<PartitionInfo> partitions = (List<PartitionInfo>) partReader.read();
        MountInfoReader mountInfoReader = new MountInfoReader(partitions);
        List<MountEntry> mounts = (List<MountEntry>) mountInfoReader.read();
        List<MountFilter> filters = createFilters();
        // Filters run in the order createFilters adds them: NonEmptyFilter, DuplicateFilter,
        // DataDirFilter. New instances on each call keep DuplicateFilter's memory per call.
        for (MountFilter filter : filters) {
            filter.filter(mounts);
        }
        Collections.sort(mounts);
        return mounts;
    }

    private List<MountFilter> createFilters() throws IOException {
        List<MountFilter> filters = new ArrayList<MountFilter>();
        filters.add(new NonEmptyFilter());
        filters.add(new DuplicateFilter());
        filters.add(new DataDirFilter());
        return filters;
    }

}
