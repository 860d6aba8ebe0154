package com.garnenex.diagnostic.ui.fragment;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Pair;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnenex.base.ui.control.RoundRectBarGraphLine;
import com.garnenex.base.util.DataSizeFormatter;
import com.garnenex.storage.manager.usage.data.model.RoundRectBarGraphLineDataSource;
import com.garnenex.storage.manager.usage.data.model.StorageUsage;
import com.garnenex.storage.manager.usage.ui.control.StorageFileTypeItem;
import com.garvimex.alerts.data.model.DeviceStorage;
import com.garvimex.uscellular.android.R;

/**
 * The device's storage at a glance: used against total with a bar, then, once the usage by file
 * type is known, a segment and a row for apps, videos, documents, audio, images and other files.
 * Used by the low storage alert and the storage manager's usage tab.
 */
public class LowStorageUsageStatusLayout extends LinearLayout {

    private TextView summaryText;
    private RoundRectBarGraphLine graph;
    private StorageFileTypeItem[] fileTypeItems;
    private final RoundRectBarGraphLineDataSource dataSource = new RoundRectBarGraphLineDataSource();

    public LowStorageUsageStatusLayout(Context context) {
        this(context, null);
    }

    public LowStorageUsageStatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.low_storage_usage_status, this);
        summaryText = (TextView) findViewById(R.id.low_storage_usage_status_summary);
        graph = (RoundRectBarGraphLine) findViewById(R.id.low_storage_usage_status_graph);
        // In the order of the graph's colours.
        fileTypeItems = new StorageFileTypeItem[]{
                (StorageFileTypeItem) findViewById(R.id.low_storage_usage_status_apps),
                (StorageFileTypeItem) findViewById(R.id.low_storage_usage_status_videos),
                (StorageFileTypeItem) findViewById(R.id.low_storage_usage_status_docs),
                (StorageFileTypeItem) findViewById(R.id.low_storage_usage_status_audio),
                (StorageFileTypeItem) findViewById(R.id.low_storage_usage_status_images),
                (StorageFileTypeItem) findViewById(R.id.low_storage_usage_status_other)};
    }

    /**
     * Shows used against total; until the usage by file type comes, the bar has one segment for
     * all that is used.
     */
    public void showStorageSummary(DeviceStorage storage) {
        if (storage == null) {
            return;
        }
        DataSizeFormatter formatter = new DataSizeFormatter(getContext());
        Pair<String, String> used = formatter.formatSize(storage.getUsedBytes());
        Pair<String, String> total = formatter.formatSize(storage.getTotalBytes());
        summaryText.setText(getResources().getString(R.string.storage_usage_summary)
                .replace("{used}", used.first + used.second)
                .replace("{total}", total.first + total.second));
        graph.setItems(dataSource.getBarGraphItems(new long[]{storage.getUsedBytes()}, storage.getTotalBytes(), colors()));
    }

    /**
     * Fills the bar and the rows with the usage by file type, each as a share of the whole storage.
     */
    public void setFileTypeUsage(DeviceStorage storage, StorageUsage usage) {
        if (storage == null || usage == null) {
            return;
        }
        long[] sizes = {
                usage.getTotalUsedByApps(),
                usage.getTotalUsedByVideo(),
                usage.getTotalUsedByDocs(),
                usage.getTotalUsedByAudio(),
                usage.getTotalUsedByImages(),
                usage.getOtherSize()};
        for (int i = 0; i < sizes.length; i++) {
            fileTypeItems[i].setFileSize(sizes[i], storage.getTotalBytes());
        }
        graph.setItems(dataSource.getBarGraphItems(sizes, storage.getTotalBytes(), colors()));
    }

    private int[] colors() {
        TypedArray array = getResources().obtainTypedArray(R.array.round_rec_graph_multi_fill_colors);
        int[] colors = new int[array.length()];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = array.getColor(i, 0);
        }
        array.recycle();
        return colors;
    }
}
