/*
 * Layout content with only a message view, so setContent updates just the message.
 */
package com.garnenex.registration.ui.activity.content;

import android.widget.TextView;

public class ProgressLayoutContent extends LayoutContent {

    public ProgressLayoutContent(TextView mess) {
        super(null, mess);
    }
}
