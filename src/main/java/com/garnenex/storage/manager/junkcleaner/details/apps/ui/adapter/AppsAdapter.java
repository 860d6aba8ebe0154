/*
 * RecyclerView adapter that renders each unused app's icon, name, last-used date and three sizes
 * with a checkbox. The activity supplies rows through setItems and registers a SelectionListener.
 * Each checkbox click reports the row's current adapter position and its new checked state. The
 * adapter keeps no selection of its own: each bind sets the checkbox from the item's selected
 * flag, so the list must be refreshed with updated items to change it.
 */
package com.garnenex.storage.manager.junkcleaner.details.apps.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.Adapter;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnenex.base.util.DataSizeFormatter;
import com.garnenex.common.util.Maybe;
import com.garnenex.common.util.TimeUtils;
import com.garnenex.storage.manager.junkcleaner.ui.results.SelectableItem;
import com.garvimex.diagnostic.appusage.model.UnusedApp;
import com.garvimex.uscellular.android.R;

import java.util.ArrayList;
import java.util.List;

/*
 * Displays apps to delete
 */
public final class AppsAdapter extends Adapter<ViewHolder> {

    /**
     * Empty until setSelectionListener runs; clicks before then are ignored.
     */
    @NonNull
    Maybe<SelectionListener> listener;
    private List<SelectableItem<UnusedApp>> items;
    private Context context;
    private DataSizeFormatter formatter;

    public AppsAdapter(final Context context, final DataSizeFormatter formatter) {
        this.context = context;
        this.formatter = formatter;
        this.items = new ArrayList<>();
        this.listener = Maybe.nothing();
    }

    public final void setItems(final List<SelectableItem<UnusedApp>> items) {
        // Keeps the caller's list reference rather than a copy, and redraws every row.
        this.items = items;
        notifyDataSetChanged();
    }

    public final void setSelectionListener(final SelectionListener value) {
        this.listener = Maybe.just(value);
    }

    @Override
    public final ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Inflated with no parent, so the root has no layout params. They are set here to full row
        // width and wrapped height.
        ViewGroup root = (ViewGroup) View.inflate(context, R.layout.storage_manager_junk_cleaner_details_apps_item, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        root.setLayoutParams(params);
        return new AppViewHolder(root);
    }

    @Override
    public final void onBindViewHolder(final ViewHolder holder, final int position) {
        final AppViewHolder viewHolder = (AppViewHolder) holder;
        viewHolder.icon.setImageDrawable(items.get(position).icon);
        viewHolder.name.setText(items.get(position).item.getDisplayName());
        // Uses the pattern month/day/two-digit year.
        final String lastUsed = TimeUtils.getLocalFormatted(items.get(position).item.getLastUsedTime(), "MM/dd/yy");
        viewHolder.lastUsed.setText(lastUsed);

        final Pair<String, String> totalSize = formatter.formatSize(items.get(position).item.getTotalSize());
        viewHolder.totalSize.setText(totalSize.first + totalSize.second);

        final Pair<String, String> dataSize = formatter.formatSize(items.get(position).item.getDataSize());
        viewHolder.dataSize.setText(dataSize.first + dataSize.second);

        // The junk column shows the app cache size.
        final Pair<String, String> junkSize = formatter.formatSize(items.get(position).item.getAppCacheSize());
        viewHolder.junkSize.setText(junkSize.first + junkSize.second);

        // setChecked does not fire the OnClickListener set below, so binding never reports a
        // selection change.
        viewHolder.checkBox.setChecked(items.get(position).selected);

        // Each bind replaces the previous click listener, so a recycled holder never reports for
        // its old item.
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                if (listener.hasValue()) {
                    // Read at click time rather than captured at bind, because rows can move after
                    // binding. NO_POSITION means the holder no longer maps to an item, so the
                    // click is dropped. By now the CheckBox has already toggled, so isChecked
                    // gives the new state.
                    final int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        listener.getValue().onSelectionChanged(position, viewHolder.checkBox.isChecked());
                    }
                }
            }
        });
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    /**
     * Receives the adapter position and the checkbox state after the tap.
     */
    public interface SelectionListener {
        void onSelectionChanged(final int position, final boolean selected);
    }

    /**
     * Looks up the child views once per inflated row so binds reuse them.
     */
    public final class AppViewHolder extends ViewHolder {
        public ImageView icon;
        public TextView name;
        public TextView lastUsed;
        public TextView totalSize;
        public TextView dataSize;
        public TextView junkSize;
        public CheckBox checkBox;

        public AppViewHolder(final ViewGroup root) {
            super(root);
            icon = (ImageView) root.findViewById(R.id.storage_manager_junk_cleaner_details_apps_item_icon);
            name = (TextView) root.findViewById(R.id.storage_manager_junk_cleaner_details_files_apps_name_text);
            lastUsed = (TextView) root.findViewById(R.id.storage_manager_junk_cleaner_details_apps_item_last_modified_time_text);
            totalSize = (TextView) root.findViewById(R.id.storage_manager_junk_cleaner_details_apps_item_total_size_text);
            dataSize = (TextView) root.findViewById(R.id.storage_manager_junk_cleaner_details_apps_item_data_size_text);
            junkSize = (TextView) root.findViewById(R.id.storage_manager_junk_cleaner_details_apps_item_junk_size_text);
            checkBox = (CheckBox) root.findViewById(R.id.storage_manager_junk_cleaner_details_apps_item_checkbox);
        }
    }
}
