/*
 * Builds one list row by inflating a fixed layout into this RelativeLayout: a feature icon, title,
 * description, warning text, an indicator icon, a divider and a container for an optional extra
 * widget. initView looks up the child views, reads the DefaultListControl styled attributes for
 * texts, colors, drawables and divider visibility, and applies them. A subclass chooses the extra
 * widget by overriding getWidgetLayoutResourceId. The public setters write straight to the cached
 * views and keep the color fields in step. applyEnabledStyle and applyDisabledStyle switch the
 * enabled flag and the title, icon and indicator colors together.
 */
package com.jalrorio.controls;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrorio.mobilemagnet.R;

public class DefaultListControl extends RelativeLayout{

    /**
     * Child views found once in initView; every setter below uses these cached references.
     */
    ImageView featureIcon;
    TextView titleView;
    TextView descriptionView;
    TextView warningView;
    ImageView indicatorIcon;
    /**
     * True when a subclass layout was inflated into the container, false when the container was
     * hidden.
     */
    boolean widgetInflated;

    /**
     * Opaque white in ARGB, used as the fallback whenever the matching XML attribute is absent.
     */
    private int titleColor = 0xFFFFFFFF;
    private int detailColor = 0xFFFFFFFF;
    private int warningColor = 0xFFFFFFFF;
    private int iconTint  = 0xFFFFFFFF;
    /**
     * Zero means no indicator tint; initView only applies a filter when the attribute gives a
     * non-zero color.
     */
    private int indicatorIconTint = 0;

    public DefaultListControl(Context context) {
        super(context);
        initView(context, null, 0);
    }

    public DefaultListControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public DefaultListControl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs, defStyle);
    }


    /**
     * defStyleRes goes only to the super constructor; initView still reads attributes with a
     * default style resource of 0.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DefaultListControl(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initView(context, attrs, defStyle);
    }

    private void initView(Context context, AttributeSet attrs, int defStyle) {
        // Passing this as the root attaches the inflated children to this control, so the
        // findViewById calls below can resolve them.
        inflate(context, R.layout.hl_default_list_control_layout, this);
        featureIcon = (ImageView) findViewById(R.id.icon_feature);
        titleView = (TextView) findViewById(R.id.title);
        descriptionView = (TextView) findViewById(R.id.description);
        warningView = (TextView) findViewById(R.id.warning);
        indicatorIcon = (ImageView) findViewById(R.id.icon_indicator);

        // When attrs is null (single-argument constructor), each getColor call returns the field's
        // current default.
        final TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.DefaultListControl, defStyle, 0);
        titleColor = a.getColor(R.styleable.DefaultListControl_titleColor, titleColor);
        detailColor = a.getColor(R.styleable.DefaultListControl_detailColor, detailColor);
        warningColor = a.getColor(R.styleable.DefaultListControl_warningColor, warningColor);
        iconTint = a.getColor(R.styleable.DefaultListControl_iconTint, iconTint);
        indicatorIconTint = a.getColor(R.styleable.DefaultListControl_indicatorIconTint, indicatorIconTint);
        CharSequence title = a.getText(R.styleable.DefaultListControl_title);
        CharSequence description = a.getText(R.styleable.DefaultListControl_detailText);
        CharSequence warning = a.getText(R.styleable.DefaultListControl_warningText);
        Drawable icon = a.getDrawable(R.styleable.DefaultListControl_icon);
        Drawable indicator = a.getDrawable(R.styleable.DefaultListControl_indicatorIcon);
        // The divider is shown unless the attribute turns it off.
        boolean showDivider = a.getBoolean(R.styleable.DefaultListControl_showCtrlDivider, true);
        // Every attribute is read before recycle, because the TypedArray cannot be used after it.
        a.recycle();

        titleView.setText(title);
        titleView.setTextColor(titleColor);
        descriptionView.setText(description);
        descriptionView.setTextColor(detailColor);
        warningView.setText(warning);
        warningView.setTextColor(warningColor);
        featureIcon.setImageDrawable(icon);
        // The feature icon is always tinted, white unless iconTint is set.
        featureIcon.setColorFilter(iconTint);
        indicatorIcon.setImageDrawable(indicator);
        if (indicatorIconTint != 0) indicatorIcon.setColorFilter(indicatorIconTint);
        // Runs after inflation because setShowDivider looks up the divider in the inflated layout.
        setShowDivider(showDivider);
        // Runs last and calls the overridable getWidgetLayoutResourceId during construction,
        // before subclass field initializers run, so an override must return a constant id.
        inflateWidgetLayout();
    }

    public void setDetailText(CharSequence detailText) {
        descriptionView.setText(detailText);
    }

    /**
     * A non-zero id is inflated into the container; zero collapses the container with GONE so it
     * takes no space.
     */
    private void inflateWidgetLayout() {
        final ViewGroup container = (ViewGroup) findViewById(R.id.container);
        final int id = getWidgetLayoutResourceId();
        if (id != 0) {
            inflate(getContext(), id, container);
            widgetInflated = true;
        } else {
            container.setVisibility(View.GONE);
            widgetInflated = false;
        }
    }


    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        // The indicator icon follows clickability: visible when clickable, removed from layout
        // when not.
        if(clickable) {
            indicatorIcon.setVisibility(VISIBLE);
        } else {
            indicatorIcon.setVisibility(GONE);
        }
    }

    public void setIcon(int resourceId) {
        featureIcon.setImageResource(resourceId);
    }

    public void setIconIndicator(int resourceId) {
        indicatorIcon.setImageResource(resourceId);
    }

    /**
     * Unlike initView, this applies the color filter for any value, including 0.
     */
    public void setIndicatorIconTint(int color) {
        this.indicatorIconTint = color;
        indicatorIcon.setColorFilter(color);
    }

    public void setIconTint(int color) {
        this.iconTint = color;
        featureIcon.setColorFilter(color);
    }

    public void setTitleTextColor(int color) {
        this.titleColor = color;
        titleView.setTextColor(color);
    }

    public void setDetailTextColor(int color) {
        this.detailColor = color;
        descriptionView.setTextColor(color);
    }

    public void setWarningTextColor(int color) {
        this.warningColor = color;
        warningView.setTextColor(color);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setShowDivider(boolean show) {
        final View divider = findViewById(R.id.divider);
        // INVISIBLE keeps the divider's space, so the row height does not change when it is
        // hidden.
        divider.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    public void setWarningText(CharSequence text) {
        warningView.setText(text);
    }



    public void setWarningVisibility(boolean visible) {
        // GONE removes the warning's space from the layout, unlike the divider's INVISIBLE.
        if (visible) warningView.setVisibility(View.VISIBLE);
        else warningView.setVisibility(View.GONE);
    }

    // Subclasses return a layout to inflate into the container; 0 hides it.
    protected int getWidgetLayoutResourceId() {
        return 0;
    }

    public void applyEnabledStyle() {
        // Enables the view and sets the title, feature icon and indicator to hl_content; detail
        // and warning colors stay as they were.
        setEnabled(true);
        setTitleTextColor(getResources().getColor(R.color.hl_content));
        setIconTint(getResources().getColor(R.color.hl_content));
        setIndicatorIconTint(getResources().getColor(R.color.hl_content));
    }

    public void applyDisabledStyle() {
        // Disables the view and sets the same three colors to hl_light_accent.
        setEnabled(false);
        setTitleTextColor(getResources().getColor(R.color.hl_light_accent));
        setIconTint(getResources().getColor(R.color.hl_light_accent));
        setIndicatorIconTint(getResources().getColor(R.color.hl_light_accent));
    }
}
