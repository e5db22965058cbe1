/*
 * Builds ShareViewModel with a SavedStateHandle tied to the given owner's saved state, so the
 * count map stored there is restored along with that state.
 */
package com.brivanor.android.fileshare.fragment.share

import android.app.Application
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner

class ShareViewModelFactory(private val owner: SavedStateRegistryOwner,
                            private val application: Application)
    : AbstractSavedStateViewModelFactory(owner, null) {
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
        // Any other requested class is rejected, which is what makes the unchecked cast below
        // hold.
        if (!modelClass.isAssignableFrom(ShareViewModel::class.java)) {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
        return ShareViewModel(handle, application) as T

    }
}
