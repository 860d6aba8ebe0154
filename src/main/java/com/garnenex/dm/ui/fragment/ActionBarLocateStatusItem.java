/*
 * A row view that inflates its own layout into itself and shows an icon, a title, a detail line, a
 * trailing status icon and a divider. Callers set the texts and icon once, then switch its look
 * with the two-argument setEnabled. The remembered detail resource lets an enabled row get its
 * description back after the disabled message has replaced it.
 */
package com.garnenex.dm.ui.fragment;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvimex.uscellular.android.R;

public class ActionBarLocateStatusItem extends RelativeLayout {
    private TextView titleView;
    private TextView detailView;
    private ImageView iconView;
    private ImageView statusImage;
    private View divider;

    /**
     * 0 means no detail has been set, and re-enabling then leaves the detail text as it is.
     */
    private int detailsResId = 0;

    public ActionBarLocateStatusItem(Context context) {
        this(context, null);
    }

    public ActionBarLocateStatusItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActionBarLocateStatusItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater inflater = (LayoutInflater) context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.actionbar_locate_item, this, true);
        iconView = findViewById(R.id.status_item_image);
        titleView = findViewById(R.id.status_item_title);
        detailView = findViewById(R.id.status_item_detail);
        statusImage = findViewById(R.id.status_item_status_image);
        divider = findViewById(R.id.status_item_divider);
        setDividerVisible(true);

        // This is the one-argument View.setEnabled, not the overload below, so the status icon
        // keeps its inflated look until a caller picks a state.
        setEnabled(true);
    }

    public void setTitle(int textResourceId) {
        titleView.setText(textResourceId);
    }

    // also remembers string resource for use when re-enabling
    public void setDetails(int textResourceId) {
        detailView.setText(textResourceId);
        detailsResId = textResourceId;
    }

    public void setImage(int drawableResourceId) {
        iconView.setImageDrawable(getResources().getDrawable(drawableResourceId));
    }

    public void setDividerVisible(boolean isVisible) {
        if (isVisible) {
            divider.setVisibility(VISIBLE);
        } else {
            divider.setVisibility(GONE);
        }
    }

    /**
     * Enabled: full opacity, clickable, and a status icon that is a check tinted with the help
     * color when configured or an arrow tinted with the primary color when not, with the
     * remembered details restored. Disabled: alpha 0.3, not clickable, the status icon INVISIBLE
     * so it still keeps its space, and the disabled message shown while detailsResId is kept.
     */
    public void setEnabled(boolean isEnabled, boolean isConfigured) {
        if (isEnabled) {
            setAlpha(1);

            setClickable(true);
            statusImage.setVisibility(VISIBLE);
            if (isConfigured) {
                statusImage.setImageResource(R.drawable.ic_action_circle_check);
                statusImage.setColorFilter(ContextCompat.getColor(getContext(), R.color.help),
                    PorterDuff.Mode.SRC_ATOP);
            } else {
                statusImage.setImageResource(R.drawable.ic_action_arrowright);
                statusImage.setColorFilter(ContextCompat.getColor(getContext(), R.color.primary));
            }

            if (detailsResId != 0) {
                detailView.setText(detailsResId);
            }
        } else {
            setAlpha(0.3f);
            setClickable(false);
            statusImage.setVisibility(INVISIBLE);
            detailView.setText(R.string.lost_device_disable_details);
        }
    }

}
