// Stand-in for TrailDrawer of Orange's trail library (com.orange.dgil.trail.android.impl), which is not
// checked in and that no registry serves: the trail drawer of a view. Stroke points go through the
// library's checked-in smoothing pipeline (core.vecto.pipeline); the strokes are drawn as lines whose
// width follows the elliptic nib, with an optional outline for the shadow, and animateAlpha fades them
// out on the main looper.
package com.orange.dgil.trail.android.impl;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.orange.dgil.trail.android.ITrailDrawer;
import com.orange.dgil.trail.android.animation.AnimParameters;
import com.orange.dgil.trail.android.animation.IAnimListener;
import com.orange.dgil.trail.android.drawingtool.TrailOptions;
import com.orange.dgil.trail.core.vecto.pipeline.Pipeline;
import com.orange.dgil.trail.core.vecto.pipeline.PointOutput;

import java.util.ArrayList;
import java.util.List;

public class TrailDrawer implements ITrailDrawer, PointOutput {

    /** Long axis of the nib, in density-independent pixels. */
    static final float NIB_SIZE_DP = 6f;

    /** Width of the outline on each side of a stroke, in density-independent pixels. */
    static final float OUTLINE_DP = 1f;

    private static final long FRAME_MS = 16L;

    private final View view;
    private final TrailOptions options;
    private final Pipeline pipeline = new Pipeline(this);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final AnimParameters animationParameters = new AnimParameters();
    private final float nibSize;
    private final float outlineWidth;

    private final List<Stroke> strokes = new ArrayList<>();
    private final List<Stroke> fading = new ArrayList<>();
    private Stroke current;
    private boolean multistrokeEnabled;
    private IAnimListener listener;

    private int eraseGeneration;
    private long fadeStart;
    private int fadeDuration;

    public TrailDrawer(View view) {
        this.view = view;
        this.options = new TrailOptions(new Runnable() {
            @Override
            public void run() {
                TrailDrawer.this.view.postInvalidate();
            }
        });
        float density = view.getResources().getDisplayMetrics().density;
        nibSize = NIB_SIZE_DP * density;
        outlineWidth = OUTLINE_DP * density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    public void setMultistrokeEnabled(boolean enable) {
        this.multistrokeEnabled = enable;
    }

    @Override
    public TrailOptions getTrailOptions() {
        return options;
    }

    @Override
    public void setAnimationListener(IAnimListener listener) {
        this.listener = listener;
    }

    @Override
    public void touchDown(int x, int y) {
        if (!multistrokeEnabled) {
            clear();
        }
        current = new Stroke(options.getColor());
        strokes.add(current);
        pipeline.reset();
        pipeline.feed(x, y);
        if (listener != null) {
            listener.a();
        }
        view.postInvalidate();
    }

    @Override
    public void touchMove(int x, int y) {
        if (current == null) {
            throw new IllegalArgumentException("No stroke started");
        }
        pipeline.feed(x, y);
        view.postInvalidate();
    }

    @Override
    public void touchUp() {
        if (current == null) {
            throw new IllegalArgumentException("No stroke started");
        }
        pipeline.flush();
        current = null;
        if (listener != null) {
            listener.d();
        }
        view.postInvalidate();
    }

    @Override
    public void clear() {
        eraseGeneration++;
        strokes.clear();
        fading.clear();
        current = null;
        view.postInvalidate();
    }

    @Override
    public AnimParameters getAnimationParameters() {
        return animationParameters;
    }

    @Override
    public void animateAlpha(int color) {
        erase(animationParameters.getPreAnimDelay(), animationParameters.getAnimDuration());
    }

    private void erase(int delayMs, int durationMs) {
        final int generation = ++eraseGeneration;
        fading.addAll(strokes);
        strokes.clear();
        current = null;
        fadeStart = SystemClock.uptimeMillis() + delayMs;
        fadeDuration = durationMs;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (generation != eraseGeneration) {
                    return;
                }
                if (fadeProgress() < 1f) {
                    view.postInvalidate();
                    handler.postDelayed(this, FRAME_MS);
                    return;
                }
                fading.clear();
                view.postInvalidate();
                if (listener != null) {
                    listener.animationFinished();
                }
            }
        }, delayMs);
    }

    private float fadeProgress() {
        if (fadeDuration <= 0) {
            return 1f;
        }
        float progress = (SystemClock.uptimeMillis() - fadeStart) / (float) fadeDuration;
        return Math.max(0f, Math.min(1f, progress));
    }

    @Override
    public void draw(Canvas canvas) {
        if (!fading.isEmpty()) {
            float opacity = 1f - fadeProgress();
            for (Stroke stroke : fading) {
                draw(canvas, stroke, opacity);
            }
        }
        for (Stroke stroke : strokes) {
            draw(canvas, stroke, 1f);
        }
    }

    private void draw(Canvas canvas, Stroke stroke, float opacity) {
        if (options.isShadowEnabled()) {
            drawPass(canvas, stroke, options.getShadowColor(), opacity, 2 * outlineWidth);
        }
        drawPass(canvas, stroke, stroke.color, opacity, 0f);
    }

    private void drawPass(Canvas canvas, Stroke stroke, int color, float opacity, float extra) {
        paint.setColor(color);
        paint.setAlpha(Math.round(Color.alpha(color) * opacity));
        int[] p = stroke.points;
        if (stroke.size == 1) {
            paint.setStrokeWidth(options.getQuillParameters().widthAcross(nibSize, 0) + extra);
            canvas.drawPoint(p[0], p[1], paint);
            return;
        }
        for (int i = 2; i < stroke.size * 2; i += 2) {
            double direction = Math.atan2(p[i + 1] - p[i - 1], p[i] - p[i - 2]);
            paint.setStrokeWidth(options.getQuillParameters().widthAcross(nibSize, direction) + extra);
            canvas.drawLine(p[i - 2], p[i - 1], p[i], p[i + 1], paint);
        }
    }

    @Override
    public void writePoint(int x, int y) {
        if (current != null) {
            current.add(x, y);
        }
    }

    @Override
    public void writeFinalPoint(int x, int y) {
        writePoint(x, y);
    }

    /** The kept points of one stroke and the colour it was started with. */
    static final class Stroke {
        final int color;
        int[] points = new int[16];
        int size;

        Stroke(int color) {
            this.color = color;
        }

        void add(int x, int y) {
            if (size > 0 && points[size * 2 - 2] == x && points[size * 2 - 1] == y) {
                return;
            }
            if (size * 2 + 2 > points.length) {
                int[] grown = new int[points.length * 2];
                System.arraycopy(points, 0, grown, 0, size * 2);
                points = grown;
            }
            points[size * 2] = x;
            points[size * 2 + 1] = y;
            size++;
        }
    }
}
