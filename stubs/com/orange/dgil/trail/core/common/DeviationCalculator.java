// Stand-in for com.orange.dgil.trail.core.common.DeviationCalculator, part of Orange's trail
// library that is not checked in and that no registry serves: how far a point lies from the
// segment between a start and an end point, in whole units rounded up.
package com.orange.dgil.trail.core.common;

public class DeviationCalculator {
    private int startX;
    private int startY;
    private int endX;
    private int endY;
    private int currentX;
    private int currentY;

    public void setStart(Point point) {
        startX = point.getX();
        startY = point.getY();
    }

    public void setEnd(Point point) {
        endX = point.getX();
        endY = point.getY();
    }

    public void setCurrent(Point point) {
        currentX = point.getX();
        currentY = point.getY();
    }

    /**
     * Distance of the current point from the start-end segment (from the start point when start
     * and end are the same). Any distance above the tolerance is reported as tolerance + 1, so
     * the square root is only taken for distances within it.
     */
    public int getDeviation(int tolerance) {
        long dx = endX - startX;
        long dy = endY - startY;
        long px = currentX - startX;
        long py = currentY - startY;
        long lengthSquared = dx * dx + dy * dy;
        double distanceSquared;
        if (lengthSquared == 0) {
            distanceSquared = px * px + py * py;
        } else {
            long dot = px * dx + py * dy;
            if (dot <= 0) {
                distanceSquared = px * px + py * py;
            } else if (dot >= lengthSquared) {
                long ex = currentX - endX;
                long ey = currentY - endY;
                distanceSquared = ex * ex + ey * ey;
            } else {
                double cross = px * dy - py * dx;
                distanceSquared = cross * cross / lengthSquared;
            }
        }
        if (distanceSquared > (double) tolerance * tolerance) {
            return tolerance + 1;
        }
        return (int) Math.ceil(Math.sqrt(distanceSquared));
    }
}
