package com.brivanor.android.fileshare.utils

import android.content.Context
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.os.AsyncTask
import android.provider.MediaStore
import android.widget.ImageView

import java.lang.ref.WeakReference

/**
 * Builds a video thumbnail off the main thread and shows it in the image view, if it still exists
 * and still shows the same file.
 */
class VideoThumbnailWorkerTask(context: Context, imageView: ImageView) :
    AsyncTask<String, Void, Bitmap?>() {
    private val imageViewReference = WeakReference(imageView)
    // The path the view showed when the task began; setImagePreview keeps it in the view's tag.
    private val tag = imageView.tag

    override fun doInBackground(vararg params: String?): Bitmap? {
        val path = params.firstOrNull() ?: return null
        return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND)
    }

    override fun onPostExecute(result: Bitmap?) {
        val imageView = imageViewReference.get() ?: return
        if (result != null && imageView.tag == tag) imageView.setImageBitmap(result)
    }
}
