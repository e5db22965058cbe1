package com.brivanor.android.fileshare.activity

import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.brivanor.android.fileshare.R
import java.io.File

/**
 * Shows the image file given by the "path" extra.
 */
class PhotoViewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_view)
        setTitle(R.string.activity_title_photo_view)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val path = intent.getStringExtra("path")!!
        val photoView = findViewById<ImageView>(R.id.photo_view)
        // Glide scales the picture down to the view, so large photos do not run out of memory.
        Glide.with(this).load(File(path)).into(photoView)
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
