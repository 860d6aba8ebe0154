/*
 * Implements a compound row view for one backup category, with a name, a count, a check icon and a
 * limit warning. It keeps its own selected flag, which the check icon mirrors. Clicks land on the
 * inner list layout. That handler toggles the flag through setItemClicked and then forwards the
 * click, with this item as the view, to the listener given to setOnClickListener. setLimitExceeded
 * greys the text and blocks clicks. The setClickable override keeps the inner layout's
 * clickability in step with the outer view.
 */
package com.garnenex.backup.ui.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.res.Attributes;
import com.garvimex.base.data.MediaCategory;
import com.garvimex.uscellular.android.R;

public class BackupItem extends LinearLayout {
    /**
     * Filled and recycled inside the two-argument constructor, so it must not be read after that
     * constructor returns.
     */
    protected TypedArray attributes;
    Context context;
    protected String title;
    private int textColor;
    private int countColor;
    protected Drawable checkedIcon;
    protected Drawable uncheckedIcon;

    private int checkedColor;
    private int uncheckedColor;

    protected LinearLayout listLayout;
    protected LinearLayout nameLayout;
    protected ImageView clickIcon;

    protected LinearLayout limitWarningLayout;
    protected ImageView limitWarningIcon;
    protected Drawable warningIcon;
    private TextView limitWarningText;
    private int warningColor;
    protected TextView nameView;
    protected TextView countView;
    private int disabledColor;

    private MediaCategory mediaType;

    private boolean selected = false;
    private View.OnClickListener clickListener;

    public BackupItem(Context context) {
        super(context);
        this.initViews(context);
    }

    public BackupItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Resolves the attributes against the theme, using the backupItemStyle theme attribute as
        // the default style; the indices read below are positions in the styleable array.
        attributes = context.getTheme().obtainStyledAttributes(attrs,
                Attributes.Styleable.backupItemAttrs,
                R.attr.backupItemStyle,
                0);

        title = attributes.getString(1);
        checkedIcon = attributes.getDrawable(4);
        uncheckedIcon = attributes.getDrawable(7);
        warningIcon = attributes.getDrawable(8);
        uncheckedColor = attributes.getColor(6,0);
        checkedColor = attributes.getColor(3,0);
        warningColor = attributes.getColor(9,0);
        disabledColor = attributes.getColor(5,0xff4b5358);
        textColor = attributes.getColor(2,0xff4b5358);
        countColor = attributes.getColor(0,0xff4b5358);

        // Every value is copied into a field before recycling, so initViews reads only fields,
        // never the typed array.
        attributes.recycle();

        // Runs after the fields are filled, so the title, colors and icons apply at inflate time;
        // the other constructors reach initViews with those fields still at their Java defaults.
        this.initViews(this.context);
    }

    public BackupItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initViews(context);

    }

    private void initViews (final Context context) {

        inflate(context, R.layout.backup_item, this);

        listLayout = (LinearLayout) findViewById(R.id.layout_bucket_item_list);
        nameLayout = (LinearLayout) findViewById(R.id.layout_bucket_item_name);
        limitWarningLayout = (LinearLayout) findViewById(R.id.layout_bucket_item_limit_warning);
        clickIcon = (ImageView) findViewById(R.id.bucketClickIcon);
        limitWarningIcon = (ImageView) findViewById(R.id.limit_exceed_warning);
        nameView = (TextView) findViewById(R.id.bucket);
        countView = (TextView) findViewById(R.id.bucketCount);
        limitWarningText = (TextView) findViewById(R.id.limit_exceed_warning_text);

        nameView.setText(title);
        nameView.setTextColor(textColor);
        countView.setTextColor(countColor);

        limitWarningIcon.setColorFilter(warningColor);

        listLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Sets the inner view's own selected state to the opposite of the current flag
                // before setItemClicked flips the flag; for example, an unchecked row becomes
                // selected and shows checkedIcon.
                if(!selected) v.setSelected(true);
                else v.setSelected(false);
                setItemClicked(!selected);
                // Passes BackupItem.this rather than the inner layout, so list listeners can cast
                // the clicked view to BackupItem.
                if(clickListener != null)
                    clickListener.onClick(BackupItem.this);
            }
        });

        selected = false;
        nameView.setText(title);
        // Every row starts unchecked, and owners set the real state afterwards.
        setItemClicked(false);
        this.setClickable(true);
        this.setEnabled(true);
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    public void setBucketCount(String bucketCount) {
        countView.setText(bucketCount);
    }

    public final boolean isItemSelected() {
        return selected;
    }

    /**
     * The flag, icon and tint change together, so the icon matches isItemSelected; a null argument
     * throws when it is unboxed.
     */
    public void setItemClicked(Boolean itemClicked) {
        if(itemClicked) {
            selected = true;
            clickIcon.setImageDrawable(checkedIcon);
            clickIcon.setColorFilter(checkedColor);
        }
        else {
            selected = false;
            clickIcon.setImageDrawable(uncheckedIcon);
            clickIcon.setColorFilter(uncheckedColor);
        }
    }

    public final void setLimitExceeded(boolean setLimit) {
        if(setLimit) {
            limitWarningLayout.setVisibility(VISIBLE);
            nameView.setTextColor(disabledColor);
            countView.setTextColor(disabledColor);
            // Goes through the setClickable override, which locks the inner layout as well, so an
            // over-limit row cannot be toggled until this is called with false.
            setClickable(false);
        }
        else {
            limitWarningLayout.setVisibility(GONE);
            nameView.setTextColor(textColor);
            countView.setTextColor(countColor);
            setClickable(true);
        }
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        listLayout.setClickable(clickable);
    }

    @Override
    public void setOnClickListener(final View.OnClickListener l) {
        // Stored so the inner layout's handler can forward to it after toggling; it is also
        // registered on this view itself.
        clickListener = l;
        super.setOnClickListener(l);
    }

    public void setMediaType(MediaCategory mediaType) {
        this.mediaType = mediaType;
    }

    public final MediaCategory getMediaType() {
        return mediaType;
    }

    public void setBackupLimitWarning(String warningText) {
        limitWarningText.setText(warningText);
    }
}
