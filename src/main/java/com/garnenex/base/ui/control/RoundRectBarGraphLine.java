package com.garnenex.base.ui.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.garnenex.base.ui.util.GraphPaths;

import java.util.ArrayList;
import java.util.List;

/**
 * One bar with round ends, split into coloured parts that follow each other from the left; each
 * part is a whole percentage of the bar's width. What the parts leave free shows the track colour.
 */
public class RoundRectBarGraphLine extends View {

    /**
     * A part of the bar: its share in percent and its colour.
     */
    public static final class BarGraphItem {
        public final int percentage;
        public final int color;

        public BarGraphItem(int percentage, int color) {
            this.percentage = percentage;
            this.color = color;
        }
    }

    private static final int TRACK_COLOR = 0xFFE0E0E0;

    private final List<BarGraphItem> items = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private final RectF part = new RectF();

    public RoundRectBarGraphLine(Context context) {
        super(context);
    }

    public RoundRectBarGraphLine(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundRectBarGraphLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setItems(List<BarGraphItem> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        invalidate();
    }

    public List<BarGraphItem> getItems() {
        return new ArrayList<>(items);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        bounds.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        if (bounds.width() <= 0 || bounds.height() <= 0) {
            return;
        }

        final Path clip = GraphPaths.roundedRectPath(bounds, (int) (bounds.height() / 2), 0);
        canvas.save();
        canvas.clipPath(clip);

        paint.setColor(TRACK_COLOR);
        canvas.drawRect(bounds, paint);

        float left = bounds.left;
        for (BarGraphItem item : items) {
            if (left >= bounds.right) {
                break;
            }
            final float width = bounds.width() * Math.max(0, Math.min(100, item.percentage)) / 100f;
            part.set(left, bounds.top, Math.min(bounds.right, left + width), bounds.bottom);
            paint.setColor(item.color);
            canvas.drawRect(part, paint);
            left += width;
        }
        canvas.restore();
    }
}
