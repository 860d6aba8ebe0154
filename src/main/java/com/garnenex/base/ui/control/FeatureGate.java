package com.garnenex.base.ui.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.app.res.Attributes;
import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.dao.ClientFeatureDao;

/**
 * A view for gating features based on feature flags.
 * <ul>
 * <li>The content attribute is required and must refer to a child resource by id.</li>
 * <li>The fallback attribute is optional and must refer to a child resource by id.</li>
 * <li>Regex matching is optional and defaults to false.</li>
 * </ul>
 * If the feature is enabled the content view will be rendered and the fallback view will be ignored.
 * If the feature is not enabled the fallback view will be rendered if present or the feature gate will be hidden.
 */

public class FeatureGate extends ViewGroup {
    //region Fields
    private static ClientFeatureDao featureDao;
    /**
     * Both flags are read only from XML attributes; regex matching and case folding are used only
     * when the view is inflated with attributes.
     */
    private boolean useRegex = false;
    private boolean ignoreCase = false;
    private String featureName;
    private int contentId;
    private int fallbackId;

    View contentView;
    //endregion

    //region Constructors

    public FeatureGate(Context context) {
        super(context);

        // The DAO is static, so the first FeatureGate created fetches it and every later instance
        // reuses it, whatever Context they get.
        if (featureDao == null) {
            featureDao = CoreDatabase.getInstance(context).getClientFeatureDao();
        }
    }

    public FeatureGate(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public FeatureGate(Context context, AttributeSet attrs, int defaultStyleAttr) {
        super(context, attrs, defaultStyleAttr);

        final TypedArray a = context.obtainStyledAttributes(attrs, Attributes.Styleable.featureGate,
                defaultStyleAttr, 0);
        // Attribute indexes follow the order of Attributes.Styleable.featureGate. A resource id of
        // 0 means the attribute is unset, so inflation fails here rather than later in
        // updateVisibility.
        contentId = a.getResourceId(1, 0);
        if (contentId == 0) {
            throw new IllegalArgumentException("The content attribute is required and must refer to a valid child.");
        }

        // 0 means no fallback was declared.
        fallbackId = a.getResourceId(0, 0);
        featureName = a.getString(2);
        useRegex = a.getBoolean(3, false);
        ignoreCase = a.getBoolean(4, false);

        a.recycle();

        if (featureDao == null) {
            featureDao = CoreDatabase.getInstance(context).getClientFeatureDao();
        }
    }

    //endregion

    //region ViewGroup Implementation

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only after inflation finishes, so the content and fallback ids can be
        // resolved here and not in the constructor.
        updateVisibility();
    }

    //endregion

    public final void updateVisibility() {
        View content = findViewById(contentId);
        if (content == null) {
            throw new IllegalArgumentException("FeatureGate requires a view to be displayed when a feature is enabled");
        }

        View fallback = null;
        if (fallbackId != 0) {
            fallback = findViewById(fallbackId);
        }

        Boolean enabled;
        if (useRegex) {
            enabled = featureDao.isEnabledByRegex(featureName, ignoreCase);
        } else {
            enabled = featureDao.isEnabled(featureName);
        }

        // The content view is also chosen when the feature is off but the fallback id did not
        // resolve to a child.
        if (enabled || fallback == null) {
            contentView = content;

        } else {
            contentView = fallback;
        }

        // The gate is hidden only when the feature is off and no fallback id was declared.
        if (enabled || fallbackId != 0) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    //region ViewGroup Implementation
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the chosen child is measured and laid out, and the gate takes exactly its size.
        // Until updateVisibility has set contentView, the gate takes no space.
        if (contentView == null) {
            setMeasuredDimension(0, 0);
            return;
        }
        contentView.measure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(
                contentView.getMeasuredWidth(),
                contentView.getMeasuredHeight());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The chosen child fills the gate from its top-left corner.
        if (contentView == null) {
            return;
        }
        contentView.layout(0, 0,
                getMeasuredWidth(),
                getMeasuredHeight());
    }

    //endregion
    @Override
    public boolean isClickable() {
        // Stays false until updateVisibility has picked a child.
        return contentView != null && contentView.isClickable();
    }
}
