/*
 * Keeps a mutable, initially empty list of download files inside a view model bound to the
 * application.
 */
package com.brivanor.android.fileshare.activity.fileexchange

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import com.brivanor.android.fileshare.domain.DownloadFile

import java.util.ArrayList

class FileExchangeViewModel(application: Application) : AndroidViewModel(application) {
    var downloadFileList : MutableList<DownloadFile> = ArrayList()
}
