// Stand-in for Fabric's Kit (io.fabric.sdk.android), which no registry here serves: what Fabric.with
// takes; Crashlytics is one.
package io.fabric.sdk.android;

public abstract class Kit {
}
