// Stand-in for Google Play services' TaskCompletionSource (obfuscated name com.google.android.gms.tasks.g), which no
// registry here serves: completes its task once.
package com.google.android.gms.tasks;

public class g<T> {
    private final Task<T> task = new Task<>();

    public g() {
    }

    /** Completes the task with a result. */
    public void a(T result) {
        task.complete(result, null);
    }

    /** Completes the task with a failure. */
    public void a(Exception e) {
        task.complete(null, e);
    }

    /** The task. */
    public Task<T> a() {
        return task;
    }
}
