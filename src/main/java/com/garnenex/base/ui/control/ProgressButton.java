package com.garnenex.base.ui.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * A button that shows the progress of the work it started: while the work runs, the share done
 * (0 to 1) fills the button from the left, and the button takes no taps; finished and failed
 * runs show in the fill colour.
 */
public class ProgressButton extends AppCompatButton {

    public enum State {
        READY,
        STARTING,
        IN_PROGRESS,
        FINISHED,
        FAILED,
        DISABLED
    }

    private static final int PROGRESS_COLOR = 0x4D000000;
    private static final int FINISHED_COLOR = 0x5A2E7D32;
    private static final int FAILED_COLOR = 0x5AC62828;

    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private State state = State.READY;
    private float progress;

    public ProgressButton(Context context) {
        super(context);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setState(State state) {
        this.state = state;
        if (state == State.STARTING) {
            progress = 0f;
        } else if (state == State.FINISHED) {
            progress = 1f;
        }
        setEnabled(state == State.READY || state == State.FINISHED || state == State.FAILED);
        invalidate();
    }

    public State getState() {
        return state;
    }

    /**
     * @param progress the share done, from 0 to 1; values outside are clamped
     */
    public void setCurrentProgress(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    public float getCurrentProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int color;
        switch (state) {
            case STARTING:
            case IN_PROGRESS:
                color = PROGRESS_COLOR;
                break;
            case FINISHED:
                color = FINISHED_COLOR;
                break;
            case FAILED:
                color = FAILED_COLOR;
                break;
            default:
                color = 0;
                break;
        }
        if (color != 0) {
            fill.setColor(color);
            final float share = state == State.FAILED ? 1f : progress;
            canvas.drawRect(0, 0, getWidth() * share, getHeight(), fill);
        }
        super.onDraw(canvas);
    }
}
