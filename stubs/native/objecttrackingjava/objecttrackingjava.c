/*
 * Stand-in for libobjecttrackingjava, the object tracker behind
 * com.mivilin.media.objecttracking.IObjectTrackerJavaJNI, which cannot be had here. A plain stand-in
 * that lets the code run: the tracker keeps the areas it is given, each under its id, and reports them
 * for every frame where they were put, with the identity transformation; it follows no motion.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

typedef struct { jint x, y; jlong w, h; } rect_t;
typedef struct { void *pixels; jlong width, height; } frame_t;
typedef struct { float m[9]; } transform_t;
typedef struct { jlong id; rect_t rect; transform_t t; } area_t;
typedef struct { area_t *areas; jlong count; } list_t;
typedef struct { list_t areas; list_t reported; } tracker_t;

#define P(x) ((jlong) (intptr_t) (x))
#define AS(type, p) ((type *) (intptr_t) (p))

static void identity(transform_t *t) {
    memset(t, 0, sizeof *t);
    t->m[0] = t->m[4] = t->m[8] = 1.0f;
}

JNIEXPORT jlong JNICALL Java_com_mivilin_media_objecttracking_IObjectTrackerJavaJNI_new_1Rect_1_1SWIG_10(JNIEnv *env, jclass clazz) {
    return P(calloc(1, sizeof(rect_t)));
}

JNIEXPORT jlong JNICALL Java_com_mivilin_media_objecttracking_IObjectTrackerJavaJNI_new_1Rect_1_1SWIG_11(JNIEnv *env, jclass clazz, jint jarg1, jint jarg2, jlong jarg3, jlong jarg4) {
    rect_t *r = malloc(sizeof *r);
    *r = (rect_t) { jarg1, jarg2, jarg3, jarg4 };
    return P(r);
}

JNIEXPORT void JNICALL Java_com_mivilin_media_objecttracking_IObjectTrackerJavaJNI_delete_1Rect(JNIEnv *env, jclass clazz, jlong jarg1) {
    free(AS(rect_t, jarg1));
}

JNIEXPORT jlong JNICALL Java_com_mivilin_media_objecttracking_IObjectTrackerJavaJNI_new_1IFrame(JNIEnv *env, jclass clazz) {
    return P(calloc(1, sizeof(frame_t)));
}

JNIEXPORT jlong JNICALL Java_com_mivilin_media_objecttracking_IObjectTrackerJavaJNI_IFrame_1createFromBuffer(JNIEnv *env, jclass clazz, jobject jarg1, jlong jarg2, jlong jarg3) {
    void *pixels = jarg1 ? (*env)->GetDirectBufferAddress(env, jarg1) : NULL;
    if (!pixels || jarg2 <= 0 || jarg3 <= 0) return 0;
    frame_t *f = malloc(sizeof *f);
    *f = (frame_t) { pixels, jarg2, jarg3 };
    return P(f);
}

JNIEXPORT void JNICALL Java_com_mivilin_media_objecttracking_IObjectTrackerJavaJNI_delete_1IFrame(JNIEnv *env, jclass clazz, jlong jarg1) {
    free(AS(frame_t, jarg1));
}

JNIEXPORT void JNICALL Java_com_mivilin_media_objecttracking_IObjectTrackerJavaJNI_delete_1IAffineTransformation(JNIEnv *env, jclass clazz, jlong jarg1) {
    /* transformations belong to their area */
}

JNIEXPORT jfloatArray JNICALL Java_com_mivilin_media_objecttracking_IObjectTrackerJavaJNI_IAffineTransformation_1getMatrixValues(JNIEnv *env, jclass clazz, jlong jarg1, jobject jarg1_) {
    jfloatArray a = (*env)->NewFloatArray(env, 9);
    (*env)->SetFloatArrayRegion(env, a, 0, 9, AS(transform_t, jarg1)->m);
    return a;
}

JNIEXPORT jlong JNICALL Java_com_mivilin_media_objecttracking_IObjectTrackerJavaJNI_new_1TrackedArea_1_1SWIG_10(JNIEnv *env, jclass clazz) {
    area_t *a = calloc(1, sizeof *a);
    identity(&a->t);
    return P(a);
}

JNIEXPORT void JNICALL Java_com_mivilin_media_objecttracking_IObjectTrackerJavaJNI_delete_1TrackedArea(JNIEnv *env, jclass clazz, jlong jarg1) {
    free(AS(area_t, jarg1));
}

JNIEXPORT jlong JNICALL Java_com_mivilin_media_objecttracking_IObjectTrackerJavaJNI_TrackedArea_1getId(JNIEnv *env, jclass clazz, jlong jarg1, jobject jarg1_) {
    return AS(area_t, jarg1)->id;
}

JNIEXPORT jlong JNICALL Java_com_mivilin_media_objecttracking_IObjectTrackerJavaJNI_TrackedArea_1getTransformation(JNIEnv *env, jclass clazz, jlong jarg1, jobject jarg1_) {
    return P(&AS(area_t, jarg1)->t);
}

JNIEXPORT void JNICALL Java_com_mivilin_media_objecttracking_IObjectTrackerJavaJNI_delete_1ITrackedAreaList(JNIEnv *env, jclass clazz, jlong jarg1) {
    /* lists belong to their tracker */
}

JNIEXPORT jlong JNICALL Java_com_mivilin_media_objecttracking_IObjectTrackerJavaJNI_ITrackedAreaList_1getArea(JNIEnv *env, jclass clazz, jlong jarg1, jobject jarg1_, jlong jarg2) {
    list_t *l = AS(list_t, jarg1);
    return jarg2 >= 0 && jarg2 < l->count ? P(&l->areas[jarg2]) : 0;
}

JNIEXPORT jlong JNICALL Java_com_mivilin_media_objecttracking_IObjectTrackerJavaJNI_ITrackedAreaList_1getCount(JNIEnv *env, jclass clazz, jlong jarg1, jobject jarg1_) {
    return AS(list_t, jarg1)->count;
}

JNIEXPORT jlong JNICALL Java_com_mivilin_media_objecttracking_IObjectTrackerJavaJNI_IObjectTracker_1create(JNIEnv *env, jclass clazz) {
    return P(calloc(1, sizeof(tracker_t)));
}

/* the areas as they stand after this frame: where they were put */
JNIEXPORT jlong JNICALL Java_com_mivilin_media_objecttracking_IObjectTrackerJavaJNI_IObjectTracker_1trackNextFrame(JNIEnv *env, jclass clazz, jlong jarg1, jobject jarg1_, jlong jarg2, jobject jarg2_) {
    tracker_t *t = AS(tracker_t, jarg1);
    free(t->reported.areas);
    t->reported.count = t->areas.count;
    t->reported.areas = malloc((size_t) (t->areas.count ? t->areas.count : 1) * sizeof(area_t));
    memcpy(t->reported.areas, t->areas.areas, (size_t) t->areas.count * sizeof(area_t));
    return P(&t->reported);
}

/* a copy goes to the caller, who owns it; the tracker keeps its own under the id */
JNIEXPORT jlong JNICALL Java_com_mivilin_media_objecttracking_IObjectTrackerJavaJNI_IObjectTracker_1addTrackingArea(JNIEnv *env, jclass clazz, jlong jarg1, jobject jarg1_, jlong jarg2, jobject jarg2_, jlong jarg3) {
    tracker_t *t = AS(tracker_t, jarg1);
    rect_t *r = AS(rect_t, jarg2);
    area_t a;
    a.id = jarg3;
    a.rect = r ? *r : (rect_t) { 0, 0, 0, 0 };
    identity(&a.t);
    t->areas.areas = realloc(t->areas.areas, (size_t) (t->areas.count + 1) * sizeof(area_t));
    t->areas.areas[t->areas.count++] = a;
    area_t *copy = malloc(sizeof *copy);
    *copy = a;
    return P(copy);
}

JNIEXPORT void JNICALL Java_com_mivilin_media_objecttracking_IObjectTrackerJavaJNI_IObjectTracker_1removeTrackingArea(JNIEnv *env, jclass clazz, jlong jarg1, jobject jarg1_, jlong jarg2, jobject jarg2_) {
    tracker_t *t = AS(tracker_t, jarg1);
    area_t *gone = AS(area_t, jarg2);
    if (!gone) return;
    for (jlong i = 0; i < t->areas.count; i++)
        if (t->areas.areas[i].id == gone->id) {
            t->areas.areas[i] = t->areas.areas[--t->areas.count];
            break;
        }
}

JNIEXPORT void JNICALL Java_com_mivilin_media_objecttracking_IObjectTrackerJavaJNI_IObjectTracker_1reset(JNIEnv *env, jclass clazz, jlong jarg1, jobject jarg1_) {
    tracker_t *t = AS(tracker_t, jarg1);
    t->areas.count = 0;
}

JNIEXPORT void JNICALL Java_com_mivilin_media_objecttracking_IObjectTrackerJavaJNI_delete_1IObjectTracker(JNIEnv *env, jclass clazz, jlong jarg1) {
    tracker_t *t = AS(tracker_t, jarg1);
    if (!t) return;
    free(t->areas.areas);
    free(t->reported.areas);
    free(t);
}
