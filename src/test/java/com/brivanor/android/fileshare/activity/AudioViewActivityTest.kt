/*
 * Plays a generated WAV in AudioViewActivity on Robolectric's MediaPlayer shadow, whose play
 * position follows the paused main-looper clock that idle() advances. song() writes the file,
 * points intent at it and returns the data source that addMediaInfo or addException is keyed on.
 * It must therefore run before start() or the controller build. Times are read back from the
 * screen's labels and seek bar.
 */
package com.brivanor.android.fileshare.activity

import android.content.Intent
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.SeekBar
import android.widget.TextView

import com.brivanor.android.fileshare.Host
import com.brivanor.android.fileshare.R

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

import com.brivanor.android.fileshare.utils.getFileUri

import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AudioViewActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var activity: AudioViewActivity
    /**
     * Set only by song(); starting before that throws on the uninitialized property.
     */
    private lateinit var intent: Intent

    /** A real 12 s WAV (8 kHz, 8 bit, mono); the device's player reports its duration. */
    private fun song(): DataSource {
        val file = File(Host.storage(), "Music/song.wav").apply { parentFile!!.mkdirs() }
        // Data size is 8000 samples a second for 12 seconds at one byte each, 96000 bytes.
        val data = 8000 * 12
        // A 44-byte header: RIFF size 36 + data, a 16-byte fmt chunk (PCM 1, one channel, 8000 Hz,
        // byte rate 8000, block align 1, 8 bits), then the data chunk.
        file.writeBytes(ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN)
                .put("RIFF".toByteArray()).putInt(36 + data).put("WAVEfmt ".toByteArray()).putInt(16)
                .putShort(1).putShort(1).putInt(8000).putInt(8000).putShort(1).putShort(8)
                .put("data".toByteArray()).putInt(data).array())
        intent = Intent(app, AudioViewActivity::class.java).putExtra("path", file.path)
        return DataSource.toDataSource(app, getFileUri(app, file.path))
    }

    private fun start() = Robolectric.buildActivity(AudioViewActivity::class.java, intent).setup().get()
            .also { activity = it }

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun nearTheEnd() {
        val seekBar = activity.findViewById<SeekBar>(R.id.seek_bar)
        // Acts as a user drag to 11000 of 12000 ms; the 1500 ms that follow run about 500 ms past
        // the end.
        shadowOf(seekBar).onSeekBarChangeListener.onProgressChanged(seekBar, 11000, true)
        idle(1500)
    }

    @Test
    fun playsPausesJumpsFiveSecondsAndSeeks() {
        ShadowMediaPlayer.addMediaInfo(song(), ShadowMediaPlayer.MediaInfo(12000, 0))
        start()
        assertEquals("song.wav", text(R.id.tv_song_name))
        assertEquals("00:12", text(R.id.tv_song_time))
        // The extra 50 ms over two seconds keeps the label clear of the boundary between 00:01 and
        // 00:02.
        idle(2050)
        assertEquals("00:02", text(R.id.tv_start_time))
        // Forward adds five seconds (2 to 7) and backward takes them off again (7 to 2).
        activity.findViewById<View>(R.id.btn_forward).performClick()
        idle(100)
        assertEquals("00:07", text(R.id.tv_start_time))
        activity.findViewById<View>(R.id.btn_backward).performClick()
        idle(100)
        assertEquals("00:02", text(R.id.tv_start_time))

        // The first click pauses, so three seconds pass with the label unchanged; the second
        // resumes, and one more second shows 00:03.
        activity.findViewById<View>(R.id.btn_play).performClick()
        idle(3000)
        assertEquals("00:02", text(R.id.tv_start_time))
        activity.findViewById<View>(R.id.btn_play).performClick()
        idle(1000)
        assertEquals("00:03", text(R.id.tv_start_time))

        val seekBar = activity.findViewById<SeekBar>(R.id.seek_bar)
        assertEquals(12000, seekBar.max)
        shadowOf(seekBar).onSeekBarChangeListener.onProgressChanged(seekBar, 9000, true)
        idle(200)
        assertEquals("00:09", text(R.id.tv_start_time))
        // The range allows for playback continuing during the 200 ms idle after the seek.
        assertTrue(seekBar.progress in 9000..9300)
    }

    @Test
    fun aRotationStopsTheOldScreensPlayer() {
        ShadowMediaPlayer.addMediaInfo(song(), ShadowMediaPlayer.MediaInfo(12000, 0))
        val controller = Robolectric.buildActivity(AudioViewActivity::class.java, intent).setup()
        activity = controller.get()
        idle(1050)
        // activity still refers to the first instance. Its label staying at 00:01 through two more
        // seconds shows its player stopped with it.
        controller.recreate()
        idle(2000)
        assertEquals("00:01", text(R.id.tv_start_time))
    }

    @Test
    fun theEndStopsOrRepeatsAsSetAndAnUnplayableFileCloses() {
        ShadowMediaPlayer.addMediaInfo(song(), ShadowMediaPlayer.MediaInfo(12000, 0))
        start()
        val seekBar = activity.findViewById<SeekBar>(R.id.seek_bar)
        nearTheEnd()
        // Without the repeat preference the end leaves progress at 0, and it stays there a second
        // later.
        assertEquals(0, seekBar.progress)
        idle(1000)
        assertEquals(0, seekBar.progress)

        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("playAudioVideoOnRepeat", true).commit()
        start()
        nearTheEnd()
        assertEquals("00:00", text(R.id.tv_start_time))
        // With repeat on, the 500 ms past the end are played again from the start, hence 300 to
        // 600.
        assertTrue(activity.findViewById<SeekBar>(R.id.seek_bar).progress in 300..600)

        // song() rewrites the file and intent; preparing that source now throws, and the screen
        // finishes.
        ShadowMediaPlayer.addException(song(), IOException("not audio"))
        start()
        assertTrue(activity.isFinishing)
    }
}
