/*
 * Compound view that draws an inner image with a rotating dashed circle around it. Every
 * constructor calls initAttributes, which reads the styled attributes, inflates the dashed_spinner
 * layout into this view, applies the image and its tint, and attaches the rotation animation to
 * the circle. Spin speed is changed only by setting the animation's duration: 2000 ms for fast and
 * 40000 ms for slow. The inner tint is kept in innerColor and applied again whenever the inner
 * image changes.
 */
package com.garnenex.home.ui.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.res.Attributes;
import com.garvimex.uscellular.android.R;

public class DashedSpinner extends RelativeLayout {

    protected ImageView innerImage;
    protected ImageView spinningCircle;

    /**
     * -1 marks "no tint", and applyInnerColor then leaves the image unfiltered.
     */
    private int innerColor = -1;

    public DashedSpinner(Context context) {
        super(context);

        initAttributes(context, null, -1);
    }

    public DashedSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttributes(context, attrs, R.attr.dashedSpinnerStyle);
    }

    public DashedSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(context, attrs, defStyleAttr);
    }

    public DashedSpinner(Context context,
                         AttributeSet attrs,
                         int defStyleAttr,
                         int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleRes) {
        TypedArray typedArray =
                context.getTheme().obtainStyledAttributes(attrs, Attributes.Styleable.DASHED_SPINNER, defStyleRes, 0);

        // Inflation has to come before the apply methods, because they look up the child views by
        // id.
        inflate(context, R.layout.dashed_spinner, this);

        applyImageAttributes(typedArray);
        applySpinnerAttributes(typedArray);

        // Recycled only after both apply methods have finished reading from it.
        typedArray.recycle();
    }

    private void applyImageAttributes(TypedArray typedArray) {
        innerImage = (ImageView) findViewById(R.id.dashed_spinner_inside_image);

        // index 1: inner image, index 2: inner image tint
        Drawable image = typedArray.getDrawable(1);
        // When no drawable is given, the image set by the layout XML stays.
        if (image != null) innerImage.setImageDrawable(image);

        // Stored in a field so that later setInnerImage calls can apply the same tint to the new
        // image.
        innerColor = typedArray.getColor(2, -1);
        applyInnerColor();
    }

    private void applyInnerColor() {
        if (innerColor != -1) innerImage.setColorFilter(innerColor);
    }

    private void applySpinnerAttributes(TypedArray typedArray) {
        spinningCircle = (ImageView) findViewById(R.id.dashed_spinner_spinning_circle);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_about_center);
        // The speed methods below fetch this animation back through getAnimation, and they do
        // nothing if none is attached.
        spinningCircle.setAnimation(animation);

        // index 0: spinner tint
        int spinnerColor = typedArray.getColor(0, -1);
        if (spinnerColor != -1) spinningCircle.setColorFilter(spinnerColor);
    }

    /**
     * A null drawable is ignored and the current image and tint stay; subclasses that return null
     * from getInnerImage rely on this.
     */
    public void setInnerImage(Drawable drawable) {
        if (drawable != null) {
            innerImage.setImageDrawable(drawable);
            applyInnerColor();
        }
    }

    public void setInnerImage(@DrawableRes int drawableRes) {
        innerImage.setImageResource(drawableRes);
        applyInnerColor();
    }

    /**
     * Switches to the fast 2000 ms duration at once, then posts a task on the circle that sets the
     * slow 40000 ms duration after waitInMillis. For example, with 1250 the circle spins fast for
     * 1.25 s. A speedUp call made before the delay ends is overridden when the posted task runs.
     */
    public final void slowDownSpinnerAfter(final int waitInMillis) {
        final Animation animation = spinningCircle.getAnimation();
        if (animation != null) {
            animation.setDuration(2000);
            spinningCircle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animation.setDuration(40000);
                }
            }, waitInMillis);
        }
    }

    /**
     * Has no effect if no animation is attached to the circle; the same holds for slowDown.
     */
    public final void speedUp() {
        Animation animation = spinningCircle.getAnimation();
        if (animation != null) animation.setDuration(2000);
    }

    public final void slowDown() {
        Animation animation = spinningCircle.getAnimation();
        if (animation != null) animation.setDuration(40000);
    }
}
