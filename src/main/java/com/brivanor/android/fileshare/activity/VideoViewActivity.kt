/*
 * Hands the path to a VideoView with a MediaController anchored to it and starts playback. The
 * repeat setting is read in the prepared callback, because the MediaPlayer is only handed out
 * there.
 */
package com.brivanor.android.fileshare.activity

import android.os.Bundle
import android.widget.MediaController
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import com.brivanor.android.fileshare.R
import com.brivanor.android.fileshare.utils.isPlayAudioVideoOnRepeat

/**
 * Plays the video file given by the "path" extra, looping when the repeat setting is on.
 */
class VideoViewActivity : AppCompatActivity() {

    private lateinit var videoView: VideoView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_view)
        setTitle(R.string.activity_title_video_view)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // A missing path extra throws here.
        val path = intent.getStringExtra("path")!!
        videoView = findViewById(R.id.videoView)
        val mediaController = MediaController(this)
        mediaController.setAnchorView(videoView)
        videoView.setMediaController(mediaController)
        videoView.setOnPreparedListener { mediaPlayer ->
            mediaPlayer.isLooping = applicationContext.isPlayAudioVideoOnRepeat()
        }
        videoView.setVideoPath(path)
        // Called before preparation finishes; VideoView starts playing once the file is prepared.
        videoView.start()
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops and releases the player when the activity goes away.
        videoView.stopPlayback()
    }
}
