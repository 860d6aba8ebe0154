/*
 * Tool widget that summarises device storage as a used-over-total subtitle and a segmented bar
 * graph of usage by category. initViews finds the graph and creates its data source, and it must
 * have run before a graph can be drawn. updateStorage always sets the subtitle. It draws the graph
 * only when usage is given, passing six category totals and the device total to
 * setStorageBarGraphItem. That method pairs them with colours read from a resource array.
 */
package com.garnenex.storage.manager.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Pair;

import com.garnenex.base.ui.control.RoundRectBarGraphLine;
import com.garnenex.base.util.DataSizeFormatter;
import com.garnenex.storage.manager.usage.data.model.RoundRectBarGraphLineDataSource;
import com.garnenex.storage.manager.usage.data.model.StorageUsage;
import com.garnenex.tabbedmore.ui.control.ToolWidget;
import com.garvimex.alerts.data.model.DeviceStorage;
import com.garvimex.uscellular.android.R;

public class StorageManagerToolWidget extends ToolWidget {

    private RoundRectBarGraphLine graph;
    private RoundRectBarGraphLineDataSource dataSource;

    public StorageManagerToolWidget(Context context) {
        super(context);
    }

    public StorageManagerToolWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StorageManagerToolWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public StorageManagerToolWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected final void initViews() {
        graph = (RoundRectBarGraphLine) findViewById(R.id.storage_usage_graph);
        dataSource = new RoundRectBarGraphLineDataSource();
    }

    public final void updateStorage(DeviceStorage deviceStorage, StorageUsage storageUsage) {
        DataSizeFormatter formatter = new DataSizeFormatter(getContext());
        Pair<String, String> used = formatter.formatSize(deviceStorage.getUsedBytes());
        Pair<String, String> total = formatter.formatSize(deviceStorage.getTotalBytes());
        // Each size joins the formatter's two parts, and used and total are separated by " / ".
        subtitleView.setText(used.first + used.second + " / " + total.first + total.second);
        // A null usage leaves the graph as it was, so only the subtitle changes.
        if (storageUsage != null) {
            // The slots go apps, video, docs, audio, images, other, and the data source receives
            // them in that order alongside the colour array.
            long[] data = new long[6];
            data[0] = storageUsage.getTotalUsedByApps();
            data[1] = storageUsage.getTotalUsedByVideo();
            data[2] = storageUsage.getTotalUsedByDocs();
            data[3] = storageUsage.getTotalUsedByAudio();
            data[4] = storageUsage.getTotalUsedByImages();
            data[5] = storageUsage.getOtherSize();
            setStorageBarGraphItem(data, deviceStorage.getTotalBytes());
        }
    }

    public void setStorageBarGraphItem(long[] items, long total) {
        RoundRectBarGraphLine graph = this.graph;
        RoundRectBarGraphLineDataSource dataSource = this.dataSource;
        // Colours are read from resources on every call. An undefined entry becomes 0, and the
        // typed array is recycled once its values are copied into the int array.
        TypedArray intArray = getContext().getResources().obtainTypedArray(R.array.round_rec_graph_multi_fill_colors);
        int[] colors = new int[intArray.length()];
        for (int i = 0; i < intArray.length(); i++) {
            colors[i] = intArray.getColor(i, 0);
        }
        intArray.recycle();
        // The colour count comes from the resource array, not from items.length, and the data
        // source receives raw byte counts with the device total to size each segment.
        graph.setItems(dataSource.getBarGraphItems(items, total, colors));
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.tool_widget_storage_manager;
    }
}
