/*
 * Holds an Android Context in a public mutable field, plus one static logger tagged with this
 * class's simple name.
 */
package com.garvimex.base.update.core;

import android.content.Context;

import com.garnenex.common.helper.LogHelper;

/**
 * @hide
 */
public class UpdateContextHolder {
    public static final LogHelper logger = new LogHelper(UpdateContextHolder.class.getSimpleName());

    public Context context;

    public UpdateContextHolder(Context context) {
        this.context = context;
    }


}
