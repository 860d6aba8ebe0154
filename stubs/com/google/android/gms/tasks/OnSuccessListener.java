// Stand-in for Google Play services' OnSuccessListener (com.google.android.gms.tasks), which no registry here serves.
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
