/*
 * One row of a storage breakdown, showing an icon, a name, a size and a percentage share. The
 * icon, name and optional text colour are read from XML attributes once, during construction. Size
 * and percentage show a dash until setFileSize formats a byte count and its share of a total.
 */
package com.garnenex.storage.manager.usage.ui.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Pair;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.res.Attributes;
import com.garnenex.base.util.DataSizeFormatter;
import com.garvimex.uscellular.android.R;

import java.util.Locale;

public class StorageFileTypeItem extends LinearLayout {

    private TextView nameView;
    private ImageView icon;
    private TextView sizeView;
    private TextView percentView;

    public StorageFileTypeItem(Context context) {
        this(context, null);
    }

    public StorageFileTypeItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs, 0);
    }

    public StorageFileTypeItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor passes 0 rather than its own defStyleAttr to initViews, so no default
        // style attribute is consulted when reading the row's attributes.
        initViews(context, attrs, 0);
    }

    public StorageFileTypeItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context, attrs, 0);
    }

    private void initViews(Context context, AttributeSet attrs, int defStyleAttr) {
        inflate(context, R.layout.storage_file_type_item_layout, this);
        TypedArray styledAttributes =
                context.obtainStyledAttributes(attrs, Attributes.Styleable.StorageFileTypeItem, defStyleAttr, 0);

        // Attributes are read by their position in the styleable array rather than by named
        // constants, so reordering that array changes which value each variable receives.
        CharSequence nameText = styledAttributes.getText(3);
        Drawable iconDrawable = styledAttributes.getDrawable(2);
        int textColor = styledAttributes.getColor(0, 0);

        styledAttributes.recycle();

        icon = (ImageView) findViewById(R.id.file_item_image);
        nameView = (TextView) findViewById(R.id.file_item_name);
        sizeView = (TextView) findViewById(R.id.storage_file_type_item_size);
        percentView = (TextView) findViewById(R.id.storage_file_type_item_percentage);

        icon.setImageDrawable(iconDrawable);
        nameView.setText(nameText);
        sizeView.setText("-");
        percentView.setText("-");

        // A colour of 0 doubles as "not set", so a fully transparent colour is ignored and the
        // layout's own text colour stays.
        if (textColor != 0) {
            sizeView.setTextColor(textColor);
            percentView.setTextColor(textColor);
        }
    }

    public void setFileName(String fileName) {
        nameView.setText(fileName);
    }

    public void setFileSize(long fileSize, long totalFileSize) {
        DataSizeFormatter formatter = new DataSizeFormatter(getContext());
        Pair<String, String> result = formatter.formatSize(fileSize);
        // The formatter's pair is joined directly, with no separator between its two parts.
        sizeView.setText(result.first + result.second);
        // The share is fileSize divided by totalFileSize, times 100. For example, 1500 of 6000
        // bytes gives 25.0, shown as "25.00%". A total of 0 gives Infinity or NaN through double
        // division rather than an exception.
        double percent = fileSize / (double) totalFileSize * 100;
        // Formatting uses the default locale, so the decimal separator may be a comma.
        String percentString = String.format(Locale.getDefault(), "%.2f", percent);
        percentView.setText(percentString + "%");
    }

    public void setFileIcon(Drawable drawable) {
        icon.setImageDrawable(drawable);
    }
}
