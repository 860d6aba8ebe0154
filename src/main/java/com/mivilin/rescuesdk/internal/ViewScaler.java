/*
 * Keeps a view's scale in step with the stream size and scale type. Every setter and refresh posts
 * an update to the view. The update reads the view's size at that moment and sets scaleX and
 * scaleY from ScaleCalculator.
 */
package com.mivilin.rescuesdk.internal;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import com.mivilin.rescuesdk.api.ext.CameraStreamView;

import static com.mivilin.rescuesdk.api.ext.CameraStreamView.ScaleType.FIT_XY;

public class ViewScaler {

    private final View view;

    private float streamWidth;
    private float streamHeight;
    /**
     * Until a stream size is set, both sizes are 0, which ScaleCalculator treats as scale 1.
     * FIT_XY also keeps both factors at 1.
     */
    private CameraStreamView.ScaleType scaleType = FIT_XY;

    private ViewScaler(View view) {
        this.view = view;
    }

    public static ViewScaler of(View view) {
        return new ViewScaler(view);
    }

    public void setScaleType(CameraStreamView.ScaleType scaleType) {
        this.scaleType = scaleType;
        scheduleUpdate();
    }

    public void setStreamSize(int width, int height) {
        streamWidth = width;
        streamHeight = height;
        scheduleUpdate();
    }

    public void refresh() {
        scheduleUpdate();
    }

    private void scheduleUpdate() {
        // Posting defers applyScale to the view's thread, where it reads whatever sizes and scale
        // type are set by then. Each call posts its own update.
        view.post(ViewScaleUpdate.of(this));
    }

    /**
     * setScaleX and setScaleY exist from API 11 onward, which is why this annotation is present.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    final void applyScale() {
        ScaleCalculator calculator = new ScaleCalculator(view.getWidth(), view.getHeight(), streamWidth, streamHeight, scaleType);
        view.setScaleX(calculator.getScaleX());
        view.setScaleY(calculator.getScaleY());
    }
}
