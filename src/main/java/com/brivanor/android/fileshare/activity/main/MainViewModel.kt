/*
 * Gives the main screen one suspending operation that passes a path, the injected special-share
 * DAO and the application context to insertSpecialShareFile, returning its Boolean.
 */
package com.brivanor.android.fileshare.activity.main

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel

import com.brivanor.android.fileshare.database.SpecialShareFileDao
import com.brivanor.android.fileshare.utils.insertSpecialShareFile

class MainViewModel(
    private val specialShareFileDao: SpecialShareFileDao,
    application: Application
) : AndroidViewModel(application) {

    /**
     * Taken from the application rather than an activity, so the view model keeps no screen
     * reference.
     */
    private val context: Context = getApplication<Application>().applicationContext

    suspend fun addSpecialShareFile(path: String): Boolean {
        return insertSpecialShareFile(path, specialShareFileDao, context)
    }
}
