/*
 * Works out a file's MIME type from its path and uses it to choose a preview, and also provides
 * helpers for names, sizes and per-package folders. getMimeType turns the path into a URI through
 * getFileUri and resolves the type from it, mapping an unknown type to an empty string. The
 * is*File predicates sort that string into categories. setImagePreview and getFilePreview test the
 * predicates in the same order, so the first matching category decides the icon or thumbnail.
 * generateFileName and createName add or bump a "(n)" copy counter, and refreshMediaStore asks the
 * media scanner to index a path.
 */
package com.brivanor.android.fileshare.utils

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.media.MediaScannerConnection
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.webkit.MimeTypeMap
import android.widget.ImageView

import androidx.core.content.FileProvider
import androidx.core.net.toUri

import com.bumptech.glide.Glide
import com.brivanor.android.fileshare.FileType
import com.brivanor.android.fileshare.R

import java.io.File
import java.text.DecimalFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

import kotlin.math.ceil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Fills the view synchronously for every type except video, whose thumbnail arrives later from a
 * coroutine. Padding differs by category, for example 5 dp for audio and 22 dp for unknown types,
 * while image and video previews fill the view with no padding.
 */
fun setImagePreview(context: Context, imageView: ImageView, absolutePath: String) {
    // The view keeps the path it shows, so a late video thumbnail of another file is dropped.
    imageView.tag = absolutePath
    val type = getMimeType(context, absolutePath)
    if (isImageFile(type)) {
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        imageView.setPadding(0, 0, 0, 0)
        // thumbnail(0.1f) makes Glide show a copy at a tenth of the size first, then replace it
        // with the full load.
        Glide.with(context).load(File(absolutePath)).thumbnail(0.1f).into(imageView)
    } else if (isAudioFile(type)) {
        val padding = context.dpToPixel(5).toInt()
        imageView.setPadding(padding, padding, padding, padding)
        imageView.setImageResource(R.drawable.audio1)
    } else if (isVideoFile(type)) {
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        imageView.setPadding(0, 0, 0, 0)
        // Build the video thumbnail off the main thread, then show it on the main thread, unless
        // the view shows another file by then or its screen is gone
        CoroutineScope(Dispatchers.Default).launch {
            // Runs on Dispatchers.Default because building a video frame reads and decodes the
            // file, and the result may be null if no frame can be made.
            val myBitmap = ThumbnailUtils.createVideoThumbnail(absolutePath, MediaStore.Images.Thumbnails.MINI_KIND)
            withContext(Dispatchers.Main) {
                // The tag comparison covers recycled views: if setImagePreview ran again for
                // another path in the meantime, the tag differs and this result is dropped.
                if (imageView.tag == absolutePath && (context as? Activity)?.isDestroyed != true) {
                    Glide.with(context).load(myBitmap).thumbnail(0.1f).into(imageView)
                }
            }
        }
    } else if (isApkFile(type)) {
        val padding = context.dpToPixel(20).toInt()
        imageView.setPadding(padding, padding, padding, padding)
        try {
            val pm: PackageManager = context.packageManager
            // The !! throws when the archive cannot be parsed, and the catch below then shows the
            // generic APK icon.
            val info: PackageInfo = pm.getPackageArchiveInfo(absolutePath, 0)!!
            // Pointing both source paths at the archive makes loadIcon read the icon from the APK
            // file rather than from an installed package.
            info.applicationInfo.sourceDir = absolutePath
            info.applicationInfo.publicSourceDir = absolutePath
            imageView.setImageDrawable(info.applicationInfo.loadIcon(pm))
        } catch (e: Exception) {
            imageView.setImageResource(R.drawable.apk_file)
        }
    } else if (isPdfFile(type)) {
        val padding = context.dpToPixel(10).toInt()
        imageView.setPadding(padding, padding, padding, padding)
        imageView.setImageResource(R.drawable.pdf1)
    } else if (isWordFile(type)) {
        val padding = context.dpToPixel(10).toInt()
        imageView.setPadding(padding, padding, padding, padding)
        imageView.setImageResource(R.drawable.word1)
    } else if (isExcelFile(type)) {
        val padding = context.dpToPixel(10).toInt()
        imageView.setPadding(padding, padding, padding, padding)
        imageView.setImageResource(R.drawable.excel1)
    } else if (isPptFile(type)) {
        val padding = context.dpToPixel(10).toInt()
        imageView.setPadding(padding, padding, padding, padding)
        imageView.setImageResource(R.drawable.ppt1)
    } else if (isZipFile(type)) {
        val padding = context.dpToPixel(10).toInt()
        imageView.setPadding(padding, padding, padding, padding)
        imageView.setImageResource(R.drawable.zip1)
    } else if (isTxtFile(type)) {
        val padding = context.dpToPixel(10).toInt()
        imageView.setPadding(padding, padding, padding, padding)
        imageView.setImageResource(R.drawable.txt)
    } else if (isExeFile(type)) {
        val padding = context.dpToPixel(20).toInt()
        imageView.setPadding(padding, padding, padding, padding)
        imageView.setImageResource(R.drawable.exe)
    } else if (isXmlFile(type)) {
        val padding = context.dpToPixel(20).toInt()
        imageView.setPadding(padding, padding, padding, padding)
        imageView.setImageResource(R.drawable.xml)
    } else {
        val padding = context.dpToPixel(22).toInt()
        imageView.setPadding(padding, padding, padding, padding)
        imageView.setImageResource(R.drawable.document)
    }
}

/**
 * Returns "" rather than null, so the is*File predicates can run on the result directly and an
 * unknown type falls to their default branches.
 */
fun getMimeType(context: Context, path: String): String {
    // On Android N and later this is a FileProvider content URI, so the type comes from the
    // content resolver; on older versions it is a file URI and the type comes from the extension.
    var uri = getFileUri(context, path)
    var type: String?
    // Check URI scheme
    type = if (ContentResolver.SCHEME_CONTENT == uri.scheme) {
        context.contentResolver.getType(uri)
    } else {
        val fileExtension: String = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
        // Lowercasing lets "PHOTO.JPG" map the same way as "photo.jpg".
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.lowercase(Locale.ROOT))
    }

    if (type == null) {
        type = ""
    }
    return type
}

// file path to uri
fun getFileUri(context: Context, filePath: String): Uri {
    // FileProvider.getUriForFile throws IllegalArgumentException for paths outside the roots
    // configured for the "<package>.fileprovider" authority, so callers of getMimeType share that
    // limit on Android N and later.
    val file = File(filePath)
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        FileProvider.getUriForFile(
            context,
            context.packageName + ".fileprovider",
            file
        )
    } else {
        file.toUri()
    }
}

fun isImageFile(mimeType: String): Boolean {
    // Prefix checks accept any subtype, so both "image/png" and "image/webp" count as images.
    return mimeType.startsWith("image")
}

fun isAudioFile(mimeType: String): Boolean {
    return mimeType.startsWith("audio")
}

fun isVideoFile(mimeType: String): Boolean {
    return mimeType.startsWith("video")
}

fun isApkFile(mimeType: String): Boolean {
    return mimeType.equals("application/vnd.android.package-archive", ignoreCase = true)
}

fun isPdfFile(mimeType: String): Boolean {
    return mimeType.equals("application/pdf", ignoreCase = true)
}

// for .doc, .dot, .docx, .dotx, .docm, .dotm
fun isWordFile(mimeType: String): Boolean {
    return mimeType.equals("application/msword", ignoreCase = true)
            || mimeType.equals(
        "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
        ignoreCase = true
    )
            || mimeType.equals(
        "application/vnd.openxmlformats-officedocument.wordprocessingml.template",
        ignoreCase = true
    )
            || mimeType.equals(
        "application/vnd.ms-word.document.macroEnabled.12",
        ignoreCase = true
    )
            || mimeType.equals(
        "application/vnd.ms-word.template.macroEnabled.12",
        ignoreCase = true
    )
}

// for .xls, .xlt, .xla, .xlsx, .xltx, .xlsm, .xltm, .xlam, .xlsb
fun isExcelFile(mimeType: String): Boolean {
    return mimeType.equals("application/vnd.ms-excel", ignoreCase = true)
            || mimeType.equals(
        "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
        ignoreCase = true
    )
            || mimeType.equals(
        "application/vnd.openxmlformats-officedocument.spreadsheetml.template",
        ignoreCase = true
    )
            || mimeType.equals(
        "application/vnd.ms-excel.sheet.macroEnabled.12",
        ignoreCase = true
    )
            || mimeType.equals(
        "application/vnd.ms-excel.template.macroEnabled.12",
        ignoreCase = true
    )
            || mimeType.equals(
        "application/vnd.ms-excel.addin.macroEnabled.12",
        ignoreCase = true
    )
            || mimeType.equals(
        "application/vnd.ms-excel.sheet.binary.macroEnabled.12",
        ignoreCase = true
    )
}

// for.ppt, .pot, .pps, .pptx, .potx, .ppsx, .ppam, .pptm, .potm, .ppsm
fun isPptFile(mimeType: String): Boolean {
    return mimeType.equals("application/vnd.ms-powerpoint", ignoreCase = true)
            || mimeType.equals(
        "application/vnd.openxmlformats-officedocument.presentationml.presentation",
        ignoreCase = true
    )
            || mimeType.equals(
        "application/vnd.openxmlformats-officedocument.presentationml.template",
        ignoreCase = true
    )
            || mimeType.equals(
        "application/vnd.openxmlformats-officedocument.presentationml.slideshow",
        ignoreCase = true
    )
            || mimeType.equals(
        "application/vnd.ms-powerpoint.addin.macroEnabled.12",
        ignoreCase = true
    )
            || mimeType.equals(
        "application/vnd.ms-powerpoint.presentation.macroEnabled.12",
        ignoreCase = true
    )
            || mimeType.equals(
        "application/vnd.ms-powerpoint.template.macroEnabled.12",
        ignoreCase = true
    )
            || mimeType.equals(
        "application/vnd.ms-powerpoint.slideshow.macroEnabled.12",
        ignoreCase = true
    )
}

fun isZipFile(mimeType: String): Boolean {
    // RAR and ZIP archives share one category and therefore one icon.
    return mimeType.equals("application/x-rar-compressed", ignoreCase = true)
            || mimeType.equals("application/zip", ignoreCase = true)
}

fun isTxtFile(mimeType: String): Boolean {
    return mimeType.equals("text/plain", ignoreCase = true)
}

fun isExeFile(mimeType: String): Boolean {
    return mimeType.equals("application/x-msdos-program", ignoreCase = true)
}

fun isXmlFile(mimeType: String): Boolean {
    return mimeType.equals("text/xml", ignoreCase = true)
}

/**
 * Keeps two decimals and at least one integer digit, so 0.5 formats as "0.50", using the default
 * locale's separators.
 */
val fmt = DecimalFormat("##0.00")

// Matches names ending in a copy counter, e.g. "name(2)"
val REGEX = "^[^*&%\\s]+\\([1-9][0-9]*\\)$"

/**
 * Sizes up to 1023 KB (1,047,552 bytes) are shown in whole KB rounded up, so 1,500 bytes gives
 * ceil(1.46) = "2 KB" and 0 gives "0 KB". Sizes up to 1023 MB are shown in MB, for example
 * 1,572,864 bytes as "1.50 MB", and anything larger is shown in GB. The upper limits sit one unit
 * below each boundary, which keeps the KB figure under 1024.
 */
fun getFileSize(fileLength: Long): String {
    return if (fileLength <= (1 shl 20) - (1 shl 10)) {
        "${ceil(1.0 * fileLength / (1 shl 10)).toInt()} KB"
    } else if (fileLength <= (1 shl 30) - (1 shl 20)) {
        fmt.format(1.0 * fileLength / (1 shl 20)).toString() + " MB"
    } else {
        fmt.format(1.0 * fileLength / (1 shl 30)).toString() + " GB"
    }
}

fun getFileShortName(absolutePath: String): String {
    // With no '/' in the path, lastIndexOf returns -1 and the whole string is returned.
    return absolutePath.substring(absolutePath.lastIndexOf("/") + 1)
}

/**
 * True only when the file changed strictly within the last five minutes of the device clock.
 */
fun isNewFile(lastModifiedTime: Date): Boolean {
    val calendar = Calendar.getInstance()
    calendar.add(Calendar.MINUTE, -5)
    return lastModifiedTime.after(calendar.time)
}

/**
 * On Android R and later the folder is Downloads/<package>/upload, and before that it is <external
 * storage root>/<package>/upload. The result of mkdirs is not checked, so the returned File may
 * still not exist.
 */
fun getUploadFolderDirectory(context: Context): File {
    val file: File
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        file = File(
            File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                context.packageName
            ), "upload"
        )
    } else {
        file = File(File(Environment.getExternalStorageDirectory(), context.packageName), "upload")
    }
    if (!file.exists() || !file.isDirectory) {
        file.mkdirs()
    }
    return file
}

/**
 * Uses the same layout as getUploadFolderDirectory with a "download" leaf, and the same unchecked
 * mkdirs.
 */
fun getDownloadFolderDirectory(context: Context): File {
    val file: File
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        file = File(
            File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                context.packageName
            ), "download"
        )
    } else {
        file =
            File(File(Environment.getExternalStorageDirectory(), context.packageName), "download")
    }
    if (!file.exists() || !file.isDirectory) {
        file.mkdirs()
    }
    return file
}

/**
 * Returns a Bitmap instead of setting a view, and may return null for a FileType.IMAGE file that
 * MediaStore has not indexed. Text files have no branch here and get the generic document image.
 */
fun getFilePreview(context: Context, fileType: FileType, absolutePath: String): Bitmap? {
    if (fileType == FileType.APP) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return AppIconHelperV26.getAppIcon(context, absolutePath)
        } else {
            // The cast assumes the drawable is a BitmapDrawable; this path is taken only below
            // Android O.
            return (context.getAppIcon(absolutePath) as BitmapDrawable).bitmap
        }
    } else {
        val type = getMimeType(context, absolutePath)
        if (isImageFile(type)) {
            if (fileType == FileType.IMAGE) {
                val cr: ContentResolver = context.contentResolver
                // Looks up the MediaStore row whose DATA column equals the path, so that the
                // system's stored mini thumbnail can be used instead of decoding the image.
                val cursor: Cursor? = cr.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    arrayOf(MediaStore.Images.ImageColumns._ID),
                    MediaStore.Images.ImageColumns.DATA + "=?",
                    arrayOf(absolutePath),
                    null
                )
                return if (cursor != null && cursor.moveToFirst()) {
                    val id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID))
                    // The cursor is closed on both branches before returning.
                    cursor.close()
                    MediaStore.Images.Thumbnails.getThumbnail(
                        context.contentResolver, id.toLong(),
                        MediaStore.Images.Thumbnails.MINI_KIND,
                        null
                    )
                } else {
                    if (cursor != null) {
                        cursor.close()
                    }
                    null
                }
            } else {
                // Decodes the whole file and then center-crops it to 512 by 512; decodeFile
                // returns null for unreadable files.
                return ThumbnailUtils.extractThumbnail(
                    BitmapFactory.decodeFile(absolutePath),
                    512, 512
                )
            }
        } else if (isAudioFile(type)) {
            return BitmapFactory.decodeResource(context.resources, R.drawable.audio)
        } else if (isVideoFile(type)) {
            return ThumbnailUtils.createVideoThumbnail(
                absolutePath,
                MediaStore.Images.Thumbnails.MINI_KIND
            )
        } else if (isApkFile(type)) {
            try {
                val pm: PackageManager = context.packageManager
                val info: PackageInfo? = pm.getPackageArchiveInfo(absolutePath, 0)
                info?.applicationInfo?.sourceDir = absolutePath
                info?.applicationInfo?.publicSourceDir = absolutePath
                // If the archive cannot be parsed, info is null and so is drawable, and the cast
                // below throws; any drawable that is not a BitmapDrawable also throws. In both
                // cases the catch falls back to the generic APK image.
                val drawable: Drawable? = info?.applicationInfo?.loadIcon(pm)
                return (drawable as BitmapDrawable).bitmap
            } catch (e: Exception) {
                return BitmapFactory.decodeResource(context.resources, R.drawable.apk_file)
            }
        } else if (isPdfFile(type)) {
            return BitmapFactory.decodeResource(context.resources, R.drawable.pdf)
        } else if (isWordFile(type)) {
            return BitmapFactory.decodeResource(context.resources, R.drawable.word)
        } else if (isExcelFile(type)) {
            return BitmapFactory.decodeResource(context.resources, R.drawable.excel)
        } else if (isPptFile(type)) {
            return BitmapFactory.decodeResource(context.resources, R.drawable.ppt)
        } else if (isZipFile(type)) {
            return BitmapFactory.decodeResource(context.resources, R.drawable.zip)
        } else if (isExeFile(type)) {
            return BitmapFactory.decodeResource(context.resources, R.drawable.exe)
        } else if (isXmlFile(type)) {
            return BitmapFactory.decodeResource(context.resources, R.drawable.xml)
        }
    }
    return BitmapFactory.decodeResource(context.resources, R.drawable.document)
}

/**
 * Unlike getMimeType, this needs no Context and builds no content URI: it maps only the extension
 * found in the string, without lowercasing it, and returns "" when there is no mapping.
 */
fun getAppMimeType(path: String): String {
    val fileExtension = MimeTypeMap.getFileExtensionFromUrl(path)
    return fileExtension?.let {
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(it)
    } ?: ""
}

/**
 * Only a dot after the first character counts as the start of an extension, so ".hidden" becomes
 * ".hidden(1)". Only the last dot is used, so "a.tar.gz" becomes "a.tar(1).gz", and "photo(2).jpg"
 * becomes "photo(3).jpg".
 */
fun generateFileName(fileName: String): String {
    val lastIndex = fileName.lastIndexOf(".")
    if (lastIndex > 0) {
        return createName(fileName.substring(0, lastIndex)) + fileName.substring(lastIndex)
    }
    return createName(fileName)
}

/**
 * A name matching REGEX has its trailing counter raised by one, for example "report(2)" becomes
 * "report(3)"; any other name gets "(1)" added, for example "report" becomes "report(1)".
 */
fun createName(fileName: String): String {
    val pattern = Pattern.compile(REGEX)
    if (pattern.matcher(fileName).matches()) {
        val openIndex = fileName.lastIndexOf("(")
        val closeIndex = fileName.lastIndexOf(")")
        val counterText = fileName.substring(openIndex + 1, closeIndex)
        // A counter too large for Int makes toInt throw NumberFormatException.
        val number = counterText.toInt()
        return fileName.substring(0, openIndex) + "(" + (number + 1) + ")"
    }
    return "$fileName(1)"
}

fun refreshMediaStore(context: Context, filePath: String) {
        // The file's MIME type is passed along with the path, and the completion callback only
        // logs the scanned path.
        MediaScannerConnection.scanFile(
            context,
            arrayOf(filePath),
            arrayOf(getMimeType(context, filePath)),
        ) { path, uri -> Log.i("fileShare", "onScanCompleted : $path") }
}
