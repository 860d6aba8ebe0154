/*
 * Compound view that inflates a title-and-value layout into itself and exposes setters for its two
 * text views. The shorter constructors chain to the three-argument one, so inflation and the
 * lookup of both text views happen once, whichever constructor is used.
 */
package com.garnenex.dev.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garvimex.uscellular.android.R;

public class PerformanceMetricDetailView extends FrameLayout {
    TextView titleView;
    TextView valueView;

    public PerformanceMetricDetailView(Context context) {
        this(context, null);
    }

    public PerformanceMetricDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PerformanceMetricDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as the root adds the children directly, so the findViewById
        // calls below find them inside this view.
        View.inflate(context, R.layout.performance_metric_detail_view, this);
        titleView = (TextView) findViewById(android.support.v4.R.id.title);
        valueView = (TextView) findViewById(R.id.value);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setValue(CharSequence value) {
        valueView.setText(value);
    }
}
