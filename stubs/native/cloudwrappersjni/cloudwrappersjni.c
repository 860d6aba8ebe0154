/*
 * Stand-in for libcloudwrappersjni, the native CloudWrappers SDK behind
 * com.jalrorio.mediamagnet.CloudWrappersApi, which cannot be had here. The "cloud" is a local folder:
 * "store" beside the config file the code hands to create/createoauth (the working folder's
 * "cloudwrappers-store" when that path is empty). It keeps uploaded files there and lists, fetches and
 * deletes them. Cloud paths are relative to that folder; a ".." in them is refused.
 * File infos cross as the strings of FileInfo.serialize() / CloudCallbackWrapper.decodeFileInfo(), status
 * codes are the ordinals of com.jalrorio.magnetbasics.ErrorStatus.ErrorCode, looked up by name, and
 * status strings are "<code>" or "<code><SEPARATOR><message>" (MagnetConstants.SEPARATOR).
 */
#include <jni.h>
#include <dirent.h>
#include <errno.h>
#include <pwd.h>
#include <stdarg.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <unistd.h>

typedef struct {
    char *root;
    jobject client;          /* the CloudCallbackWrapper */
    int service;
    int authenticated;
    volatile int cancelled;
} cw_t;

/* ---- Java-side names ---- */

static int code(JNIEnv *env, const char *name) {
    static const char *fallback[] = { "NoError", "GeneralError", "Cancelled", "FileNotFound", "NetworkError", NULL };
    int result = -1;
    jclass cls = (*env)->FindClass(env, "com/jalrorio/magnetbasics/ErrorStatus$ErrorCode");
    if (cls) {
        jfieldID f = (*env)->GetStaticFieldID(env, cls, name, "Lcom/jalrorio/magnetbasics/ErrorStatus$ErrorCode;");
        jobject v = f ? (*env)->GetStaticObjectField(env, cls, f) : NULL;
        jmethodID ord = (*env)->GetMethodID(env, (*env)->FindClass(env, "java/lang/Enum"), "ordinal", "()I");
        if (v && ord) result = (*env)->CallIntMethod(env, v, ord);
    }
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
    if (result < 0) {
        for (int i = 0; fallback[i]; i++) if (!strcmp(fallback[i], name)) return i;
        return 1;
    }
    return result;
}

static jstring status_string(JNIEnv *env, const char *name, const char *message) {
    char text[1024];
    int c = code(env, name);
    if (!message || !*message) {
        snprintf(text, sizeof text, "%d", c);
    } else {
        const char *sep = ";";
        jstring js = NULL;
        jclass mc = (*env)->FindClass(env, "com/jalrorio/magnetbasics/MagnetConstants");
        jfieldID f = mc ? (*env)->GetStaticFieldID(env, mc, "SEPARATOR", "Ljava/lang/String;") : NULL;
        if (f) js = (jstring) (*env)->GetStaticObjectField(env, mc, f);
        if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
        const char *s = js ? (*env)->GetStringUTFChars(env, js, NULL) : NULL;
        snprintf(text, sizeof text, "%d%s%s", c, s ? s : sep, message);
        if (s) (*env)->ReleaseStringUTFChars(env, js, s);
    }
    return (*env)->NewStringUTF(env, text);
}

/* an ErrorStatus with the named code */
static jobject error_status(JNIEnv *env, const char *name) {
    jclass cls = (*env)->FindClass(env, "com/jalrorio/magnetbasics/ErrorStatus");
    jobject status = NULL;
    if (cls) {
        jmethodID ctor = (*env)->GetMethodID(env, cls, "<init>", "()V");
        status = ctor ? (*env)->NewObject(env, cls, ctor) : NULL;
        jclass ec = (*env)->FindClass(env, "com/jalrorio/magnetbasics/ErrorStatus$ErrorCode");
        jfieldID cf = status ? (*env)->GetFieldID(env, cls, "code", "Lcom/jalrorio/magnetbasics/ErrorStatus$ErrorCode;") : NULL;
        jfieldID vf = ec ? (*env)->GetStaticFieldID(env, ec, name, "Lcom/jalrorio/magnetbasics/ErrorStatus$ErrorCode;") : NULL;
        if (cf && vf) (*env)->SetObjectField(env, status, cf, (*env)->GetStaticObjectField(env, ec, vf));
    }
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
    return status;
}

static cw_t *handle(JNIEnv *env, jobject self) {
    jfieldID f = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, self), "nativeHandle", "J");
    if (!f) { (*env)->ExceptionClear(env); return NULL; }
    return (cw_t *) (intptr_t) (*env)->GetLongField(env, self, f);
}

/* the MagnetCallback2 the wrapper carries, or NULL */
static jobject callback(JNIEnv *env, cw_t *cw) {
    if (!cw || !cw->client) return NULL;
    jfieldID f = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, cw->client), "callback", "Lcom/jalrorio/mediamagnet/MagnetCallback2;");
    if (!f) { (*env)->ExceptionClear(env); return NULL; }
    return (*env)->GetObjectField(env, cw->client, f);
}

static void call_void(JNIEnv *env, jobject target, const char *name, const char *sig, ...) {
    if (!target) return;
    jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, target), name, sig);
    if (m) {
        va_list args;
        va_start(args, sig);
        (*env)->CallVoidMethodV(env, target, m, args);
        va_end(args);
    }
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
}

/* ---- paths ---- */

static char *from_base64(JNIEnv *env, jstring s) {
    static const char a[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    const char *in = s ? (*env)->GetStringUTFChars(env, s, NULL) : "";
    size_t n = strlen(in), o = 0;
    char *out = malloc(n + 1);
    unsigned v = 0;
    int bits = 0;
    for (size_t i = 0; i < n; i++) {
        const char *p = strchr(a, in[i]);
        if (!p || !in[i]) continue;
        v = (v << 6) | (unsigned) (p - a);
        bits += 6;
        if (bits >= 8) { bits -= 8; out[o++] = (char) ((v >> bits) & 0xFF); }
    }
    out[o] = 0;
    if (s) (*env)->ReleaseStringUTFChars(env, s, in);
    return out;
}

static char *utf(JNIEnv *env, jstring s) {
    if (!s) return strdup("");
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    char *r = strdup(c);
    (*env)->ReleaseStringUTFChars(env, s, c);
    return r;
}

/* root + cloud path, or NULL for a path that climbs out */
static char *local_path(cw_t *cw, const char *cloud) {
    while (*cloud == '/') cloud++;
    if (!strcmp(cloud, "..") || !strncmp(cloud, "../", 3) || strstr(cloud, "/../") ||
        (strlen(cloud) >= 3 && !strcmp(cloud + strlen(cloud) - 3, "/..")))
        return NULL;
    char *p = malloc(strlen(cw->root) + strlen(cloud) + 2);
    sprintf(p, "%s/%s", cw->root, cloud);
    size_t l = strlen(p);
    while (l > 1 && p[l - 1] == '/') p[--l] = 0;
    return p;
}

static int mkdirs(const char *path) {
    char *p = strdup(path);
    for (char *s = p + 1; *s; s++) {
        if (*s == '/') { *s = 0; mkdir(p, 0777); *s = '/'; }
    }
    int r = mkdir(p, 0777) == 0 || errno == EEXIST;
    free(p);
    return r;
}

static int remove_tree(const char *path) {
    struct stat st;
    if (lstat(path, &st)) return 0;
    if (S_ISDIR(st.st_mode)) {
        DIR *d = opendir(path);
        struct dirent *e;
        while (d && (e = readdir(d))) {
            if (!strcmp(e->d_name, ".") || !strcmp(e->d_name, "..")) continue;
            char *c = malloc(strlen(path) + strlen(e->d_name) + 2);
            sprintf(c, "%s/%s", path, e->d_name);
            remove_tree(c);
            free(c);
        }
        if (d) closedir(d);
        return rmdir(path) == 0;
    }
    return unlink(path) == 0;
}

/* ---- file infos ---- */

typedef struct { jobject info; char *path, *target, *accessible; jlong size; jobject type; } finfo_t;

static char *string_field(JNIEnv *env, jobject o, const char *name) {
    jfieldID f = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, o), name, "Ljava/lang/String;");
    if (!f) { (*env)->ExceptionClear(env); return strdup(""); }
    return utf(env, (jstring) (*env)->GetObjectField(env, o, f));
}

static int decode_info(JNIEnv *env, jstring serialized, finfo_t *fi) {
    memset(fi, 0, sizeof *fi);
    jclass w = (*env)->FindClass(env, "com/jalrorio/mediamagnet/CloudCallbackWrapper");
    jmethodID m = w ? (*env)->GetStaticMethodID(env, w, "decodeFileInfo", "(Ljava/lang/String;)Lcom/jalrorio/mediamagnet/MagnetFileInfo;") : NULL;
    fi->info = m ? (*env)->CallStaticObjectMethod(env, w, m, serialized) : NULL;
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
    if (!fi->info) return 0;
    fi->path = string_field(env, fi->info, "path");
    fi->target = string_field(env, fi->info, "targetPath");
    fi->accessible = string_field(env, fi->info, "accessblePath");
    jclass c = (*env)->GetObjectClass(env, fi->info);
    jfieldID sf = (*env)->GetFieldID(env, c, "fileSize", "J");
    if (sf) fi->size = (*env)->GetLongField(env, fi->info, sf); else (*env)->ExceptionClear(env);
    jfieldID tf = (*env)->GetFieldID(env, c, "fileType", "Lcom/jalrorio/magnetbasics/FileInfo$FileType;");
    if (tf) fi->type = (*env)->GetObjectField(env, fi->info, tf); else (*env)->ExceptionClear(env);
    return 1;
}

static void free_info(finfo_t *fi) { free(fi->path); free(fi->target); free(fi->accessible); }

/* a MagnetFileInfo for a stored file: its cloud path, size and time */
static jobject stored_info(JNIEnv *env, const char *cloud, const struct stat *st) {
    jclass c = (*env)->FindClass(env, "com/jalrorio/mediamagnet/MagnetFileInfo");
    if (!c) { (*env)->ExceptionClear(env); return NULL; }
    jobject info = (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "()V"));
    jfieldID pf = (*env)->GetFieldID(env, c, "path", "Ljava/lang/String;");
    jfieldID sf = (*env)->GetFieldID(env, c, "fileSize", "J");
    jfieldID lf = (*env)->GetFieldID(env, c, "lastModified", "Ljava/util/Date;");
    if ((*env)->ExceptionCheck(env)) { (*env)->ExceptionClear(env); }
    if (pf) (*env)->SetObjectField(env, info, pf, (*env)->NewStringUTF(env, cloud));
    if (sf) (*env)->SetLongField(env, info, sf, (jlong) st->st_size);
    if (lf) {
        jclass dc = (*env)->FindClass(env, "java/util/Date");
        jobject date = (*env)->NewObject(env, dc, (*env)->GetMethodID(env, dc, "<init>", "(J)V"), (jlong) st->st_mtime * 1000);
        (*env)->SetObjectField(env, info, lf, date);
    }
    return info;
}

static jobject transfer_type(JNIEnv *env, const char *name) {
    jclass c = (*env)->FindClass(env, "com/jalrorio/magnetbasics/TransferType");
    jfieldID f = c ? (*env)->GetStaticFieldID(env, c, name, "Lcom/jalrorio/magnetbasics/TransferType;") : NULL;
    jobject v = f ? (*env)->GetStaticObjectField(env, c, f) : NULL;
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
    return v;
}

/* ---- transfers ---- */

#define TS "Lcom/jalrorio/magnetbasics/TransferType;Ljava/lang/String;Lcom/jalrorio/magnetbasics/FileInfo$FileType;"

static const char *copy(JNIEnv *env, cw_t *cw, const char *from, const char *to, jobject cb, jobject tt, jstring name, jobject type, jlong *done) {
    FILE *in = fopen(from, "rb");
    if (!in) return "FileNotFound";
    char *dir = strdup(to);
    char *slash = strrchr(dir, '/');
    if (slash && slash != dir) { *slash = 0; mkdirs(dir); }
    free(dir);
    char *tmp = malloc(strlen(to) + 6);
    sprintf(tmp, "%s.part", to);
    FILE *out = fopen(tmp, "wb");
    if (!out) { fclose(in); free(tmp); return "WriteError"; }
    struct stat st;
    fstat(fileno(in), &st);
    char buf[65536];
    size_t n;
    const char *result = "NoError";
    *done = 0;
    while ((n = fread(buf, 1, sizeof buf, in)) > 0) {
        if (cw->cancelled) { result = "Cancelled"; break; }
        if (fwrite(buf, 1, n, out) != n) { result = "WriteError"; break; }
        *done += (jlong) n;
        if (cb) call_void(env, cb, "transferProgress", "(" TS "JJ)V", tt, name, type, *done, (jlong) st.st_size);
    }
    if (ferror(in)) result = "FileSystemError";
    fclose(in);
    if (fclose(out) && !strcmp(result, "NoError")) result = "WriteError";
    if (!strcmp(result, "NoError") && rename(tmp, to)) result = "WriteError";
    if (strcmp(result, "NoError")) unlink(tmp);
    free(tmp);
    return result;
}

static jint transfer(JNIEnv *env, jobject self, jstring serialized, int upload, int notify) {
    cw_t *cw = handle(env, self);
    if (!cw) return code(env, "GeneralError");
    finfo_t fi;
    if (!decode_info(env, serialized, &fi)) return code(env, "GeneralError");
    cw->cancelled = 0;
    /* upload: local accessible path (else path) -> cloud target path; download: cloud path -> local target path */
    const char *local = upload ? (*fi.accessible ? fi.accessible : fi.path) : fi.target;
    const char *cloud = upload ? fi.target : fi.path;
    char *stored = local_path(cw, cloud);
    jobject cb = notify ? callback(env, cw) : NULL;
    jobject tt = transfer_type(env, upload ? "UPLOAD" : "DOWNLOAD");
    jstring name = (*env)->NewStringUTF(env, fi.target);
    if (cb) call_void(env, cb, "transferStarted", "(" TS "J)V", tt, name, fi.type, fi.size);
    jlong done = 0;
    const char *result = !stored ? "AccessForbidden"
            : upload ? copy(env, cw, local, stored, cb, tt, name, fi.type, &done)
            : copy(env, cw, stored, local, cb, tt, name, fi.type, &done);
    if (cb) call_void(env, cb, "transferFinished", "(" TS "Lcom/jalrorio/magnetbasics/ErrorStatus;J)V",
                      tt, name, fi.type, error_status(env, result), done);
    free(stored);
    free_info(&fi);
    return code(env, result);
}

JNIEXPORT jint JNICALL Java_com_jalrorio_mediamagnet_CloudWrappersApi_uploadFileNoCallbacksInt(JNIEnv *env, jobject self, jstring fileInfo) {
    return transfer(env, self, fileInfo, 1, 0);
}

JNIEXPORT jint JNICALL Java_com_jalrorio_mediamagnet_CloudWrappersApi_downloadFileNoCallbacksInt(JNIEnv *env, jobject self, jstring fileInfo) {
    return transfer(env, self, fileInfo, 0, 0);
}

JNIEXPORT jint JNICALL Java_com_jalrorio_mediamagnet_CloudWrappersApi_uploadFileInt(JNIEnv *env, jobject self, jstring fileInfo) {
    return transfer(env, self, fileInfo, 1, 1);
}

JNIEXPORT jint JNICALL Java_com_jalrorio_mediamagnet_CloudWrappersApi_downloadFileInt(JNIEnv *env, jobject self, jstring fileInfo) {
    return transfer(env, self, fileInfo, 0, 1);
}

JNIEXPORT void JNICALL Java_com_jalrorio_mediamagnet_CloudWrappersApi_cancelAllOperations(JNIEnv *env, jobject self) {
    cw_t *cw = handle(env, self);
    if (cw) cw->cancelled = 1;
}

/* ---- listings ---- */

/* adds the files under cloud folder (recursing when asked) to the list, as MagnetFileInfo or as serialized strings */
static int collect(JNIEnv *env, cw_t *cw, const char *cloud, int recurse, jobject list, int serialized) {
    char *dir = local_path(cw, cloud);
    if (!dir) return 0;
    DIR *d = opendir(dir);
    if (!d) { free(dir); return 0; }
    jmethodID add = (*env)->GetMethodID(env, (*env)->FindClass(env, "java/util/ArrayList"), "add", "(Ljava/lang/Object;)Z");
    struct dirent *e;
    while ((e = readdir(d))) {
        if (e->d_name[0] == '.' && (!e->d_name[1] || (e->d_name[1] == '.' && !e->d_name[2]))) continue;
        size_t l = strlen(e->d_name);
        if (l > 5 && !strcmp(e->d_name + l - 5, ".part")) continue;
        char *full = malloc(strlen(dir) + l + 2), *child = malloc(strlen(cloud) + l + 3);
        sprintf(full, "%s/%s", dir, e->d_name);
        /* the file's cloud path in the form the caller named its folder (the engine matches it against its cloud root) */
        sprintf(child, "%s", cloud);
        size_t cl = strlen(child);
        while (cl > 1 && child[cl - 1] == '/') child[--cl] = 0;
        sprintf(child + cl, "%s%s", cl == 0 || (cl == 1 && child[0] == '/') ? "" : "/", e->d_name);
        struct stat st;
        if (!stat(full, &st)) {
            if (S_ISDIR(st.st_mode)) {
                if (recurse) collect(env, cw, child, 1, list, serialized);
            } else {
                jobject info = stored_info(env, child, &st);
                if (info && serialized) {
                    jmethodID ser = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, info), "serialize", "()Ljava/lang/String;");
                    jobject s = ser ? (*env)->CallObjectMethod(env, info, ser) : NULL;
                    if ((*env)->ExceptionCheck(env)) { (*env)->ExceptionClear(env); s = NULL; }
                    info = s;
                }
                if (info) (*env)->CallBooleanMethod(env, list, add, info);
            }
        }
        free(full);
        free(child);
    }
    closedir(d);
    free(dir);
    return 1;
}

static jobject new_list(JNIEnv *env) {
    jclass c = (*env)->FindClass(env, "java/util/ArrayList");
    return (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "()V"));
}

JNIEXPORT void JNICALL Java_com_jalrorio_mediamagnet_CloudWrappersApi_listFiles64(JNIEnv *env, jobject self, jstring folder, jboolean shouldRecurse) {
    cw_t *cw = handle(env, self);
    if (!cw) return;
    char *f = from_base64(env, folder);
    jobject list = new_list(env);
    int found = collect(env, cw, f, shouldRecurse, list, 1);
    free(f);
    /* the library answers through the wrapper (serialized entries), which gives each file its type and local target */
    jclass lc = (*env)->FindClass(env, "java/util/ArrayList");
    jint n = (*env)->CallIntMethod(env, list, (*env)->GetMethodID(env, lc, "size", "()I"));
    jobjectArray entries = (*env)->NewObjectArray(env, n, (*env)->FindClass(env, "java/lang/String"), NULL);
    for (jint i = 0; i < n; i++) (*env)->SetObjectArrayElement(env, entries, i, (*env)->CallObjectMethod(env, list, (*env)->GetMethodID(env, lc, "get", "(I)Ljava/lang/Object;"), i));
    char status[16];
    snprintf(status, sizeof status, "%d", code(env, found ? "NoError" : "ResourceNotFound"));
    call_void(env, cw->client, "fileList", "(Ljava/lang/String;[Ljava/lang/String;Ljava/lang/String;)V", folder, entries, (*env)->NewStringUTF(env, status));
}

JNIEXPORT jint JNICALL Java_com_jalrorio_mediamagnet_CloudWrappersApi_listAllFiles64(JNIEnv *env, jobject self, jstring folder, jobject receiver) {
    cw_t *cw = handle(env, self);
    if (!cw) return code(env, "GeneralError");
    char *f = from_base64(env, folder);
    jobject list = new_list(env);
    int found = collect(env, cw, f, 1, list, 1);
    free(f);
    if (!found) return code(env, "FileNotFound");
    jclass lc = (*env)->FindClass(env, "java/util/ArrayList");
    jint n = (*env)->CallIntMethod(env, list, (*env)->GetMethodID(env, lc, "size", "()I"));
    jobjectArray batch = (*env)->NewObjectArray(env, n, (*env)->FindClass(env, "java/lang/String"), NULL);
    jmethodID get = (*env)->GetMethodID(env, lc, "get", "(I)Ljava/lang/Object;");
    for (jint i = 0; i < n; i++) (*env)->SetObjectArrayElement(env, batch, i, (*env)->CallObjectMethod(env, list, get, i));
    call_void(env, receiver, "onFilesReceived", "([Ljava/lang/String;)V", batch);
    return code(env, "NoError");
}

/* the subfolders of a cloud folder, as cloud paths */
static jobject subfolders(JNIEnv *env, cw_t *cw, const char *cloud, int *found) {
    jobject list = new_list(env);
    jmethodID add = (*env)->GetMethodID(env, (*env)->FindClass(env, "java/util/ArrayList"), "add", "(Ljava/lang/Object;)Z");
    char *dir = local_path(cw, cloud);
    DIR *d = dir ? opendir(dir) : NULL;
    *found = d != NULL;
    struct dirent *e;
    while (d && (e = readdir(d))) {
        if (e->d_name[0] == '.') continue;
        char *full = malloc(strlen(dir) + strlen(e->d_name) + 2);
        sprintf(full, "%s/%s", dir, e->d_name);
        struct stat st;
        if (!stat(full, &st) && S_ISDIR(st.st_mode)) {
            char *child = malloc(strlen(cloud) + strlen(e->d_name) + 3);
            size_t cl = strlen(cloud);
            sprintf(child, "%s%s%s", cloud, cl && cloud[cl - 1] == '/' ? "" : "/", e->d_name);
            (*env)->CallBooleanMethod(env, list, add, (*env)->NewStringUTF(env, child));
            free(child);
        }
        free(full);
    }
    if (d) closedir(d);
    free(dir);
    return list;
}

JNIEXPORT void JNICALL Java_com_jalrorio_mediamagnet_CloudWrappersApi_listSubfolders64(JNIEnv *env, jobject self, jstring folder) {
    cw_t *cw = handle(env, self);
    if (!cw) return;
    char *f = from_base64(env, folder);
    int found;
    jobject list = subfolders(env, cw, f, &found);
    call_void(env, callback(env, cw), "subFolderList", "(Ljava/lang/String;Ljava/util/List;Lcom/jalrorio/magnetbasics/ErrorStatus;)V",
              (*env)->NewStringUTF(env, f), list, error_status(env, found ? "NoError" : "ResourceNotFound"));
    free(f);
}

static char *to_base64(const char *in) {
    static const char a[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    size_t n = strlen(in), o = 0;
    char *out = malloc(4 * ((n + 2) / 3) + 1);
    for (size_t i = 0; i < n; i += 3) {
        unsigned v = (unsigned char) in[i] << 16;
        if (i + 1 < n) v |= (unsigned char) in[i + 1] << 8;
        if (i + 2 < n) v |= (unsigned char) in[i + 2];
        out[o++] = a[(v >> 18) & 63];
        out[o++] = a[(v >> 12) & 63];
        out[o++] = i + 1 < n ? a[(v >> 6) & 63] : '=';
        out[o++] = i + 2 < n ? a[v & 63] : '=';
    }
    out[o] = 0;
    return out;
}

JNIEXPORT jobjectArray JNICALL Java_com_jalrorio_mediamagnet_CloudWrappersApi_listAllSubfolders64(JNIEnv *env, jobject self, jstring folder) {
    cw_t *cw = handle(env, self);
    if (!cw) return NULL;
    char *f = from_base64(env, folder);
    int found;
    jobject list = subfolders(env, cw, f, &found);
    free(f);
    if (!found) return NULL;
    jclass lc = (*env)->FindClass(env, "java/util/ArrayList");
    jint n = (*env)->CallIntMethod(env, list, (*env)->GetMethodID(env, lc, "size", "()I"));
    jmethodID get = (*env)->GetMethodID(env, lc, "get", "(I)Ljava/lang/Object;");
    jobjectArray out = (*env)->NewObjectArray(env, n, (*env)->FindClass(env, "java/lang/String"), NULL);
    for (jint i = 0; i < n; i++) {
        char *p = utf(env, (jstring) (*env)->CallObjectMethod(env, list, get, i));
        char *b = to_base64(p);
        (*env)->SetObjectArrayElement(env, out, i, (*env)->NewStringUTF(env, b));
        free(p);
        free(b);
    }
    return out;
}

/* ---- single paths ---- */

static jboolean on_path(JNIEnv *env, jobject self, jstring encoded, int op) {
    cw_t *cw = handle(env, self);
    if (!cw) return JNI_FALSE;
    char *cloud = from_base64(env, encoded);
    char *p = local_path(cw, cloud);
    struct stat st;
    int r = 0;
    if (p) {
        if (op == 0) r = mkdirs(p);
        else if (op == 1) r = stat(p, &st) == 0 && S_ISREG(st.st_mode);
        else if (op == 2) r = stat(p, &st) == 0 && S_ISREG(st.st_mode) && unlink(p) == 0;
        else r = strcmp(p, cw->root) && stat(p, &st) == 0 && S_ISDIR(st.st_mode) && remove_tree(p);
    }
    free(p);
    free(cloud);
    return r ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_jalrorio_mediamagnet_CloudWrappersApi_createFolder64(JNIEnv *env, jobject self, jstring folder) { return on_path(env, self, folder, 0); }
JNIEXPORT jboolean JNICALL Java_com_jalrorio_mediamagnet_CloudWrappersApi_fileExists64(JNIEnv *env, jobject self, jstring file) { return on_path(env, self, file, 1); }
JNIEXPORT jboolean JNICALL Java_com_jalrorio_mediamagnet_CloudWrappersApi_deleteFile64(JNIEnv *env, jobject self, jstring file) { return on_path(env, self, file, 2); }
JNIEXPORT jboolean JNICALL Java_com_jalrorio_mediamagnet_CloudWrappersApi_deleteFolder64(JNIEnv *env, jobject self, jstring folder) { return on_path(env, self, folder, 3); }

/* ---- session: the local folder needs no sign-in; being signed in is a state kept here ---- */

JNIEXPORT jstring JNICALL Java_com_jalrorio_mediamagnet_CloudWrappersApi_initAuthenticate(JNIEnv *env, jobject self) {
    cw_t *cw = handle(env, self);
    if (!cw) return NULL;
    if (!mkdirs(cw->root)) return status_string(env, "FileSystemError", strerror(errno));
    cw->authenticated = 1;
    return status_string(env, "NoError", NULL);
}

JNIEXPORT jstring JNICALL Java_com_jalrorio_mediamagnet_CloudWrappersApi_initializeOperationsStr(JNIEnv *env, jobject self) {
    cw_t *cw = handle(env, self);
    if (!cw) return NULL;
    cw->cancelled = 0;
    if (!cw->authenticated) return status_string(env, "NoAuthentication", NULL);
    if (access(cw->root, W_OK)) return status_string(env, "AccessForbidden", strerror(errno));
    return status_string(env, "NoError", NULL);
}

JNIEXPORT jboolean JNICALL Java_com_jalrorio_mediamagnet_CloudWrappersApi_isAuthenticated(JNIEnv *env, jobject self) {
    cw_t *cw = handle(env, self);
    return cw && cw->authenticated ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_jalrorio_mediamagnet_CloudWrappersApi_finishAuthenticate(JNIEnv *env, jobject self) {
    cw_t *cw = handle(env, self);
    if (!cw || !mkdirs(cw->root)) return JNI_FALSE;
    cw->authenticated = 1;
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_jalrorio_mediamagnet_CloudWrappersApi_signout(JNIEnv *env, jobject self) {
    cw_t *cw = handle(env, self);
    if (!cw) return JNI_FALSE;
    cw->authenticated = 0;
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_jalrorio_mediamagnet_CloudWrappersApi_logout(JNIEnv *env, jobject self) {
    return Java_com_jalrorio_mediamagnet_CloudWrappersApi_signout(env, self);
}

JNIEXPORT jint JNICALL Java_com_jalrorio_mediamagnet_CloudWrappersApi_oauth2Handler(JNIEnv *env, jobject self, jstring authCode, jstring clientID, jstring clientSecret) {
    cw_t *cw = handle(env, self);
    if (!cw) return code(env, "GeneralError");
    if (!mkdirs(cw->root)) return code(env, "FileSystemError");
    cw->authenticated = 1;
    return code(env, "NoError");
}

/* the user is the owner of the store folder */
JNIEXPORT jboolean JNICALL Java_com_jalrorio_mediamagnet_CloudWrappersApi_getUserNameBool(JNIEnv *env, jobject self) {
    cw_t *cw = handle(env, self);
    struct stat st;
    if (!cw || stat(cw->root, &st)) return JNI_FALSE;
    struct passwd *pw = getpwuid(st.st_uid);
    char uid[32];
    snprintf(uid, sizeof uid, "%u", (unsigned) st.st_uid);
    call_void(env, callback(env, cw), "gotUserName", "(Ljava/lang/String;Lcom/jalrorio/magnetbasics/ErrorStatus;)V",
              (*env)->NewStringUTF(env, pw ? pw->pw_name : uid), error_status(env, "NoError"));
    return JNI_TRUE;
}

static jlong make(JNIEnv *env, jint service, jobject client, jstring basePath) {
    char *base = utf(env, basePath);
    cw_t *cw = calloc(1, sizeof *cw);
    char *slash = strrchr(base, '/');
    if (*base && slash) {
        *slash = 0;
        cw->root = malloc(strlen(base) + 8);
        sprintf(cw->root, "%s/store", *base ? base : "");
    } else {
        char cwd[4096];
        if (!getcwd(cwd, sizeof cwd)) strcpy(cwd, ".");
        cw->root = malloc(strlen(cwd) + 24);
        sprintf(cw->root, "%s/cloudwrappers-store", cwd);
    }
    free(base);
    cw->service = service;
    cw->client = client ? (*env)->NewGlobalRef(env, client) : NULL;
    return (jlong) (intptr_t) cw;
}

JNIEXPORT jlong JNICALL Java_com_jalrorio_mediamagnet_CloudWrappersApi_create(JNIEnv *env, jobject self, jint service, jstring id, jstring sec, jobject callback, jstring basePath, jboolean supportOldApi) {
    return make(env, service, callback, basePath);
}

JNIEXPORT jlong JNICALL Java_com_jalrorio_mediamagnet_CloudWrappersApi_createoauth(JNIEnv *env, jobject self, jint service, jobject callback, jstring basePath, jboolean supportOldApi) {
    return make(env, service, callback, basePath);
}
