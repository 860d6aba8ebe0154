/*
 * Computes horizontal and vertical scale factors for the CENTER_CROP and CENTER_INSIDE scale
 * types. After scaling, the view's width-to-height ratio equals the stream's: crop enlarges one
 * axis past the view, and inside shrinks one axis to fit. Every other scale type keeps both
 * factors at 1.
 */
package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.ext.CameraStreamView;

import static com.mivilin.rescuesdk.api.ext.CameraStreamView.ScaleType.CENTER_CROP;
import static com.mivilin.rescuesdk.api.ext.CameraStreamView.ScaleType.CENTER_INSIDE;

class ScaleCalculator {
    private final double viewWidth;
    private final double viewHeight;
    private final double streamWidth;
    private final double streamHeight;
    private final CameraStreamView.ScaleType scaleType;

    ScaleCalculator(double viewWidth, double viewHeight, double streamWidth, double streamHeight, CameraStreamView.ScaleType scaleType) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.streamWidth = streamWidth;
        this.streamHeight = streamHeight;
        this.scaleType = scaleType;
    }

    float getScaleY() {
        double scaleY = 1f;
        // A zero view height or a zero stream size leaves the factor at 1 and avoids dividing by
        // zero.
        if (viewHeight > 0 && streamWidth > 0 && streamHeight > 0) {
            // && binds tighter than ||, so this reads as (CENTER_CROP and the view is wider than
            // the stream) or (CENTER_INSIDE and the view is not wider). Example: a 1000x500 view
            // and a 640x480 stream under CENTER_CROP give 1000*480/(640*500) = 1.5.
            if(scaleType == CENTER_CROP && (viewWidth / viewHeight) > (streamWidth / streamHeight) ||
                    scaleType == CENTER_INSIDE && (viewWidth / viewHeight) <= (streamWidth / streamHeight)) {
                scaleY = viewWidth * streamHeight / (streamWidth * viewHeight);
            }
        }
        return (float) scaleY;
    }

    float getScaleX() {
        double scaleX = 1f;
        if (viewHeight > 0 && streamWidth > 0 && streamHeight > 0) {
            // These conditions are the reverse of getScaleY's, so for crop or inside only one axis
            // changes. Example: the same 1000x500 view and 640x480 stream under CENTER_INSIDE give
            // 640*500/(1000*480), about 0.667.
            if(scaleType == CENTER_CROP && (viewWidth / viewHeight) <= (streamWidth / streamHeight) ||
                    scaleType == CENTER_INSIDE && (viewWidth / viewHeight) > (streamWidth / streamHeight)) {
                scaleX = streamWidth * viewHeight / (viewWidth * streamHeight);
            }
        }
        return (float) scaleX;
    }
}
