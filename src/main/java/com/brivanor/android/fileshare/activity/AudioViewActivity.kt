/*
 * Plays one audio file, named by the "path" intent extra, with a MediaPlayer that is prepared
 * synchronously in onCreate and started at once. While it plays, a ticker on the handler copies
 * the player position into sTime, the elapsed-time label and the seek bar every 100 ms. The
 * forward, backward and seek-bar controls all seek that same player. The ticker is stopped on
 * completion, and the player and ticker are released either in finish or in onDestroy when the
 * activity ends without finishing.
 */
package com.brivanor.android.fileshare.activity

import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.widget.ImageButton
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.brivanor.android.fileshare.databinding.ActivityAudioViewBinding
import com.brivanor.android.fileshare.utils.getFormatDuration
import com.brivanor.android.fileshare.utils.isPlayAudioVideoOnRepeat
import java.io.IOException
import com.brivanor.android.fileshare.utils.getFileShortName
import com.brivanor.android.fileshare.utils.getFileUri

class AudioViewActivity : AppCompatActivity() {

    /**
     * Skip distances for the forward and backward buttons, in milliseconds like seekTo and
     * currentPosition.
     */
    private val fTime = 5000
    private val bTime = 5000
    private val handler = Handler()
    private lateinit var mPlayer: MediaPlayer
    /**
     * Last known position in ms, refreshed only by the ticker, so the buttons jump from a value
     * that can lag the player by up to 100 ms.
     */
    private var sTime = 0
    /**
     * Track length in ms, which also serves as the seek bar maximum.
     */
    private var eTime = 0
    private var oTime = 0

    private var _binding: ActivityAudioViewBinding? = null
    private lateinit var path: String
    private lateinit var backwardBtn: ImageButton
    private lateinit var forwardBtn: ImageButton
    private lateinit var playBtn: ImageButton
    private lateinit var songPrgs: SeekBar
    private lateinit var startTime: TextView
    private lateinit var songTime: TextView
    private lateinit var songName: TextView

    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityAudioViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val toolbar: Toolbar = binding.toolbarLayout.toolbar
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        // The "path" extra is required: without it, !! throws here.
        path = intent.getStringExtra("path")!!
        backwardBtn = binding.btnBackward
        forwardBtn = binding.btnForward
        playBtn = binding.btnPlay
        songName = binding.tvSongName
        startTime = binding.tvStartTime
        songTime = binding.tvSongTime
        songName.text = getFileShortName(path)
        try {
            val fileUri = getFileUri(applicationContext, path)
            // prepare() blocks until the file is ready; an IOException from setDataSource or
            // prepare goes to the catch below.
            mPlayer = MediaPlayer().apply {
                setAudioStreamType(AudioManager.STREAM_MUSIC)
                setDataSource(
                    applicationContext,
                    fileUri
                )
                prepare()
            }
            // On completion the bar and player go back to 0 and the ticker stops; with the repeat
            // setting on, playback starts again from the beginning.
            mPlayer.setOnCompletionListener {
                songPrgs.progress = 0
                mPlayer.seekTo(0)
                handler.removeCallbacks(updateSongTime)
                playBtn.setImageResource(android.R.drawable.ic_media_play)
                if(applicationContext.isPlayAudioVideoOnRepeat()){
                    playAudio()
                }
            }
        }catch (e:IOException){
            // Not the override below: it releases mPlayer, which is not set when the file fails.
            super.finish()
            return
        }

        songPrgs = binding.seekBar
        songPrgs.isClickable = false
        eTime = mPlayer.duration
        sTime = mPlayer.currentPosition
        // Because the maximum equals the duration, a progress value is a position in ms: a
        // three-minute track gives a max of 180000.
        songPrgs.max = eTime
        songTime.text = eTime.getFormatDuration()
        startTime.text = sTime.getFormatDuration()

        songPrgs.progress = sTime
        playBtn.setOnClickListener {
            if (mPlayer.isPlaying) {
                mPlayer.pause()
                playBtn.setImageResource(android.R.drawable.ic_media_play)

            } else {
                playAudio()
            }
        }
        forwardBtn.setOnClickListener {
            // The jump happens only when the whole 5000 ms fits, so at 177000 of 180000 nothing
            // moves instead of clamping to the end.
            if (sTime + fTime <= eTime) {
                sTime += fTime
                mPlayer.seekTo(sTime)
            }
            if (!playBtn.isEnabled) {
                playBtn.isEnabled = true
            }
        }
        backwardBtn.setOnClickListener {
            // Needs strictly more than 5000 ms, so at exactly 5000 the position stays rather than
            // going to 0.
            if (sTime - bTime > 0) {
                sTime -= bTime
                mPlayer.seekTo(sTime)
            }
            if (!playBtn.isEnabled) {
                playBtn.isEnabled = true
            }
        }
        songPrgs.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only user drags seek the player; the ticker's own progress updates arrive with
                // fromUser false, so they don't seek back to the position they just read.
                if (fromUser) {
                    seekBar.progress = progress
                    mPlayer.seekTo(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        playAudio()
    }

    /**
     * The first tick is posted 100 ms after start; each tick reposts itself, so the loop runs
     * until removeCallbacks.
     */
    private fun playAudio() {
        mPlayer.start()
        handler.postDelayed(updateSongTime, 100)
        playBtn.setImageResource(android.R.drawable.ic_media_pause)
    }

    /**
     * The toolbar up arrow goes through back navigation, which ends in finish and so releases the
     * player.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun finish() {
        super.finish()
        // The ticker is removed before release so a pending tick cannot read the position of a
        // released player.
        handler.removeCallbacks(updateSongTime)
        mPlayer.release()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Destroyed without finish, as on a rotation: the player and its ticker go with this
        // activity. After finish they are already released above.
        if (!isFinishing) {
            handler.removeCallbacks(updateSongTime)
            mPlayer.release()
        }
    }

    /**
     * Runs on the main looper, so it can update the views directly.
     */
    private val updateSongTime: Runnable = object : Runnable {
        override fun run() {
            sTime = mPlayer.currentPosition
            startTime.text = sTime.getFormatDuration()
            songPrgs.progress = sTime
            handler.postDelayed(this, 100)
        }
    }
}
