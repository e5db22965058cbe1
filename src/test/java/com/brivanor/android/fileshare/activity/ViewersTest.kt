/*
 * Opens the video, photo and PDF viewers on files written to the storage root, each given its file
 * through the path extra. Native graphics mode gives real bitmap pixels, so the photo's colour and
 * the PDF pages' sizes can be read back. The photo appears after loading and is polled with
 * waitFor. The PDF pages are laid out once the main looper idles.
 */
package com.brivanor.android.fileshare.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.media.MediaPlayer
import android.os.Looper
import android.preference.PreferenceManager
import android.widget.ImageView
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView

import com.brivanor.android.fileshare.Host
import com.brivanor.android.fileshare.R

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVideoView

import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ViewersTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun <T : android.app.Activity> open(type: Class<T>, file: File): T =
            Robolectric.buildActivity(type, Intent(app, type).putExtra("path", file.path)).setup().get()

    /**
     * Polls for up to ten seconds and fails by assertion past the deadline. Each round advances
     * the main looper 20 ms and sleeps 20 ms of real time.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!condition()) {
            assertTrue(System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    @Test
    fun videoAndPhotoViewersShowTheirFile() {
        val root = Host.storage()
        // The file holds 64 zero bytes: only the path handed to the VideoView and its start state
        // are checked, not the content.
        val video = File(root, "v.mp4").apply { writeBytes(ByteArray(64)) }
        // Repeat is switched on before opening, so the prepared listener sets looping.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("playAudioVideoOnRepeat", true).commit()
        val videoView = open(VideoViewActivity::class.java, video).findViewById<VideoView>(R.id.videoView)
        assertEquals(video.path, shadowOf(videoView).videoPath)
        assertEquals(ShadowVideoView.START, shadowOf(videoView).currentVideoState)
        val player = MediaPlayer()
        // Passing a fresh MediaPlayer through the viewer's prepared listener shows what the viewer
        // does to a real player.
        shadowOf(videoView).onPreparedListener.onPrepared(player)
        assertTrue(player.isLooping)

        val photo = File(root, "p.png")
        photo.outputStream().use { Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888)
                .apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val photoView = open(PhotoViewActivity::class.java, photo).findViewById<ImageView>(R.id.photo_view)
        waitFor { photoView.drawable != null }
        val shown = (photoView.drawable as BitmapDrawable).bitmap
        // The centre pixel is read so that scaling at the edges cannot change the result.
        assertEquals(Color.RED, shown.getPixel(shown.width / 2, shown.height / 2))
    }

    @Test
    fun pdfViewerShowsEachPageAtTheScreenWidth() {
        val root = Host.storage()
        // The first page takes the file's first /MediaBox (its parent's), the second its own.
        val pdf = File(root, "two_pages.pdf").apply { writeText("%PDF-1.4\n" +
                "1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n" +
                "2 0 obj << /Type /Pages /Kids [3 0 R 4 0 R] /Count 2 /MediaBox [0 0 200 100] >> endobj\n" +
                "3 0 obj << /Type /Page /Parent 2 0 R >> endobj\n" +
                "4 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 100 300] >> endobj\n" +
                "trailer << /Root 1 0 R >>\n%%EOF\n") }
        val activity = open(PdfViewActivity::class.java, pdf)
        val pages = activity.findViewById<RecyclerView>(R.id.pdfView)
        shadowOf(Looper.getMainLooper()).idle()
        // Each page scales to the screen width: 200 by 100 gives a height of width / 2, and 100 by
        // 300 gives width * 3.
        val width = app.resources.displayMetrics.widthPixels
        assertEquals(2, pages.childCount)
        for ((row, height) in listOf(width / 2, width * 3).withIndex()) {
            val shown = ((pages.getChildAt(row) as ImageView).drawable as BitmapDrawable).bitmap
            assertEquals(listOf(width, height), listOf(shown.width, shown.height))
        }
        assertFalse(activity.isFinishing)

        val damaged = File(root, "damaged.pdf").apply { writeText("<html>not a PDF</html>") }
        // HTML named .pdf cannot be opened, so the viewer finishes with can_not_open_file.
        assertTrue(open(PdfViewActivity::class.java, damaged).isFinishing)
        assertEquals(app.getString(R.string.can_not_open_file), ShadowToast.getTextOfLatestToast())
    }
}
