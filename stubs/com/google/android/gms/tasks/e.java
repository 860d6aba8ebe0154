// Stand-in for Google Play services' OnSuccessListener (obfuscated name com.google.android.gms.tasks.e), which no
// registry here serves.
package com.google.android.gms.tasks;

public interface e<T> {
    void a(T result);
}
