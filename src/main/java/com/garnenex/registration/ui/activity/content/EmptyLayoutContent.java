/*
 * Layout content whose constructor passes no views and whose setContent ignores its arguments.
 */
package com.garnenex.registration.ui.activity.content;

public class EmptyLayoutContent extends LayoutContent {
    public EmptyLayoutContent() {
        super(null, null);
    }

    @Override
    public void setContent(String h, String mess) {
    }
}
