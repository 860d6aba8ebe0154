/*
 * Grid cell that shows one item's icon with a selection badge. When the item is unselected, the
 * icon is dimmed to an alpha taken from the theme. That alpha is read once during inflation, and
 * setSelected applies it and passes the flag on to the badge.
 */
package com.garnenex.storage.manager.junkcleaner.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.FloatRange;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garvimex.uscellular.android.R;

public class StorageManagerJunkCleanerTabSectionItemView extends FrameLayout {

    /**
     * Read once in init and fixed for the life of the view.
     */
    @FloatRange(from = 0.0, to = 1.0)
    private float unselectedAlpha;

    private ImageView icon;
    private StorageManagerJunkCleanerTabSectionItemBadgeView badge;

    public StorageManagerJunkCleanerTabSectionItemView(final Context context) {
        super(context);
        init();
    }

    public StorageManagerJunkCleanerTabSectionItemView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StorageManagerJunkCleanerTabSectionItemView(final Context context,
                                                       final AttributeSet attrs,
                                                       final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.storage_manager_tab_junk_cleaner_section_item, this);

        icon = findViewById(R.id.storage_manager_tab_junk_cleaner_section_item_icon);
        badge = findViewById(R.id.storage_manager_tab_junk_cleaner_section_item_badge);

        // Read after the child views are found; later theme changes do not update it.
        unselectedAlpha = readUnselectedAlpha();
    }

    @Override
    public void setSelected(final boolean selected) {
        super.setSelected(selected);

        // Selected items are drawn fully opaque; only unselected ones are dimmed.
        icon.setAlpha(selected ? 1.0f : unselectedAlpha);
        badge.setSelected(selected);
    }

    public void setIcon(final Drawable icon) {
        this.icon.setImageDrawable(icon);
    }

    @FloatRange(from = 0.0, to = 1.0)
    private float readUnselectedAlpha() {
        final TypedValue value = new TypedValue();
        // Resolves the theme attribute to a style resource, which is then queried for the alpha
        // attribute.
        getContext().getTheme().resolveAttribute(R.attr.storageManagerJunkCleanerTabSectionItemStyle, value, true);
        final TypedArray attrs = getContext().getTheme().obtainStyledAttributes(value.resourceId,
                new int[]{
                        R.attr.storageManagerJunkCleanerTabSectionItemView_alphaUnselected
                }
        );

        // Index 0 is the single attribute requested above; 0.5 is used when that style does not
        // define it.
        final float unselected = attrs.getFloat(0, 0.5f);
        // The value has already been read, since the TypedArray must not be used after recycle.
        attrs.recycle();

        return unselected;
    }
}
