@file:JvmName("SystemUtils")

package com.brivanor.android.fileshare.utils

import android.Manifest
import android.app.ActivityManager
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore

import androidx.core.content.ContextCompat
import androidx.core.os.ConfigurationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.preference.PreferenceManager

import com.brivanor.android.fileshare.Constants
import com.brivanor.android.fileshare.FileType
import com.brivanor.android.fileshare.SharedFiles
import com.brivanor.android.fileshare.ShellExecuter

import java.io.File
import java.net.Inet4Address
import java.net.NetworkInterface
import java.util.Locale

/**
 * getRunningServices only lists the caller's own services for apps, which is all that is asked here.
 */
fun isServiceRunning(context: Context, serviceName: String): Boolean {
    val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    return activityManager.getRunningServices(Int.MAX_VALUE).any { it.service.className == serviceName }
}

/**
 * An empty result means the request was interrupted, which counts as not granted.
 */
fun hasAllPermissionsGranted(grantResults: IntArray): Boolean {
    return grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
}

/**
 * The settings screen stores the port as text (EditTextPreference "servicePort").
 */
fun getServicePort(context: Context): String {
    return PreferenceManager.getDefaultSharedPreferences(context)
        .getString("servicePort", null) ?: Constants.DEFAULT_PORT.toString()
}

fun Context.isPlayAudioVideoOnRepeat(): Boolean {
    return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("playAudioVideoOnRepeat", false)
}

/**
 * Tells every list and tab title how many files of this type are selected now.
 */
fun Context.notifySelectedFilesChanged(fileType: FileType) {
    val intent = Intent(Constants.ACTION_SELECTED_FILES_CHANGED)
    intent.putExtra("fileType", fileType)
    intent.putExtra("count", SharedFiles.getShareFileSet(fileType).size)
    LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
}

/**
 * The file to delete was saved before with saveDeleteFileInfo.
 */
fun broadcastToDeleteFile(context: Context) {
    LocalBroadcastManager.getInstance(context).sendBroadcast(Intent(Constants.ACTION_READY_TO_DELETE_FILE))
}

fun wifiIsOn(context: Context): Boolean {
    val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    return wifiManager.isWifiEnabled
}

/**
 * isWifiApEnabled is hidden from the SDK, so it is called by reflection; any failure counts as off.
 */
fun hotspotIsOn(context: Context): Boolean {
    val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    return try {
        val method = wifiManager.javaClass.getDeclaredMethod("isWifiApEnabled")
        method.isAccessible = true
        method.invoke(wifiManager) as Boolean
    } catch (e: Throwable) {
        false
    }
}

/**
 * The Wi-Fi address when connected; otherwise (e.g. as a hotspot) the first IPv4 address of a
 * network interface that is up and not loopback.
 */
fun getIpAddress(context: Context): String {
    val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    val ip = wifiManager.connectionInfo?.ipAddress ?: 0
    if (ip != 0) {
        // The int holds the address in little-endian order.
        return "${ip and 0xff}.${ip shr 8 and 0xff}.${ip shr 16 and 0xff}.${ip shr 24 and 0xff}"
    }
    try {
        for (networkInterface in NetworkInterface.getNetworkInterfaces()) {
            if (!networkInterface.isUp || networkInterface.isLoopback) continue
            for (address in networkInterface.inetAddresses) {
                if (address is Inet4Address && !address.isLoopbackAddress) {
                    return address.hostAddress ?: continue
                }
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return "127.0.0.1"
}

fun Context.dpToPixel(dp: Int): Float {
    return dp * resources.displayMetrics.density
}

/**
 * For apps the list items hold the package name in place of a path.
 */
fun getAppName(context: Context, packageName: String): String {
    return try {
        val pm = context.packageManager
        pm.getApplicationInfo(packageName, 0).loadLabel(pm).toString()
    } catch (e: PackageManager.NameNotFoundException) {
        packageName
    }
}

fun Context.getAppIcon(packageName: String): Drawable {
    return try {
        packageManager.getApplicationIcon(packageName)
    } catch (e: PackageManager.NameNotFoundException) {
        packageManager.defaultActivityIcon
    }
}

/**
 * Size in bytes of the app's base APK, 0 when the package is unknown.
 */
fun getAppSize(context: Context, packageName: String): Long {
    return try {
        val sourceDir = context.packageManager.getApplicationInfo(packageName, 0).publicSourceDir
        if (sourceDir != null) File(sourceDir).length() else 0
    } catch (e: PackageManager.NameNotFoundException) {
        0
    }
}

/**
 * An app installed as split APKs gets one "package:" line per APK from "pm path".
 */
fun isMultipleApks(packageName: String): Boolean {
    val result = ShellExecuter().Executer("pm path $packageName")
    return result.lines().count { it.startsWith("package:") } > 1
}

/**
 * From Android 11 on reading files needs all-files access; before that READ_EXTERNAL_STORAGE.
 */
fun haveReadExternalStoragePermission(context: Context): Boolean {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        Environment.isExternalStorageManager()
    } else {
        ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED
    }
}

/**
 * Language and country of the system locale, e.g. "zh-CN".
 */
fun Context.getSystemLanguage(): String {
    val locale: Locale = ConfigurationCompat.getLocales(resources.configuration).get(0) ?: Locale.getDefault()
    return "${locale.language}-${locale.country}"
}

/**
 * Root of the removable SD card, or null when none is mounted.
 */
fun getSdCardPath(context: Context): String? {
    val dirs = ContextCompat.getExternalFilesDirs(context, null)
    for (i in 1 until dirs.size) {
        val dir = dirs[i] ?: continue
        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState(dir)) {
            // dir is <root>/Android/data/<package>/files
            val index = dir.absolutePath.indexOf("/Android/data")
            if (index > 0) return dir.absolutePath.substring(0, index)
        }
    }
    return null
}

/**
 * File path of a uri shared into the app: file uris, documents (external storage, downloads,
 * media) and content uris whose provider answers the "_data" column. Null when none is found.
 */
fun getPathByUri4kitkat(context: Context, uri: Uri): String? {
    if (DocumentsContract.isDocumentUri(context, uri)) {
        val docId = DocumentsContract.getDocumentId(uri)
        when (uri.authority) {
            "com.android.externalstorage.documents" -> {
                val split = docId.split(":")
                if ("primary".equals(split[0], ignoreCase = true) && split.size > 1) {
                    return Environment.getExternalStorageDirectory().absolutePath + "/" + split[1]
                }
            }
            "com.android.providers.downloads.documents" -> {
                if (docId.startsWith("raw:")) return docId.substring(4)
                val id = docId.toLongOrNull() ?: return null
                val contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), id)
                return getDataColumn(context, contentUri, null, null)
            }
            "com.android.providers.media.documents" -> {
                val split = docId.split(":")
                val contentUri = when (split[0]) {
                    "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    else -> MediaStore.Files.getContentUri("external")
                }
                return getDataColumn(context, contentUri, "_id=?", arrayOf(split.getOrElse(1) { "" }))
            }
        }
        return null
    }
    return when (uri.scheme?.lowercase(Locale.ROOT)) {
        "content" -> getDataColumn(context, uri, null, null)
        "file" -> uri.path
        else -> null
    }
}

private fun getDataColumn(context: Context, uri: Uri, selection: String?, selectionArgs: Array<String>?): String? {
    try {
        context.contentResolver.query(uri, arrayOf("_data"), selection, selectionArgs, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val index = cursor.getColumnIndex("_data")
                if (index >= 0) return cursor.getString(index)
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}
