/*
 * Junk cleaner tab that renders presenter states: either a loading view, or the loaded content
 * with a status line, the total selected size, an apps section, a downloads section and a clean
 * button. showState rewires the click handlers on every loaded state, so a section or the clean
 * button reacts only when the state reports a selection. A layout listener on the inherited scroll
 * view shows the scroll-to-bottom button only while the content is taller than the viewport.
 * attachLayoutListener and detachLayoutListener add and remove that listener.
 */
package com.garnenex.storage.manager.junkcleaner.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.LayoutRes;
import android.support.design.widget.FloatingActionButton;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnenex.base.util.DataSizeFormatter;
import com.garnenex.common.util.DataUnits;
import com.garnenex.home.ui.control.LoadingLayout;
import com.garnenex.storage.manager.common.ui.StorageManagerBaseTabViewImpl;
import com.garnenex.storage.manager.junkcleaner.ui.presenter.JunkCleanerPresenter;
import com.garnenex.storage.manager.junkcleaner.ui.results.JunkCleanerState;
import com.garnenex.storage.manager.junkcleaner.ui.results.JunkCleanerState.LoadedState;
import com.garnenex.storage.manager.junkcleaner.ui.results.JunkCleanerState.LoadingState;
import com.garvimex.uscellular.android.R;

public class StorageManagerJunkCleanerTabViewImpl
        extends StorageManagerBaseTabViewImpl
        implements JunkCleanerView {

    /**
     * Set through setPresenter and read only when a click happens, so it must be set before the
     * user can click.
     */
    private JunkCleanerPresenter presenter;

    private LoadingLayout loadingView;
    private ViewGroup contentLayout;

    private ImageView statusImage;
    private TextView statusText;
    private StorageManagerJunkCleanerTabSectionView unusedAppsSection;
    private StorageManagerJunkCleanerTabSectionView unusedFilesSection;
    private TextView totalSelectedText;
    private Button cleanButton;
    private FloatingActionButton scrollButton;

    /**
     * Built once in the constructor and reused, so removal finds the same instance that was added.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    private DataSizeFormatter sizeFormatter;

    public StorageManagerJunkCleanerTabViewImpl(final Context context) {
        super(context);

        sizeFormatter = new DataSizeFormatter(context);

        loadingView = findViewById(R.id.storage_manager_tab_junk_cleaner_loading);
        contentLayout = findViewById(R.id.storage_manager_tab_junk_cleaner_content_layout);
        statusImage = findViewById(R.id.storage_manager_tab_junk_cleaner_status_image);
        statusText = findViewById(R.id.storage_manager_tab_junk_cleaner_status_text);
        unusedAppsSection = findViewById(R.id.storage_manager_tab_junk_cleaner_section_unused_apps);
        unusedAppsSection.setTitle(getResources().getString(R.string.junk_cleaner_section_apps_title));
        unusedFilesSection = findViewById(R.id.storage_manager_tab_junk_cleaner_section_unused_files);
        unusedFilesSection.setTitle(getResources().getString(R.string.junk_cleaner_section_downloads_title));
        totalSelectedText = findViewById(R.id.storage_manager_tab_junk_cleaner_total_selected_text);
        cleanButton = findViewById(R.id.storage_manager_tab_junk_cleaner_clean_action);
        scrollButton = findViewById(R.id.storage_manager_tab_junk_cleaner_scroll_action);

        // Both are hidden until the first showState call picks one.
        loadingView.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);

        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                // When the scroll view is taller than its content, everything is already visible
                // and the button is hidden.
                if (scrollView.getHeight() > contentLayout.getHeight()) {
                    scrollButton.hide();
                } else {
                    scrollButton.show();
                }
            }
        };
    }

    @Override
    public final String getTitle() {
        return getResources().getString(R.string.storage_manager_tab_title_junk_cleaner);
    }

    @Override
    public void setPresenter(final JunkCleanerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void showState(final JunkCleanerState state) {
        // State types other than these two are ignored, and the views keep their current content.
        if (state instanceof LoadingState) {
            loadingView.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        } else if (state instanceof LoadedState) {
            final LoadedState loadedState = (LoadedState) state;
            final String statusStrRaw;
            final String statusStr;
            final int statusIcon;
            // A positive size appears inside the message, and the bold span covers the first
            // junkSize.length() characters, which relies on the template beginning with {junk}.
            if (loadedState.size > 0) {
                final Pair<String, String> totalSize = sizeFormatter.formatSize(loadedState.size);
                final String junkSize = totalSize.first + totalSize.second;
                statusStr = getResources().getString(R.string.junk_cleaner_status_has_junk)
                        .replace("{junk}", junkSize);
                statusStrRaw = junkSize;
                statusIcon = R.drawable.junk_cleaner_status_has_junk;
            } else {
                statusStr = getResources().getString(R.string.junk_cleaner_status_no_junk);
                // Only the first line of the message is shown in bold
                statusStrRaw = statusStr.substring(0, statusStr.indexOf('\n'));
                statusIcon = R.drawable.junk_cleaner_status_no_junk;
            }
            final SpannableStringBuilder statusSpannable = new SpannableStringBuilder(statusStr);
            statusSpannable.setSpan(new StyleSpan(Typeface.BOLD), 0, statusStrRaw.length(), 0);
            statusText.setText(statusSpannable);
            statusImage.setImageResource(statusIcon);

            // The footer shows the combined selection of both sections.
            final long selectedSize = loadedState.appSection.selectedSize + loadedState.fileSection.selectedSize;
            final String selectedSizeStr;
            // Zero uses the fixed zero-MB text, matching the section cards.
            if (selectedSize == 0) {
                selectedSizeStr = "0 " + sizeFormatter.getUnitSuffix(DataUnits.MB);
            } else {
                final Pair<String, String> selectedPair = sizeFormatter.formatSize(selectedSize);
                selectedSizeStr = selectedPair.first + selectedPair.second;
            }

            final SpannableStringBuilder selectedSpannable = new SpannableStringBuilder(selectedSizeStr);
            selectedSpannable.setSpan(new StyleSpan(Typeface.BOLD), 0, selectedSizeStr.length(), 0);
            totalSelectedText.setText(selectedSpannable);

            // setItems only schedules the grid for the next layout, while setSizes updates the
            // text right away.
            unusedAppsSection.setItems(loadedState.appSection.items);
            unusedAppsSection.setSizes(loadedState.appSection.selectedSize, loadedState.appSection.totalSize);

            unusedFilesSection.setItems(loadedState.fileSection.items);
            unusedFilesSection.setSizes(loadedState.fileSection.selectedSize, loadedState.fileSection.totalSize);

            // Without a selection flag, the section's clickable area loses its listener, so
            // tapping it does nothing.
            if (loadedState.appSection.hasSelection) {
                unusedAppsSection.setOnClickListener(new OnClickListener() {
                    @Override
                    public final void onClick(final View view) {
                        presenter.onAppsClicked();
                    }
                });
            } else {
                unusedAppsSection.setOnClickListener(null);
            }

            if (loadedState.fileSection.hasSelection) {
                unusedFilesSection.setOnClickListener(new OnClickListener() {
                    @Override
                    public final void onClick(final View view) {
                        presenter.onFilesClicked();
                    }
                });
            } else {
                unusedFilesSection.setOnClickListener(null);
            }

            // Enabled state and listener change together, so a disabled button also has no
            // handler.
            if (loadedState.hasSelection) {
                cleanButton.setEnabled(true);
                cleanButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public final void onClick(final View view) {
                        presenter.cleanJunk();
                    }
                });
            } else {
                cleanButton.setEnabled(false);
                cleanButton.setOnClickListener(null);
            }

            // Set again on every loaded state; it does not depend on any selection.
            scrollButton.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(final View view) {
                    presenter.onFabClicked();
                }
            });

            // The content is revealed only after every view has been filled.
            loadingView.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void scrollToBottom() {
        // fullScroll with FOCUS_DOWN moves the inherited scroll view to the end of its content.
        scrollView.fullScroll(View.FOCUS_DOWN);
    }

    @Override
    public final void detachLayoutListener() {
        if (layoutListener != null) {
            // Removes the same instance that attachLayoutListener adds.
            scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }

    @Override
    public final void attachLayoutListener() {
        if (layoutListener != null) {
            scrollView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    @Override
    @LayoutRes
    protected final int getLayoutId() {
        return R.layout.storage_manager_tab_junk_cleaner;
    }
}
