package com.brivanor.android.fileshare

import android.Manifest
import android.app.AppOpsManager
import android.os.Environment

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.brivanor.android.fileshare.database.MyDatabase

import host.media.MediaStoreStandIn

import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment

import java.io.File
import java.nio.file.Files

/**
 * What the device gives the app under Robolectric: external storage in a fresh folder, the media
 * provider stand-in, and storage access when the user has granted it. The process outlives a test
 * and each test gets a new application, so no selection, database or broadcast manager is kept
 * from another test.
 */
object Host {

    fun storage(granted: Boolean = true): File {
        val root = Files.createTempDirectory("sdcard").toFile()
        ShadowEnvironment.setExternalStorageDirectory(root.toPath())
        ShadowEnvironment.addExternalDir(root.absolutePath)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // All-files access (Android 11 on) and the read/write permissions before it.
        val permissions = arrayOf(Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*permissions)
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(*permissions)
        }
        // All-files access is decided as on a device: the app-op in its default mode answers with
        // the MANAGE_EXTERNAL_STORAGE grant (Robolectric's app-ops allow every op unless told).
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode("android:manage_external_storage",
                app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_DEFAULT)
        Robolectric.setupContentProvider(MediaStoreStandIn::class.java, "media")
        SharedFiles.clear()
        for (singleton in listOf(MyDatabase::class.java.getDeclaredField("INSTANCE"),
                LocalBroadcastManager::class.java.getDeclaredField("mInstance"))) {
            singleton.isAccessible = true
            singleton.set(null, null)
        }
        return root
    }
}
