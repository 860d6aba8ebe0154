// Stand-in for TrailOptions of Orange's trail library (com.orange.dgil.trail.android.drawingtool), which
// is not checked in and that no registry serves: the drawing options a trail drawer hands out. The
// stand-in draws the shadow as an outline around the strokes.
package com.orange.dgil.trail.android.drawingtool;

import com.orange.dgil.trail.android.drawingtool.quillpen.QuillParameters;

public class TrailOptions {
    private final Runnable onChange;
    private final QuillParameters quillParameters;
    private int color = 0xffff0000;
    private boolean shadowEnabled;
    private int shadowColor = 0xff000000;

    public TrailOptions(Runnable onChange) {
        this.onChange = onChange;
        this.quillParameters = new QuillParameters(onChange);
    }

    /** Colour of the strokes started from now on. */
    public void setColor(int color) {
        this.color = color;
        onChange.run();
    }

    /** Whether strokes are drawn with a shadow (here an outline) around them. */
    public void setShadowEnabled(boolean shadowEnabled) {
        this.shadowEnabled = shadowEnabled;
        onChange.run();
    }

    /** Colour of the shadow. */
    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        onChange.run();
    }

    /** The quill (elliptic nib) the strokes are drawn with. */
    public QuillParameters getQuillParameters() {
        return quillParameters;
    }

    public int getColor() {
        return color;
    }

    public boolean isShadowEnabled() {
        return shadowEnabled;
    }

    public int getShadowColor() {
        return shadowColor;
    }
}
