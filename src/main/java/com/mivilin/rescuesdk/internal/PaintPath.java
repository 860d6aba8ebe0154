/*
 * Pairs a Path with a stroke paint and a fill paint. The path calls go to the wrapped Path, and
 * transform writes the transformed result into the given destination path.
 */
package com.mivilin.rescuesdk.internal;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class PaintPath {
    private Path path;
    public final Paint strokePaint;
    public final Paint fillPaint;

    public PaintPath(Path path, Paint strokePaint, Paint fillPaint) {
        this.path = path;
        this.strokePaint = strokePaint;
        this.fillPaint = fillPaint;
    }

    public void lineTo(float x, float y) {
        this.path.lineTo(x, y);
    }

    public void moveTo(float x, float y) {
        this.path.moveTo(x, y);
    }

    public void transform(Matrix matrix, Path path) {
        this.path.transform(matrix, path);
    }
}
