package com.brivanor.android.fileshare.fragment.share

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.brivanor.android.fileshare.FileType

class ShareViewModel(private val savedStateHandle: SavedStateHandle,
                     application: Application,
) : AndroidViewModel(application) {

    // Every fragment that collects files and also displays the file count in title must report the
    // file count to this class through LocalBroadcastManager.
    val fileTypeCountMap: MutableLiveData<MutableMap<FileType, Int>> =
            savedStateHandle.getLiveData(KEY_FILETYPE_COUNT_MAP, HashMap<FileType, Int>())

    fun setFileTypeCount(fileType: FileType, count: Int) {
        // Changing the map in place notifies no one. The set() below republishes it, so observers
        // rerun and the saved state holds the new counts. The getLiveData default keeps value
        // non-null.
        fileTypeCountMap.value!![fileType] = count
        savedStateHandle.set(KEY_FILETYPE_COUNT_MAP, fileTypeCountMap.value)
    }

    companion object {
        private const val KEY_FILETYPE_COUNT_MAP = "filetype_count_map"
    }
}
