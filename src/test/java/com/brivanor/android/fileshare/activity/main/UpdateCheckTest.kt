package com.brivanor.android.fileshare.activity.main

import android.os.Looper
import android.util.Log

import com.brivanor.android.fileshare.Host

import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class UpdateCheckTest {

    // updates.example is this machine (src/test/hosts), where nothing serves https: the check
    // started by the first image list fails, which is only logged.
    @Test
    fun failedUpdateCheckAfterTheImageListOnlyLogs() {
        Host.storage()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val deadline = System.currentTimeMillis() + 10_000
        while (ShadowLog.getLogsForTag("fileShare").none { it.type == Log.ERROR } && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertTrue(ShadowLog.getLogsForTag("fileShare").any { it.type == Log.ERROR && it.msg.contains("ConnectException") })
        assertNull(ShadowDialog.getLatestDialog())
    }
}
