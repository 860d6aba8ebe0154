/*
 * Stand-in for libhaslibjni, the native client of the backup plug-in's account server (HAS), which
 * cannot be had here. It does the server's work locally for com.jalrorio.haslibjni.HasJava: users,
 * their devices, quota plans and usage are kept in the file has-store.txt, in the folder the code
 * hands in as the server address when that is a path or a file: URL, else in the process's working
 * folder. Status codes are the ordinals of com.jalrorio.magnetbasics.ErrorStatus.ErrorCode, looked up
 * by name; the record separator is com.jalrorio.magnetbasics.MagnetConstants.SEPARATOR.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include <pthread.h>

typedef struct { char *description, *price; double quota; int isdefault; } plan_t;
typedef struct { char *email, *password, *fullname, *folder, *secret, *promo; double quota; } user_t;
typedef struct { char *email, *id, *name, *serial, *folder, *lastbackup; int type; double usage; } device_t;

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static plan_t *plans; static int nplans;
static user_t *users; static int nusers;
static device_t *devices; static int ndevices;
static char *store_dir, *friendly, *session_email, *session_device;
static double pending_usage = -1;
static int last_error;

/* ---- status codes and separator from the Java side ---- */

static const char *fallback_names[] = { "NoError", "GeneralError", "Cancelled", "FileNotFound", "NetworkError",
    "InsufficientStorage", "AccessForbidden", "NoAuthentication", "ResourceAlreadyExists", "ResourceNotFound", NULL };

static int code(JNIEnv *env, const char *name) {
    int result = -1;
    jclass cls = (*env)->FindClass(env, "com/jalrorio/magnetbasics/ErrorStatus$ErrorCode");
    if (cls) {
        jfieldID f = (*env)->GetStaticFieldID(env, cls, name, "Lcom/jalrorio/magnetbasics/ErrorStatus$ErrorCode;");
        if (f) {
            jobject value = (*env)->GetStaticObjectField(env, cls, f);
            jclass en = (*env)->FindClass(env, "java/lang/Enum");
            jmethodID ord = (*env)->GetMethodID(env, en, "ordinal", "()I");
            if (value && ord) result = (*env)->CallIntMethod(env, value, ord);
        }
    }
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
    if (result < 0) {
        for (int i = 0; fallback_names[i]; i++) if (!strcmp(fallback_names[i], name)) return i;
        return 1;
    }
    return result;
}

static int fail(JNIEnv *env, const char *name) { last_error = code(env, name); return last_error; }
static int ok(JNIEnv *env) { return fail(env, "NoError"); }

static char *separator(JNIEnv *env) {
    char *sep = NULL;
    jclass cls = (*env)->FindClass(env, "com/jalrorio/magnetbasics/MagnetConstants");
    if (cls) {
        jfieldID f = (*env)->GetStaticFieldID(env, cls, "SEPARATOR", "Ljava/lang/String;");
        jstring s = f ? (jstring) (*env)->GetStaticObjectField(env, cls, f) : NULL;
        if (s) {
            const char *c = (*env)->GetStringUTFChars(env, s, NULL);
            sep = strdup(c);
            (*env)->ReleaseStringUTFChars(env, s, c);
        }
    }
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
    return sep ? sep : strdup(";");
}

/* ---- small helpers ---- */


/* The Java string as a C string with tabs and line breaks turned into spaces (the store's separators). */
static char *jstr(JNIEnv *env, jstring s) {
    if (!s) return strdup("");
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    char *r = strdup(c);
    (*env)->ReleaseStringUTFChars(env, s, c);
    for (char *p = r; *p; p++) if (*p == '\t' || *p == '\n' || *p == '\r') *p = ' ';
    return r;
}

static void set(char **field, char *value) { free(*field); *field = value; }

static void random_hex(char *out, int bytes) {
    unsigned char buf[64];
    FILE *f = fopen("/dev/urandom", "rb");
    size_t got = f ? fread(buf, 1, bytes, f) : 0;
    if (f) fclose(f);
    for (int i = (int) got; i < bytes; i++) buf[i] = (unsigned char) (rand() ^ time(NULL));
    for (int i = 0; i < bytes; i++) sprintf(out + 2 * i, "%02x", buf[i]);
}

static char *new_uuid(void) {
    char hex[33], *u = malloc(37);
    random_hex(hex, 16);
    hex[12] = '4';
    snprintf(u, 37, "%.8s-%.4s-%.4s-%.4s-%.12s", hex, hex + 8, hex + 12, hex + 16, hex + 20);
    return u;
}

static char *now_text(long offset) {
    char *t = malloc(32);
    time_t now = time(NULL) + offset;
    struct tm tm;
    gmtime_r(&now, &tm);
    strftime(t, 32, offset ? "%Y-%m-%dT%H:%M:%SZ" : "%Y-%m-%d %H:%M:%S", &tm);
    return t;
}

static char *base64(const char *in) {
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

/* fields joined by the separator, Base64-encoded, as a Java string */
static jstring record(JNIEnv *env, const char *sep, const char **fields, int count) {
    size_t len = 1;
    for (int i = 0; i < count; i++) len += strlen(fields[i]) + strlen(sep);
    char *joined = malloc(len);
    joined[0] = 0;
    for (int i = 0; i < count; i++) {
        if (i) strcat(joined, sep);
        strcat(joined, fields[i]);
    }
    char *enc = base64(joined);
    jstring r = (*env)->NewStringUTF(env, enc);
    free(joined);
    free(enc);
    return r;
}

/* ---- the store file ---- */

static char *store_path(void) {
    const char *dir = store_dir && *store_dir ? store_dir : ".";
    char *p = malloc(strlen(dir) + 16);
    sprintf(p, "%s/has-store.txt", dir);
    return p;
}

static void clear_store(void) {
    for (int i = 0; i < nplans; i++) { free(plans[i].description); free(plans[i].price); }
    for (int i = 0; i < nusers; i++) {
        free(users[i].email); free(users[i].password); free(users[i].fullname);
        free(users[i].folder); free(users[i].secret); free(users[i].promo);
    }
    for (int i = 0; i < ndevices; i++) {
        free(devices[i].email); free(devices[i].id); free(devices[i].name);
        free(devices[i].serial); free(devices[i].folder); free(devices[i].lastbackup);
    }
    free(plans); free(users); free(devices);
    plans = NULL; users = NULL; devices = NULL;
    nplans = nusers = ndevices = 0;
    set(&session_email, NULL);
    set(&session_device, NULL);
}

static int split(char *line, char **f, int max) {
    int n = 0;
    char *p = line;
    while (n < max) {
        f[n++] = p;
        char *t = strchr(p, '\t');
        if (!t) break;
        *t = 0;
        p = t + 1;
    }
    return n;
}

static void add_plan(const char *description, double quota, const char *price, int isdefault) {
    plans = realloc(plans, (nplans + 1) * sizeof(plan_t));
    plans[nplans++] = (plan_t) { strdup(description), strdup(price), quota, isdefault };
}

static void load(void) {
    clear_store();
    char *path = store_path();
    FILE *f = fopen(path, "r");
    free(path);
    if (!f) {
        /* a new server offers one free plan; more can be added to the file */
        add_plan("Free", 5.0, "0", 1);
        return;
    }
    char line[4096], *x[10];
    while (fgets(line, sizeof line, f)) {
        line[strcspn(line, "\r\n")] = 0;
        int n = split(line, x, 10);
        if (!strcmp(x[0], "P") && n >= 5) {
            add_plan(x[1], atof(x[2]), x[3], atoi(x[4]));
        } else if (!strcmp(x[0], "U") && n >= 8) {
            users = realloc(users, (nusers + 1) * sizeof(user_t));
            users[nusers++] = (user_t) { strdup(x[1]), strdup(x[2]), strdup(x[3]), strdup(x[4]), strdup(x[5]), strdup(x[7]), atof(x[6]) };
        } else if (!strcmp(x[0], "D") && n >= 9) {
            devices = realloc(devices, (ndevices + 1) * sizeof(device_t));
            devices[ndevices++] = (device_t) { strdup(x[1]), strdup(x[2]), strdup(x[3]), strdup(x[4]), strdup(x[6]), strdup(x[8]), atoi(x[5]), atof(x[7]) };
        } else if (!strcmp(x[0], "S") && n >= 3) {
            set(&session_email, *x[1] ? strdup(x[1]) : NULL);
            set(&session_device, *x[2] ? strdup(x[2]) : NULL);
        }
    }
    fclose(f);
}

static int save(void) {
    char *path = store_path();
    char *tmp = malloc(strlen(path) + 5);
    sprintf(tmp, "%s.new", path);
    FILE *f = fopen(tmp, "w");
    if (!f) { free(path); free(tmp); return 0; }
    for (int i = 0; i < nplans; i++)
        fprintf(f, "P\t%s\t%.6f\t%s\t%d\n", plans[i].description, plans[i].quota, plans[i].price, plans[i].isdefault);
    for (int i = 0; i < nusers; i++)
        fprintf(f, "U\t%s\t%s\t%s\t%s\t%s\t%.6f\t%s\n", users[i].email, users[i].password, users[i].fullname,
                users[i].folder, users[i].secret, users[i].quota, users[i].promo);
    for (int i = 0; i < ndevices; i++)
        fprintf(f, "D\t%s\t%s\t%s\t%s\t%d\t%s\t%.17g\t%s\n", devices[i].email, devices[i].id, devices[i].name,
                devices[i].serial, devices[i].type, devices[i].folder, devices[i].usage, devices[i].lastbackup);
    fprintf(f, "S\t%s\t%s\n", session_email ? session_email : "", session_device ? session_device : "");
    int good = fclose(f) == 0 && rename(tmp, path) == 0;
    free(path);
    free(tmp);
    return good;
}

static user_t *find_user(const char *email) {
    for (int i = 0; i < nusers; i++) if (!strcasecmp(users[i].email, email)) return &users[i];
    return NULL;
}

static user_t *session_user(void) { return session_email ? find_user(session_email) : NULL; }

static device_t *find_device(const char *email, const char *id) {
    for (int i = 0; i < ndevices; i++)
        if (!strcasecmp(devices[i].email, email) && !strcmp(devices[i].id, id)) return &devices[i];
    return NULL;
}

static device_t *session_dev(void) {
    user_t *u = session_user();
    return u && session_device ? find_device(u->email, session_device) : NULL;
}

/* the device of the user known under this name or serial */
static device_t *match_device(const char *email, const char *key) {
    if (!key || !*key) return NULL;
    for (int i = 0; i < ndevices; i++)
        if (!strcasecmp(devices[i].email, email) && (!strcmp(devices[i].serial, key) || !strcmp(devices[i].name, key)))
            return &devices[i];
    return NULL;
}

static double total_used(const char *email) {
    double t = 0;
    for (int i = 0; i < ndevices; i++) if (!strcasecmp(devices[i].email, email)) t += devices[i].usage;
    return t;
}

static void remove_device(int i) {
    free(devices[i].email); free(devices[i].id); free(devices[i].name);
    free(devices[i].serial); free(devices[i].folder); free(devices[i].lastbackup);
    devices[i] = devices[--ndevices];
}

/* the server address: a path or file: URL is the store's folder; anything else keeps the working folder */
static void use_url(JNIEnv *env, jstring url) {
    char *u = jstr(env, url);
    const char *p = !strncmp(u, "file://", 7) ? u + 7 : !strncmp(u, "file:", 5) ? u + 5 : u;
    set(&store_dir, *p == '/' ? strdup(p) : NULL);
    free(u);
    load();
}

/* ---- the JNI functions HasJava declares ---- */

#define LOCKED(...) do { pthread_mutex_lock(&lock); __VA_ARGS__; pthread_mutex_unlock(&lock); } while (0)

JNIEXPORT jint JNICALL Java_com_jalrorio_haslibjni_HasJava_Test(JNIEnv *env, jobject self) {
    return ok(env);
}

JNIEXPORT jint JNICALL Java_com_jalrorio_haslibjni_HasJava_Create(JNIEnv *env, jobject self, jobject dbcallback, jstring HASUrl, jstring friendlyName) {
    jint r;
    LOCKED(use_url(env, HASUrl); set(&friendly, jstr(env, friendlyName)); r = ok(env));
    return r;
}

JNIEXPORT jint JNICALL Java_com_jalrorio_haslibjni_HasJava_SetHASUrl(JNIEnv *env, jobject self, jstring HASUrl) {
    jint r;
    LOCKED(use_url(env, HASUrl); r = ok(env));
    return r;
}

JNIEXPORT jint JNICALL Java_com_jalrorio_haslibjni_HasJava_SetFriendlyName(JNIEnv *env, jobject self, jstring friendlyName) {
    jint r;
    LOCKED(
        set(&friendly, jstr(env, friendlyName));
        device_t *d = session_dev();
        if (d) { set(&d->name, strdup(friendly)); r = save() ? ok(env) : fail(env, "GeneralError"); }
        else r = ok(env));
    return r;
}

JNIEXPORT jint JNICALL Java_com_jalrorio_haslibjni_HasJava_Login(JNIEnv *env, jobject self, jstring email, jstring password) {
    jint r;
    char *e = jstr(env, email), *p = jstr(env, password);
    LOCKED(
        if (!*e) {
            /* no credentials: the session kept in the store, if any */
            r = session_user() ? ok(env) : fail(env, "NoAuthentication");
        } else {
            user_t *u = find_user(e);
            if (!u) r = fail(env, "ResourceNotFound");
            else if (strcmp(u->password, p)) r = fail(env, "NoAuthentication");
            else {
                set(&session_email, strdup(u->email));
                device_t *d = match_device(u->email, friendly);
                set(&session_device, d ? strdup(d->id) : NULL);
                r = save() ? ok(env) : fail(env, "GeneralError");
            }
        });
    free(e);
    free(p);
    return r;
}

JNIEXPORT jint JNICALL Java_com_jalrorio_haslibjni_HasJava_ForgotPassword(JNIEnv *env, jobject self, jstring email) {
    jint r;
    char *e = jstr(env, email);
    /* nothing is mailed from here; the answer says whether the account exists */
    LOCKED(r = find_user(e) ? ok(env) : fail(env, "ResourceNotFound"));
    free(e);
    return r;
}

JNIEXPORT jint JNICALL Java_com_jalrorio_haslibjni_HasJava_InvalidateUser(JNIEnv *env, jobject self) {
    jint r;
    LOCKED(set(&session_email, NULL); set(&session_device, NULL); r = save() ? ok(env) : fail(env, "GeneralError"));
    return r;
}

JNIEXPORT jint JNICALL Java_com_jalrorio_haslibjni_HasJava_DeleteUser(JNIEnv *env, jobject self) {
    jint r;
    LOCKED(
        user_t *u = session_user();
        if (!u) r = fail(env, "NoAuthentication");
        else {
            for (int i = ndevices - 1; i >= 0; i--) if (!strcasecmp(devices[i].email, u->email)) remove_device(i);
            int i = (int) (u - users);
            free(u->email); free(u->password); free(u->fullname); free(u->folder); free(u->secret); free(u->promo);
            users[i] = users[--nusers];
            set(&session_email, NULL);
            set(&session_device, NULL);
            r = save() ? ok(env) : fail(env, "GeneralError");
        });
    return r;
}

JNIEXPORT jint JNICALL Java_com_jalrorio_haslibjni_HasJava_DeleteDevice(JNIEnv *env, jobject self, jstring uuid) {
    jint r;
    char *id = jstr(env, uuid);
    LOCKED(
        user_t *u = session_user();
        device_t *d = u ? find_device(u->email, id) : NULL;
        if (!u) r = fail(env, "NoAuthentication");
        else if (!d) r = fail(env, "ResourceNotFound");
        else {
            if (session_device && !strcmp(session_device, id)) set(&session_device, NULL);
            remove_device((int) (d - devices));
            r = save() ? ok(env) : fail(env, "GeneralError");
        });
    free(id);
    return r;
}

JNIEXPORT jstring JNICALL Java_com_jalrorio_haslibjni_HasJava_GetAssurantAWSAccessKeys(JNIEnv *env, jobject self, jstring uuid) {
    jstring r = NULL;
    char *id = jstr(env, uuid);
    char *sep = separator(env);
    LOCKED(
        user_t *u = session_user();
        if (!u) fail(env, "NoAuthentication");
        else if (*id && !find_device(u->email, id) && strcmp(id, u->folder) && !(session_dev() && !strcmp(id, session_dev()->folder))) fail(env, "ResourceNotFound");
        else {
            /* short-lived keys for the user's storage: the user's folder, its secret, a fresh token */
            char token[65], *expires = now_text(3600);
            random_hex(token, 32);
            const char *dir = store_dir && *store_dir ? store_dir : ".";
            const char *f[] = { u->folder, u->secret, token, expires, "local", dir, "local" };
            r = record(env, sep, f, 7);
            free(expires);
            ok(env);
        });
    free(sep);
    free(id);
    return r;
}

JNIEXPORT jint JNICALL Java_com_jalrorio_haslibjni_HasJava_GetLastError(JNIEnv *env, jobject self) {
    jint r;
    LOCKED(r = last_error);
    return r;
}

JNIEXPORT jint JNICALL Java_com_jalrorio_haslibjni_HasJava_RegisterUser(JNIEnv *env, jobject self, jstring email, jstring pass, jstring fullname, jstring promo, jstring oldfolderuuid) {
    jint r;
    char *e = jstr(env, email), *p = jstr(env, pass), *n = jstr(env, fullname), *pr = jstr(env, promo), *old = jstr(env, oldfolderuuid);
    LOCKED(
        if (!*e) r = fail(env, "NoAuthentication");
        else if (find_user(e)) r = fail(env, "ResourceAlreadyExists");
        else {
            double quota = 0;
            for (int i = 0; i < nplans; i++) if (plans[i].isdefault) quota = plans[i].quota;
            char secret[41];
            random_hex(secret, 20);
            users = realloc(users, (nusers + 1) * sizeof(user_t));
            users[nusers++] = (user_t) { strdup(e), strdup(p), strdup(n), *old ? strdup(old) : new_uuid(), strdup(secret), strdup(pr), quota };
            set(&session_email, strdup(e));
            set(&session_device, NULL);
            r = save() ? ok(env) : fail(env, "GeneralError");
        });
    free(e); free(p); free(n); free(pr); free(old);
    return r;
}

static jstring user_field(JNIEnv *env, int which) {
    jstring r;
    LOCKED(
        user_t *u = session_user();
        const char *v = !u ? "" : which == 0 ? u->folder : which == 1 ? u->email : u->fullname;
        if (u) ok(env); else fail(env, "NoAuthentication");
        r = (*env)->NewStringUTF(env, v));
    return r;
}

JNIEXPORT jstring JNICALL Java_com_jalrorio_haslibjni_HasJava_GetUserFolder(JNIEnv *env, jobject self) { return user_field(env, 0); }
JNIEXPORT jstring JNICALL Java_com_jalrorio_haslibjni_HasJava_GetUserEmail(JNIEnv *env, jobject self) { return user_field(env, 1); }
JNIEXPORT jstring JNICALL Java_com_jalrorio_haslibjni_HasJava_GetUserFullName(JNIEnv *env, jobject self) { return user_field(env, 2); }

static jstring device_field(JNIEnv *env, int which) {
    jstring r;
    LOCKED(
        device_t *d = session_dev();
        const char *v = !d ? "" : which == 0 ? d->folder : which == 1 ? d->name : d->lastbackup;
        if (d) ok(env); else fail(env, session_user() ? "ResourceNotFound" : "NoAuthentication");
        r = (*env)->NewStringUTF(env, v));
    return r;
}

JNIEXPORT jstring JNICALL Java_com_jalrorio_haslibjni_HasJava_GetDeviceFolder(JNIEnv *env, jobject self) { return device_field(env, 0); }
JNIEXPORT jstring JNICALL Java_com_jalrorio_haslibjni_HasJava_GetDeviceName(JNIEnv *env, jobject self) { return device_field(env, 1); }
JNIEXPORT jstring JNICALL Java_com_jalrorio_haslibjni_HasJava_GetLastBackupDate(JNIEnv *env, jobject self) { return device_field(env, 2); }

JNIEXPORT jint JNICALL Java_com_jalrorio_haslibjni_HasJava_RegisterDevice(JNIEnv *env, jobject self, jstring name, jstring physicalSerialNumber, jint deviceType) {
    jint r;
    char *n = jstr(env, name), *s = jstr(env, physicalSerialNumber);
    LOCKED(
        user_t *u = session_user();
        if (!u) r = fail(env, "NoAuthentication");
        else {
            device_t *d = match_device(u->email, *s ? s : n);
            if (d) {
                /* known device: it becomes the session's device */
                set(&session_device, strdup(d->id));
                r = save() ? fail(env, "ResourceAlreadyExists") : fail(env, "GeneralError");
            } else {
                devices = realloc(devices, (ndevices + 1) * sizeof(device_t));
                devices[ndevices++] = (device_t) { strdup(u->email), new_uuid(), strdup(n), strdup(s), new_uuid(), strdup(""), deviceType, 0 };
                set(&session_device, strdup(devices[ndevices - 1].id));
                r = save() ? ok(env) : fail(env, "GeneralError");
            }
        });
    free(n);
    free(s);
    return r;
}

JNIEXPORT jint JNICALL Java_com_jalrorio_haslibjni_HasJava_RenameDevice(JNIEnv *env, jobject self, jstring name) {
    jint r;
    char *n = jstr(env, name);
    LOCKED(
        device_t *d = session_dev();
        if (!d) r = fail(env, session_user() ? "ResourceNotFound" : "NoAuthentication");
        else { set(&d->name, strdup(n)); r = save() ? ok(env) : fail(env, "GeneralError"); });
    free(n);
    return r;
}

static jdoubleArray doubles(JNIEnv *env, const double *v, int n) {
    jdoubleArray a = (*env)->NewDoubleArray(env, n);
    (*env)->SetDoubleArrayRegion(env, a, 0, n, v);
    return a;
}

JNIEXPORT jdoubleArray JNICALL Java_com_jalrorio_haslibjni_HasJava_GetQuotaAndUsed(JNIEnv *env, jobject self) {
    double v[2] = { 0, 0 };
    LOCKED(
        user_t *u = session_user();
        if (u) { v[0] = u->quota; v[1] = total_used(u->email); ok(env); } else fail(env, "NoAuthentication"));
    return doubles(env, v, 2);
}

JNIEXPORT jint JNICALL Java_com_jalrorio_haslibjni_HasJava_SetQuota(JNIEnv *env, jobject self, jdouble qgb) {
    jint r;
    LOCKED(
        user_t *u = session_user();
        if (!u) r = fail(env, "NoAuthentication");
        else { u->quota = qgb; r = save() ? ok(env) : fail(env, "GeneralError"); });
    return r;
}

JNIEXPORT jdouble JNICALL Java_com_jalrorio_haslibjni_HasJava_GetUserQuota(JNIEnv *env, jobject self) {
    double v = 0;
    LOCKED(user_t *u = session_user(); if (u) { v = u->quota; ok(env); } else fail(env, "NoAuthentication"));
    return v;
}

JNIEXPORT jdouble JNICALL Java_com_jalrorio_haslibjni_HasJava_GetDeviceUsage(JNIEnv *env, jobject self) {
    double v = 0;
    LOCKED(device_t *d = session_dev(); if (d) { v = d->usage; ok(env); } else fail(env, session_user() ? "ResourceNotFound" : "NoAuthentication"));
    return v;
}

JNIEXPORT jdouble JNICALL Java_com_jalrorio_haslibjni_HasJava_GetTotalUsed(JNIEnv *env, jobject self) {
    double v = 0;
    LOCKED(user_t *u = session_user(); if (u) { v = total_used(u->email); ok(env); } else fail(env, "NoAuthentication"));
    return v;
}

JNIEXPORT jint JNICALL Java_com_jalrorio_haslibjni_HasJava_InitBackup(JNIEnv *env, jobject self, jdouble usage) {
    jint r;
    LOCKED(
        user_t *u = session_user();
        device_t *d = session_dev();
        if (!u) r = fail(env, "NoAuthentication");
        else if (!d) r = fail(env, "ResourceNotFound");
        else if (total_used(u->email) - d->usage + usage > u->quota) r = fail(env, "InsufficientStorage");
        else { pending_usage = usage; r = ok(env); });
    return r;
}

JNIEXPORT jint JNICALL Java_com_jalrorio_haslibjni_HasJava_FinalizeBackup(JNIEnv *env, jobject self, jdouble actualUsage) {
    jint r;
    LOCKED(
        device_t *d = session_dev();
        if (!session_user()) r = fail(env, "NoAuthentication");
        else if (!d) r = fail(env, "ResourceNotFound");
        else {
            d->usage = actualUsage;
            set(&d->lastbackup, now_text(0));
            pending_usage = -1;
            r = save() ? ok(env) : fail(env, "GeneralError");
        });
    return r;
}

JNIEXPORT jdoubleArray JNICALL Java_com_jalrorio_haslibjni_HasJava_GetUserDeviceInfo(JNIEnv *env, jobject self) {
    double v[4] = { 0, 0, 0, 0 };
    LOCKED(
        user_t *u = session_user();
        if (!u) fail(env, "NoAuthentication");
        else {
            device_t *d = session_dev();
            v[0] = u->quota;
            v[1] = total_used(u->email);
            v[2] = d ? d->usage : 0;
            for (int i = 0; i < ndevices; i++) if (!strcasecmp(devices[i].email, u->email)) v[3]++;
            ok(env);
        });
    return doubles(env, v, 4);
}

JNIEXPORT jobjectArray JNICALL Java_com_jalrorio_haslibjni_HasJava_GetAllPricesInternal(JNIEnv *env, jobject self) {
    char *sep = separator(env);
    jobjectArray a;
    LOCKED(
        a = (*env)->NewObjectArray(env, nplans, (*env)->FindClass(env, "java/lang/String"), NULL);
        for (int i = 0; i < nplans; i++) {
            char quota[32];
            snprintf(quota, sizeof quota, "%g", plans[i].quota);
            /* the order HasJava reads: description, isdefault, price, quota */
            const char *f[] = { plans[i].description, plans[i].isdefault ? "true" : "false", plans[i].price, quota };
            jstring s = record(env, sep, f, 4);
            (*env)->SetObjectArrayElement(env, a, i, s);
            (*env)->DeleteLocalRef(env, s);
        }
        ok(env));
    free(sep);
    return a;
}

JNIEXPORT jobjectArray JNICALL Java_com_jalrorio_haslibjni_HasJava_GetAllDevicesInternal(JNIEnv *env, jobject self) {
    char *sep = separator(env);
    jobjectArray a = NULL;
    LOCKED(
        user_t *u = session_user();
        if (!u) fail(env, "NoAuthentication");
        else {
            int n = 0;
            for (int i = 0; i < ndevices; i++) if (!strcasecmp(devices[i].email, u->email)) n++;
            a = (*env)->NewObjectArray(env, n, (*env)->FindClass(env, "java/lang/String"), NULL);
            for (int i = 0, k = 0; i < ndevices; i++) {
                device_t *d = &devices[i];
                if (strcasecmp(d->email, u->email)) continue;
                char type[16], usage[32];
                snprintf(type, sizeof type, "%d", d->type);
                snprintf(usage, sizeof usage, "%g", d->usage);
                /* folder, type, last backup, name, usage, device id, serial */
                const char *f[] = { d->folder, type, d->lastbackup, d->name, usage, d->id, d->serial };
                jstring s = record(env, sep, f, 7);
                (*env)->SetObjectArrayElement(env, a, k++, s);
                (*env)->DeleteLocalRef(env, s);
            }
            ok(env);
        });
    free(sep);
    return a;
}
