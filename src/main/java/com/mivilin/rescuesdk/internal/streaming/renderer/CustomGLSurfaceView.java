/*
 * A GLSurfaceView that renders with OpenGL ES 2 through a GlRendererDelegate wrapping a
 * DefaultGlRenderer. It redraws only on request and keeps its EGL context across pauses. The
 * delegate is fixed at construction. setRenderer does not replace it; it queues the given
 * StreamRenderer onto the GL thread as the delegate's listener. Blur masks and transform resets
 * are queued the same way, so the delegate is only touched on the GL thread. A ViewScaler bound to
 * this view is refreshed on every size change and handed to callers.
 */
package com.mivilin.rescuesdk.internal.streaming.renderer;

import android.annotation.TargetApi;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.util.AttributeSet;

import com.google.common.annotations.VisibleForTesting;
import com.mivilin.rescuesdk.internal.DefaultGlRenderer;
import com.mivilin.rescuesdk.internal.GlRendererDelegate;
import com.mivilin.rescuesdk.internal.StreamRenderer;
import com.mivilin.rescuesdk.internal.ViewScaler;
import com.mivilin.rescuesdk.internal.ViewScalerProvider;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class CustomGLSurfaceView extends GLSurfaceView implements ViewScalerProvider {

  private ViewScaler layoutHelper;
  private GlRendererDelegate renderer;

  public CustomGLSurfaceView(Context context) {
    super(context);
    this.renderer = new GlRendererDelegate(new DefaultGlRenderer());
    this.layoutHelper = ViewScaler.of(this);
    configureView();
  }

  public CustomGLSurfaceView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.renderer = new GlRendererDelegate(new DefaultGlRenderer());
    this.layoutHelper = ViewScaler.of(this);
    configureView();
  }

  private void configureView() {
    setEGLContextClientVersion(2);
    // The client version must be set before super.setRenderer, which starts the GL thread that
    // setRenderMode then configures. super is used because this class's own setRenderer only swaps
    // the delegate's listener and rejects anything that is not a StreamRenderer.
    super.setRenderer(renderer);
    setPreserveEGLContextOnPause(true);
    setRenderMode(RENDERMODE_WHEN_DIRTY);
  }

  public static void setBlurMaskOnGlThread(CustomGLSurfaceView customGLSurfaceView,
                                           float[] blurMask) {
    customGLSurfaceView.renderer.setTransform(blurMask);
  }

  public void setBlurMask(float[] blurMask) {
    queueEvent(() -> setBlurMaskOnGlThread(this, blurMask));
  }

  @Override
  public void setRenderer(Renderer renderer) {
    if (renderer instanceof StreamRenderer) {
      queueEvent(() -> setRendererOnGlThread(this, renderer));
    } else {
      throw new RuntimeException(
          "Must set an instance of " + StreamRenderer.class.getSimpleName());
    }
  }

  public static void setRendererOnGlThread(CustomGLSurfaceView customGLSurfaceView,
                                           Renderer renderer) {
    customGLSurfaceView.renderer.setListener((StreamRenderer) renderer);
  }

  public void refreshRenderer() {
    queueEvent(renderer::resetTransform);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    layoutHelper.refresh();
  }

  @Override
  public ViewScaler getScaler() {
    return layoutHelper;
  }

  @VisibleForTesting
  void setLayoutHelper(ViewScaler viewScaler) {
    this.layoutHelper = viewScaler;
  }
}
