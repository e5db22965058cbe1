/*
 * Sends a file into MainActivity the way another app's share action does: ACTION_SEND with the uri
 * in EXTRA_STREAM. Without the user-agreement preference, the activity shows a toast and finishes
 * at once. With the preference set, it keeps the file's path in shareFilePath and asks through a
 * dialog. OK adds the file to the Special tab and switches to that tab. Cancel finishes, clears
 * the path and stores nothing in the database. Each answer is given through answer(), which clicks
 * the dialog button and idles the main looper.
 */
package com.brivanor.android.fileshare.activity.main

import android.content.ContentUris
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.preference.PreferenceManager
import android.provider.MediaStore

import androidx.appcompat.app.AlertDialog

import com.brivanor.android.fileshare.FileType
import com.brivanor.android.fileshare.Host
import com.brivanor.android.fileshare.R
import com.brivanor.android.fileshare.database.MyDatabase
import com.brivanor.android.fileshare.fragment.filelist.SheetSteps
import com.brivanor.android.fileshare.fragment.filelist.SheetSteps.paths
import com.brivanor.android.fileshare.fragment.filelist.waitUntil

import kotlinx.coroutines.runBlocking

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

import java.io.File

@RunWith(RobolectricTestRunner::class)
class ShareIntoAppTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Both tests declare image/png, even for the text file.
     */
    private fun send(uri: Uri) = Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, uri)

    /**
     * commit() writes the preference synchronously, so the activity built next already reads it as
     * accepted.
     */
    private fun accept() =
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("key_accept_user_agreement_v5", true).commit()

    /**
     * Takes the newest dialog and clicks one of its buttons, given as a DialogInterface button
     * constant. Idling afterwards runs the work the click posted.
     */
    private fun answer(button: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun okAddsTheSharedFileAndShowsTheSpecialTab() {
        val photo = File(Host.storage(), "DCIM/p.png").apply { parentFile!!.mkdirs(); writeText("p") }
        accept()
        // A gallery shares its media uri.
        val id = app.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf("_id"),
                "_data=?", arrayOf(photo.absolutePath), null)!!.use { it.moveToFirst(); it.getLong(0) }
        val uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)
        val activity = Robolectric.buildActivity(MainActivity::class.java, send(uri)).setup().get()

        answer(DialogInterface.BUTTON_POSITIVE)
        val share = SheetSteps.share(activity)
        // Position 8 is the Special tab, the ninth tab title.
        waitUntil { share.viewPager.currentItem == 8 }
        val special = SheetSteps.currentTab(activity)
        assertEquals(FileType.SPECIAL, special.fileType)
        // The Special list ends up holding the file path, not the content uri that was shared.
        waitUntil { paths(special) == listOf(photo.absolutePath) }
        assertFalse(activity.isFinishing)
    }

    @Test
    fun refusedWithoutTheAgreementAndCancelFinishes() {
        val file = File(Host.storage(), "Download/n.txt").apply { parentFile!!.mkdirs(); writeText("n") }
        // A file: uri, sent while the agreement preference is still unset.
        val refused = Robolectric.buildActivity(MainActivity::class.java, send(Uri.fromFile(file))).setup().get()
        assertEquals(app.getString(R.string.agree_before_sharing_file), ShadowToast.getTextOfLatestToast())
        assertTrue(refused.isFinishing)

        accept()
        val activity = Robolectric.buildActivity(MainActivity::class.java, send(Uri.fromFile(file))).setup().get()
        // The path is taken from the uri before the dialog is answered.
        assertEquals(file.absolutePath, activity.shareFilePath)
        answer(DialogInterface.BUTTON_NEGATIVE)
        assertTrue(activity.isFinishing)
        assertNull(activity.shareFilePath)
        // An empty special-share table shows that cancelling stored nothing.
        assertTrue(runBlocking { MyDatabase.getInstance(app).specialShareFileDao.getList() }.isEmpty())
    }
}
