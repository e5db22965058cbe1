/*
 * Declares three native functions that return strings, each given a context object and a debug
 * flag; constructing an instance loads native-lib.
 */
package com.brivanor.android.fileshare

class JNICall {

    external fun getStringFromJni(contextObject: Any, debugMode: Boolean): String

    external fun getVideoStringFromJni(contextObject: Any, debugMode: Boolean): String

    external fun getAudioStringFromJni(contextObject: Any, debugMode: Boolean): String

    init {
        System.loadLibrary("native-lib")
    }
}
