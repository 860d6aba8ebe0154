/*
 * Receives kept points; only the last point of a flush arrives through writeFinalPoint.
 */
package com.orange.dgil.trail.core.vecto.pipeline;

public interface PointOutput {

    void writePoint(int longitude, int latitude);

    void writeFinalPoint(int longitude, int latitude);
}
