/*
 * Stand-in for the native library of net.wellavik.planner.cpp.KaluesProvider (libnative-lib), for
 * builds and tests on a desktop JVM. It holds no key and decodes nothing: each native method
 * answers the setting named after it, the Java system property "kalues.<method>" or else the
 * environment variable "KALUES_<method>", and an empty string when neither is set. The xorKey
 * argument is ignored.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

static jstring setting(JNIEnv *env, const char *method) {
    char name[128];
    snprintf(name, sizeof name, "kalues.%s", method);
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
                                                      "(Ljava/lang/String;)Ljava/lang/String;");
    jstring value = (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty,
                                                             (*env)->NewStringUTF(env, name));
    if (value != NULL) {
        return value;
    }
    snprintf(name, sizeof name, "KALUES_%s", method);
    const char *fromEnvironment = getenv(name);
    return (*env)->NewStringUTF(env, fromEnvironment != NULL ? fromEnvironment : "");
}

JNIEXPORT jstring JNICALL Java_net_wellavik_planner_cpp_KaluesProvider_stripePrePublishableKey(JNIEnv *env, jobject thiz) {
    return setting(env, "stripePrePublishableKey");
}

JNIEXPORT jstring JNICALL Java_net_wellavik_planner_cpp_KaluesProvider_stripePrdPublishableKey(JNIEnv *env, jobject thiz) {
    return setting(env, "stripePrdPublishableKey");
}

JNIEXPORT jstring JNICALL Java_net_wellavik_planner_cpp_KaluesProvider_apiAuthUser(JNIEnv *env, jobject thiz) {
    return setting(env, "apiAuthUser");
}

JNIEXPORT jstring JNICALL Java_net_wellavik_planner_cpp_KaluesProvider_apiAuthPwd(JNIEnv *env, jobject thiz) {
    return setting(env, "apiAuthPwd");
}

JNIEXPORT jstring JNICALL Java_net_wellavik_planner_cpp_KaluesProvider_apiPartner(JNIEnv *env, jobject thiz) {
    return setting(env, "apiPartner");
}

JNIEXPORT jstring JNICALL Java_net_wellavik_planner_cpp_KaluesProvider_consentCdnLocation(JNIEnv *env, jobject thiz) {
    return setting(env, "consentCdnLocation");
}

JNIEXPORT jstring JNICALL Java_net_wellavik_planner_cpp_KaluesProvider_comscoreProjectId(JNIEnv *env, jobject thiz) {
    return setting(env, "comscoreProjectId");
}

JNIEXPORT jstring JNICALL Java_net_wellavik_planner_cpp_KaluesProvider_pusherEndPoint(JNIEnv *env, jobject thiz) {
    return setting(env, "pusherEndPoint");
}

JNIEXPORT jstring JNICALL Java_net_wellavik_planner_cpp_KaluesProvider_pusherChannelAnonymousPrefix(JNIEnv *env, jobject thiz) {
    return setting(env, "pusherChannelAnonymousPrefix");
}

JNIEXPORT jstring JNICALL Java_net_wellavik_planner_cpp_KaluesProvider_pusherChannelSignedPrefix(JNIEnv *env, jobject thiz) {
    return setting(env, "pusherChannelSignedPrefix");
}

JNIEXPORT jstring JNICALL Java_net_wellavik_planner_cpp_KaluesProvider_googleSigningRequestIdToken(JNIEnv *env, jobject thiz, jstring xorKey) {
    return setting(env, "googleSigningRequestIdToken");
}

JNIEXPORT jstring JNICALL Java_net_wellavik_planner_cpp_KaluesProvider_firebaseProjectApiKey(JNIEnv *env, jobject thiz, jstring xorKey) {
    return setting(env, "firebaseProjectApiKey");
}

JNIEXPORT jstring JNICALL Java_net_wellavik_planner_cpp_KaluesProvider_firebaseProjectAppId(JNIEnv *env, jobject thiz, jstring xorKey) {
    return setting(env, "firebaseProjectAppId");
}

JNIEXPORT jstring JNICALL Java_net_wellavik_planner_cpp_KaluesProvider_consentDomainId(JNIEnv *env, jobject thiz, jstring xorKey) {
    return setting(env, "consentDomainId");
}

JNIEXPORT jstring JNICALL Java_net_wellavik_planner_cpp_KaluesProvider_pusherPreKey(JNIEnv *env, jobject thiz, jstring xorKey) {
    return setting(env, "pusherPreKey");
}

JNIEXPORT jstring JNICALL Java_net_wellavik_planner_cpp_KaluesProvider_pusherPrdKey(JNIEnv *env, jobject thiz, jstring xorKey) {
    return setting(env, "pusherPrdKey");
}
