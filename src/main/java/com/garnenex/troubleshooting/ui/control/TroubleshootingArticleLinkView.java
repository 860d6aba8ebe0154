/*
 * A link row inflated from troubleshooting_article_link and styled from XML attributes: icon and
 * arrow visibility, colours for the icon, header and title, and the title text. Every constructor
 * reaches applyAttributes, which inflates the layout into this frame first so the child views
 * exist before the apply*Style helpers look them up.
 */
package com.garnenex.troubleshooting.ui.control;

import android.content.Context;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.res.Attributes;
import com.garvimex.uscellular.android.R;

public class TroubleshootingArticleLinkView extends FrameLayout {

    public TroubleshootingArticleLinkView(Context context) {
        // The shorter constructors delegate with defStyleAttr 0, so all paths run applyAttributes
        // exactly once.
        this(context, null, 0);
    }

    public TroubleshootingArticleLinkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TroubleshootingArticleLinkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.applyAttributes(attrs);
    }

    public TroubleshootingArticleLinkView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {
        inflate(this.getContext(), R.layout.troubleshooting_article_link, this);
        // A view created in code has no attrs, so the inflated layout keeps its own defaults.
        if (attrs != null) {
            Theme theme = this.getContext().getTheme();
            // The numeric indices read below are positions in the
            // Attributes.Styleable.troubleshootingArticleLinkView array and must stay in step with
            // its order.
            TypedArray styleAttributes = theme.obtainStyledAttributes(attrs, Attributes.Styleable.troubleshootingArticleLinkView, 0, 0);
            // White is the fallback for every colour attribute left unset.
            int textColor = this.getResources().getColor(android.R.color.white);
            this.applyIconStyle(styleAttributes, textColor);
            this.applyHeaderStyle(styleAttributes, textColor);
            this.applyTitleStyle(styleAttributes, textColor);
            this.applyArrowStyle(styleAttributes);
            // Recycled only after all four helpers have read from it.
            styleAttributes.recycle();
        }
    }

    private void applyIconStyle(TypedArray styleAttributes, int defaultTextColor) {
        // Defaults to true, so the icon is shown unless the attribute turns it off.
        boolean hasIcon = styleAttributes.getBoolean(4, true);
        int iconColor = styleAttributes.getColor(5, defaultTextColor);
        ImageView icon = (ImageView) this.findViewById(R.id.troubleshooting_article_link_icon);
        // The colour filter tints the icon image rather than replacing it.
        icon.setColorFilter(iconColor);
        icon.setVisibility(hasIcon ? View.VISIBLE : View.GONE);
    }

    private void applyHeaderStyle(TypedArray styleAttributes, int defaultTextColor) {
        int headerColor = styleAttributes.getColor(3, defaultTextColor);
        TextView header = (TextView) this.findViewById(R.id.troubleshooting_article_link_header);
        header.setTextColor(headerColor);
    }

    private void applyTitleStyle(TypedArray styleAttributes, int defaultTextColor) {
        // An unset title yields null, which leaves the title text empty.
        String title = styleAttributes.getString(1);
        int titleColor = styleAttributes.getColor(2, defaultTextColor);
        TextView titleView = (TextView) this.findViewById(R.id.troubleshooting_article_link_title);
        titleView.setText(title);
        titleView.setTextColor(titleColor);
    }

    private void applyArrowStyle(TypedArray styleAttributes) {
        // Defaults to true, like the icon, so the arrow hides only when set to false.
        boolean hasArrow = styleAttributes.getBoolean(0, true);
        View arrowView = this.findViewById(R.id.troubleshooting_article_link_arrow);
        arrowView.setVisibility(hasArrow ? View.VISIBLE : View.GONE);
    }

}
