// Stand-in for Google Play services' Result (obfuscated name com.google.android.gms.common.api.h), which no registry
// here serves: the outcome of an API call.
package com.google.android.gms.common.api;

public interface h {
    Status getStatus();
}
