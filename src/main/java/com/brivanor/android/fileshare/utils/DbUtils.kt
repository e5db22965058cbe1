@file:JvmName("DbUtils")

package com.brivanor.android.fileshare.utils

import android.content.Context
import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.brivanor.android.fileshare.Constants
import com.brivanor.android.fileshare.FileType
import com.brivanor.android.fileshare.database.SpecialShareFile
import com.brivanor.android.fileshare.database.SpecialShareFileDao
import com.brivanor.android.fileshare.db.MyDbHelper

import java.io.File

private fun Context.dataPreferences() =
    getSharedPreferences(Constants.SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE)

/**
 * Flags read by pages that reload on their next resume, e.g. "key_refresh_receive_page".
 */
fun setRefreshFlag(context: Context, key: String, value: Boolean) {
    context.dataPreferences().edit().putBoolean(key, value).apply()
}

/**
 * The one stored text shared by the Text page and the server.
 */
fun saveText(context: Context, text: String): Boolean {
    return context.dataPreferences().edit()
        .putString(Constants.SHARED_PREFERENCE_KEY_TEXT_EXCHANGE, text).commit()
}

fun getText(context: Context): String {
    return context.dataPreferences().getString(Constants.SHARED_PREFERENCE_KEY_TEXT_EXCHANGE, "") ?: ""
}

fun saveTextExchangeContent(context: Context, text: String): Boolean = saveText(context, text)

fun getTextExchangeContent(context: Context): String = getText(context)

/**
 * Keeps the file waiting for a permission grant, so the delete broadcast can finish it later.
 */
fun saveDeleteFileInfo(context: Context, path: String, index: Int, fileType: FileType): Boolean {
    return context.dataPreferences().edit()
        .putString(Constants.SHARED_PREFERENCE_KEY_DELETE_FILE_PATH, path)
        .putInt(Constants.SHARED_PREFERENCE_KEY_DELETE_FILE_INDEX, index)
        .putString(Constants.SHARED_PREFERENCE_KEY_DELETE_FILE_TYPE, fileType.name)
        .commit()
}

fun getDeleteFileType(context: Context): FileType? {
    return context.dataPreferences().getString(Constants.SHARED_PREFERENCE_KEY_DELETE_FILE_TYPE, null)
        ?.let { FileType.toFileType(it) }
}

fun getDeleteFilePath(context: Context): String {
    return context.dataPreferences().getString(Constants.SHARED_PREFERENCE_KEY_DELETE_FILE_PATH, "") ?: ""
}

fun getDeleteFileIndex(context: Context): Int {
    return context.dataPreferences().getInt(Constants.SHARED_PREFERENCE_KEY_DELETE_FILE_INDEX, -1)
}

/**
 * Adds the file to the special share list (Room), then has the special list reload: at once if it
 * is showing, else on its next resume.
 */
suspend fun insertSpecialShareFile(path: String?, specialShareFileDao: SpecialShareFileDao, context: Context): Boolean {
    if (path == null || !File(path).exists()) return false
    return try {
        specialShareFileDao.insert(SpecialShareFile(path, System.currentTimeMillis()))
        setRefreshFlag(context, Constants.SHARED_PREFERENCE_KEY_SPECIAL_SHARE_CHANGED, true)
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent(Constants.ACTION_SPECIAL_SHARE_UPDATED))
        true
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }
}

/**
 * Legacy special share list (MyDbHelper). notify marks the special tab for reloading.
 */
fun addShareFile(context: Context, path: String, notify: Boolean): Boolean {
    val helper = MyDbHelper(context)
    helper.insertShareFile(path)
    val added = helper.checkIfShareFileExist(path)
    if (added && notify) setRefreshFlag(context, Constants.SHARED_PREFERENCE_KEY_SPECIAL_SHARE_CHANGED, true)
    return added
}

fun deleteShareFile(context: Context, path: String, notify: Boolean): Boolean {
    val deleted = MyDbHelper(context).deleteShareFileByPath(path) > 0
    if (deleted && notify) setRefreshFlag(context, Constants.SHARED_PREFERENCE_KEY_SPECIAL_SHARE_CHANGED, true)
    return deleted
}
