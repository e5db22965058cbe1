/*
 * Launches the manifest's launcher activity under Robolectric with native graphics, after
 * Host.storage() has been called, and lets three seconds of main-looper time pass. If a dialog is
 * still showing at that point, its window is used as the screen; otherwise the activity's own
 * window is. The visible texts of that window are printed one per line. The window is then drawn
 * into an ARGB bitmap and saved as a PNG.
 */
package com.brivanor.android.fileshare

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

import java.io.File
import java.time.Duration

/**
 * The start (see README): launches the manifest's launcher activity as Android would, lets the
 * main looper run, prints the screen that shows and writes a picture of it to target/start.png.
 * Not a test: surefire runs it only when named (-Dtest=Start).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {

    @Test
    fun start() {
        Host.storage()
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        // The !! assertions fail at once if the manifest names no launcher activity.
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity: Activity = Robolectric.buildActivity(
                Class.forName(launcher.component!!.className) as Class<Activity>, launcher).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val dialog = ShadowDialog.getLatestDialog()
        val screen = if (dialog != null && dialog.isShowing) dialog.window!!.decorView else activity.window.decorView
        println("start: ${activity.javaClass.simpleName}${if (screen !== activity.window.decorView) " with a dialog" else ""}")
        texts(screen).forEach { println("  $it") }
        // Both sizes are raised to at least 1 because createBitmap rejects a zero width or height,
        // as a window that was never laid out would give.
        val bitmap = Bitmap.createBitmap(maxOf(screen.width, 1), maxOf(screen.height, 1), Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /**
     * Walks the tree depth first. An invisible view hides its whole subtree, and blank texts are
     * dropped.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
