/*
 * Stand-in for the game's native engine library libjniproxy (not rebuilt here).
 * Each of Native.java's methods only appends one line, its name and arguments, to the file named
 * by the environment variable JNIPROXY_LOG when that is set. It draws nothing and calls nothing
 * back into Java.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>

static void logLine(const char *fmt, ...) {
	const char *path = getenv("JNIPROXY_LOG");
	if (path == NULL || path[0] == '\0') return;
	FILE *f = fopen(path, "a");
	if (f == NULL) return;
	va_list ap;
	va_start(ap, fmt);
	vfprintf(f, fmt, ap);
	va_end(ap);
	fputc('\n', f);
	fclose(f);
}

/* An object's toString (a string gives itself, an enum its name), or NULL for null. */
static jstring text(JNIEnv *env, jobject obj) {
	if (obj == NULL) return NULL;
	jmethodID toString = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, obj), "toString", "()Ljava/lang/String;");
	return (jstring) (*env)->CallObjectMethod(env, obj, toString);
}

/* Logs name(a + middle + b). */
static void logObjects(JNIEnv *env, const char *name, jobject a, jobject b, const char *middle) {
	jstring sa = text(env, a), sb = text(env, b);
	const char *ca = sa != NULL ? (*env)->GetStringUTFChars(env, sa, NULL) : "null";
	const char *cb = sb != NULL ? (*env)->GetStringUTFChars(env, sb, NULL) : "null";
	logLine("%s(%s%s%s)", name, ca, middle, cb);
	if (sa != NULL) (*env)->ReleaseStringUTFChars(env, sa, ca);
	if (sb != NULL) (*env)->ReleaseStringUTFChars(env, sb, cb);
}

/* Logs name(prefix + obj + suffix). */
static void logWith(JNIEnv *env, const char *name, const char *prefix, jobject obj, const char *suffix) {
	jstring str = text(env, obj);
	const char *chars = str != NULL ? (*env)->GetStringUTFChars(env, str, NULL) : "null";
	logLine("%s(%s%s%s)", name, prefix, chars, suffix);
	if (str != NULL) (*env)->ReleaseStringUTFChars(env, str, chars);
}

#define NATIVE(name) JNIEXPORT void JNICALL Java_com_vellafen_riderbout_Native_##name

NATIVE(notifyAction)(JNIEnv *env, jclass c, jstring action) { logWith(env, "notifyAction", "", action, ""); }

NATIVE(notifyDownloadResult)(JNIEnv *env, jclass c, jobject userData, jint error, jstring filename) {
	char middle[32];
	snprintf(middle, sizeof middle, ", %d, ", (int) error);
	logObjects(env, "notifyDownloadResult", userData, filename, middle);
}

NATIVE(notifyHttpConnectionResult)(JNIEnv *env, jclass c, jint result, jstring response, jint length) {
	char prefix[32], suffix[32];
	snprintf(prefix, sizeof prefix, "%d, ", (int) result);
	snprintf(suffix, sizeof suffix, ", %d", (int) length);
	logWith(env, "notifyHttpConnectionResult", prefix, response, suffix);
}

NATIVE(notifyTargetResult)(JNIEnv *env, jclass c, jobject userData, jstring path) {
	logObjects(env, "notifyTargetResult", userData, path, ", ");
}

NATIVE(notifySoundResult)(JNIEnv *env, jclass c, jobject userData, jint type) {
	char suffix[32];
	snprintf(suffix, sizeof suffix, ", %d", (int) type);
	logWith(env, "notifySoundResult", "", userData, suffix);
}

NATIVE(notifyPathSoundResult)(JNIEnv *env, jclass c, jobject userData, jstring path) {
	logObjects(env, "notifyPathSoundResult", userData, path, ", ");
}

NATIVE(initialize)(JNIEnv *env, jclass c) { logLine("initialize()"); }
NATIVE(terminate)(JNIEnv *env, jclass c) { logLine("terminate()"); }
NATIVE(resetWindow)(JNIEnv *env, jclass c) { logLine("resetWindow()"); }
NATIVE(initializeWindow)(JNIEnv *env, jclass c, jint w, jint h, jint colorSpace) {
	logLine("initializeWindow(%d, %d, %d)", (int) w, (int) h, (int) colorSpace);
}
NATIVE(finalizeWindow)(JNIEnv *env, jclass c) { logLine("finalizeWindow()"); }
NATIVE(surfaceCreated)(JNIEnv *env, jclass c) { logLine("surfaceCreated()"); }
NATIVE(surfaceChanged)(JNIEnv *env, jclass c, jint w, jint h) { logLine("surfaceChanged(%d, %d)", (int) w, (int) h); }
NATIVE(loadApplication)(JNIEnv *env, jclass c) { logLine("loadApplication()"); }
NATIVE(bindAssetManager)(JNIEnv *env, jclass c, jstring path, jstring archive) {
	logObjects(env, "bindAssetManager", path, archive, ", ");
}
NATIVE(bindMainActivity)(JNIEnv *env, jclass c, jobject obj) {
	jclass cls = (*env)->GetObjectClass(env, obj);
	jclass classClass = (*env)->FindClass(env, "java/lang/Class");
	jmethodID getName = (*env)->GetMethodID(env, classClass, "getName", "()Ljava/lang/String;");
	logWith(env, "bindMainActivity", "", (*env)->CallObjectMethod(env, cls, getName), "");
}
NATIVE(resolveJavaMethod)(JNIEnv *env, jclass c) { logLine("resolveJavaMethod()"); }
NATIVE(updateFrame)(JNIEnv *env, jclass c) { logLine("updateFrame()"); }
NATIVE(paintWindow)(JNIEnv *env, jclass c) { logLine("paintWindow()"); }
NATIVE(beginTouches)(JNIEnv *env, jclass c, jint id, jint x, jint y) { logLine("beginTouches(%d, %d, %d)", (int) id, (int) x, (int) y); }
NATIVE(endTouches)(JNIEnv *env, jclass c, jint id, jint x, jint y) { logLine("endTouches(%d, %d, %d)", (int) id, (int) x, (int) y); }
NATIVE(moveTouches)(JNIEnv *env, jclass c, jint id, jint x, jint y) { logLine("moveTouches(%d, %d, %d)", (int) id, (int) x, (int) y); }
NATIVE(cancelTouches)(JNIEnv *env, jclass c) { logLine("cancelTouches()"); }
NATIVE(startLevel)(JNIEnv *env, jclass c, jint level) { logLine("startLevel(%d)", (int) level); }
NATIVE(endLevel)(JNIEnv *env, jclass c) { logLine("endLevel()"); }
NATIVE(notifyActiveApp)(JNIEnv *env, jclass c) { logLine("notifyActiveApp()"); }
