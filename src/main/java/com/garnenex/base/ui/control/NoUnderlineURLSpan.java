/*
 * Link span that draws like a URLSpan but without an underline.
 */
package com.garnenex.base.ui.control;

import android.text.TextPaint;
import android.text.style.URLSpan;

public class NoUnderlineURLSpan extends URLSpan {
    public NoUnderlineURLSpan(String url) {
        super(url);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The parent runs first, so its underline is switched off afterward.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
