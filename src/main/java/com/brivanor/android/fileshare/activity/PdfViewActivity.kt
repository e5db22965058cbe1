/*
 * Opens the file read-only, wraps it in a PdfRenderer and lets a RecyclerView adapter pull pages
 * from that renderer by row position. The activity owns both the descriptor and the renderer and
 * closes them in onDestroy. If opening fails, it shows a toast and finishes before any list is set
 * up.
 */
package com.brivanor.android.fileshare.activity

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brivanor.android.fileshare.R
import java.io.File
import java.io.IOException

/**
 * Shows the PDF file given by the "path" extra, one page per row. A page is rendered when its row
 * is bound, so only the visible pages are held as bitmaps.
 */
class PdfViewActivity : AppCompatActivity() {

    /**
     * Either can stay null when opening fails at or before its step, which onDestroy has to allow
     * for.
     */
    private var fileDescriptor: ParcelFileDescriptor? = null
    private var pdfRenderer: PdfRenderer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pdf_view)
        setTitle(R.string.activity_title_pdf_view)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // A missing path extra fails here with an exception rather than being handled.
        val path = intent.getStringExtra("path")!!
        try {
            fileDescriptor =
                ParcelFileDescriptor.open(File(path), ParcelFileDescriptor.MODE_READ_ONLY)
            pdfRenderer = PdfRenderer(fileDescriptor!!)
        } catch (e: IOException) {
            // Missing, unreadable or damaged files
            Toast.makeText(this, R.string.can_not_open_file, Toast.LENGTH_LONG).show()
            finish()
            // Returning matters: the list setup below dereferences pdfRenderer with !!, which
            // would throw after a failed open.
            return
        } catch (e: SecurityException) {
            // Password-protected files
            Toast.makeText(this, R.string.can_not_open_file, Toast.LENGTH_LONG).show()
            finish()
            return
        }
        val recyclerView = findViewById<RecyclerView>(R.id.pdfView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = PageAdapter(pdfRenderer!!)
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // The renderer is closed before the descriptor it reads from.
        pdfRenderer?.close()
        fileDescriptor?.close()
    }

    private class PageHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    private class PageAdapter(private val renderer: PdfRenderer) :
        RecyclerView.Adapter<PageHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
            val imageView = ImageView(parent.context)
            imageView.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Makes the row's wrap-content height follow the bitmap's aspect ratio.
            imageView.adjustViewBounds = true
            return PageHolder(imageView)
        }

        override fun onBindViewHolder(holder: PageHolder, position: Int) {
            // Pages are drawn at the screen width, keeping their aspect ratio. The renderer opens
            // one page at a time, so each page is closed right after drawing.
            val width = holder.imageView.resources.displayMetrics.widthPixels
            val page = renderer.openPage(position)
            // Integer math: a 1080-pixel-wide screen and a 612 by 792 page give 1080 * 792 / 612 =
            // 1397 pixels, truncated.
            val height = width * page.height / page.width
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            // Page areas the PDF leaves unpainted would otherwise stay transparent in the bitmap.
            bitmap.eraseColor(Color.WHITE)
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
            page.close()
            holder.imageView.setImageBitmap(bitmap)
        }

        /**
         * Row count equals the page count, so every position passed to openPage is in range.
         */
        override fun getItemCount(): Int = renderer.pageCount
    }
}
