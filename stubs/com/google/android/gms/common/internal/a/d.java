// Stand-in for Google Play services' CommonApi (obfuscated name com.google.android.gms.common.internal.a.d), which no
// registry here serves: the common service's one call.
package com.google.android.gms.common.internal.a;

import com.google.android.gms.common.api.Status;

public interface d {
    com.google.android.gms.common.api.e<Status> a(com.google.android.gms.common.api.GoogleApiClient client);
}
