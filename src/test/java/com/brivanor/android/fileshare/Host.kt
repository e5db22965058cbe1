package com.brivanor.android.fileshare

import android.Manifest
import android.os.Environment

import host.media.MediaStoreStandIn

import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment

import java.io.File
import java.nio.file.Files

/**
 * What the device gives the app under Robolectric: external storage in a fresh folder, the media
 * provider stand-in, and storage access when the user has granted it.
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
        Robolectric.setupContentProvider(MediaStoreStandIn::class.java, "media")
        return root
    }
}
