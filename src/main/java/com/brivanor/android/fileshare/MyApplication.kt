/*
 * Stores the application object in a static field during onCreate; reading instance before that
 * throws UninitializedPropertyAccessException.
 */
package com.brivanor.android.fileshare

import androidx.multidex.MultiDexApplication

class MyApplication : MultiDexApplication() {

    companion object {
        lateinit var instance: MyApplication
    }

    override fun onCreate() {
        super.onCreate()

        instance = this
    }
}
