package com.garnenex.storage.manager.junkcleaner.details.files.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnenex.base.ui.activity.BaseActionBarActivity;
import com.garnenex.base.util.DataSizeFormatter;
import com.garnenex.common.util.Maybe;
import com.garnenex.common.util.TimeUtils;
import com.garnenex.lean.AnalyticsHelper;
import com.garnenex.storage.manager.junkcleaner.details.files.callbacks.FilesResultCallback;
import com.garnenex.storage.manager.junkcleaner.details.files.ui.model.SelectionState;
import com.garnenex.storage.manager.junkcleaner.details.files.ui.presenter.FilesPresenter;
import com.garnenex.storage.manager.junkcleaner.details.files.ui.presenter.FilesPresenterImpl;
import com.garnenex.storage.manager.junkcleaner.details.files.view.FilesView;
import com.garnenex.storage.manager.junkcleaner.resolver.ExtensionFileTypeResolver;
import com.garnenex.storage.manager.junkcleaner.ui.icons.FileIconProviderImpl;
import com.garnenex.storage.manager.junkcleaner.ui.results.SelectableItem;
import com.garvimex.tools.data.UnusedFile;
import com.garvimex.uscellular.android.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lets the user review the old downloads and toggle them. Leaving the screen hands the whole
 * list, each file with its selected flag, back under "unused_files".
 */
public class UnusedFilesDetailsActivity extends BaseActionBarActivity implements FilesView, FilesResultCallback {

    private TextView selectedText;
    private FilesAdapter adapter;
    private FilesPresenter presenter;
    private DataSizeFormatter sizeFormatter;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.storage_manager_junk_cleaner_details_files_activity);
        selectedText = (TextView) findViewById(R.id.storage_manager_junk_cleaner_details_files_selected_text);
        sizeFormatter = new DataSizeFormatter(this);

        final RecyclerView list = (RecyclerView) findViewById(R.id.storage_manager_junk_cleaner_details_files_list);
        list.setHasFixedSize(true);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FilesAdapter();
        list.setAdapter(adapter);

        presenter = new FilesPresenterImpl(this,
                new FileIconProviderImpl(this, new ExtensionFileTypeResolver()),
                this,
                AnalyticsHelper.getAnalyticsTracker(this),
                parseItems(getIntent()));
    }

    @NonNull
    private static Maybe<Map<UnusedFile, Boolean>> parseItems(final Intent intent) {
        if (intent == null || !(intent.getSerializableExtra("items") instanceof Map)) {
            return Maybe.nothing();
        }
        return Maybe.just((Map<UnusedFile, Boolean>) intent.getSerializableExtra("items"));
    }

    @Override
    public final void showSummary(final SelectionState state) {
        final String text = getResources().getString(R.string.junk_cleaner_section_selected)
                .replace("{selected}", format(state.selectedSize))
                .replace("{total}", format(state.totalSize));
        selectedText.setText(text);
        adapter.setItems(state.items);
    }

    private String format(final long size) {
        final Pair<String, String> formatted = sizeFormatter.formatSize(size);
        return formatted.first + formatted.second;
    }

    @Override
    public final void onResult(final List<SelectableItem<UnusedFile>> items) {
        if (items != null && !items.isEmpty()) {
            final HashMap<UnusedFile, Boolean> itemsMap = new HashMap<>(items.size());
            for (final SelectableItem<UnusedFile> item : items) {
                itemsMap.put(item.item, item.selected);
            }
            setResult(Activity.RESULT_OK, new Intent().putExtra("unused_files", itemsMap));
        }
        finish();
    }

    @Override
    protected String getAnalyticsId() {
        return "";
    }

    /**
     * Up navigation confirms like back, so the selection result is set before finishing.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            presenter.confirm();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        presenter.confirm();
    }

    /**
     * One row a file: its type icon, name, last change and size, and a checkbox that toggles it.
     */
    private final class FilesAdapter extends RecyclerView.Adapter<FileViewHolder> {
        private List<SelectableItem<UnusedFile>> items = new ArrayList<>();

        void setItems(final List<SelectableItem<UnusedFile>> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public FileViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            final View root = View.inflate(UnusedFilesDetailsActivity.this, R.layout.storage_manager_junk_cleaner_details_files_item, null);
            root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new FileViewHolder(root);
        }

        @Override
        public void onBindViewHolder(final FileViewHolder holder, final int position) {
            final SelectableItem<UnusedFile> item = items.get(position);
            holder.icon.setImageDrawable(item.icon);
            holder.name.setText(new File(item.item.path).getName());
            holder.lastModified.setText(TimeUtils.getLocalFormatted(item.item.timeLastModified, "MM/dd/yy"));
            holder.size.setText(format(item.item.size));
            holder.checkBox.setChecked(item.selected);
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    final int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        presenter.setItemSelected(position, holder.checkBox.isChecked());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private static final class FileViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView lastModified;
        final TextView size;
        final CheckBox checkBox;

        FileViewHolder(final View root) {
            super(root);
            icon = (ImageView) root.findViewById(R.id.storage_manager_junk_cleaner_details_files_item_icon);
            name = (TextView) root.findViewById(R.id.storage_manager_junk_cleaner_details_files_item_name_text);
            lastModified = (TextView) root.findViewById(R.id.storage_manager_junk_cleaner_details_files_item_last_modified_time_text);
            size = (TextView) root.findViewById(R.id.storage_manager_junk_cleaner_details_files_item_size_text);
            checkBox = (CheckBox) root.findViewById(R.id.storage_manager_junk_cleaner_details_files_item_checkbox);
        }
    }
}
