package com.brivanor.android.fileshare.view

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import com.brivanor.android.fileshare.R

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ProgressViewTest {

    @Test
    fun showsSizeCountAndPercentThenHidesWhenComplete() {
        val view = ProgressView(RuntimeEnvironment.getApplication())
        val panel = view.findViewById<View>(R.id.progress_layout)
        assertEquals(View.GONE, panel.visibility)

        view.setAttributes(512, 2048, 3)
        assertEquals(View.VISIBLE, panel.visibility)
        assertEquals("1 KB/2 KB", view.findViewById<TextView>(R.id.tv_transfer_size).text.toString())
        assertEquals("Receiving 3 file(s)", view.findViewById<TextView>(R.id.tv_file_count).text.toString())
        assertEquals("25%", view.findViewById<TextView>(R.id.tv_transfer_percentage).text.toString())
        assertEquals(25, view.findViewById<ProgressBar>(R.id.transfer_progress).progress)

        view.setAttributes(2048, 2048, 3)
        assertEquals(View.GONE, panel.visibility)
    }
}
