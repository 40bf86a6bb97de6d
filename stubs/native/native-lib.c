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

/* One JNI method per setting; the second form takes KaluesProvider's xorKey argument and ignores it. */
#define SETTING(method) \
    JNIEXPORT jstring JNICALL Java_net_wellavik_planner_cpp_KaluesProvider_##method(JNIEnv *env, jobject thiz) { \
        return setting(env, #method); \
    }
#define SETTING_WITH_KEY(method) \
    JNIEXPORT jstring JNICALL Java_net_wellavik_planner_cpp_KaluesProvider_##method(JNIEnv *env, jobject thiz, jstring xorKey) { \
        return setting(env, #method); \
    }

SETTING(stripePrePublishableKey)
SETTING(stripePrdPublishableKey)
SETTING(apiAuthUser)
SETTING(apiAuthPwd)
SETTING(apiPartner)
SETTING(consentCdnLocation)
SETTING(comscoreProjectId)
SETTING(pusherEndPoint)
SETTING(pusherChannelAnonymousPrefix)
SETTING(pusherChannelSignedPrefix)

SETTING_WITH_KEY(googleSigningRequestIdToken)
SETTING_WITH_KEY(firebaseProjectApiKey)
SETTING_WITH_KEY(firebaseProjectAppId)
SETTING_WITH_KEY(consentDomainId)
SETTING_WITH_KEY(pusherPreKey)
SETTING_WITH_KEY(pusherPrdKey)
