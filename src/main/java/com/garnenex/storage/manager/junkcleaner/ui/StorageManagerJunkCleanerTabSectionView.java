/*
 * Card for one junk category: a title, a line giving selected and total sizes with both numbers
 * bold and white, a grid of item icons, and one of two links chosen by whether the list is empty.
 * setItems waits for the container's next global layout before building the grid, so the number of
 * columns comes from the container's measured width. The listener removes itself after that one
 * pass. Click listeners are attached to an inner clickable view rather than to the frame itself.
 */
package com.garnenex.storage.manager.junkcleaner.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.widget.Space;
import android.support.v7.widget.GridLayout;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garnenex.base.ui.util.DensityUtils;
import com.garnenex.base.util.DataSizeFormatter;
import com.garnenex.common.util.DataUnits;
import com.garnenex.storage.manager.junkcleaner.ui.results.SelectableItem;
import com.garvimex.uscellular.android.R;

import java.util.List;

public class StorageManagerJunkCleanerTabSectionView extends FrameLayout {

    private TextView titleView;
    private TextView selectedText;
    private View clickableView;
    private GridLayout itemsContainer;
    private View noItemsLink;
    private View hasItemsLink;

    private DataSizeFormatter sizeFormatter;

    public StorageManagerJunkCleanerTabSectionView(final Context context) {
        super(context);
        init();
    }

    public StorageManagerJunkCleanerTabSectionView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StorageManagerJunkCleanerTabSectionView(final Context context,
                                                   final AttributeSet attrs,
                                                   final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public StorageManagerJunkCleanerTabSectionView(final Context context,
                                                   final AttributeSet attrs,
                                                   final int defStyleAttr,
                                                   final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.storage_manager_tab_junk_cleaner_section, this);
        titleView = findViewById(R.id.storage_manager_tab_junk_cleaner_section_title_text);
        selectedText = findViewById(R.id.storage_manager_tab_junk_cleaner_section_total_selected_text);
        clickableView = findViewById(R.id.storage_manager_tab_junk_cleaner_section_clickable);
        itemsContainer = findViewById(R.id.storage_manager_tab_junk_cleaner_section_items_container);
        noItemsLink = findViewById(R.id.storage_manager_tab_junk_cleaner_section_link_no_items);
        // Both links start hidden until setItems picks one; with null items they stay hidden.
        noItemsLink.setVisibility(INVISIBLE);
        hasItemsLink = findViewById(R.id.storage_manager_tab_junk_cleaner_section_link_has_items);
        hasItemsLink.setVisibility(INVISIBLE);

        sizeFormatter = new DataSizeFormatter(getContext());
    }

    public void setTitle(final String title) {
        titleView.setText(title);
    }

    public void setSizes(final long selectedSize, final long totalSize) {
        final String selected;
        final String total;

        // An empty section shows a literal zero with the MB suffix for both numbers instead of
        // formatting zero.
        if (totalSize == 0) {
            selected = "0 " + sizeFormatter.getUnitSuffix(DataUnits.MB);
            total = selected;
        } else {
            // A zero selection in a non-empty section uses the same fixed zero text.
            if (selectedSize == 0) {
                selected = "0 " + sizeFormatter.getUnitSuffix(DataUnits.MB);
            } else {
                final Pair<String, String> selectedPair = sizeFormatter.formatSize(selectedSize);
                // The formatter returns the number and the unit separately, and they are joined
                // with no added space.
                selected = selectedPair.first + selectedPair.second;
            }
            final Pair<String, String> totalPair = sizeFormatter.formatSize(totalSize);
            total = totalPair.first + totalPair.second;
        }

        // The string resource holds the {selected} and {total} placeholders, which are filled
        // here.
        final String displayText = getResources().getString(R.string.junk_cleaner_section_selected)
                .replace("{selected}", selected)
                .replace("{total}", total);

        final SpannableStringBuilder spanned = new SpannableStringBuilder(displayText);
        // The selected spans start at index 0, which relies on the template beginning with
        // {selected}.
        spanned.setSpan(new StyleSpan(Typeface.BOLD), 0, selected.length(), 0);
        spanned.setSpan(new ForegroundColorSpan(Color.WHITE), 0, selected.length(), 0);
        // This span runs from the total's position to the end of the text, which relies on {total}
        // coming last. The search starts after the selected text so that equal strings, such as
        // both being the zero text, match the second occurrence.
        spanned.setSpan(
                new StyleSpan(Typeface.BOLD),
                displayText.indexOf(total, selected.length()),
                displayText.length(),
                0
        );
        spanned.setSpan(
                new ForegroundColorSpan(Color.WHITE),
                displayText.indexOf(total, selected.length()),
                displayText.length(),
                0
        );
        selectedText.setText(spanned);
    }

    /**
     * Null items leave the grid and the links as they were.
     */
    public <T> void setItems(final List<SelectableItem<T>> items) {
        if (items != null) {
            // Runs after layout so that getWidth returns the container's real width rather than
            // zero.
            itemsContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public final void onGlobalLayout() {
                    // The 48dp cell and the 20dp gaps are converted to pixels for the current
                    // density.
                    final int size = DensityUtils.toPixels(getResources(), 48);
                    final int horizontalMargin = DensityUtils.toPixels(getResources(), 20);
                    final int verticalMargin = DensityUtils.toPixels(getResources(), 20);

                    final int totalWidth = itemsContainer.getWidth();

                    // For example, a 300px width with 48px cells and 20px gaps gives
                    // (300+20)/(48+20) = 4 per row. A width narrower than one cell still gets one
                    // item per row.
                    final int horizontalCount = Math.max(1, (totalWidth + horizontalMargin) / (size + horizontalMargin));
                    // Rows are the item count divided by the items per row, rounded up: 10 items
                    // at 4 per row give 3 rows. An empty list still gets one row of placeholders.
                    final int verticalCount = items.isEmpty() ? 1 : (int) Math.ceil((float) items.size() / horizontalCount);

                    // Clears any earlier grid so that repeated builds do not stack cells.
                    itemsContainer.removeAllViews();
                    // Items alternate with spacer columns, so n items per row take 2n - 1 columns
                    itemsContainer.setColumnCount(horizontalCount * 2 - 1);

                    // Counts every cell, placeholders included, so it can run past the item count
                    // on the last row.
                    int itemIndex = 0;
                    for (int v = 0; v < verticalCount; v++) {
                        for (int h = 0; h < horizontalCount; h++) {
                            // Cells past the end of the list get placeholders, so the last row
                            // stays full; 10 items at 4 per row leave 2 placeholders.
                            if (itemIndex >= items.size()) {
                                inflate(
                                        getContext(),
                                        R.layout.storage_manager_tab_junk_cleaner_section_item_placeholder,
                                        itemsContainer
                                );
                            } else {
                                final StorageManagerJunkCleanerTabSectionItemView item = new StorageManagerJunkCleanerTabSectionItemView(getContext());
                                item.setIcon(items.get(itemIndex).icon);
                                item.setSelected(items.get(itemIndex).selected);
                                itemsContainer.addView(item);
                            }

                            // A spacer follows each cell except the last in the row, which fills
                            // the 2n - 1 columns exactly.
                            if (h < horizontalCount - 1) {
                                final Space horizontalSpace = new Space(getContext());
                                final GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                                params.width = horizontalMargin;
                                itemsContainer.addView(horizontalSpace, params);
                            }

                            itemIndex++;
                        }

                        // Between rows, and not after the last one, a spacer with the vertical gap
                        // height is added.
                        if (v < verticalCount - 1) {
                            final Space verticalSpace = new Space(getContext());
                            final GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                            params.height = verticalMargin;
                            // UNDEFINED lets the grid place the spacer at the next free row, and
                            // the span covers every column so it takes the whole row.
                            params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, itemsContainer.getColumnCount());
                            itemsContainer.addView(verticalSpace, params);
                        }
                    }

                    // The no-items link shows only for an empty list, and the has-items link shows
                    // otherwise.
                    noItemsLink.setVisibility(items.isEmpty() ? View.VISIBLE : View.INVISIBLE);
                    hasItemsLink.setVisibility(items.isEmpty() ? View.INVISIBLE : View.VISIBLE);

                    // Removing the listener keeps later layout passes from rebuilding the grid;
                    // each setItems call adds a fresh one.
                    itemsContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    /**
     * Clicks go to the inner clickable view, so passing null disables clicks on the card's touch
     * area.
     */
    @Override
    public void setOnClickListener(final OnClickListener listener) {
        clickableView.setOnClickListener(listener);
    }
}
