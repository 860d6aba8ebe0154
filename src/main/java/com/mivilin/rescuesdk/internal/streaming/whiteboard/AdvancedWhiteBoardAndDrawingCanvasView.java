/*
 * Keeps whiteboard content in two concurrent maps keyed by shape id. One holds each shape's path
 * with its two paints; the other holds an optional matrix for that shape. Rectangles and ellipses
 * replace any entry with the same id, freehand points extend an existing path, and matrix updates
 * only touch the transform map, so a matrix may arrive before or after its shape. Every change
 * calls postInvalidate. onDraw then maps each path through its own matrix, if any, and through a
 * scale of half the view size around its centre, so coordinates from -1 to 1 span the view.
 */
package com.mivilin.rescuesdk.internal.streaming.whiteboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.mivilin.rescuesdk.internal.DefaultPaintProvider;
import com.mivilin.rescuesdk.internal.PaintFactory;
import com.mivilin.rescuesdk.internal.PaintPath;
import com.mivilin.rescuesdk.internal.PaintProvider;
import com.mivilin.rescuesdk.internal.ShapeSink;
import com.mivilin.rescuesdk.internal.DrawingTransform;
import com.mivilin.rescuesdk.internal.ViewScaler;
import com.mivilin.rescuesdk.internal.ViewScalerProvider;
import com.mivilin.rescuesdk.internal.WhiteboardListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A view that renders whiteboard shapes and freehand drawings, each kept by its id and
 * optionally transformed by its own matrix.
 */
public class AdvancedWhiteBoardAndDrawingCanvasView extends View implements WhiteboardListener, ShapeSink,
  ViewScalerProvider {

  private final Matrix scaleMatrix = new Matrix();
  private final Paint defaultPaint;

  // Maps of drawn strokes and shapes, and a matching transform
  private final Map<Integer, PaintPath> strokes = new ConcurrentHashMap<>();
  /**
   * Maps a shape id to the matrix applied to that shape's path before scaling; an entry may exist
   * without a matching path.
   */
  private final Map<Integer, Matrix> transforms = new ConcurrentHashMap<>();

  // Reused for every path while drawing
  private final Path strokePath = new Path();

  /**
   * Creates the paints for rectangles and ellipses; replacing it through setPaintFactory affects
   * only shapes drawn afterwards.
   */
  private PaintProvider paintProvider;
  private final ViewScaler layoutHelper;

  //region Constructors

  public AdvancedWhiteBoardAndDrawingCanvasView(Context context) {
    super(context);
    this.paintProvider = new DefaultPaintProvider();
    this.layoutHelper = ViewScaler.of(this);
    this.defaultPaint = new PaintFactory(context).fillPaint();
    paintProvider.configure(context.getResources().getDisplayMetrics());
  }

  public AdvancedWhiteBoardAndDrawingCanvasView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.paintProvider = new DefaultPaintProvider();
    this.layoutHelper = ViewScaler.of(this);
    this.defaultPaint = new PaintFactory(context).fillPaint();
    paintProvider.configure(context.getResources().getDisplayMetrics());
  }

  public AdvancedWhiteBoardAndDrawingCanvasView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.paintProvider = new DefaultPaintProvider();
    this.layoutHelper = ViewScaler.of(this);
    this.defaultPaint = new PaintFactory(context).fillPaint();
    paintProvider.configure(context.getResources().getDisplayMetrics());
  }

  //endregion

  @Override
  public void onDrawingTranslated(int shapeId, float x, float y) {
    // The first point for an id only starts a path with moveTo and does not invalidate. Each later
    // point adds a line segment, then moves to the same point so the next segment starts there.
    PaintPath path = strokes.get(shapeId);
    if (path != null) {
      // The path is locked because onDraw transforms it under the same lock.
      synchronized (path) {
        path.lineTo(x, y);
        path.moveTo(x, y);
      }
      strokes.put(shapeId, path);
      postInvalidate();
    } else {
      Path shapePath = new Path();
      shapePath.moveTo(x, y);
      // New freehand paths get defaultPaint in the position a rectangle's fill paint takes, and a
      // plain new Paint in the stroke position.
      strokes.put(shapeId, new PaintPath(shapePath, defaultPaint, new Paint()));
    }
  }

  @Override
  public void onDrawingErased(int shapeId) {
    strokes.remove(shapeId);
    transforms.remove(shapeId);
    postInvalidate();
  }

  @Override
  public void onDrawingAdded(DrawingTransform transform) {
    Matrix matrix = new Matrix();
    matrix.setValues(transform.getMatrixValues());
    transforms.put(transform.getShapeId(), matrix);
    postInvalidate();
  }

  @Override
  public void reset() {
    strokes.clear();
    transforms.clear();
    postInvalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Reset the scale matrix
    scaleMatrix.reset();

    int measuredWidth = getWidth();
    int measuredHeight = getHeight();

    // This is integer division: for a 101-pixel-wide view, both the centre and the x scale are 50,
    // not 50.5.
    float translateX = measuredWidth / 2;
    float translateY = measuredHeight / 2;

    canvas.translate(translateX, translateY);

    float scaleX = measuredWidth / 2;
    float scaleY = measuredHeight / 2;
    // With a 200x100 view, a path point (1, -1) scales to (100, -50). After the canvas translation
    // by (100, 50), it lands at pixel (200, 0).
    scaleMatrix.setScale(scaleX, scaleY);

    for (Map.Entry<Integer, PaintPath> paintPathEntry : strokes.entrySet()) {
      // One Path object is shared across all entries, so it is cleared before each one is written
      // into it.
      strokePath.reset();
      PaintPath path = paintPathEntry.getValue();
      Matrix matrix = transforms.get(paintPathEntry.getKey());
      if (matrix != null) {
        // The shape's own matrix is applied first, in the normalized space, and only then the view
        // scale.
        synchronized (path) { path.transform(matrix, strokePath); }
        // Scale the path
        strokePath.transform(scaleMatrix);
      } else {
        // By default, just scale the path
        synchronized (path) { path.transform(scaleMatrix, strokePath); }
      }
      // Closing joins each path's last point to its first, so a freehand stroke is drawn as a
      // closed outline.
      strokePath.close();
      // Both paints are drawn over the same path, the second on top of the first.
      canvas.drawPath(strokePath, path.strokePaint);
      canvas.drawPath(strokePath, path.fillPaint);
    }
  }

  @Override
  public void drawRect(int shapeId, float startX, float startY,
                           float endX, float endY, float strokeWidth, int strokeColor, int fillColor) {
    Paint fillPaint = paintProvider.createPaint(fillColor);
    Paint strokePaint = paintProvider.createPaint(strokeColor, strokeWidth);
    Path rectanglePath = new Path();
    // The rectangle is stored untransformed; any matrix given for this id through updatePoints or
    // onDrawingAdded is applied at draw time.
    rectanglePath.addRect(startX, startY, endX, endY, Path.Direction.CCW);
    strokes.put(shapeId, new PaintPath(rectanglePath, fillPaint, strokePaint));
    postInvalidate();
  }

  @Override
  public void drawEllipse(int shapeId, float startX, float startY,
                      float endX, float endY, float strokeWidth, int strokeColor, int fillColor) {
    Paint fillPaint = paintProvider.createPaint(fillColor);
    Paint strokePaint = paintProvider.createPaint(strokeColor, strokeWidth);
    Path ovalPath = new Path();
    // The oval is inscribed in the box spanned by the two corner points.
    RectF ovalRect = new RectF(startX, startY, endX, endY);
    ovalPath.addOval(ovalRect, Path.Direction.CCW);
    strokes.put(shapeId, new PaintPath(ovalPath, fillPaint, strokePaint));
    postInvalidate();
  }

  @Override
  public void eraseDrawing(int shapeId) {
    // Same effect as onDrawingErased: both the path and its matrix are dropped.
    strokes.remove(shapeId);
    transforms.remove(shapeId);
    postInvalidate();
  }

  @Override
  public void updatePoints(int shapeId, float[] matrix) {
    Matrix transformMatrix = new Matrix();
    // setValues takes the nine matrix values in row-major order.
    transformMatrix.setValues(matrix);
    transforms.put(shapeId, transformMatrix);
    postInvalidate();
  }

  public void setPaintFactory(PaintProvider paintProvider) {
    this.paintProvider = paintProvider;
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // Lets the scaler recompute its values for the new size.
    layoutHelper.refresh();
  }

  @Override
  public ViewScaler getScaler() {
    return layoutHelper;
  }
}
