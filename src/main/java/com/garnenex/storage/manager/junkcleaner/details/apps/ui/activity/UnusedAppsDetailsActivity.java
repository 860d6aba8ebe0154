/*
 * Screen that lists unused apps with checkboxes above a line showing the selected and total sizes.
 * onCreate builds the list and adapter, then an AppsPresenter given this view, an icon provider,
 * an AppsResultHandler and the app map read from the launching intent. A checkbox tap flows from
 * the adapter to the presenter, and the presenter calls showSummary to refresh both the text and
 * the rows. Back and the action-bar home button both end in presenter.onDone, which leaves
 * finishing to the presenter.
 */
package com.garnenex.storage.manager.junkcleaner.details.apps.ui.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.Pair;
import android.view.MenuItem;
import android.widget.TextView;

import com.garnenex.base.ui.activity.BaseActionBarActivity;
import com.garnenex.base.ui.icon.PackageIconProvider;
import com.garnenex.base.util.DataSizeFormatter;
import com.garnenex.common.util.DataUnits;
import com.garnenex.common.util.Maybe;
import com.garnenex.lean.AnalyticsHelper;
import com.garnenex.storage.manager.junkcleaner.details.apps.result.AppsResultHandler;
import com.garnenex.storage.manager.junkcleaner.details.apps.ui.AppsView;
import com.garnenex.storage.manager.junkcleaner.details.apps.ui.adapter.AppsAdapter;
import com.garnenex.storage.manager.junkcleaner.details.apps.ui.actions.AppsActionListener;
import com.garnenex.storage.manager.junkcleaner.details.apps.ui.actions.AppsPresenter;
import com.garnenex.storage.manager.junkcleaner.details.apps.ui.summary.UnusedAppsSummary;
import com.garvimex.diagnostic.appusage.model.UnusedApp;
import com.garvimex.uscellular.android.R;

import java.util.Map;

public class UnusedAppsDetailsActivity extends BaseActionBarActivity implements AppsView {

    private RecyclerView list;
    private AppsAdapter adapter;
    private TextView selectedText;
    private AppsActionListener presenter;
    private DataSizeFormatter sizeFormatter;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.storage_manager_junk_cleaner_details_apps_activity);
        selectedText = (TextView) findViewById(R.id.storage_manager_junk_cleaner_details_apps_selected_text);

        list = (RecyclerView) findViewById(R.id.storage_manager_junk_cleaner_details_apps_list);
        // Row changes do not resize the RecyclerView itself, so it can skip measuring its own
        // bounds.
        list.setHasFixedSize(true);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AppsAdapter(this, new DataSizeFormatter(this));
        // Reads the presenter field at click time, so it works even though presenter is assigned
        // after this listener is registered.
        adapter.setSelectionListener(new AppsAdapter.SelectionListener() {
            @Override
            public final void onSelectionChanged(final int position, final boolean selected) {
                presenter.onAppSelectionChanged(position, selected);
            }
        });
        list.setAdapter(adapter);
        sizeFormatter = new DataSizeFormatter(this);
        presenter = new AppsPresenter(this,
                new PackageIconProvider(this, getPackageManager()),
                new AppsResultHandler(this),
                AnalyticsHelper.getAnalyticsTracker(this),
                parseItems(getIntent()));
    }

    @NonNull
    private Maybe<Map<UnusedApp, Boolean>> parseItems(final Intent intent) {
        if (intent == null) {
            return Maybe.nothing();
        } else {
            try {
                return Maybe.just((Map<UnusedApp, Boolean>) getIntent().getSerializableExtra("items"));
            } catch (final ClassCastException e) {
                return Maybe.nothing();
            }
        }


    }

    @Override
    public final void showSummary(final UnusedAppsSummary summary) {
        final long selectedSize = summary.selectedSize;
        final long totalSize = summary.totalSize;
        final String selectedSizeString;
        // A zero selection is shown as 0 plus the MB suffix and skips formatSize.
        if (selectedSize == 0) {
            selectedSizeString = 0 + " " + sizeFormatter.getUnitSuffix(DataUnits.MB);
        } else {
            // The two strings from formatSize are joined with no separator.
            final Pair<String, String> selectedSizeFormatted = sizeFormatter.formatSize(selectedSize);
            selectedSizeString = selectedSizeFormatted.first + selectedSizeFormatted.second;
        }
        final Pair<String, String> totalSizePair = sizeFormatter.formatSize(totalSize);
        final String totalSizeString = totalSizePair.first + totalSizePair.second;
        String text = getResources().getString(R.string.junk_cleaner_section_selected);


        // Fills the {selected} and {total} placeholders of the string resource.
        text = text.replace("{selected}", selectedSizeString).replace("{total}", totalSizeString);

        final SpannableStringBuilder span = new SpannableStringBuilder(text);
        // Bolds the first selectedSizeString.length() characters of the text.
        span.setSpan(new StyleSpan(Typeface.BOLD), 0, selectedSizeString.length(), 0);
        // Searches for the total only from the end of the selected string onward. If every app is
        // selected, both strings are identical, and starting at offset 0 would find the selected
        // one instead. The bold span runs from that match to the end of the text.
        span.setSpan(new StyleSpan(Typeface.BOLD), text.indexOf(totalSizeString, selectedSizeString.length()), text.length(), 0);
        selectedText.setText(span);

        // Rows are replaced after the text, from the same summary.
        adapter.setItems(summary.apps);
    }

    @Override
    protected String getAnalyticsId() {
        return "";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home is consumed here and handled exactly like back.
            presenter.onDone();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; AppsResultHandler calls finish after setting the
        // result.
        presenter.onDone();
    }
}
