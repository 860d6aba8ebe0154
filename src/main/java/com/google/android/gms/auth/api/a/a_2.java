/*
 * Abstract GoogleApi client bound to the API named "SmsRetriever.API". That API descriptor is
 * built from a client key and from class b, which builds the i client. Each instance is created
 * from a Context with null options, and subclasses supply a() as a Task.
 */
package com.google.android.gms.auth.api.a;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.internal.b.i;
import com.google.android.gms.tasks.Task;

public abstract class a_2 extends GoogleApi<Object> {
    private static final com.google.android.gms.common.api.a_2.g<i> b = new com.google.android.gms.common.api.a_2.g<>();
    private static final com.google.android.gms.common.api.a_2.a_3<i, Object> c = new b();
    /**
     * Java runs static initializers in textual order, so b and c must stay above d; if d were
     * declared first it would be built with null key and builder.
     */
    private static final com.google.android.gms.common.api.a_2<Object> d = new com.google.android.gms.common.api.a_2<>("SmsRetriever.API", a_2.c, a_2.b);

    public a_2(@NonNull Context context) {
        super(context, d, null, new com.google.android.gms.common.api.internal.a_2());
    }

    public abstract Task<Void> a();
}
