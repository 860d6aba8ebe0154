package com.garnenex.dm.ui.control;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.ImageViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvimex.uscellular.android.R;

/**
 * One row of the protection screen: an icon, a title and a body text, with a pass or fail mark
 * for the features that report a state. Icon, title and body can be given in the layout.
 */
public class ProtectionFeatureItem extends LinearLayout {

    private ImageView iconView;
    private TextView titleView;
    private TextView bodyView;
    private TextView detailView;
    private ImageView statusView;

    public ProtectionFeatureItem(Context context) {
        this(context, null);
    }

    public ProtectionFeatureItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProtectionFeatureItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        inflate(context, R.layout.protection_feature_item, this);
        iconView = findViewById(R.id.protection_feature_icon);
        titleView = findViewById(R.id.protection_feature_title);
        bodyView = findViewById(R.id.protection_feature_body);
        detailView = findViewById(R.id.protection_feature_detail);
        statusView = findViewById(R.id.protection_feature_status);

        if (attrs != null) {
            TypedArray values = context.obtainStyledAttributes(attrs, R.styleable.ProtectionFeatureItem);
            Drawable icon = values.getDrawable(R.styleable.ProtectionFeatureItem_protectionFeatureIcon);
            if (icon != null) {
                iconView.setImageDrawable(icon);
            }
            CharSequence title = values.getText(R.styleable.ProtectionFeatureItem_protectionFeatureTitle);
            if (title != null) {
                titleView.setText(title);
            }
            CharSequence body = values.getText(R.styleable.ProtectionFeatureItem_protectionFeatureBody);
            if (body != null) {
                bodyView.setText(body);
            }
            values.recycle();
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setBodyText(CharSequence text) {
        bodyView.setText(text);
    }

    public void setTitleTextColor(int color) {
        titleView.setTextColor(color);
    }

    public void setBodyTextColor(int color) {
        bodyView.setTextColor(color);
    }

    public void setIconTint(int color) {
        ImageViewCompat.setImageTintList(iconView, ColorStateList.valueOf(color));
    }

    /**
     * The text shown when the feature protects the device.
     */
    public void setPassText(CharSequence text) {
        bodyView.setText(text);
    }

    /**
     * The text shown when something keeps the feature from protecting the device.
     */
    public void setFailText(CharSequence text) {
        bodyView.setText(text);
    }

    /**
     * Marks the row as protecting (a check) or not (a warning), and colours the body to match.
     */
    public void setPassFailState(boolean passed) {
        statusView.setVisibility(VISIBLE);
        statusView.setImageResource(passed ? R.drawable.ic_protection_pass : R.drawable.ic_protection_fail);
        bodyView.setTextColor(ContextCompat.getColor(getContext(),
                passed ? R.color.protection_pass : R.color.protection_fail));
    }

    /**
     * A second line under the body; null or empty hides it.
     */
    protected final void setDetailText(CharSequence text) {
        if (text == null || text.length() == 0) {
            detailView.setVisibility(View.GONE);
        } else {
            detailView.setText(text);
            detailView.setVisibility(View.VISIBLE);
        }
    }
}
