/*
 * a() starts the SMS retriever call k through doWrite and returns the resulting Task, which
 * carries no value.
 */
package com.google.android.gms.internal.b;

import android.content.Context;
import android.support.annotation.NonNull;

public final class j extends com.google.android.gms.auth.api.a.a_2 {
    public j(@NonNull Context context) {
        super(context);
    }

    @Override
    public final com.google.android.gms.tasks.Task<Void> a() {
        return doWrite(new k());
    }
}
