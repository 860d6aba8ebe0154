/*
 * Immutable holder pairing a disclaimer title with styled body and footer text and a required
 * flag; all four public final fields are set once by the constructor.
 */
package com.garnenex.gdpr.ui.model;

import android.text.SpannableString;

/**
 * <p>
 * Disclaimer is holder of disclaimer data.
 */
public final class Disclaimer {

    public final String title;
    public final SpannableString body;
    public final SpannableString footer;
    public final boolean required;

    public Disclaimer(String title, SpannableString body, SpannableString footer, boolean required) {
        this.title = title;
        this.body = body;
        this.footer = footer;
        this.required = required;
    }
}
