// Stand-in for Google Play services' SafetyNetClient (com.google.android.gms.safetynet), which no registry here serves:
// the client of the SafetyNet API.
package com.google.android.gms.safetynet;

import android.content.Context;

public class SafetyNetClient extends com.google.android.gms.common.api.GoogleApi<Object> {
    SafetyNetClient(Context context) {
        super(context, SafetyNet.API, null, new com.google.android.gms.common.api.internal.a_2());
    }
}
