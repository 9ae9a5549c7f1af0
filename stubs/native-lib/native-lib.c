/*
 * Stand-in for the app's "native-lib" JNI library: each method returns a Java system property
 * that the launcher or the tests set to point at this machine, and holds no string of its own.
 *   galrelor.native.url           stringFromJNI()   base URL of the first (app-version) server
 *   galrelor.native.header.key    stringFromKey()   name of the extra request header
 *   galrelor.native.header.value  stringFromValue() value of that header
 * An unset property throws IllegalStateException naming it.
 */
#include <jni.h>
#include <stdio.h>

static jstring property(JNIEnv *env, const char *name)
{
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty",
                                              "(Ljava/lang/String;)Ljava/lang/String;");
    jstring value = (*env)->CallStaticObjectMethod(env, system, get, (*env)->NewStringUTF(env, name));
    if (value == NULL && !(*env)->ExceptionCheck(env)) {
        char message[128];
        snprintf(message, sizeof message, "system property %s is not set", name);
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/IllegalStateException"), message);
    }
    return value;
}

#define NATIVE(activity, method, name) \
    JNIEXPORT jstring JNICALL Java_com_galrelor_##activity##_##method(JNIEnv *env, jobject self) \
    { return property(env, name); }

NATIVE(SplashScreen, stringFromJNI, "galrelor.native.url")
NATIVE(SplashScreen, stringFromKey, "galrelor.native.header.key")
NATIVE(SplashScreen, stringFromValue, "galrelor.native.header.value")
NATIVE(LoginScreen, stringFromJNI, "galrelor.native.url")
NATIVE(LoginScreen, stringFromKey, "galrelor.native.header.key")
NATIVE(LoginScreen, stringFromValue, "galrelor.native.header.value")
