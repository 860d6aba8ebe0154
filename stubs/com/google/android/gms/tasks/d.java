// Stand-in for Google Play services' OnFailureListener (obfuscated name com.google.android.gms.tasks.d), which no
// registry here serves.
package com.google.android.gms.tasks;

public interface d {
    void a(Exception e);
}
