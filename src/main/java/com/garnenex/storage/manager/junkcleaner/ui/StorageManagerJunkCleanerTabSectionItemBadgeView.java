/*
 * Badge that shows one of two stacked icons according to its selection state. Each constructor
 * inflates the same layout through init, which looks up both image views. setSelected then makes
 * exactly one of them visible.
 */
package com.garnenex.storage.manager.junkcleaner.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garvimex.uscellular.android.R;

public class StorageManagerJunkCleanerTabSectionItemBadgeView extends FrameLayout {

    private ImageView selectedIcon;
    private ImageView unselectedIcon;

    public StorageManagerJunkCleanerTabSectionItemBadgeView(final Context context) {
        super(context);
        init();
    }

    public StorageManagerJunkCleanerTabSectionItemBadgeView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StorageManagerJunkCleanerTabSectionItemBadgeView(final Context context,
                                                            final AttributeSet attrs,
                                                            final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public StorageManagerJunkCleanerTabSectionItemBadgeView(final Context context,
                                                            final AttributeSet attrs,
                                                            final int defStyleAttr,
                                                            final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Must run before setSelected, which uses both icon fields.
     */
    private void init() {
        inflate(getContext(), R.layout.storage_manager_tab_junk_cleaner_section_item_badge, this);
        selectedIcon = findViewById(R.id.storage_manager_tab_junk_cleaner_section_item_badge_selected);
        unselectedIcon = findViewById(R.id.storage_manager_tab_junk_cleaner_section_item_badge_unselected);
    }

    @Override
    public void setSelected(final boolean selected) {
        // Calling the superclass keeps the view's own selected state, so state-based drawables
        // still update.
        super.setSelected(selected);

        // INVISIBLE rather than GONE keeps the hidden icon's space, so the badge keeps its size
        // when the selection flips.
        selectedIcon.setVisibility(selected ? VISIBLE : INVISIBLE);
        unselectedIcon.setVisibility(selected ? INVISIBLE : VISIBLE);
    }
}
