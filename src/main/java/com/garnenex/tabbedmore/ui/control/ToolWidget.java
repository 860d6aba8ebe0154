/*
 * Provides the shared shell for tool cards. The constructor inflates a common layout with icon,
 * title and subtitle, and fills the icon and title from the item styleable attributes. It then
 * inflates the subclass layout from getLayoutId into the content container and calls initViews.
 * Subclasses reach the subtitle through subtitleView and bind their own views in initViews.
 */
package com.garnenex.tabbedmore.ui.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.res.Attributes;
import com.garvimex.uscellular.android.R;

/**
 * Base class for tool widgets.
 * Manages the common widget properties.
 */
public abstract class ToolWidget extends FrameLayout {

    private ImageView iconView;
    private TextView titleView;
    protected TextView subtitleView;

    /**
     * The one- and two-argument constructors chain to the three-argument one, which uses 0 for
     * defStyleRes.
     */
    public ToolWidget(Context context) {
        this(context, null);
    }

    public ToolWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToolWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup( attrs, defStyle , 0);
    }

    public ToolWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setup(attrs, defStyleAttr, defStyleRes );
    }

    private void setup(AttributeSet attrs, int defStyleAttr , int defStyleRes) {
        // The shell must be inflated before the icon, title and subtitle are looked up, and the
        // content must be inflated before initViews binds views inside it.
        inflate(getContext(), R.layout.tool_widget, this);
        TypedArray attributes = getContext().getTheme().obtainStyledAttributes(attrs, Attributes.Styleable.item , defStyleAttr, defStyleRes);
        loadIcon(attributes);
        loadTitle(attributes);
        bindSubtitle();
        attributes.recycle();
        inflateContent();
        initViews();
    }

    private void loadIcon(TypedArray attributes) {
        iconView = (ImageView) findViewById(R.id.tool_widget_icon);
        // -1 marks a missing icon attribute, and in that case the shell layout's own image stays.
        int resourceId = attributes.getResourceId(0, -1);
        if (resourceId != -1) {
            iconView.setImageResource(resourceId);
        }
    }

    private void loadTitle(TypedArray attributes) {
        titleView = (TextView) findViewById(R.id.tool_widget_title);
        String title = attributes.getString(1);
        titleView.setText(title);
    }

    private void bindSubtitle() {
        subtitleView = (TextView) findViewById(R.id.tool_widget_subtitle);
    }

    private void inflateContent() {
        ViewGroup contentContainer = (ViewGroup) findViewById(R.id.tool_widget_container);
        // getLayoutId and initViews run inside this constructor, before subclass field
        // initializers, so subclass fields bound in initViews must have no initializers or they
        // are reset afterward.
        inflate(getContext(), getLayoutId(), contentContainer);
    }

    /**
     * Get the layout id of this widget's contents. Used to inflate the widget contents with
     * widget-specific views.
     *
     * @return Layout id of the widget contents.
     */
    protected abstract int getLayoutId();

    /**
     * Initializes the views. This is where you bind by id its references.
     */
    protected abstract void initViews();
}
