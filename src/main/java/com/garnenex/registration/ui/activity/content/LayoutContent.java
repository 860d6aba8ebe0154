/*
 * Writes strings into an optional title and message TextView, and skips whichever view is null.
 */
package com.garnenex.registration.ui.activity.content;

import android.widget.TextView;

public class LayoutContent {

    private final TextView title;
    protected final TextView message;

    public LayoutContent(TextView t, TextView m) {
        title = t;
        message = m;
    }

    public void setContent(String h, String m) {
        setTextViewString(title, h);
        setTextViewString(message, m);
    }

    public void setMessage(String mess) {
        setTextViewString(message, mess);
    }

    /**
     * Subclasses construct with null views, so every write goes through this guard.
     */
    private void setTextViewString(TextView view, String string) {
        if (view != null)
            view.setText(string);
    }
}
