/*
 * Declares the native entry points behind the object-tracking wrappers. Each takes raw handles as
 * longs, and instance calls also take the Java wrapper that holds the handle. The static
 * initializer loads the C++ runtime library first and the tracking library second. Once the class
 * is initialized, every native method is linked; if either load fails, the process exits.
 */
package com.mivilin.media.objecttracking;

import java.nio.ByteBuffer;

public class IObjectTrackerJavaJNI {
  public final static native long new_Rect__SWIG_0();
  public final static native long new_Rect__SWIG_1(int jarg1, int jarg2, long jarg3, long jarg4);
  public final static native void delete_Rect(long jarg1);
  public final static native long new_IFrame();
  public final static native long IFrame_createFromBuffer(ByteBuffer jarg1, long jarg2, long jarg3);
  public final static native void delete_IFrame(long jarg1);
  public final static native void delete_IAffineTransformation(long jarg1);
  public final static native float[] IAffineTransformation_getMatrixValues(long jarg1, AffineTransformation jarg1_);
  public final static native long new_TrackedArea__SWIG_0();
  public final static native void delete_TrackedArea(long jarg1);
  public final static native long TrackedArea_getId(long jarg1, TrackedArea jarg1_);
  public final static native long TrackedArea_getTransformation(long jarg1, TrackedArea jarg1_);
  public final static native void delete_ITrackedAreaList(long jarg1);
  public final static native long ITrackedAreaList_getArea(long jarg1, TrackedAreaList jarg1_, long jarg2);
  public final static native long ITrackedAreaList_getCount(long jarg1, TrackedAreaList jarg1_);
  public final static native long IObjectTracker_create();
  public final static native long IObjectTracker_trackNextFrame(long jarg1, ObjectTracker jarg1_, long jarg2, Frame jarg2_);
  public final static native long IObjectTracker_addTrackingArea(long jarg1, ObjectTracker jarg1_, long jarg2, Rect jarg2_, long jarg3);
  public final static native void IObjectTracker_removeTrackingArea(long jarg1, ObjectTracker jarg1_, long jarg2, TrackedArea jarg2_);
  public final static native void IObjectTracker_reset(long jarg1, ObjectTracker jarg1_);
  public final static native void delete_IObjectTracker(long jarg1);

    static {
        try {
            // Loaded first so that the tracking library's dependency on this C++ runtime is
            // already resolved when it loads.
            System.loadLibrary("gnustl_shared");
            System.loadLibrary("objecttrackingjava");
        } catch (UnsatisfiedLinkError e) {
            // A missing library is reported on standard error and the whole JVM then exits with
            // status 1; the error is not rethrown.
            System.err.println("Native code library failed to load. " + e);
            System.exit(1);
        }
    }
}
