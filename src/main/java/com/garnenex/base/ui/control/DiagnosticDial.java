/*
 * Draws a square diagnostic dial as a ViewGroup: ninety tick marks tinted by a shrinking progress
 * wedge, a RippleRing indicator, two rings that grow or shrink between the indicator and the
 * farthest screen corner, and two inflated child layouts showing either a scan message or a
 * finished icon and text. Six states are held in state; each public transition method first checks
 * allowedTransitions through canTransitionTo, then cancels or restarts animators, updates children
 * and colors, and assigns the new state last. Animator update callbacks write radii or progress
 * into fields and invalidate, and dispatchDraw reads those fields on each frame. Geometry, the
 * rings' maximum radius and the pending state are set up in onLayout, so maxRadius is zero and no
 * pending state has been applied until the first changed layout.
 */
package com.garnenex.base.ui.control;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.res.LibraryResources;
import com.garnenex.common.helper.LogHelper;
import com.garnenex.base.ui.util.DensityUtils;
import com.garnenex.base.ui.util.ProgressAnimator;
import com.garnenex.common.util.Callback;
import com.garnenex.common.util.UICallback;
import com.garvimex.uscellular.android.R;

import java.util.List;

/**
 * A transition requested from a state not listed for its target returns without invoking its
 * callback, so a caller waiting on a callback must only request allowed transitions.
 */
public class DiagnosticDial extends ViewGroup {
    private static final LogHelper logger = new LogHelper(DiagnosticDial.class);

    /**
     * State codes double as indices into allowedTransitions and stateColors, so they must stay 0
     * to 5 and contiguous.
     */
    private static final int SCANNING = 0;
    private static final int SCANNING_INACTIVE = 1;
    private static final int OK = 2;
    private static final int OK_INACTIVE = 3;
    private static final int ALERT = 4;
    private static final int ALERT_INACTIVE = 5;
    /**
     * Marks that onLayout has already applied the pending state; it is not a valid index, and
     * stateName throws for it.
     */
    private static final int NO_PENDING_STATE = -1;

    /**
     * Indexed by target state; canTransitionTo scans that row for the current state. For example,
     * SCANNING may be entered from any other state, while OK_INACTIVE may be entered only from OK.
     */
    private static final int[][] allowedTransitions;
    /**
     * Returns the constant's name; throws IllegalArgumentException for NO_PENDING_STATE or any
     * other value outside 0 to 5.
     */
    private static String stateName(int state) {
        switch (state) {
            case SCANNING:
                return "SCANNING";
            case SCANNING_INACTIVE:
                return "SCANNING_INACTIVE";
            case OK:
                return "OK";
            case OK_INACTIVE:
                return "OK_INACTIVE";
            case ALERT:
                return "ALERT";
            case ALERT_INACTIVE:
                return "ALERT_INACTIVE";
            default:
                throw new IllegalArgumentException("No name mapping for diagnostic dial state, " + state);
        }
    }
    static {
        // For each target state, the states it may be entered from
        allowedTransitions = new int[6][];
        // No row lists its own state as a source, so repeating a call such as showOk while already
        // OK, or startScanning while scanning, is rejected.
        allowedTransitions[SCANNING] = new int[]{SCANNING_INACTIVE, ALERT, ALERT_INACTIVE, OK, OK_INACTIVE};
        allowedTransitions[SCANNING_INACTIVE] = new int[]{SCANNING};
        // OK and ALERT cannot be entered from each other; moving between them has to pass through
        // SCANNING first.
        allowedTransitions[OK] = new int[]{SCANNING, OK_INACTIVE};
        allowedTransitions[OK_INACTIVE] = new int[]{OK};
        allowedTransitions[ALERT] = new int[]{SCANNING, ALERT_INACTIVE};
        allowedTransitions[ALERT_INACTIVE] = new int[]{ALERT};
    }
    private boolean pendingAnimation = false;

    /**
     * Current state code, read by dispatchDraw for the tick color and the wedge shape and by every
     * transition check.
     */
    private int state;
    /**
     * State to apply on the next changed layout; the constructors set it to SCANNING_INACTIVE,
     * onRestoreInstanceState sets it to the saved code, and onLayout resets it to NO_PENDING_STATE
     * once applied.
     */
    private int pendingState;
    /**
     * Inner and outer rings share one center and color and run the same radius animation, with the
     * outer one started half a duration later; both stay hidden until their animator's start
     * callback.
     */
    private CircleRenderer innerRing = new CircleRenderer();
    private CircleRenderer outerRing;
    /**
     * Distance in pixels from the dial center to the farthest screen corner, computed in onLayout;
     * the rings expand to, or contract from, this radius.
     */
    private float maxRadius;
    private DecelerateInterpolator interpolator;
    private ProgressAnimator innerRingAnimator;
    private ProgressAnimator outerRingAnimator;
    private RippleRing progressIndicator;
    /**
     * Rounded rectangle for one tick, centered on the origin so it can be drawn after translating
     * the canvas to tickOffset.
     */
    private RectF tickRect;
    /**
     * Distance from the dial center to the center of each tick along the rotated x axis.
     */
    private float tickOffset;
    private Paint tickPaint;
    /**
     * Tick, ring, indicator and label color per state, indexed by state code; each inactive state
     * shares its active state's color.
     */
    private int[] stateColors;
    private RectF arcRect;
    /**
     * Paints the progress wedge with SRC_ATOP, so it only colors pixels already present, which
     * after the canvas clear in dispatchDraw are the tick marks.
     */
    private Paint arcPaint;
    /**
     * Solid color taken from a ColorDrawable background, or transparent otherwise; dispatchDraw
     * paints it back behind the dial after clearing the canvas.
     */
    private int backgroundColor;
    /**
     * Progress from 0 to 1 that shapes the wedge; written by progressAnimator updates and reset
     * directly by pauseScanning and startScanning.
     */
    private float progress;
    private ProgressAnimator progressAnimator;

    /**
     * Set by startScanning and read by scanNext and setScanText; it must hold at least one
     * message, since startScanning shows the first one right away.
     */
    private List<String> scanMessages;
    /**
     * Index of the shown message; scanNext pre-increments it, and setScanText shows an empty
     * string once it passes the end of the list.
     */
    private int scanIndex;
    /**
     * Number shown in the ALERT state; -1 until showAlert sets it, and saved and restored so a
     * restored alert dial shows the same number.
     */
    private int alertCount;

    /**
     * Screen size, used to size the expanding rings.
     */
    private RectF screenBounds;

    /**
     * The two child layouts are swapped by visibility: the scanning layout shows the message text,
     * the finished layout an icon and a label.
     */
    private ViewGroup scanningView;
    private TextView scanningText;
    /**
     * Shared by every text fade animator; it sets the scanning text's alpha to the animated value,
     * running 0 to 1 for a fade-in and 1 to 0 for a fade-out.
     */
    private ValueAnimator.AnimatorUpdateListener textFadeListener;

    private ViewGroup finishedView;
    private TextView finishedText;
    private ImageView finishedIcon;
    /**
     * Text fade animator currently running, either a single fade-in or a fade-out then fade-in
     * set; it is cancelled before being replaced.
     */
    private Animator animator;
    /**
     * Icon drawables read from style attributes, with built-in icons as defaults.
     */
    private int warningIconResId;
    private int okIconResId;

    /**
     * Uses R.attr.diagnosticDialStyle as the default style attribute; otherwise it runs the same
     * setup as the other two constructors.
     */
    public DiagnosticDial(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Both rings start hidden and use the same 1.5dp stroke as the indicator.
        innerRing.setStrokeWidth(DensityUtils.dpToPx(getResources(), 1.5f));
        innerRing.setVisible(false);
        outerRing = new CircleRenderer();
        outerRing.setStrokeWidth(DensityUtils.dpToPx(getResources(), 1.5f));
        outerRing.setVisible(false);

        interpolator = new DecelerateInterpolator();

        innerRingAnimator = new ProgressAnimator();
        // Repeats indefinitely; stopRings is where this class cancels it.
        innerRingAnimator.setRepeatCount(ValueAnimator.INFINITE);
        innerRingAnimator.setInterpolator(interpolator);
        // Each frame stores the animated radius and requests a redraw, because the ring is drawn
        // by dispatchDraw rather than by a view of its own.
        innerRingAnimator.setUpdateCallback(new Callback<Float>() {
            @Override
            protected void onComplete(Float result) {
                innerRing.setRadius(result);
                invalidate();
            }
        });
        innerRingAnimator.setStartCallback(new Callback<Void>() {
            @Override
            protected void onComplete(Void result) {
                innerRing.setVisible(true);
            }
        });
        // On end the ring is hidden and its radius reset to zero, so nothing is drawn until the
        // animator starts again.
        innerRingAnimator.setEndCallback(new Callback<Void>() {
            @Override
            protected void onComplete(Void result) {
                innerRing.setVisible(false);
                innerRing.setRadius(0);
            }
        });

        outerRingAnimator = new ProgressAnimator();
        outerRingAnimator.setRepeatCount(ValueAnimator.INFINITE);
        outerRingAnimator.setInterpolator(interpolator);
        outerRingAnimator.setUpdateCallback(new Callback<Float>() {
            @Override
            protected void onComplete(Float result) {
                outerRing.setRadius(result);
                invalidate();
            }
        });
        outerRingAnimator.setStartCallback(new Callback<Void>() {
            @Override
            protected void onComplete(Void result) {
                outerRing.setVisible(true);
            }
        });
        outerRingAnimator.setEndCallback(new Callback<Void>() {
            @Override
            protected void onComplete(Void result) {
                outerRing.setVisible(false);
                outerRing.setRadius(0);
            }
        });

        // The indicator's max radius and stroke width feed the child size in onMeasure and the
        // tick offset in onLayout.
        progressIndicator = new RippleRing(getResources());
        progressIndicator.setStrokeWidth(DensityUtils.dpToPx(getResources(), 1.5f));

        tickRect = new RectF();
        tickOffset = 0;
        tickPaint = new Paint();
        tickPaint.setAntiAlias(true);
        tickPaint.setStyle(Paint.Style.FILL);

        arcRect = new RectF();
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.FILL);
        arcPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));

        // getBackground already reflects a background set in XML here, because the View super
        // constructor applies it; any drawable other than a ColorDrawable falls back to
        // transparent.
        Drawable background = getBackground();
        backgroundColor = background != null && background instanceof ColorDrawable ? ((ColorDrawable) background).getColor() : ContextCompat.getColor(getContext(), android.R.color.transparent);

        progress = 0;

        // The state starts as SCANNING with SCANNING_INACTIVE pending, so the first changed layout
        // calls pauseScanning, which SCANNING permits, and the dial settles inactive.
        state = SCANNING;
        pendingState = SCANNING_INACTIVE;
        scanIndex = 0;
        alertCount = -1;

        progressAnimator = new ProgressAnimator();
        // Each progress update stores the value and redraws; the completion callback is attached
        // per run by animateProgress.
        progressAnimator.setUpdateCallback(new UICallback<Float>() {
            @Override
            protected void onComplete(Float result) {
                progress = result;
                invalidate();
            }
        });

        // Only right and bottom are set, leaving left and top at zero; the display size is read
        // once, at construction.
        screenBounds = new RectF();
        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point windowSize = new Point();
        display.getSize(windowSize);
        screenBounds.right = windowSize.x;
        screenBounds.bottom = windowSize.y;

        // Both child layouts are added as full-size children, but onMeasure gives them an exact
        // square size.
        scanningView = (ViewGroup) inflate(getContext(), R.layout.diagnostic_dial_scanning, null);
        addView(scanningView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Looked up through this group, which finds the text inside the scanning layout just added
        // as a child.
        scanningText = (TextView) findViewById(R.id.diagnostic_dial_scanning_text);
        textFadeListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scanningText.setAlpha((float) animation.getAnimatedValue());
            }
        };

        finishedView = (ViewGroup) inflate(getContext(), R.layout.diagnostic_dial_finished, null);
        addView(finishedView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        finishedText = (TextView) finishedView.findViewById(R.id.diagnostic_dial_finished_text);
        finishedIcon = (ImageView) finishedView.findViewById(R.id.diagnostic_dial_finished_icon);

        applyAttributes(context, attrs, R.attr.diagnosticDialStyle, 0);
    }

    /**
     * Same setup as the two-argument constructor, with the caller's default style attribute.
     */
    public DiagnosticDial(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        innerRing.setStrokeWidth(DensityUtils.dpToPx(getResources(), 1.5f));
        innerRing.setVisible(false);
        outerRing = new CircleRenderer();
        outerRing.setStrokeWidth(DensityUtils.dpToPx(getResources(), 1.5f));
        outerRing.setVisible(false);

        interpolator = new DecelerateInterpolator();

        innerRingAnimator = new ProgressAnimator();
        innerRingAnimator.setRepeatCount(ValueAnimator.INFINITE);
        innerRingAnimator.setInterpolator(interpolator);
        innerRingAnimator.setUpdateCallback(new Callback<Float>() {
            @Override
            protected void onComplete(Float result) {
                innerRing.setRadius(result);
                invalidate();
            }
        });
        innerRingAnimator.setStartCallback(new Callback<Void>() {
            @Override
            protected void onComplete(Void result) {
                innerRing.setVisible(true);
            }
        });
        innerRingAnimator.setEndCallback(new Callback<Void>() {
            @Override
            protected void onComplete(Void result) {
                innerRing.setVisible(false);
                innerRing.setRadius(0);
            }
        });

        outerRingAnimator = new ProgressAnimator();
        outerRingAnimator.setRepeatCount(ValueAnimator.INFINITE);
        outerRingAnimator.setInterpolator(interpolator);
        outerRingAnimator.setUpdateCallback(new Callback<Float>() {
            @Override
            protected void onComplete(Float result) {
                outerRing.setRadius(result);
                invalidate();
            }
        });
        outerRingAnimator.setStartCallback(new Callback<Void>() {
            @Override
            protected void onComplete(Void result) {
                outerRing.setVisible(true);
            }
        });
        outerRingAnimator.setEndCallback(new Callback<Void>() {
            @Override
            protected void onComplete(Void result) {
                outerRing.setVisible(false);
                outerRing.setRadius(0);
            }
        });

        progressIndicator = new RippleRing(getResources());
        progressIndicator.setStrokeWidth(DensityUtils.dpToPx(getResources(), 1.5f));

        tickRect = new RectF();
        tickOffset = 0;
        tickPaint = new Paint();
        tickPaint.setAntiAlias(true);
        tickPaint.setStyle(Paint.Style.FILL);

        arcRect = new RectF();
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.FILL);
        arcPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));

        Drawable background = getBackground();
        backgroundColor = background != null && background instanceof ColorDrawable ? ((ColorDrawable) background).getColor() : ContextCompat.getColor(getContext(), android.R.color.transparent);

        progress = 0;

        state = SCANNING;
        pendingState = SCANNING_INACTIVE;
        scanIndex = 0;
        alertCount = -1;

        progressAnimator = new ProgressAnimator();
        progressAnimator.setUpdateCallback(new UICallback<Float>() {
            @Override
            protected void onComplete(Float result) {
                progress = result;
                invalidate();
            }
        });

        screenBounds = new RectF();
        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point windowSize = new Point();
        display.getSize(windowSize);
        screenBounds.right = windowSize.x;
        screenBounds.bottom = windowSize.y;

        scanningView = (ViewGroup) inflate(getContext(), R.layout.diagnostic_dial_scanning, null);
        addView(scanningView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scanningText = (TextView) findViewById(R.id.diagnostic_dial_scanning_text);
        textFadeListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scanningText.setAlpha((float) animation.getAnimatedValue());
            }
        };

        finishedView = (ViewGroup) inflate(getContext(), R.layout.diagnostic_dial_finished, null);
        addView(finishedView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        finishedText = (TextView) finishedView.findViewById(R.id.diagnostic_dial_finished_text);
        finishedIcon = (ImageView) finishedView.findViewById(R.id.diagnostic_dial_finished_icon);

        applyAttributes(context, attrs, defStyleAttr, 0);
    }

    /**
     * Same setup as the two-argument constructor, with the caller's default style attribute and
     * default style resource.
     */
    public DiagnosticDial(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        innerRing.setStrokeWidth(DensityUtils.dpToPx(getResources(), 1.5f));
        innerRing.setVisible(false);
        outerRing = new CircleRenderer();
        outerRing.setStrokeWidth(DensityUtils.dpToPx(getResources(), 1.5f));
        outerRing.setVisible(false);

        interpolator = new DecelerateInterpolator();

        innerRingAnimator = new ProgressAnimator();
        innerRingAnimator.setRepeatCount(ValueAnimator.INFINITE);
        innerRingAnimator.setInterpolator(interpolator);
        innerRingAnimator.setUpdateCallback(new Callback<Float>() {
            @Override
            protected void onComplete(Float result) {
                innerRing.setRadius(result);
                invalidate();
            }
        });
        innerRingAnimator.setStartCallback(new Callback<Void>() {
            @Override
            protected void onComplete(Void result) {
                innerRing.setVisible(true);
            }
        });
        innerRingAnimator.setEndCallback(new Callback<Void>() {
            @Override
            protected void onComplete(Void result) {
                innerRing.setVisible(false);
                innerRing.setRadius(0);
            }
        });

        outerRingAnimator = new ProgressAnimator();
        outerRingAnimator.setRepeatCount(ValueAnimator.INFINITE);
        outerRingAnimator.setInterpolator(interpolator);
        outerRingAnimator.setUpdateCallback(new Callback<Float>() {
            @Override
            protected void onComplete(Float result) {
                outerRing.setRadius(result);
                invalidate();
            }
        });
        outerRingAnimator.setStartCallback(new Callback<Void>() {
            @Override
            protected void onComplete(Void result) {
                outerRing.setVisible(true);
            }
        });
        outerRingAnimator.setEndCallback(new Callback<Void>() {
            @Override
            protected void onComplete(Void result) {
                outerRing.setVisible(false);
                outerRing.setRadius(0);
            }
        });

        progressIndicator = new RippleRing(getResources());
        progressIndicator.setStrokeWidth(DensityUtils.dpToPx(getResources(), 1.5f));

        tickRect = new RectF();
        tickOffset = 0;
        tickPaint = new Paint();
        tickPaint.setAntiAlias(true);
        tickPaint.setStyle(Paint.Style.FILL);

        arcRect = new RectF();
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.FILL);
        arcPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));

        Drawable background = getBackground();
        backgroundColor = background != null && background instanceof ColorDrawable ? ((ColorDrawable) background).getColor() : ContextCompat.getColor(getContext(), android.R.color.transparent);

        progress = 0;

        state = SCANNING;
        pendingState = SCANNING_INACTIVE;
        scanIndex = 0;
        alertCount = -1;

        progressAnimator = new ProgressAnimator();
        progressAnimator.setUpdateCallback(new UICallback<Float>() {
            @Override
            protected void onComplete(Float result) {
                progress = result;
                invalidate();
            }
        });

        screenBounds = new RectF();
        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point windowSize = new Point();
        display.getSize(windowSize);
        screenBounds.right = windowSize.x;
        screenBounds.bottom = windowSize.y;

        scanningView = (ViewGroup) inflate(getContext(), R.layout.diagnostic_dial_scanning, null);
        addView(scanningView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scanningText = (TextView) findViewById(R.id.diagnostic_dial_scanning_text);
        textFadeListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scanningText.setAlpha((float) animation.getAnimatedValue());
            }
        };

        finishedView = (ViewGroup) inflate(getContext(), R.layout.diagnostic_dial_finished, null);
        addView(finishedView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        finishedText = (TextView) finishedView.findViewById(R.id.diagnostic_dial_finished_text);
        finishedIcon = (ImageView) finishedView.findViewById(R.id.diagnostic_dial_finished_icon);

        applyAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Reads colors and icons by position in LibraryResources.Styleable.DIAGNOSTIC_DIAL, so the
     * indices 0 to 5 must match that array's order; a missing color defaults to 0, which is fully
     * transparent.
     */
    private void applyAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, LibraryResources.Styleable.DIAGNOSTIC_DIAL, defStyleAttr, defStyleRes);

        // Setup the state colors
        stateColors = new int[6];
        // Scanning State
        stateColors[SCANNING] = a.getColor(4, 0);
        // Inactive states reuse the active color, so stateColors alone does not tell an inactive
        // state from its active one.
        stateColors[SCANNING_INACTIVE] = stateColors[SCANNING];
        // OK State
        stateColors[OK] = a.getColor(2, 0);
        stateColors[OK_INACTIVE] = stateColors[OK];
        // Alert State
        stateColors[ALERT] = a.getColor(0, 0);
        stateColors[ALERT_INACTIVE] = stateColors[ALERT];

        // Wedge color, set apart from the per-state colors.
        arcPaint.setColor(a.getColor(5, 0));
        okIconResId = a.getResourceId(3, R.drawable.ic_action_diagnostics_ok);
        warningIconResId = a.getResourceId(1, R.drawable.ic_action_diagnostics_warning);

        // The TypedArray is recycled only after the last read from it.
        a.recycle();
    }

    /**
     * Example: width EXACTLY 200px and height UNSPECIFIED at density 2 resolve to 200 and 560;
     * since the height is not exact, it shrinks to 200 and the dial is 200 square.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = resolveDimension(widthMode, widthSize);
        int height = resolveDimension(heightMode, heightSize);

        // Shrink the larger dimension to the smaller one unless the larger one is exact.
        int dialDimension;
        // When both sides are exact and unequal, the view keeps its unequal size and the dial uses
        // the smaller side.
        if (width < height && heightMode != MeasureSpec.EXACTLY) {
            dialDimension = width;
            height = dialDimension;
        } else if (height < width && widthMode != MeasureSpec.EXACTLY) {
            dialDimension = height;
            width = dialDimension;
        } else {
            dialDimension = Math.min(width, height);
        }
        setMeasuredDimension(width , height);

        // Child size is the dial size minus four indicator max radii, two indicator strokes and
        // two 25dp margins. For example, a 560px dial with a 10px max radius, a 3px stroke and
        // 50px for 25dp gives 560 - 40 - 6 - 100 = 414px.
        int radius = dialDimension;
        radius -= progressIndicator.getMaxRadius() * 4.0f;
        radius -= progressIndicator.getStrokeWidth() * 2.0f;
        radius -= DensityUtils.dpToPx(getResources(), 25.0f) * 2.0f;
        // The same exact spec is passed for both axes, so each child is measured square.
        int halfRadiusSpec = MeasureSpec.makeMeasureSpec(radius, MeasureSpec.EXACTLY);
        measureChildren(halfRadiusSpec, halfRadiusSpec);
    }

    /**
     * Resolves one dimension from its measure spec, defaulting to 280dp and capping an AT_MOST size at 280dp.
     */
    private int resolveDimension(int mode, int size) {
        if (mode == MeasureSpec.EXACTLY) {
            return size;
        } else if (mode == MeasureSpec.AT_MOST) {
            return Math.min(DensityUtils.dpToPx(getResources(), 280), size);
        } else {
            return DensityUtils.dpToPx(getResources(), 280);
        }
    }

    /**
     * Saves only the state code and the alert count beside the superclass state; progress, scan
     * messages and scan index are not kept.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle savedInstanceState = new Bundle();
        savedInstanceState.putParcelable("super_saved_instance_state", super.onSaveInstanceState());
        savedInstanceState.putInt("state", state);
        savedInstanceState.putInt("alert_count", alertCount);

        return savedInstanceState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle savedInstanceState = (Bundle) state;
            // The restored code becomes pendingState, applied at the next changed layout, rather
            // than the live state; an absent key gives SCANNING_INACTIVE and an absent count gives
            // 0.
            pendingState = savedInstanceState.getInt("state", SCANNING_INACTIVE);
            alertCount = savedInstanceState.getInt("alert_count");

            // This assigns to the parameter, which shadows the field, so the superclass receives
            // its own saved state and the field state is left untouched.
            state = savedInstanceState.getParcelable("super_saved_instance_state");
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing is skipped entirely on an empty canvas.
        if (canvas.getWidth() <= 0 || canvas.getHeight() <= 0) {
            return;
        }

        // Clears what was drawn before, including the view's own background, so the SRC_ATOP wedge
        // below lands only on the ticks; backgroundColor is painted back afterwards.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        // Draw the main dial
        float centerX = getWidth() * 0.5f;
        float centerY = getHeight() * 0.5f;
        canvas.save();
        canvas.translate(centerX, centerY);
        // Rotating 90 degrees puts the first tick, at tickOffset along the x axis, at the bottom
        // of the dial; each loop step then turns the canvas 4 degrees clockwise.
        canvas.rotate(90, 0, 0);
        // Draw tick marks
        float tickRadius = tickRect.height() * 0.5f;
        // Ticks take the current state's color; the wedge drawn next recolors the part of them it
        // overlaps.
        tickPaint.setColor(stateColors[state]);
        for (int i = 4; i <= 360; i += 4) { // 90 ticks, one every 4 degrees
            canvas.save();
            // Saving and restoring around the translate lets the rotation accumulate without the
            // offset.
            canvas.translate(tickOffset, 0);
            canvas.drawRoundRect(tickRect, tickRadius, tickRadius, tickPaint);
            canvas.restore();

            canvas.rotate(4, 0, 0);
        }
        canvas.restore();

        // Draw progress arc
        float startAngle;
        float sweepAngle;
        // Angles are in degrees clockwise from 3 o'clock, so 90 is the bottom of the dial.
        if (state == SCANNING_INACTIVE) {
            // Full circle
            startAngle = 90;
            sweepAngle = 360;
        } else if (state == SCANNING) {
            // Arc shrinks from one side as progress advances
            startAngle = 90 + 360 * progress;
            // Example: progress 0.25 gives start 180 and sweep 270, ending back at 90, so the
            // uncovered quarter opens clockwise from the bottom.
            sweepAngle = 360 - 360 * progress;
        } else {
            // Arc shrinks from both sides as progress advances
            startAngle = 90 - (180 * progress);
            // The sweep is negative, drawing counterclockwise, and the wedge stays centered on the
            // top at -90. Example: progress 0.5 gives start 0 and sweep -180, covering from 3
            // o'clock up through the top to 9 o'clock; progress 1 gives sweep 0 and no wedge.
            sweepAngle = 2 * (180 * progress) - 360;
        }
        // useCenter true fills a pie slice rather than a thin arc, so whole ticks inside it are
        // recolored.
        canvas.drawArc(arcRect, startAngle, sweepAngle, true, arcPaint);
        canvas.drawColor(backgroundColor, PorterDuff.Mode.DST_OVER); // Fill the background behind what has been drawn

        // Draw animating circles
        innerRing.draw(canvas);
        outerRing.draw(canvas);

        progressIndicator.draw(canvas);

        super.dispatchDraw(canvas);
    }

    /**
     * Returns one of the state codes 0 to 5; the field is only ever assigned those constants,
     * never NO_PENDING_STATE.
     */
    public final int getState() {
        return state;
    }

    /**
     * Pause scanning dial. Dial will remain inactive until another state is requested from the dial.
     * If the dial is not in SCANNING state, do nothing.
     */
    @UiThread
    public final void pauseScanning(final Callback<Void> callback) {
        // Only SCANNING can pause; any other state returns here without calling the callback.
        if (!canTransitionTo(SCANNING_INACTIVE)) {
            return;
        }
        // Cancels progress, ring and text animations before hiding both children, so no earlier
        // animation keeps updating the dial.
        resetAnimations();

        // Deactivate the dial
        setClickable(false);

        // Switch scanning view visibility
        scanningView.setVisibility(INVISIBLE);
        finishedView.setVisibility(INVISIBLE);

        // Set the dial to inactive state
        progress = 0;
        progressIndicator.setColor(stateColors[SCANNING_INACTIVE]);
        invalidate();

        // State is assigned after the resets, and the callback then runs synchronously before
        // returning.
        state = SCANNING_INACTIVE;

        completeCallback(callback);
    }

    /**
     * Start scanning dial: shows the first scan message and starts the ring animation. The dial is not clickable
     * while scanning.
     *
     * @param scanMessages The messages to cycle through during the scan.
     * @param callback Called when the first message has faded in.
     */
    @UiThread
    public final void startScanning(final List<String> scanMessages, final Callback<Void> callback) {
        // Allowed from every state except SCANNING itself, so restarting a scan that is in
        // progress is ignored.
        if (!canTransitionTo(SCANNING)) {
            return;
        }
        resetAnimations();

        // Deactivate the dial while scanning
        setClickable(false);

        // Set and start cycling the initial scan message
        this.scanMessages = scanMessages;
        progress = 0;
        scanIndex = 0;
        scanningText.setText(scanMessages.get(scanIndex));
        // The callback completes in onAnimationEnd, which Android also invokes after a cancel, so
        // a later scanNext or resetAnimations that cancels this 175ms fade-in still completes it.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(175);
        animator.addUpdateListener(textFadeListener);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                completeCallback(callback);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        // Stored so a later scanNext or resetAnimations can cancel it.
        this.animator = animator;
        this.animator.start();

        // Switch scanning view visibility
        scanningView.setVisibility(VISIBLE);
        finishedView.setVisibility(INVISIBLE);

        // Set scanning state
        progressIndicator.setColor(stateColors[SCANNING]);
        innerRing.setColor(stateColors[SCANNING]);
        outerRing.setColor(stateColors[SCANNING]);
        // Here the rings run inward, from maxRadius down to the indicator radius over 2600ms;
        // before the first layout maxRadius is still 0.
        animateRings(maxRadius, progressIndicator.getRadius(), 2600);
        invalidate();

        state = SCANNING;
    }

    /**
     * Start scanning the next item
     */
    @UiThread
    public final void scanNext(final Callback<Void> callback, boolean isFirstScan) {
        boolean isValidState = true;
        // Only SCANNING accepts a scan step; in other states everything below is skipped and the
        // callback is not completed.
        if (state != SCANNING) {
            new StringBuilder("Item scan not allowed in ").append(stateName(state)).append(" state; ignoring scan");
            isValidState = false;
        }

        // Already at the max progress (scan is finished)
        boolean isFinalItem = progress >= 1.0f;

        // A step is also skipped while the previous progress run is still animating, so rapid
        // calls do not stack; a skipped call never completes its callback.
        if (isValidState && !isFinalItem && !progressAnimator.isRunning()) {
            cancelProgress();

            // On the first step the next message is swapped in at once, leaving the fade-in
            // started by startScanning running; later steps fade out, swap the text, then fade in.
            if (isFirstScan) {
                setScanText(++scanIndex);
            } else {
                if (animator != null) {
                    // Cancelling the previous fade also triggers its end listener; for the
                    // startScanning fade-in, that completes the startScanning callback.
                    animator.cancel();
                }

                ValueAnimator fadeOutAnimator = ValueAnimator.ofFloat(1, 0);
                fadeOutAnimator.setDuration(175);
                fadeOutAnimator.addUpdateListener(textFadeListener);
                fadeOutAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // The text changes between the two fades, while its alpha is 0.
                        setScanText(++scanIndex);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });

                ValueAnimator fadeInAnimator = ValueAnimator.ofFloat(0, 1);
                fadeInAnimator.setDuration(175);
                fadeInAnimator.addUpdateListener(textFadeListener);

                // playSequentially runs the fade-out and then the fade-in; the pre-increment in
                // the end listener advances scanIndex once per step.
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playSequentially(fadeOutAnimator, fadeInAnimator);
                animatorSet.setDuration(350);

                animator = animatorSet;
                animator.start();
            }

            // Each step advances progress by one message's share. Example: with 4 messages,
            // progress 0.5 becomes 0.75, and the fourth step reaches 1.0, after which isFinalItem
            // blocks further steps; the clamp keeps the last step from passing 1.
            float endProgress = progress + (1.0f / scanMessages.size());
            endProgress = endProgress > 1.0f ? 1.0f : endProgress;
            // The caller's callback is tied to this 350ms progress run, not to the text fades.
            animateProgress(progress, endProgress, 350, callback);
        }
    }

    /**
     * The parameter shadows the field; callers pass the already-incremented field. Past the last
     * message the text is cleared instead of reading outside the list.
     */
    private void setScanText(int scanIndex) {
        if (scanIndex < scanMessages.size()) {
            scanningText.setText(scanMessages.get(scanIndex));
        } else {
            scanningText.setText("");
        }
    }

    /**
     * Show the OK state and make the dial clickable.
     * Does nothing if the dial may not enter the OK state from its current state.
     */
    @UiThread
    public final void showOk(final Callback<Void> callback) {
        // Allowed only from SCANNING or OK_INACTIVE.
        if (!canTransitionTo(OK)) {
            return;
        }
        resetAnimations();

        // Activate the dial
        setClickable(true);

        // Set ok state
        if (state == OK_INACTIVE) {
            animateRings(progressIndicator.getRadius(), maxRadius, 4000);
            completeCallback(callback);
        } else {
            // Coming from SCANNING, the icon and label are tinted, the finished layout replaces
            // the scanning one, and the wedge runs from 0 to 1 over 1000ms; the callback completes
            // when that run ends.
            finishedIcon.setColorFilter(stateColors[OK]);
            finishedIcon.setImageResource(okIconResId);

            finishedText.setTextColor(stateColors[OK]);
            finishedText.setText(getResources().getString(R.string.ok));

            scanningView.setVisibility(INVISIBLE);
            finishedView.setVisibility(VISIBLE);

            progressIndicator.setColor(stateColors[OK]);
            animateProgress(0, 1, 1000, callback);
            innerRing.setColor(stateColors[OK]);
            outerRing.setColor(stateColors[OK]);
            // Rings expand outward from the indicator to maxRadius over 4000ms, the outer one
            // starting 2000ms later.
            animateRings(progressIndicator.getRadius(), maxRadius, 4000);
            invalidate();
        }

        // Assigned last because the branch above reads the previous state.
        state = OK;
    }

    /**
     * Set OK state to inactive: stops the ring animation and makes the dial not clickable.
     * Does nothing unless the dial is in the OK state.
     */
    @UiThread
    public final void setOkInactive(final Callback<Void> callback) {
        // Allowed only from OK.
        if (!canTransitionTo(OK_INACTIVE)) {
            return;
        }

        // Only the rings stop; a progress run started by showOk keeps going, and the child views
        // and colors stay as they are.
        stopRings();

        // Deactivate the dial
        setClickable(false);

        // Set inactive state
        invalidate();

        state = OK_INACTIVE;

        completeCallback(callback);
    }

    /**
     * Show the alert state with the given alert count and make the dial clickable.
     * Does nothing if the dial may not enter the ALERT state from its current state.
     *
     * @param alertCount The number shown on the dial.
     */
    @UiThread
    public final void showAlert(int alertCount, final Callback<Void> callback) {
        // Allowed only from SCANNING or ALERT_INACTIVE; the alertCount argument is ignored when
        // reactivating from ALERT_INACTIVE.
        if (!canTransitionTo(ALERT)) {
            return;
        }
        resetAnimations();

        // Activate the dial
        setClickable(true);

        // Set alert state
        if (state == ALERT_INACTIVE) {
            animateRings(progressIndicator.getRadius(), maxRadius, 4000);
            completeCallback(callback);
        } else {
            // Stored so it can be saved with the instance state and replayed by onLayout after a
            // restore.
            this.alertCount = alertCount;

            finishedIcon.setColorFilter(stateColors[ALERT]);
            finishedIcon.setImageResource(warningIconResId);

            finishedText.setTextColor(stateColors[ALERT]);
            // Shown as a plain decimal number.
            finishedText.setText(String.valueOf(alertCount));

            scanningView.setVisibility(INVISIBLE);
            finishedView.setVisibility(VISIBLE);

            progressIndicator.setColor(stateColors[ALERT]);
            animateProgress(0, 1, 1000, callback);
            innerRing.setColor(stateColors[ALERT]);
            outerRing.setColor(stateColors[ALERT]);
            animateRings(progressIndicator.getRadius(), maxRadius, 4000);
            invalidate();
        }

        // Assigned last because the branch above reads the previous state.
        state = ALERT;
    }

    /**
     * Set alert state to inactive: stops the ring animation and makes the dial not clickable.
     * Does nothing unless the dial is in the ALERT state.
     */
    @UiThread
    public final void setAlertInactive(final Callback<Void> callback) {
        // Allowed only from ALERT; like setOkInactive, it stops only the rings.
        if (!canTransitionTo(ALERT_INACTIVE)) {
            return;
        }

        stopRings();

        // Deactivate the dial
        setClickable(false);

        // Set alert state
        invalidate();

        state = ALERT_INACTIVE;

        completeCallback(callback);
    }

    /**
     * Reconfigures the single shared progressAnimator, so a new run replaces the previous start,
     * end and callback; callers cancel first, through resetAnimations or cancelProgress.
     */
    private void animateProgress(float start, float end, long durationMs, final Callback<Void> callback) {
        progressAnimator.setDuration(durationMs);
        progressAnimator.setStartValue(start);
        progressAnimator.setEndValue(end);
        progressAnimator.setCallback(callback);
        progressAnimator.start();
    }

    /**
     * Detaches the callback before cancelling, so no caller's callback stays attached to the
     * cancelled run.
     */
    private void cancelProgress() {
        progressAnimator.setCallback(null);
        progressAnimator.cancel();
    }

    /**
     * Both rings cover the same radii over the same duration, but the outer one is delayed by
     * half; for example, 2600ms gives a 1300ms delay, so the two rings stay offset while
     * repeating.
     */
    private void animateRings(float startRadius, float endRadius, long durationMs) {
        innerRingAnimator.setDuration(durationMs);
        innerRingAnimator.setStartValue(startRadius);
        innerRingAnimator.setEndValue(endRadius);
        innerRingAnimator.start();

        outerRingAnimator.setDuration(durationMs);
        outerRingAnimator.setDelay(durationMs / 2);
        outerRingAnimator.setStartValue(startRadius);
        outerRingAnimator.setEndValue(endRadius);
        outerRingAnimator.start();
    }

    private void stopRings() {
        innerRingAnimator.cancel();
        outerRingAnimator.cancel();
    }

    /**
     * Called at the start of pauseScanning, startScanning, showOk and showAlert; the two inactive
     * setters stop only the rings.
     */
    private void resetAnimations() {
        // Stop ongoing progress, ring and text animations.
        cancelProgress();
        stopRings();
        if (animator != null) {
            animator.cancel();
        }
    }

    /**
     * Completes synchronously on the calling thread with a null result.
     */
    private static void completeCallback(Callback<Void> callback) {
        // The callback is optional.
        if (callback != null) {
            callback.complete(null);
        }
    }

    /**
     * Linear scan of the target's source list; returns false when the current state is not listed,
     * for example when showOk is called while in ALERT.
     */
    private boolean canTransitionTo(int newState) {
        boolean canTransition = false;
        for (int allowed : allowedTransitions[newState]) {
            if (state == allowed) {
                canTransition = true;
                break;
            }
        }
        if (!canTransition) {
            new StringBuilder("Not allowed to transition from ").append(stateName(state)).append(" to ").append(stateName(newState))
                    .append("; ignoring transition");
        }
        return canTransition;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Geometry is recomputed only when the bounds change; the pending state is applied in the
        // same pass, so it waits for the first changed layout.
        if (changed) {
            float dialDimension = Math.min(getWidth(), getHeight());
            // Scale relative to the 280dp default size; for example, a 140dp dial gives 0.5 and
            // halves the tick size.
            float scale = dialDimension / DensityUtils.dpToPx(getResources(), 280);

            float radius = dialDimension * 0.5f;
            float centerX = getWidth() * 0.5f;
            float centerY = getHeight() * 0.5f;

            // The indicator is inset from the dial edge by its max radius.
            progressIndicator.setRadius(radius - progressIndicator.getMaxRadius());
            progressIndicator.setCenter(centerX, centerY);

            innerRing.setCenter(centerX, centerY);
            outerRing.setCenter(centerX, centerY);

            float tickWidth = DensityUtils.dpToPx(getResources(), 25 * scale);
            float tickHeight = DensityUtils.dpToPx(getResources(), 4 * scale);
            // Tick center distance is the radius minus the indicator stroke, twice its max radius,
            // half a tick and a 5dp gap, so the outer end of each tick stays 5dp inside that band.
            tickOffset = radius
                    - progressIndicator.getStrokeWidth()
                    - progressIndicator.getMaxRadius() * 2
                    - tickWidth * 0.5f
                    - DensityUtils.dpToPx(getResources(), 5);
            tickRect = new RectF(-tickWidth * 0.5f, -tickHeight * 0.5f, tickWidth * 0.5f, tickHeight * 0.5f);

            // arcRect is centred on the dial and spans the dial size, matching the ticks.
            arcRect.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);

            // Position for max radius pre-computation
            PointF position = new PointF(getLeft() + getWidth() * 0.5f, getTop() + getHeight() * 0.5f);

            // The rings expand up to the farthest screen corner
            float offsetLeft = position.x - screenBounds.left;
            float offsetTop = position.y - screenBounds.top;
            float offsetRight = screenBounds.right - position.x;
            float offsetBottom = screenBounds.bottom - position.y;
            // Squared distances to each corner; the largest, after the square root, becomes
            // maxRadius. Example: a 1080 by 1920 screen with the center at 540,400 gives offsets
            // 540, 400, 540 and 1520, so the bottom corners win with sqrt(540 squared + 1520
            // squared), about 1613.
            double topLeft = Math.pow(offsetLeft, 2) + Math.pow(offsetTop, 2);
            double topRight = Math.pow(offsetRight, 2) + Math.pow(offsetTop, 2);
            double bottomLeft = Math.pow(offsetLeft, 2) + Math.pow(offsetBottom, 2);
            double bottomRight = Math.pow(offsetRight, 2) + Math.pow(offsetBottom, 2);
            maxRadius = (float) Math.sqrt(
                    Math.max(
                            Math.max(topLeft, topRight),
                            Math.max(bottomLeft, bottomRight)
                    )
            );

            // Both children are centered using the scanning view's measured size, which matches
            // because onMeasure gave both the same exact spec.
            int childLeft = (getWidth() - scanningView.getMeasuredWidth()) / 2;
            int childTop = (getHeight() - scanningView.getMeasuredHeight()) / 2;
            scanningView.layout(
                    childLeft,
                    childTop,
                    childLeft + scanningView.getMeasuredWidth(),
                    childTop + scanningView.getMeasuredHeight());

            finishedView.layout(
                    childLeft,
                    childTop,
                    childLeft + finishedView.getMeasuredWidth(),
                    childTop + finishedView.getMeasuredHeight());

            // Init layout state
            switch (pendingState) {
                // NO_PENDING_STATE means an earlier layout already applied the state.
                case NO_PENDING_STATE:
                    break;
                // Scan messages are not saved, so a restored scan comes back paused; pauseScanning
                // is allowed here from SCANNING, the state the constructors set.
                case SCANNING:
                case SCANNING_INACTIVE:
                    pauseScanning(null);
                    break;
                // Replays showOk from SCANNING, calls finish on the progress run, then
                // deactivates, so both OK and OK_INACTIVE come back as OK_INACTIVE.
                case OK:
                case OK_INACTIVE:
                    showOk(null);
                    progressAnimator.finish();
                    setOkInactive(null);
                    break;
                // The same replay for alerts, using the restored alertCount for the label.
                case ALERT:
                case ALERT_INACTIVE:
                    showAlert(alertCount, null);
                    progressAnimator.finish();
                    setAlertInactive(null);
                    break;
                // Any other code is treated as a paused scan.
                default:
                    pauseScanning(null);
            }
            // Cleared so later layout changes recompute geometry without replaying the state.
            pendingState = NO_PENDING_STATE;
        }
    }
}
