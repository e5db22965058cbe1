/*
 * Builds FileListViewModel instances that need a SavedStateHandle plus a file type, a query count,
 * a DAO and the Application. AbstractSavedStateViewModelFactory supplies the handle from owner's
 * saved-state registry, with no default arguments. create passes that handle along with the values
 * held by the factory.
 */
package com.brivanor.android.fileshare.fragment.filelist

import android.app.Application
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import com.brivanor.android.fileshare.FileType
import com.brivanor.android.fileshare.database.SpecialShareFileDao

class FileListViewModelFactory(private val owner: SavedStateRegistryOwner,
                               private val fileType: FileType,
                               private val queryCount: Int,
                               private val specialShareFileDao: SpecialShareFileDao,
                               private val application: Application)
    : AbstractSavedStateViewModelFactory(owner, null) {
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
        // Any class not assignable from FileListViewModel is rejected, so the unchecked cast below
        // runs only for FileListViewModel or a supertype of it.
        if (!modelClass.isAssignableFrom(FileListViewModel::class.java)) {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
        @Suppress("UNCHECKED_CAST")
        return FileListViewModel(handle, fileType, queryCount, specialShareFileDao, application) as T
    }
}
