// Stand-in for Google Play services' looper handler (obfuscated name com.google.android.gms.internal.c.e),
// which no registry here serves: a Handler on the given looper.
package com.google.android.gms.internal.c;

import android.os.Handler;
import android.os.Looper;

public class e extends Handler {
    public e(Looper looper) {
        super(looper);
    }
}
