/*
 * Wraps a native object tracker. Callers create it, register rectangles with addTrackingArea, then
 * feed frames through trackNextFrame to get the current tracked areas. Areas can be removed, or
 * the tracker reset. The wrapper owns its handle and frees it on finalization.
 */
package com.mivilin.media.objecttracking;

public final class ObjectTracker {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn = false;

    private ObjectTracker(long cPtr, boolean cMemoryOwn) {
        swigCPtr = cPtr;
        swigCMemOwn = cMemoryOwn;
    }

    @Override
    protected final void finalize() {
        delete();
    }

    private synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                IObjectTrackerJavaJNI.delete_IObjectTracker(swigCPtr);
            }
            swigCPtr = 0;
        }
    }

    public static ObjectTracker create() {

        // When the native factory returns a zero handle, create returns null instead of a wrapper.
        long cPtr = IObjectTrackerJavaJNI.IObjectTracker_create();
        if (cPtr == 0)
            return null;
        else
            return new ObjectTracker(cPtr, true);
    }

    public final TrackedAreaList trackNextFrame(Frame frame) {

        // The list is wrapped as non-owning. A null frame is passed to the native side as handle
        // zero.
        return new TrackedAreaList(IObjectTrackerJavaJNI.IObjectTracker_trackNextFrame(swigCPtr, this, Frame.getCPtr(frame), frame), false);
    }

    public final TrackedArea addTrackingArea(Rect area, long id) {

        // The new area wrapper owns its native object and frees it when finalized.
        return new TrackedArea(IObjectTrackerJavaJNI.IObjectTracker_addTrackingArea(swigCPtr, this, Rect.getCPtr(area), area, id), true);
    }

    public final void removeTrackingArea(TrackedArea id)

    {
        IObjectTrackerJavaJNI.IObjectTracker_removeTrackingArea(swigCPtr, this, TrackedArea.getCPtr(id), id);
    }

    public final void reset() {
        IObjectTrackerJavaJNI.IObjectTracker_reset(swigCPtr, this);
    }

}
