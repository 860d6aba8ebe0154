package com.garnenex.base.ui.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

/**
 * Every constructor switches to a software layer right after super, so a new constructor must do
 * the same to keep rendering uniform.
 */
public class MDWebView extends WebView {

    public MDWebView(Context context) {
        super(context);

        // Render in software instead of using a hardware layer
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

    }

    public MDWebView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // Render in software instead of using a hardware layer
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

    }

    public MDWebView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        // Render in software instead of using a hardware layer
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

    }

    public MDWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privacyBrowsing)
    {
        super(context, attrs, defStyleAttr, privacyBrowsing);

        // Render in software instead of using a hardware layer
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

    }

    public MDWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);

        // Render in software instead of using a hardware layer
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

    }
}
