package com.mivilin.rescuesdk.api.ext;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.annimon.stream.Stream;
import com.mivilin.rescuesdk.internal.ViewScalerProvider;
import com.mivilin.rescuesdk.internal.streaming.renderer.CustomGLSurfaceView;
import com.mivilin.rescuesdk.internal.streaming.whiteboard.AdvancedWhiteBoardAndDrawingCanvasView;
import com.mivilin.rescuesdk.resources.ui.R;

import java.util.Arrays;

/**
 * A view containing a white board view, into which the technician can draw, and a GL surface view,
 * in which the streamed content is rendered.
 *
 * @see CameraStreamingExtension#startRendering(CameraStreamView)
 */
public class CameraStreamView extends FrameLayout {

  /**
   * Both children come from the inflated layout and are looked up by id, so the layout must define
   * whiteBoardCanvas and glSurfaceView with these exact view types or the casts fail.
   */
  private AdvancedWhiteBoardAndDrawingCanvasView whiteBoardCanvas;
  private CustomGLSurfaceView glSurfaceView;


  /**
   * All three constructors inflate the same layout into this view before looking up the children;
   * the lookups return null if inflation is skipped or moved after them.
   */
  public CameraStreamView(Context context) {
    super(context);
    inflate(getContext(), R.layout.camera_stream_view, this);
    whiteBoardCanvas = (AdvancedWhiteBoardAndDrawingCanvasView) findViewById(
        R.id.whiteBoardCanvas);
    glSurfaceView = (CustomGLSurfaceView) findViewById(R.id.glSurfaceView);
  }

  public CameraStreamView(Context context, AttributeSet attrs) {
    super(context, attrs);
    inflate(getContext(), R.layout.camera_stream_view, this);
    whiteBoardCanvas = (AdvancedWhiteBoardAndDrawingCanvasView) findViewById(
        R.id.whiteBoardCanvas);
    glSurfaceView = (CustomGLSurfaceView) findViewById(R.id.glSurfaceView);
  }

  public CameraStreamView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    inflate(getContext(), R.layout.camera_stream_view, this);
    whiteBoardCanvas = (AdvancedWhiteBoardAndDrawingCanvasView) findViewById(
        R.id.whiteBoardCanvas);
    glSurfaceView = (CustomGLSurfaceView) findViewById(R.id.glSurfaceView);
  }

  /**
   * Determines the scale type of camera stream view content.
   *
   * @param scaleType scale type
   */
  public void setScaleType(ScaleType scaleType) {
    // Applies the same scale type to the whiteboard and the GL surface through their scalers, so
    // drawings stay aligned with the rendered stream; setting it on only one would misplace the
    // technician's strokes.
    Stream.of(Arrays.<ViewScalerProvider>asList(whiteBoardCanvas, glSurfaceView))
        .map(ViewScalerProvider::getScaler)
        .forEach(viewScaler -> viewScaler.setScaleType(scaleType));
  }


  /**
   * Scaling types for the streamed content.
   */
  public enum ScaleType {
    /**
     * Names suggest the matching android.widget.ImageView scale types; how each is applied is left
     * to the view scalers.
     */
    CENTER_CROP,
    CENTER_INSIDE,
    FIT_XY
  }
}
