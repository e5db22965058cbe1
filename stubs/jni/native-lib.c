/*
 * Stand-in for the app's native library libnative-lib.so (JNICall.kt), whose page templates are
 * hidden from readers. Each of the three JNI functions returns an empty template "".
 * Build: gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux native-lib.c -o libnative-lib.so
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_brivanor_android_fileshare_JNICall_getStringFromJni(JNIEnv *env, jobject thiz, jobject contextObject, jboolean debugMode) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL
Java_com_brivanor_android_fileshare_JNICall_getVideoStringFromJni(JNIEnv *env, jobject thiz, jobject contextObject, jboolean debugMode) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL
Java_com_brivanor_android_fileshare_JNICall_getAudioStringFromJni(JNIEnv *env, jobject thiz, jobject contextObject, jboolean debugMode) {
    return (*env)->NewStringUTF(env, "");
}
