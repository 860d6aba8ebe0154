/*
 * Lists the window views that readWindowViews returns. A View array is wrapped as a fixed-size
 * list, and any other result, null included, gives an empty mutable list.
 */
package com.mivilin.rescuesdk.internal;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ViewArrayProvider extends WindowManagerViewsReader {

    @Override
    public List<View> getViews() {

        Object result = readWindowViews();

        return result instanceof View[] ?
                Arrays.asList((View[]) result)
                : new ArrayList<View>();
    }
}
