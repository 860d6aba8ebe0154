// Stand-in for Google Play services' ApiExceptionMapper (obfuscated name com.google.android.gms.common.api.internal.a_2),
// which no registry here serves: turns a failed status into the exception a task fails with.
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

public class a_2 {
    public a_2() {
    }

    public Exception a(Status status) {
        return new ApiException(status);
    }
}
