/*
 * Decides how many of the window's oldest points can be dropped: simplify tries end indexes from
 * the last index downward and stops at the first end for which every point in between has a
 * deviation within the tolerance. Callers such as the reducer read getResultSize and isChanged
 * afterwards.
 */
package com.orange.dgil.trail.core.vecto.pipeline;

import com.orange.dgil.trail.core.common.DeviationCalculator;
import com.orange.dgil.trail.core.common.Point;
import com.orange.dgil.trail.core.vecto.SlidingWindow;

public final class Simplifier {

    private final SlidingWindow window;

    private final Resizable resizable;

    private final Tolerance tolerance;

    private final DeviationCalculator accumulator;

    private int resultSize;

    private int maxSize;

    private boolean improved;

    private boolean changed;

    public Simplifier(Resizable resizable) {
        tolerance = new Tolerance(this);
        window = new SlidingWindow(0x8);
        accumulator = new DeviationCalculator();
        this.resizable = resizable;
    }

    public final Tolerance getTolerance() {
        return tolerance;
    }

    public final SlidingWindow getWindow() {
        return window;
    }

    public final boolean isChanged() {
        return changed;
    }

    public final int getResultSize() {
        return resultSize;
    }

    /**
     * Runs the simplification algorithm over the current window and updates {@link #isChanged()}
     * and {@link #getResultSize()}.
     */
    public final void simplify() {
        maxSize = window.getLastIndex();
        resultSize = maxSize;
        // With fewer than four points the loop does not run, so resultSize stays the last index
        // and changed stays false.
        changed = false;

        accumulator.setStart(window.get(0));
        for (int size = maxSize; size > 2; size--) {
            improved = false;
            accumulator.setEnd(window.get(size));

            int innerSize = size - 1;
            for (int i = 1; i <= innerSize; i++) {
                Point point = window.get(i);
                accumulator.setCurrent(point);

                int tolerance = this.tolerance.getValue();
                if (accumulator.getDeviation(tolerance) > tolerance) {
                    resultSize = innerSize;
                    improved = true;
                    changed = true;
                }
            }

            if (!improved) {
                // Each return leaves resultSize one below the passing end: with eight points, if
                // end 7 passes it becomes 6; if 7 fails and 6 passes, 6 then 5. If none passes, it
                // ends at 2.
                resultSize--;
                return;
            }
        }
    }

    public final void resize(int newSize) {
        window.setCapacity(newSize);
        if (resizable != null) {
            resizable.resize(newSize);
        }
    }
}
