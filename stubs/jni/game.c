/*
 * Stand-in for the game engine's native library (libgame.so). It gives the native methods
 * that the SDK's classes declare: a call into the game records what it got (GameActivity.takeCalls
 * hands the record to Java), and a config value answers what the game was given (empty if none).
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define TEXT 1024

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static char *calls = NULL;
static size_t length = 0;

static void record(const char *line) {
    pthread_mutex_lock(&lock);
    size_t n = strlen(line);
    char *grown = realloc(calls, length + n + 2);
    if (grown != NULL) {
        calls = grown;
        memcpy(calls + length, line, n);
        length += n;
        calls[length++] = '\n';
        calls[length] = '\0';
    }
    pthread_mutex_unlock(&lock);
}

/* The text of a Java object, by its toString(). */
static void text(JNIEnv *env, jobject value, char *out) {
    if (value == NULL) {
        snprintf(out, TEXT, "null");
        return;
    }
    jclass type = (*env)->GetObjectClass(env, value);
    jmethodID toString = (*env)->GetMethodID(env, type, "toString", "()Ljava/lang/String;");
    jstring string = (jstring) (*env)->CallObjectMethod(env, value, toString);
    const char *chars = (*env)->GetStringUTFChars(env, string, NULL);
    snprintf(out, TEXT, "%s", chars);
    (*env)->ReleaseStringUTFChars(env, string, chars);
}

static void record1(JNIEnv *env, const char *name, jobject a) {
    char x[TEXT], line[TEXT * 2];
    text(env, a, x);
    snprintf(line, sizeof line, "%s(%s)", name, x);
    record(line);
}

static void record3(JNIEnv *env, const char *name, jobject a, jobject b, jobject c) {
    char x[TEXT], y[TEXT], z[TEXT], line[TEXT * 4];
    text(env, a, x);
    text(env, b, y);
    text(env, c, z);
    snprintf(line, sizeof line, "%s(%s, %s, %s)", name, x, y, z);
    record(line);
}

static void recordInts(const char *name, int count, jint a, jint b) {
    char line[TEXT];
    if (count == 1) {
        snprintf(line, sizeof line, "%s(%d)", name, a);
    } else {
        snprintf(line, sizeof line, "%s(%d, %d)", name, a, b);
    }
    record(line);
}

JNIEXPORT jstring JNICALL Java_host_game_GameActivity_takeCalls(JNIEnv *env, jclass type) {
    pthread_mutex_lock(&lock);
    jstring result = (*env)->NewStringUTF(env, calls != NULL ? calls : "");
    free(calls);
    calls = NULL;
    length = 0;
    pthread_mutex_unlock(&lock);
    return result;
}

/* com.pay.PaySdk */
JNIEXPORT void JNICALL Java_com_pay_PaySdk_WiwOqeAAWpIJwFGpkHD(JNIEnv *env, jclass type, jstring extra) {
    record1(env, "PaySdk.WiwOqeAAWpIJwFGpkHD", extra);
}

JNIEXPORT void JNICALL Java_com_pay_PaySdk_XdROtKOFJumqIni(JNIEnv *env, jclass type, jstring acctId,
        jint vipLevel, jint gameLevel, jstring roleId, jstring serverId) {
    char a[TEXT], r[TEXT], s[TEXT], line[TEXT * 4];
    text(env, acctId, a);
    text(env, roleId, r);
    text(env, serverId, s);
    snprintf(line, sizeof line, "PaySdk.XdROtKOFJumqIni(%s, %d, %d, %s, %s)", a, vipLevel, gameLevel, r, s);
    record(line);
}

JNIEXPORT void JNICALL Java_com_pay_PaySdk_gQEUkL(JNIEnv *env, jclass type, jobject map) {
    record1(env, "PaySdk.gQEUkL", map);
}

JNIEXPORT void JNICALL Java_com_pay_PaySdk_gRkGE(JNIEnv *env, jclass type, jobject map) {
    record1(env, "PaySdk.gRkGE", map);
}

JNIEXPORT void JNICALL Java_com_pay_PaySdk_jKkf(JNIEnv *env, jclass type) {
    record("PaySdk.jKkf()");
}

JNIEXPORT void JNICALL Java_com_pay_PaySdk_lrciRYQRfytiVuXJpp(JNIEnv *env, jclass type, jstring level) {
    record1(env, "PaySdk.lrciRYQRfytiVuXJpp", level);
}

JNIEXPORT void JNICALL Java_com_pay_PaySdk_xZiTwqZwn(JNIEnv *env, jclass type, jint payType, jstring feeInfo) {
    char f[TEXT], line[TEXT * 2];
    text(env, feeInfo, f);
    snprintf(line, sizeof line, "PaySdk.xZiTwqZwn(%d, %s)", payType, f);
    record(line);
}

/* com.belviren.NativeBridge */
JNIEXPORT void JNICALL Java_com_belviren_NativeBridge_TfGFNvKBhUddKtVor(JNIEnv *env, jclass type,
        jstring a, jstring b, jstring c) {
    record3(env, "NativeBridge.TfGFNvKBhUddKtVor", a, b, c);
}

JNIEXPORT void JNICALL Java_com_belviren_NativeBridge_QyCDmRdY(JNIEnv *env, jclass type, jint a, jint b) {
    recordInts("NativeBridge.QyCDmRdY", 2, a, b);
}

JNIEXPORT void JNICALL Java_com_belviren_NativeBridge_uMrKTmClcejWCY(JNIEnv *env, jclass type, jint a, jint b) {
    recordInts("NativeBridge.uMrKTmClcejWCY", 2, a, b);
}

JNIEXPORT void JNICALL Java_com_belviren_NativeBridge_GrCoGe(JNIEnv *env, jclass type, jstring value) {
    record1(env, "NativeBridge.GrCoGe", value);
}

JNIEXPORT void JNICALL Java_com_belviren_NativeBridge_KjJxxQJjyudWKH(JNIEnv *env, jclass type, jstring value) {
    record1(env, "NativeBridge.KjJxxQJjyudWKH", value);
}

JNIEXPORT void JNICALL Java_com_belviren_NativeBridge_ldEwYFhGzfXqSNsBJD(JNIEnv *env, jclass type, jstring value) {
    record1(env, "NativeBridge.ldEwYFhGzfXqSNsBJD", value);
}

JNIEXPORT void JNICALL Java_com_belviren_NativeBridge_uzLNPgp(JNIEnv *env, jclass type,
        jstring a, jstring b, jstring c) {
    record3(env, "NativeBridge.uzLNPgp", a, b, c);
}

JNIEXPORT void JNICALL Java_com_belviren_NativeBridge_sQXcXXcCJRsNlklds(JNIEnv *env, jclass type, jint level) {
    recordInts("NativeBridge.sQXcXXcCJRsNlklds", 1, level, 0);
}

/* com.pridavo.NativeLogBridge */
JNIEXPORT void JNICALL Java_com_pridavo_NativeLogBridge_RJmpoP(JNIEnv *env, jclass type, jint level, jstring message) {
    char m[TEXT], line[TEXT * 2];
    text(env, message, m);
    snprintf(line, sizeof line, "NativeLogBridge.RJmpoP(%d, %s)", level, m);
    record(line);
}

/* com.config.ConfigStore: the config values the game holds (GameActivity.holdConfig gives one); "" for others. */
#define HELD 32
static char *held_keys[HELD], *held_values[HELD];
static int held = 0;

JNIEXPORT void JNICALL Java_host_game_GameActivity_holdConfig(JNIEnv *env, jclass type, jstring key, jstring value) {
    char k[TEXT], v[TEXT];
    text(env, key, k);
    text(env, value, v);
    pthread_mutex_lock(&lock);
    int i = 0;
    while (i < held && strcmp(held_keys[i], k) != 0) {
        i++;
    }
    if (i < held) {
        free(held_values[i]);
        held_values[i] = strdup(v);
    } else if (held < HELD) {
        held_keys[held] = strdup(k);
        held_values[held++] = strdup(v);
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jstring JNICALL Java_com_config_ConfigStore_dDiBkRJGBhWHXv(JNIEnv *env, jclass type, jstring key) {
    char k[TEXT];
    text(env, key, k);
    pthread_mutex_lock(&lock);
    const char *value = "";
    for (int i = 0; i < held; i++) {
        if (strcmp(held_keys[i], k) == 0) {
            value = held_values[i];
        }
    }
    jstring result = (*env)->NewStringUTF(env, value);
    pthread_mutex_unlock(&lock);
    return result;
}
