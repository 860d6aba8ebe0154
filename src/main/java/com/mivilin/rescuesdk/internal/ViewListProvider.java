/*
 * Returns the window views from readWindowViews when they arrive as an ArrayList, and otherwise a
 * new empty list, so the result is never null.
 */
package com.mivilin.rescuesdk.internal;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ViewListProvider extends WindowManagerViewsReader {

    @Override
    public List<View> getViews() {
        Object result = readWindowViews();
        if (result instanceof ArrayList) {
            return (ArrayList<View>) result;
        }
        return new ArrayList<View>();
    }

}
