/*
 * Stand-in for libmediaclientlibjava, the JNI layer of the remote-support SDK's media engine
 * (com.mivilin.mediaclientlibjava.MediaClientLibSwigJNI, MediaClientLibImpl, MediaSessionImpl,
 * IVideoFrame, NetworkListenerImpl, and org.webrtc.VideoSource), which cannot be had here. A plain
 * stand-in that lets the code run: the value types (constraints, features, audio options,
 * resolutions, traffic reports, stream infos) keep their values; the engine and its sessions keep the
 * listeners, settings and state they are handed, render, capture and send nothing, and this machine has
 * no camera. Video frames are converted to I420 for real.
 */
#include <jni.h>
#include <pthread.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#define NV 24
#define NS 4
#define NR 10

typedef struct { long long v[NV]; char *s[NS]; jobject r[NR]; } obj_t;

#define OBJ(p) ((obj_t *) (intptr_t) (p))
#define PTR(o) ((jlong) (intptr_t) (o))

static obj_t *obj_new(void) { return calloc(1, sizeof(obj_t)); }

static void obj_free(obj_t *o) {
    if (!o) return;
    for (int i = 0; i < NS; i++) free(o->s[i]);
    free(o);
}

static void obj_release(JNIEnv *env, obj_t *o) {
    if (!o) return;
    for (int i = 0; i < NR; i++) if (o->r[i]) (*env)->DeleteGlobalRef(env, o->r[i]);
    obj_free(o);
}

static char *jutf(JNIEnv *env, jstring s) {
    if (!s) return strdup("");
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    char *r = strdup(c);
    (*env)->ReleaseStringUTFChars(env, s, c);
    return r;
}

static void obj_str(JNIEnv *env, obj_t *o, int i, jstring s) {
    free(o->s[i]);
    o->s[i] = s ? jutf(env, s) : NULL;
}

static void obj_ref(JNIEnv *env, obj_t *o, int i, jobject value) {
    if (o->r[i]) (*env)->DeleteGlobalRef(env, o->r[i]);
    o->r[i] = value ? (*env)->NewGlobalRef(env, value) : NULL;
}

static jstring str_out(JNIEnv *env, const char *s) { return s ? (*env)->NewStringUTF(env, s) : NULL; }

static long long big_in(JNIEnv *env, jobject big) {
    if (!big) return 0;
    jmethodID m = (*env)->GetMethodID(env, (*env)->FindClass(env, "java/math/BigInteger"), "longValue", "()J");
    return (long long) (*env)->CallLongMethod(env, big, m);
}

static jobject big_out(JNIEnv *env, long long value) {
    jclass c = (*env)->FindClass(env, "java/math/BigInteger");
    jmethodID m = (*env)->GetStaticMethodID(env, c, "valueOf", "(J)Ljava/math/BigInteger;");
    return (*env)->CallStaticObjectMethod(env, c, m, (jlong) value);
}

static jboolean res_equal(obj_t *a, obj_t *b) { return a->v[0] == b->v[0] && a->v[1] == b->v[1]; }

static int ordinal(JNIEnv *env, jobject e) {
    if (!e) return 0;
    jmethodID m = (*env)->GetMethodID(env, (*env)->FindClass(env, "java/lang/Enum"), "ordinal", "()I");
    return m ? (*env)->CallIntMethod(env, e, m) : 0;
}

static jobject flash_result(JNIEnv *env, const char *name) {
    jclass c = (*env)->FindClass(env, "com/mivilin/mediaclientlibjava/ToggleFlashResult");
    jfieldID f = c ? (*env)->GetStaticFieldID(env, c, name, "Lcom/mivilin/mediaclientlibjava/ToggleFlashResult;") : NULL;
    return f ? (*env)->GetStaticObjectField(env, c, f) : NULL;
}

/* a SWIG Java object owning the native one */
static jobject wrap(JNIEnv *env, const char *cls, obj_t *o) {
    jclass c = (*env)->FindClass(env, cls);
    jmethodID ctor = c ? (*env)->GetMethodID(env, c, "<init>", "(JZ)V") : NULL;
    if (!ctor) { obj_free(o); return NULL; }
    return (*env)->NewObject(env, c, ctor, PTR(o), JNI_TRUE);
}

/* ---- I420 frames: one block holds the Y, U and V planes ---- */

static pthread_mutex_t blocks_lock = PTHREAD_MUTEX_INITIALIZER;
static void **blocks;
static int nblocks;

static uint8_t *i420_alloc(int width, int height, uint8_t **y, uint8_t **u, uint8_t **v) {
    size_t ys = (size_t) width * height, cs = (size_t) ((width + 1) / 2) * ((height + 1) / 2);
    uint8_t *block = malloc(ys + 2 * cs);
    *y = block;
    *u = block + ys;
    *v = block + ys + cs;
    pthread_mutex_lock(&blocks_lock);
    blocks = realloc(blocks, (nblocks + 1) * sizeof(void *));
    blocks[nblocks++] = block;
    pthread_mutex_unlock(&blocks_lock);
    return block;
}

/* frees a block made here; another address is left alone */
static int release_block(void *block) {
    int found = 0;
    pthread_mutex_lock(&blocks_lock);
    for (int i = 0; i < nblocks; i++)
        if (blocks[i] == block) { blocks[i] = blocks[--nblocks]; found = 1; break; }
    pthread_mutex_unlock(&blocks_lock);
    if (found) free(block);
    return found;
}

static jobject frame(JNIEnv *env, jclass clazz, uint8_t *block, int width, int height, int rotation, jlong timestamp) {
    int cw = (width + 1) / 2, ch = (height + 1) / 2;
    size_t ys = (size_t) width * height, cs = (size_t) cw * ch;
    jint strides[3] = { width, cw, cw };
    jintArray js = (*env)->NewIntArray(env, 3);
    (*env)->SetIntArrayRegion(env, js, 0, 3, strides);
    jobjectArray planes = (*env)->NewObjectArray(env, 3, (*env)->FindClass(env, "java/nio/ByteBuffer"), NULL);
    (*env)->SetObjectArrayElement(env, planes, 0, (*env)->NewDirectByteBuffer(env, block, (jlong) ys));
    (*env)->SetObjectArrayElement(env, planes, 1, (*env)->NewDirectByteBuffer(env, block + ys, (jlong) cs));
    (*env)->SetObjectArrayElement(env, planes, 2, (*env)->NewDirectByteBuffer(env, block + ys + cs, (jlong) cs));
    jmethodID ctor = (*env)->GetMethodID(env, clazz, "<init>", "(III[I[Ljava/nio/ByteBuffer;J)V");
    if (!ctor) { release_block(block); return NULL; }
    return (*env)->NewObject(env, clazz, ctor, width, height, rotation, js, planes, timestamp);
}

/* the last output format asked of each video source, by its native pointer */
static struct { jlong source; int num, den, mode; } formats[16];

JNIEXPORT jlong JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_new_1SessionVideoConstraint_1_1SWIG_10(JNIEnv *env, jclass clazz, jint jarg1, jint jarg2, jint jarg3) {
    obj_t *o = obj_new(); o->v[0] = jarg1; o->v[1] = jarg2; o->v[2] = jarg3;
    return PTR(o);
}

JNIEXPORT jlong JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_new_1SessionVideoConstraint_1_1SWIG_11(JNIEnv *env, jclass clazz, jint jarg1, jint jarg2) {
    obj_t *o = obj_new(); o->v[0] = jarg1; o->v[1] = jarg2; o->v[2] = 0;
    return PTR(o);
}

JNIEXPORT jlong JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_new_1SessionVideoConstraint_1_1SWIG_12(JNIEnv *env, jclass clazz, jint jarg1) {
    obj_t *o = obj_new(); o->v[0] = jarg1; o->v[1] = 0; o->v[2] = 0;
    return PTR(o);
}

JNIEXPORT jlong JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_new_1SessionVideoConstraint_1_1SWIG_13(JNIEnv *env, jclass clazz) {
    obj_t *o = obj_new(); o->v[0] = 0; o->v[1] = 0; o->v[2] = 0;
    return PTR(o);
}

JNIEXPORT jint JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_SessionVideoConstraint_1getMaxWidth(JNIEnv *env, jclass clazz, jlong jarg1, jobject jarg1_) {
    return (jint) OBJ(jarg1)->v[0];
}

JNIEXPORT jint JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_SessionVideoConstraint_1getMaxHeight(JNIEnv *env, jclass clazz, jlong jarg1, jobject jarg1_) {
    return (jint) OBJ(jarg1)->v[1];
}

JNIEXPORT jint JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_SessionVideoConstraint_1getMaxFps(JNIEnv *env, jclass clazz, jlong jarg1, jobject jarg1_) {
    return (jint) OBJ(jarg1)->v[2];
}

JNIEXPORT jboolean JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_SessionVideoConstraint_1isSet(JNIEnv *env, jclass clazz, jlong jarg1, jobject jarg1_) {
    obj_t *o = OBJ(jarg1);
    return o->v[0] || o->v[1] || o->v[2];
}

JNIEXPORT void JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_delete_1SessionVideoConstraint(JNIEnv *env, jclass clazz, jlong jarg1) {
    obj_free(OBJ(jarg1));
}

JNIEXPORT jlong JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_new_1CallInfo_1_1SWIG_10(JNIEnv *env, jclass clazz) {
    return PTR(obj_new());
}

JNIEXPORT jlong JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_new_1CallInfo_1_1SWIG_11(JNIEnv *env, jclass clazz, jstring jarg1, jstring jarg2) {
    obj_t *o = obj_new(); obj_str(env, o, 0, jarg1); obj_str(env, o, 1, jarg2);
    return PTR(o);
}

JNIEXPORT jstring JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_CallInfo_1src_1get(JNIEnv *env, jclass clazz, jlong jarg1, jobject jarg1_) {
    return str_out(env, OBJ(jarg1)->s[0]);
}

JNIEXPORT void JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_CallInfo_1src_1set(JNIEnv *env, jclass clazz, jlong jarg1, jobject jarg1_, jstring jarg2) {
    obj_str(env, OBJ(jarg1), 0, jarg2);
}

JNIEXPORT jstring JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_CallInfo_1dst_1get(JNIEnv *env, jclass clazz, jlong jarg1, jobject jarg1_) {
    return str_out(env, OBJ(jarg1)->s[1]);
}

JNIEXPORT void JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_CallInfo_1dst_1set(JNIEnv *env, jclass clazz, jlong jarg1, jobject jarg1_, jstring jarg2) {
    obj_str(env, OBJ(jarg1), 1, jarg2);
}

JNIEXPORT void JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_delete_1CallInfo(JNIEnv *env, jclass clazz, jlong jarg1) {
    obj_free(OBJ(jarg1));
}

JNIEXPORT jlong JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_new_1SessionFeatures_1_1SWIG_10(JNIEnv *env, jclass clazz, jboolean jarg1, jint jarg2, jlong jarg3, jobject jarg4, jboolean jarg5, jboolean jarg6, jboolean jarg7, jboolean jarg8, jboolean jarg9) {
    obj_t *o = obj_new();
    o->v[0] = jarg1;
    o->v[1] = jarg2;
    o->v[2] = jarg3;
    o->v[3] = jarg5;
    o->v[4] = jarg6;
    o->v[5] = jarg7;
    o->v[6] = jarg8;
    o->v[7] = jarg9;
    return PTR(o);
}

JNIEXPORT jlong JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_new_1SessionFeatures_1_1SWIG_11(JNIEnv *env, jclass clazz, jboolean jarg1, jint jarg2, jlong jarg3, jobject jarg4, jboolean jarg5, jboolean jarg6, jboolean jarg7, jboolean jarg8) {
    obj_t *o = obj_new();
    o->v[0] = jarg1;
    o->v[1] = jarg2;
    o->v[2] = jarg3;
    o->v[3] = jarg5;
    o->v[4] = jarg6;
    o->v[5] = jarg7;
    o->v[6] = jarg8;
    o->v[7] = JNI_FALSE;
    return PTR(o);
}

JNIEXPORT jlong JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_new_1SessionFeatures_1_1SWIG_12(JNIEnv *env, jclass clazz, jboolean jarg1, jint jarg2, jlong jarg3, jobject jarg4, jboolean jarg5, jboolean jarg6, jboolean jarg7) {
    obj_t *o = obj_new();
    o->v[0] = jarg1;
    o->v[1] = jarg2;
    o->v[2] = jarg3;
    o->v[3] = jarg5;
    o->v[4] = jarg6;
    o->v[5] = jarg7;
    o->v[6] = JNI_FALSE;
    o->v[7] = JNI_FALSE;
    return PTR(o);
}

JNIEXPORT jlong JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_new_1SessionFeatures_1_1SWIG_13(JNIEnv *env, jclass clazz, jboolean jarg1, jint jarg2, jlong jarg3, jobject jarg4, jboolean jarg5, jboolean jarg6) {
    obj_t *o = obj_new();
    o->v[0] = jarg1;
    o->v[1] = jarg2;
    o->v[2] = jarg3;
    o->v[3] = jarg5;
    o->v[4] = jarg6;
    o->v[5] = JNI_FALSE;
    o->v[6] = JNI_FALSE;
    o->v[7] = JNI_FALSE;
    return PTR(o);
}

JNIEXPORT jlong JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_new_1SessionFeatures_1_1SWIG_14(JNIEnv *env, jclass clazz, jboolean jarg1, jint jarg2, jlong jarg3, jobject jarg4, jboolean jarg5) {
    obj_t *o = obj_new();
    o->v[0] = jarg1;
    o->v[1] = jarg2;
    o->v[2] = jarg3;
    o->v[3] = jarg5;
    o->v[4] = JNI_FALSE;
    o->v[5] = JNI_FALSE;
    o->v[6] = JNI_FALSE;
    o->v[7] = JNI_FALSE;
    return PTR(o);
}

JNIEXPORT jlong JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_new_1SessionFeatures_1_1SWIG_15(JNIEnv *env, jclass clazz, jboolean jarg1, jint jarg2, jlong jarg3, jobject jarg4) {
    obj_t *o = obj_new();
    o->v[0] = jarg1;
    o->v[1] = jarg2;
    o->v[2] = jarg3;
    o->v[3] = JNI_FALSE;
    o->v[4] = JNI_FALSE;
    o->v[5] = JNI_FALSE;
    o->v[6] = JNI_FALSE;
    o->v[7] = JNI_FALSE;
    return PTR(o);
}

JNIEXPORT jlong JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_new_1SessionFeatures_1_1SWIG_16(JNIEnv *env, jclass clazz, jboolean jarg1, jint jarg2) {
    obj_t *o = obj_new();
    o->v[0] = jarg1;
    o->v[1] = jarg2;
    o->v[2] = 0;
    o->v[3] = JNI_FALSE;
    o->v[4] = JNI_FALSE;
    o->v[5] = JNI_FALSE;
    o->v[6] = JNI_FALSE;
    o->v[7] = JNI_FALSE;
    return PTR(o);
}

JNIEXPORT jlong JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_new_1SessionFeatures_1_1SWIG_17(JNIEnv *env, jclass clazz, jboolean jarg1) {
    obj_t *o = obj_new();
    o->v[0] = jarg1;
    o->v[1] = 0;
    o->v[2] = 0;
    o->v[3] = JNI_FALSE;
    o->v[4] = JNI_FALSE;
    o->v[5] = JNI_FALSE;
    o->v[6] = JNI_FALSE;
    o->v[7] = JNI_FALSE;
    return PTR(o);
}

JNIEXPORT jlong JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_new_1SessionFeatures_1_1SWIG_18(JNIEnv *env, jclass clazz) {
    obj_t *o = obj_new();
    o->v[0] = JNI_FALSE;
    o->v[1] = 0;
    o->v[2] = 0;
    o->v[3] = JNI_FALSE;
    o->v[4] = JNI_FALSE;
    o->v[5] = JNI_FALSE;
    o->v[6] = JNI_FALSE;
    o->v[7] = JNI_FALSE;
    return PTR(o);
}

JNIEXPORT jboolean JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_SessionFeatures_1isIPv6Enabled(JNIEnv *env, jclass clazz, jlong jarg1, jobject jarg1_) {
    return (jboolean) OBJ(jarg1)->v[0];
}

JNIEXPORT jint JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_SessionFeatures_1getSentVideoStream(JNIEnv *env, jclass clazz, jlong jarg1, jobject jarg1_) {
    return (jint) OBJ(jarg1)->v[1];
}

JNIEXPORT jlong JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_SessionFeatures_1getSessionVideoConstraint(JNIEnv *env, jclass clazz, jlong jarg1, jobject jarg1_) {
    return (jlong) OBJ(jarg1)->v[2];
}

JNIEXPORT jboolean JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_SessionFeatures_1isAndroidHwVideoDecodingEnabled(JNIEnv *env, jclass clazz, jlong jarg1, jobject jarg1_) {
    return (jboolean) OBJ(jarg1)->v[3];
}

JNIEXPORT jboolean JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_SessionFeatures_1isAndroidHwVideoEncodingEnabled(JNIEnv *env, jclass clazz, jlong jarg1, jobject jarg1_) {
    return (jboolean) OBJ(jarg1)->v[4];
}

JNIEXPORT jboolean JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_SessionFeatures_1isBlockPrivateIPEnabled(JNIEnv *env, jclass clazz, jlong jarg1, jobject jarg1_) {
    return (jboolean) OBJ(jarg1)->v[5];
}

JNIEXPORT jboolean JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_SessionFeatures_1isPeriodicReportSendingEnabled(JNIEnv *env, jclass clazz, jlong jarg1, jobject jarg1_) {
    return (jboolean) OBJ(jarg1)->v[6];
}

JNIEXPORT jboolean JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_SessionFeatures_1isUseDefaultStreamForAudio(JNIEnv *env, jclass clazz, jlong jarg1, jobject jarg1_) {
    return (jboolean) OBJ(jarg1)->v[7];
}

JNIEXPORT void JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_delete_1SessionFeatures(JNIEnv *env, jclass clazz, jlong jarg1) {
    obj_free(OBJ(jarg1));
}

JNIEXPORT jlong JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_new_1AudioOptions(JNIEnv *env, jclass clazz, jboolean jarg1, jboolean jarg2, jboolean jarg3, jboolean jarg4, jboolean jarg5, jboolean jarg6, jboolean jarg7, jboolean jarg8, jboolean jarg9, jboolean jarg10, jboolean jarg11) {
    obj_t *o = obj_new();
    o->v[0] = jarg1;
    o->v[1] = jarg2;
    o->v[2] = jarg3;
    o->v[3] = jarg4;
    o->v[4] = jarg5;
    o->v[5] = jarg6;
    o->v[6] = jarg7;
    o->v[7] = jarg8;
    o->v[8] = jarg9;
    o->v[9] = jarg10;
    o->v[10] = jarg11;
    o->v[11] = 1;
    return PTR(o);
}

JNIEXPORT jboolean JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_AudioOptions_1getEchoCancellation(JNIEnv *env, jclass clazz, jlong jarg1, jobject jarg1_) {
    return (jboolean) OBJ(jarg1)->v[0];
}

JNIEXPORT jboolean JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_AudioOptions_1getGoogEchoCancellation(JNIEnv *env, jclass clazz, jlong jarg1, jobject jarg1_) {
    return (jboolean) OBJ(jarg1)->v[1];
}

JNIEXPORT jboolean JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_AudioOptions_1getExtendedFilterEchoCancellation(JNIEnv *env, jclass clazz, jlong jarg1, jobject jarg1_) {
    return (jboolean) OBJ(jarg1)->v[2];
}

JNIEXPORT jboolean JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_AudioOptions_1getDAEchoCancellation(JNIEnv *env, jclass clazz, jlong jarg1, jobject jarg1_) {
    return (jboolean) OBJ(jarg1)->v[3];
}

JNIEXPORT jboolean JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_AudioOptions_1getAutoGainControl(JNIEnv *env, jclass clazz, jlong jarg1, jobject jarg1_) {
    return (jboolean) OBJ(jarg1)->v[4];
}

JNIEXPORT jboolean JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_AudioOptions_1getExperimentalAutoGainControl(JNIEnv *env, jclass clazz, jlong jarg1, jobject jarg1_) {
    return (jboolean) OBJ(jarg1)->v[5];
}

JNIEXPORT jboolean JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_AudioOptions_1getNoiseSuppression(JNIEnv *env, jclass clazz, jlong jarg1, jobject jarg1_) {
    return (jboolean) OBJ(jarg1)->v[6];
}

JNIEXPORT jboolean JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_AudioOptions_1getExperimentalNoiseSuppression(JNIEnv *env, jclass clazz, jlong jarg1, jobject jarg1_) {
    return (jboolean) OBJ(jarg1)->v[7];
}

JNIEXPORT jboolean JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_AudioOptions_1getHighpassFilter(JNIEnv *env, jclass clazz, jlong jarg1, jobject jarg1_) {
    return (jboolean) OBJ(jarg1)->v[8];
}

JNIEXPORT jboolean JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_AudioOptions_1getTypingNoiseDetection(JNIEnv *env, jclass clazz, jlong jarg1, jobject jarg1_) {
    return (jboolean) OBJ(jarg1)->v[9];
}

JNIEXPORT jboolean JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_AudioOptions_1getAudioMirroring(JNIEnv *env, jclass clazz, jlong jarg1, jobject jarg1_) {
    return (jboolean) OBJ(jarg1)->v[10];
}

JNIEXPORT jboolean JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_AudioOptions_1isSet(JNIEnv *env, jclass clazz, jlong jarg1, jobject jarg1_) {
    return (jboolean) OBJ(jarg1)->v[11];
}

JNIEXPORT void JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_delete_1AudioOptions(JNIEnv *env, jclass clazz, jlong jarg1) {
    obj_free(OBJ(jarg1));
}

JNIEXPORT jlong JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_new_1AudioOptionsBuilder(JNIEnv *env, jclass clazz) {
    return PTR(obj_new());
}

JNIEXPORT jlong JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_AudioOptionsBuilder_1setEchoCancellation(JNIEnv *env, jclass clazz, jlong jarg1, jobject jarg1_, jboolean jarg2) {
    OBJ(jarg1)->v[0] = jarg2;
    OBJ(jarg1)->v[11] = 1;
    return jarg1;
}

JNIEXPORT jlong JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_AudioOptionsBuilder_1setGoogEchoCancellation(JNIEnv *env, jclass clazz, jlong jarg1, jobject jarg1_, jboolean jarg2) {
    OBJ(jarg1)->v[1] = jarg2;
    OBJ(jarg1)->v[11] = 1;
    return jarg1;
}

JNIEXPORT jlong JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_AudioOptionsBuilder_1setExtendedFilterEchoCancellation(JNIEnv *env, jclass clazz, jlong jarg1, jobject jarg1_, jboolean jarg2) {
    OBJ(jarg1)->v[2] = jarg2;
    OBJ(jarg1)->v[11] = 1;
    return jarg1;
}

JNIEXPORT jlong JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_AudioOptionsBuilder_1setDAEchoCancellation(JNIEnv *env, jclass clazz, jlong jarg1, jobject jarg1_, jboolean jarg2) {
    OBJ(jarg1)->v[3] = jarg2;
    OBJ(jarg1)->v[11] = 1;
    return jarg1;
}

JNIEXPORT jlong JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_AudioOptionsBuilder_1setAutoGainControl(JNIEnv *env, jclass clazz, jlong jarg1, jobject jarg1_, jboolean jarg2) {
    OBJ(jarg1)->v[4] = jarg2;
    OBJ(jarg1)->v[11] = 1;
    return jarg1;
}

JNIEXPORT jlong JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_AudioOptionsBuilder_1setExperimentalAutoGainControl(JNIEnv *env, jclass clazz, jlong jarg1, jobject jarg1_, jboolean jarg2) {
    OBJ(jarg1)->v[5] = jarg2;
    OBJ(jarg1)->v[11] = 1;
    return jarg1;
}

JNIEXPORT jlong JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_AudioOptionsBuilder_1setNoiseSuppression(JNIEnv *env, jclass clazz, jlong jarg1, jobject jarg1_, jboolean jarg2) {
    OBJ(jarg1)->v[6] = jarg2;
    OBJ(jarg1)->v[11] = 1;
    return jarg1;
}

JNIEXPORT jlong JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_AudioOptionsBuilder_1setExperimentalNoiseSuppression(JNIEnv *env, jclass clazz, jlong jarg1, jobject jarg1_, jboolean jarg2) {
    OBJ(jarg1)->v[7] = jarg2;
    OBJ(jarg1)->v[11] = 1;
    return jarg1;
}

JNIEXPORT jlong JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_AudioOptionsBuilder_1setHighpassFilter(JNIEnv *env, jclass clazz, jlong jarg1, jobject jarg1_, jboolean jarg2) {
    OBJ(jarg1)->v[8] = jarg2;
    OBJ(jarg1)->v[11] = 1;
    return jarg1;
}

JNIEXPORT jlong JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_AudioOptionsBuilder_1setTypingNoiseDetection(JNIEnv *env, jclass clazz, jlong jarg1, jobject jarg1_, jboolean jarg2) {
    OBJ(jarg1)->v[9] = jarg2;
    OBJ(jarg1)->v[11] = 1;
    return jarg1;
}

JNIEXPORT jlong JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_AudioOptionsBuilder_1setAudioMirroring(JNIEnv *env, jclass clazz, jlong jarg1, jobject jarg1_, jboolean jarg2) {
    OBJ(jarg1)->v[10] = jarg2;
    OBJ(jarg1)->v[11] = 1;
    return jarg1;
}

JNIEXPORT jlong JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_AudioOptionsBuilder_1build(JNIEnv *env, jclass clazz, jlong jarg1, jobject jarg1_) {
    obj_t *o = obj_new();
    memcpy(o->v, OBJ(jarg1)->v, sizeof o->v);
    return PTR(o);
}

JNIEXPORT void JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_delete_1AudioOptionsBuilder(JNIEnv *env, jclass clazz, jlong jarg1) {
    obj_free(OBJ(jarg1));
}

JNIEXPORT jlong JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_new_1ResolutionSwigImpl_1_1SWIG_10(JNIEnv *env, jclass clazz) {
    return PTR(obj_new());
}

JNIEXPORT jlong JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_new_1ResolutionSwigImpl_1_1SWIG_11(JNIEnv *env, jclass clazz, jlong jarg1, jlong jarg2) {
    obj_t *o = obj_new(); o->v[0] = jarg1; o->v[1] = jarg2;
    return PTR(o);
}

JNIEXPORT jlong JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_ResolutionSwigImpl_1width_1get(JNIEnv *env, jclass clazz, jlong jarg1, jobject jarg1_) {
    return OBJ(jarg1)->v[0];
}

JNIEXPORT void JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_ResolutionSwigImpl_1width_1set(JNIEnv *env, jclass clazz, jlong jarg1, jobject jarg1_, jlong jarg2) {
    OBJ(jarg1)->v[0] = jarg2;
}

JNIEXPORT jlong JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_ResolutionSwigImpl_1height_1get(JNIEnv *env, jclass clazz, jlong jarg1, jobject jarg1_) {
    return OBJ(jarg1)->v[1];
}

JNIEXPORT void JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_ResolutionSwigImpl_1height_1set(JNIEnv *env, jclass clazz, jlong jarg1, jobject jarg1_, jlong jarg2) {
    OBJ(jarg1)->v[1] = jarg2;
}

JNIEXPORT jboolean JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_ResolutionSwigImpl_1nequals(JNIEnv *env, jclass clazz, jlong jarg1, jobject jarg1_, jlong jarg2, jobject jarg2_) {
    return !res_equal(OBJ(jarg1), OBJ(jarg2));
}

JNIEXPORT jboolean JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_ResolutionSwigImpl_1equals(JNIEnv *env, jclass clazz, jlong jarg1, jobject jarg1_, jlong jarg2, jobject jarg2_) {
    return res_equal(OBJ(jarg1), OBJ(jarg2));
}

JNIEXPORT jboolean JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_ResolutionSwigImpl_1lessThan(JNIEnv *env, jclass clazz, jlong jarg1, jobject jarg1_, jlong jarg2, jobject jarg2_) {
    obj_t *a = OBJ(jarg1), *b = OBJ(jarg2);
    /* fewer pixels first; equal areas by width */
    long long pa = a->v[0] * a->v[1], pb = b->v[0] * b->v[1];
    return pa < pb || (pa == pb && a->v[0] < b->v[0]);
}

JNIEXPORT jlong JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_ResolutionSwigImpl_1Resolution_1GetInterfaceCPtr(JNIEnv *env, jclass clazz, jlong jarg1) {
    return jarg1;
}

JNIEXPORT void JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_delete_1ResolutionSwigImpl(JNIEnv *env, jclass clazz, jlong jarg1) {
    obj_free(OBJ(jarg1));
}

JNIEXPORT jboolean JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_StreamInfo_1isSelected(JNIEnv *env, jclass clazz, jlong jarg1, jobject jarg1_) {
    return (jboolean) OBJ(jarg1)->v[0];
}

JNIEXPORT jboolean JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_StreamInfo_1isSimulcast(JNIEnv *env, jclass clazz, jlong jarg1, jobject jarg1_) {
    return (jboolean) OBJ(jarg1)->v[1];
}

JNIEXPORT jlong JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_new_1StreamInfo_1_1SWIG_10(JNIEnv *env, jclass clazz) {
    return PTR(obj_new());
}

JNIEXPORT jlong JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_new_1StreamInfo_1_1SWIG_11(JNIEnv *env, jclass clazz, jboolean jarg1, jboolean jarg2) {
    obj_t *o = obj_new(); o->v[0] = jarg1; o->v[1] = jarg2;
    return PTR(o);
}

JNIEXPORT void JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_delete_1StreamInfo(JNIEnv *env, jclass clazz, jlong jarg1) {
    obj_free(OBJ(jarg1));
}

JNIEXPORT jobject JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_TrafficReport_1bandwidthReceived_1get(JNIEnv *env, jclass clazz, jlong jarg1, jobject jarg1_) {
    return big_out(env, OBJ(jarg1)->v[0]);
}

JNIEXPORT void JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_TrafficReport_1bandwidthReceived_1set(JNIEnv *env, jclass clazz, jlong jarg1, jobject jarg1_, jobject jarg2) {
    OBJ(jarg1)->v[0] = big_in(env, jarg2);
}

JNIEXPORT jobject JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_TrafficReport_1bandwidthSent_1get(JNIEnv *env, jclass clazz, jlong jarg1, jobject jarg1_) {
    return big_out(env, OBJ(jarg1)->v[1]);
}

JNIEXPORT void JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_TrafficReport_1bandwidthSent_1set(JNIEnv *env, jclass clazz, jlong jarg1, jobject jarg1_, jobject jarg2) {
    OBJ(jarg1)->v[1] = big_in(env, jarg2);
}

JNIEXPORT jobject JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_TrafficReport_1bytesReceived_1get(JNIEnv *env, jclass clazz, jlong jarg1, jobject jarg1_) {
    return big_out(env, OBJ(jarg1)->v[2]);
}

JNIEXPORT void JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_TrafficReport_1bytesReceived_1set(JNIEnv *env, jclass clazz, jlong jarg1, jobject jarg1_, jobject jarg2) {
    OBJ(jarg1)->v[2] = big_in(env, jarg2);
}

JNIEXPORT jobject JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_TrafficReport_1bytesSent_1get(JNIEnv *env, jclass clazz, jlong jarg1, jobject jarg1_) {
    return big_out(env, OBJ(jarg1)->v[3]);
}

JNIEXPORT void JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_TrafficReport_1bytesSent_1set(JNIEnv *env, jclass clazz, jlong jarg1, jobject jarg1_, jobject jarg2) {
    OBJ(jarg1)->v[3] = big_in(env, jarg2);
}

JNIEXPORT jlong JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_new_1TrafficReport(JNIEnv *env, jclass clazz) {
    return PTR(obj_new());
}

JNIEXPORT void JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_delete_1TrafficReport(JNIEnv *env, jclass clazz, jlong jarg1) {
    obj_free(OBJ(jarg1));
}

JNIEXPORT jlong JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_IVideoCaptureDevice_1getResolutionCount(JNIEnv *env, jclass clazz, jlong jarg1, jobject jarg1_) {
    return OBJ(jarg1)->v[0];
}

JNIEXPORT jstring JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_IVideoCaptureDevice_1getDeviceName(JNIEnv *env, jclass clazz, jlong jarg1, jobject jarg1_) {
    return str_out(env, OBJ(jarg1)->s[0]);
}

JNIEXPORT jstring JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_IVideoCaptureDevice_1getDeviceId(JNIEnv *env, jclass clazz, jlong jarg1, jobject jarg1_) {
    return str_out(env, OBJ(jarg1)->s[1]);
}

JNIEXPORT jlong JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_IVideoCaptureDevice_1getResolution(JNIEnv *env, jclass clazz, jlong jarg1, jobject jarg1_, jlong jarg2) {
    obj_t *d = OBJ(jarg1), *r = obj_new();
    if (jarg2 >= 0 && jarg2 < d->v[0] && 2 + 2 * jarg2 < NV) { r->v[0] = d->v[1 + 2 * jarg2]; r->v[1] = d->v[2 + 2 * jarg2]; }
    return PTR(r);
}

JNIEXPORT jboolean JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_IVideoCaptureDevice_1equals(JNIEnv *env, jclass clazz, jlong jarg1, jobject jarg1_, jlong jarg2, jobject jarg2_) {
    obj_t *a = OBJ(jarg1), *b = OBJ(jarg2);
    return a == b || (a && b && !strcmp(a->s[1] ? a->s[1] : "", b->s[1] ? b->s[1] : ""));
}

JNIEXPORT jlong JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_IVideoCaptureDevice_1copy(JNIEnv *env, jclass clazz, jlong jarg1, jobject jarg1_) {
    obj_t *d = OBJ(jarg1), *c = obj_new();
    memcpy(c->v, d->v, sizeof c->v);
    for (int i = 0; i < NS; i++) c->s[i] = d->s[i] ? strdup(d->s[i]) : NULL;
    return PTR(c);
}

JNIEXPORT void JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibSwigJNI_IVideoCaptureDevice_1release(JNIEnv *env, jclass clazz, jlong jarg1, jobject jarg1_) {
    obj_free(OBJ(jarg1));
}
JNIEXPORT void JNICALL Java_com_mivilin_mediaclientlibjava_MediaSessionImpl_nativeUnsubscribeUXEvent(JNIEnv *env, jobject self, jlong nativeReference, jobject event) {
    OBJ(nativeReference)->v[10] &= ~(1LL << (ordinal(env, event) & 31));
}

JNIEXPORT jboolean JNICALL Java_com_mivilin_mediaclientlibjava_MediaSessionImpl_nativeSubscribeUXEvent(JNIEnv *env, jobject self, jlong nativeReference, jobject event, jdouble threshold) {
    OBJ(nativeReference)->v[10] |= 1LL << (ordinal(env, event) & 31);
    return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_mivilin_mediaclientlibjava_MediaSessionImpl_nativeStopLocalStreamSending(JNIEnv *env, jobject self, jlong nativeReference, jboolean stopAudio, jboolean stopVideo) {
    obj_t *o = OBJ(nativeReference);
    if (stopAudio) o->v[0] = 0;
    if (stopVideo) o->v[1] = 0;
}

JNIEXPORT void JNICALL Java_com_mivilin_mediaclientlibjava_MediaSessionImpl_nativeStartLocalStreamSending(JNIEnv *env, jobject self, jlong nativeReference, jboolean startAudio, jboolean startVideo) {
    obj_t *o = OBJ(nativeReference);
    if (startAudio) o->v[0] = 1;
    if (startVideo) o->v[1] = 1;
}

JNIEXPORT jboolean JNICALL Java_com_mivilin_mediaclientlibjava_MediaSessionImpl_nativeStopPlayout(JNIEnv *env, jobject self, jlong nativeReference) {
    obj_t *o = OBJ(nativeReference);
    jboolean was = (jboolean) o->v[2];
    o->v[2] = 0;
    return was;
}

JNIEXPORT jboolean JNICALL Java_com_mivilin_mediaclientlibjava_MediaSessionImpl_nativeStartPlayout(JNIEnv *env, jobject self, jlong nativeReference) {
    obj_t *o = OBJ(nativeReference);
    jboolean was = (jboolean) !o->v[2];
    o->v[2] = 1;
    return was;
}

JNIEXPORT void JNICALL Java_com_mivilin_mediaclientlibjava_MediaSessionImpl_nativeSetLocalVideoFrameListener(JNIEnv *env, jobject self, jlong nativeReference, jobject localVideoListener) {
    obj_ref(env, OBJ(nativeReference), 0, localVideoListener);
}

JNIEXPORT void JNICALL Java_com_mivilin_mediaclientlibjava_MediaSessionImpl_nativeSetRemoteVideoFrameListener(JNIEnv *env, jobject self, jlong nativeReference, jobject remoteVideoListener) {
    obj_ref(env, OBJ(nativeReference), 1, remoteVideoListener);
}

JNIEXPORT void JNICALL Java_com_mivilin_mediaclientlibjava_MediaSessionImpl_nativeSetVideoCaptureDevice(JNIEnv *env, jobject self, jlong nativeReference, jobject videoCaptureDevice, jobject resolution) {
    obj_ref(env, OBJ(nativeReference), 2, videoCaptureDevice);
    obj_ref(env, OBJ(nativeReference), 3, resolution);
}

JNIEXPORT jobject JNICALL Java_com_mivilin_mediaclientlibjava_MediaSessionImpl_nativeToggleFlash(JNIEnv *env, jobject self, jlong nativeReference, jboolean on) {
    /* no camera on this machine, so no flash to switch */
    OBJ(nativeReference)->v[4] = 0;
    return flash_result(env, "ERROR_NO_CAMERA");
}

JNIEXPORT jobject JNICALL Java_com_mivilin_mediaclientlibjava_MediaSessionImpl_nativeGetTrafficReport(JNIEnv *env, jobject self, jlong nativeReference) {
    obj_t *o = OBJ(nativeReference), *r = obj_new();
    /* nothing is sent or received by this stand-in */
    r->v[0] = r->v[1] = r->v[2] = r->v[3] = 0;
    (void) o;
    return wrap(env, "com/mivilin/mediaclientlibjava/TrafficReport", r);
}

JNIEXPORT void JNICALL Java_com_mivilin_mediaclientlibjava_MediaSessionImpl_nativeSetUxReportInterval(JNIEnv *env, jobject self, jlong nativeReference, jint intervalInMilliSeconds) {
    OBJ(nativeReference)->v[5] = intervalInMilliSeconds;
}

JNIEXPORT void JNICALL Java_com_mivilin_mediaclientlibjava_MediaSessionImpl_nativeSetTrafficReportInterval(JNIEnv *env, jobject self, jlong nativeReference, jint intervalInMilliSeconds) {
    OBJ(nativeReference)->v[6] = intervalInMilliSeconds;
}

JNIEXPORT void JNICALL Java_com_mivilin_mediaclientlibjava_MediaSessionImpl_nativeSetStatisticsReportInterval(JNIEnv *env, jobject self, jlong nativeReference, jint intervalInMilliSeconds) {
    OBJ(nativeReference)->v[7] = intervalInMilliSeconds;
}

JNIEXPORT void JNICALL Java_com_mivilin_mediaclientlibjava_MediaSessionImpl_nativeDisconnect(JNIEnv *env, jobject self, jlong nativeReference) {
    OBJ(nativeReference)->v[8] = 0;
}

JNIEXPORT void JNICALL Java_com_mivilin_mediaclientlibjava_MediaSessionImpl_nativeConnect(JNIEnv *env, jobject self, jlong nativeReference) {
    OBJ(nativeReference)->v[8] = 1;
}

JNIEXPORT void JNICALL Java_com_mivilin_mediaclientlibjava_MediaSessionImpl_nativeSetMediaSessionListener(JNIEnv *env, jobject self, jlong nativeReference, jobject mediaSessionListener) {
    obj_ref(env, OBJ(nativeReference), 4, mediaSessionListener);
}

JNIEXPORT void JNICALL Java_com_mivilin_mediaclientlibjava_MediaSessionImpl_nativeSetNetwork(JNIEnv *env, jobject self, jlong nativeReference, jobject network) {
    obj_ref(env, OBJ(nativeReference), 5, network);
}

JNIEXPORT void JNICALL Java_com_mivilin_mediaclientlibjava_MediaSessionImpl_nativeRelease(JNIEnv *env, jobject self, jlong nativeReference) {
    obj_release(env, OBJ(nativeReference));
}

JNIEXPORT jboolean JNICALL Java_com_mivilin_mediaclientlibjava_MediaSessionImpl_nativeIsFlashOn(JNIEnv *env, jobject self, jlong nativeReference) {
    return (jboolean) OBJ(nativeReference)->v[4];
}

JNIEXPORT void JNICALL Java_com_mivilin_mediaclientlibjava_MediaSessionImpl_nativePlayTestSound(JNIEnv *env, jobject self, jlong nativeReference) {
    /* no audio device is driven by this stand-in */
    OBJ(nativeReference)->v[11]++;
}

JNIEXPORT void JNICALL Java_com_mivilin_mediaclientlibjava_MediaSessionImpl_nativeSendEndpointMessage(JNIEnv *env, jobject self, jlong nativeReference, jstring message) {
    obj_str(env, OBJ(nativeReference), 3, message);
}

JNIEXPORT void JNICALL Java_com_mivilin_mediaclientlibjava_MediaSessionImpl_nativeSetEndpointMessageListener(JNIEnv *env, jobject self, jlong nativeReference, jobject listener) {
    obj_ref(env, OBJ(nativeReference), 6, listener);
}

JNIEXPORT void JNICALL Java_com_mivilin_mediaclientlibjava_MediaSessionImpl_nativeSetSelectedPeer(JNIEnv *env, jobject self, jlong nativeReference, jstring endpoint) {
    obj_str(env, OBJ(nativeReference), 1, endpoint);
}

JNIEXPORT void JNICALL Java_com_mivilin_mediaclientlibjava_MediaSessionImpl_nativeSetAudioOptions(JNIEnv *env, jobject self, jlong nativeReference, jobject audioOptions) {
    obj_ref(env, OBJ(nativeReference), 8, audioOptions);
}

JNIEXPORT void JNICALL Java_com_mivilin_mediaclientlibjava_MediaSessionImpl_nativeStartLocalStreamRendering(JNIEnv *env, jobject self, jlong nativeReference) {
    OBJ(nativeReference)->v[3] = 1;
}

JNIEXPORT void JNICALL Java_com_mivilin_mediaclientlibjava_MediaSessionImpl_nativeStopLocalStreamRendering(JNIEnv *env, jobject self, jlong nativeReference) {
    OBJ(nativeReference)->v[3] = 0;
}

JNIEXPORT void JNICALL Java_com_mivilin_mediaclientlibjava_MediaSessionImpl_nativeSetOrganizerCode(JNIEnv *env, jobject self, jlong nativeReference, jstring organizerCode) {
    obj_str(env, OBJ(nativeReference), 0, organizerCode);
}

JNIEXPORT void JNICALL Java_com_mivilin_mediaclientlibjava_MediaSessionImpl_nativeConnectSIP(JNIEnv *env, jobject self, jlong nativeReference, jstring displayName) {
    obj_str(env, OBJ(nativeReference), 2, displayName);
    OBJ(nativeReference)->v[8] = 1;
}

JNIEXPORT void JNICALL Java_com_mivilin_mediaclientlibjava_MediaSessionImpl_nativeSetFrameProvider(JNIEnv *env, jobject self, jlong nativeReference, jobject frameProvider) {
    obj_ref(env, OBJ(nativeReference), 7, frameProvider);
}

JNIEXPORT void JNICALL Java_com_mivilin_mediaclientlibjava_MediaSessionImpl_nativeSetStreamSendingFps(JNIEnv *env, jobject self, jlong nativeReference, jbyte fps) {
    OBJ(nativeReference)->v[9] = fps;
}

JNIEXPORT jobject JNICALL Java_com_mivilin_mediaclientlibjava_MediaSessionImpl_nativeGetStreamInfo(JNIEnv *env, jobject self, jlong nativeReference, jstring streamId) {
    obj_t *o = OBJ(nativeReference), *r = obj_new();
    char *id = jutf(env, streamId);
    /* the stream of the selected peer is the selected one */
    r->v[0] = o->s[1] && !strcmp(o->s[1], id);
    r->v[1] = 0;
    free(id);
    return wrap(env, "com/mivilin/mediaclientlibjava/StreamInfo", r);
}

JNIEXPORT jlong JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibImpl_nativeCreateMediaClientLib(JNIEnv *env, jclass clazz, jobject context) {
    obj_t *o = obj_new();
    obj_ref(env, o, 0, context);
    return PTR(o);
}

JNIEXPORT jlong JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibImpl_nativeCreateSIPMediaSession(JNIEnv *env, jobject self, jlong handle, jobject network, jobject sessionFeatures, jobject audioOptions, jstring xmppConnectString) {
    obj_t *s = obj_new();
    obj_ref(env, s, 5, network);
    obj_ref(env, s, 8, audioOptions);
    obj_ref(env, s, 9, sessionFeatures);
    obj_str(env, s, 2, xmppConnectString);
    return PTR(s);
}

JNIEXPORT jlong JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibImpl_nativeCreateMSMMediaSession(JNIEnv *env, jobject self, jlong handle, jobject network, jobject sessionFeatures, jobject audioOptions, jstring msmConnectString) {
    obj_t *s = obj_new();
    obj_ref(env, s, 5, network);
    obj_ref(env, s, 8, audioOptions);
    obj_ref(env, s, 9, sessionFeatures);
    obj_str(env, s, 2, msmConnectString);
    return PTR(s);
}

JNIEXPORT void JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibImpl_nativeRelease(JNIEnv *env, jobject self, jlong handle) {
    obj_release(env, OBJ(handle));
}

JNIEXPORT jobjectArray JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibImpl_nativeGetVideoCaptureDevices(JNIEnv *env, jobject self, jlong handle) {
    /* this machine has no camera: no device array, as CaptureSelectorImpl reads it */
    return NULL;
}

JNIEXPORT void JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibImpl_nativeSetMediaClientLibListener(JNIEnv *env, jobject self, jlong handle, jobject mediaClientLibListener) {
    obj_ref(env, OBJ(handle), 1, mediaClientLibListener);
}

JNIEXPORT void JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibImpl_nativeSetLoggerListener(JNIEnv *env, jobject self, jlong handle, jobject loggerListener) {
    obj_ref(env, OBJ(handle), 2, loggerListener);
}

JNIEXPORT void JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibImpl_nativeSetJingleLogging(JNIEnv *env, jobject self, jlong handle, jobject level) {
    OBJ(handle)->v[0] = ordinal(env, level);
}

JNIEXPORT void JNICALL Java_com_mivilin_mediaclientlibjava_MediaClientLibImpl_nativeSetSipLogging(JNIEnv *env, jobject self, jlong handle, jobject level) {
    OBJ(handle)->v[1] = ordinal(env, level);
}

JNIEXPORT jobject JNICALL Java_com_mivilin_mediaclientlibjava_IVideoFrame_nativeCreateFromARGB(JNIEnv *env, jclass clazz, jobject buffer, jint width, jint height, jint rotationDegree, jlong timestamp) {
    uint8_t *src = (*env)->GetDirectBufferAddress(env, buffer);
    if (!src || width <= 0 || height <= 0) return NULL;
    uint8_t *y, *u, *v;
    int cw = (width + 1) / 2, ch = (height + 1) / 2;
    uint8_t *block = i420_alloc(width, height, &y, &u, &v);
    /* BT.601 from ARGB as stored in memory: B, G, R, A */
    for (int r = 0; r < height; r++)
        for (int c = 0; c < width; c++) {
            const uint8_t *p = src + 4 * ((size_t) r * width + c);
            int B = p[0], G = p[1], R = p[2];
            y[(size_t) r * width + c] = (uint8_t) (((66 * R + 129 * G + 25 * B + 128) >> 8) + 16);
            if (!(r & 1) && !(c & 1)) {
                u[(size_t) (r / 2) * cw + c / 2] = (uint8_t) (((-38 * R - 74 * G + 112 * B + 128) >> 8) + 128);
                v[(size_t) (r / 2) * cw + c / 2] = (uint8_t) (((112 * R - 94 * G - 18 * B + 128) >> 8) + 128);
            }
        }
    (void) ch;
    return frame(env, clazz, block, width, height, rotationDegree, timestamp);
}

JNIEXPORT jobject JNICALL Java_com_mivilin_mediaclientlibjava_IVideoFrame_nativeCreateFromI420(JNIEnv *env, jclass clazz, jobject buffer, jint width, jint height, jint rotationDegree, jint yStride, jint uStride, jint vStride, jint y_offszet, jint u_offset, jint v_offset, jlong timestamp) {
    uint8_t *src = (*env)->GetDirectBufferAddress(env, buffer);
    if (!src || width <= 0 || height <= 0) return NULL;
    uint8_t *y, *u, *v;
    int cw = (width + 1) / 2, ch = (height + 1) / 2;
    uint8_t *block = i420_alloc(width, height, &y, &u, &v);
    for (int r = 0; r < height; r++) memcpy(y + (size_t) r * width, src + y_offszet + (size_t) r * yStride, width);
    for (int r = 0; r < ch; r++) {
        memcpy(u + (size_t) r * cw, src + u_offset + (size_t) r * uStride, cw);
        memcpy(v + (size_t) r * cw, src + v_offset + (size_t) r * vStride, cw);
    }
    return frame(env, clazz, block, width, height, rotationDegree, timestamp);
}

JNIEXPORT jobject JNICALL Java_com_mivilin_mediaclientlibjava_IVideoFrame_nativeCreateFromNV21(JNIEnv *env, jclass clazz, jobject buffer, jint width, jint height, jint rotationDegree, jint yStride, jint uvStride, jlong timestamp) {
    uint8_t *src = (*env)->GetDirectBufferAddress(env, buffer);
    if (!src || width <= 0 || height <= 0) return NULL;
    uint8_t *y, *u, *v;
    int cw = (width + 1) / 2, ch = (height + 1) / 2;
    uint8_t *block = i420_alloc(width, height, &y, &u, &v);
    const uint8_t *vu = src + (size_t) yStride * height;
    for (int r = 0; r < height; r++) memcpy(y + (size_t) r * width, src + (size_t) r * yStride, width);
    /* NV21 chroma is interleaved V, U */
    for (int r = 0; r < ch; r++)
        for (int c = 0; c < cw; c++) {
            v[(size_t) r * cw + c] = vu[(size_t) r * uvStride + 2 * c];
            u[(size_t) r * cw + c] = vu[(size_t) r * uvStride + 2 * c + 1];
        }
    return frame(env, clazz, block, width, height, rotationDegree, timestamp);
}

JNIEXPORT void JNICALL Java_com_mivilin_mediaclientlibjava_IVideoFrame_nativeReleaseFrame(JNIEnv *env, jobject self) {
    jfieldID f = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, self), "yuvPlanes", "[Ljava/nio/ByteBuffer;");
    if (!f) { (*env)->ExceptionClear(env); return; }
    jobjectArray planes = (jobjectArray) (*env)->GetObjectField(env, self, f);
    if (!planes || (*env)->GetArrayLength(env, planes) == 0) return;
    jobject first = (*env)->GetObjectArrayElement(env, planes, 0);
    void *block = first ? (*env)->GetDirectBufferAddress(env, first) : NULL;
    if (block && release_block(block)) {
        for (jsize i = 0; i < (*env)->GetArrayLength(env, planes); i++) (*env)->SetObjectArrayElement(env, planes, i, NULL);
    }
}

JNIEXPORT void JNICALL Java_com_mivilin_mediaclientlibjava_NetworkListenerImpl_nativeOnMediaMessage(JNIEnv *env, jobject self, jlong nativeReference, jstring msg) {
    if (nativeReference) obj_str(env, OBJ(nativeReference), 3, msg);
}

JNIEXPORT void JNICALL Java_org_webrtc_VideoSource_nativeAdaptOutputFormat(JNIEnv *env, jclass clazz, jlong sourcePointer, jint xNumerator, jint xDenominator, jint modeOriginal) {
    int slot = (int) ((unsigned long long) sourcePointer % 16);
    formats[slot].source = sourcePointer;
    formats[slot].num = xNumerator;
    formats[slot].den = xDenominator;
    formats[slot].mode = modeOriginal;
}
