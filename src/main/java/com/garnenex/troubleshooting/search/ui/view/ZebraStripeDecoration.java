/*
 * Draws lines over a RecyclerView's visible children: one vertical line down the middle, and a
 * horizontal line under each item at an odd adapter position except the last item. In the
 * two-column category grid the odd positions are the right-hand cells, so each line closes a row.
 */
package com.garnenex.troubleshooting.search.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garnenex.base.ui.util.DensityUtils;
import com.garvimex.uscellular.android.R;

public final class ZebraStripeDecoration extends RecyclerView.ItemDecoration {
    private Paint stripePaint;

    public ZebraStripeDecoration(Context context) {
        stripePaint = new Paint();

        // The 1dp stroke is converted to pixels so its thickness matches across screen densities.
        stripePaint.setStrokeWidth(DensityUtils.dpToPx(context.getResources(), 1));
        stripePaint.setColor(ContextCompat.getColor(context, R.color.second_zebra_stripe));
        stripePaint.setStyle(Paint.Style.STROKE);
        // A square cap extends each end by half the stroke width.
        stripePaint.setStrokeCap(Paint.Cap.SQUARE);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);

        final float center = 0.5f * parent.getWidth();
        if (parent.getChildCount() == 0) {
            return;
        }
        // Runs from the list top to the bottom of the last visible child; with no children
        // nothing is drawn.
        canvas.drawLine(center, parent.getTop(), center, parent.getChildAt(parent.getChildCount() - 1).getBottom(), stripePaint);

        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            final int itemPosition = parent.getChildAdapterPosition(child);

            // With ten items, positions 1, 3, 5 and 7 get a line, but 9 is the last item, so no
            // line is drawn under the final row.
            if ((itemPosition % 2) != 0 && (itemPosition != state.getItemCount() - 1)) {
                canvas.drawLine(parent.getLeft(), child.getBottom(), parent.getRight(), child.getBottom(), stripePaint);
            }
        }
    }
}
