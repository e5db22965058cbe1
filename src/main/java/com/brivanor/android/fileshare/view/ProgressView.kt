/*
 * A compound view that shows file-transfer progress by inflating its own layout. Every constructor
 * calls initView so the child views are bound before setAttributes runs. Each setAttributes call
 * either hides the layout or refreshes the bar, the size and count texts and the percentage, then
 * shows it.
 */
package com.brivanor.android.fileshare.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.brivanor.android.fileshare.R
import com.brivanor.android.fileshare.utils.getFileSize

class ProgressView : RelativeLayout {
    private lateinit var layout: RelativeLayout
    private lateinit var progressBar: ProgressBar
    private lateinit var tvTransferSize: TextView
    private lateinit var tvFileCount: TextView
    private lateinit var tvTransferPercentage: TextView


    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    /**
     * Inflating with this as root attaches the children, so findViewById can find them here.
     */
    private fun initView() {
        inflate(context, R.layout.custom_progress_view, this)
        layout = findViewById(R.id.progress_layout)
        progressBar = findViewById(R.id.transfer_progress)
        tvTransferSize = findViewById(R.id.tv_transfer_size)
        tvFileCount = findViewById(R.id.tv_file_count)
        tvTransferPercentage = findViewById(R.id.tv_transfer_percentage)
    }

    fun setAttributes(transferSize: Long, totalSize: Long, fileCount: Int) {
        // Hide the progress view once the transfer is complete
        if (transferSize == totalSize) {
            layout.visibility = View.GONE
        } else {
            // The fraction is truncated to a whole percent: for example, 512 of 2048 bytes gives
            // 25.
            val progress = (transferSize.toDouble() * 100 / totalSize.toDouble()).toInt()
            progressBar.progress = progress
            progressBar.max = 100
            val finishTransferBytes = getFileSize(transferSize)
            val totalBytes = getFileSize(totalSize)
            tvTransferSize.text = "$finishTransferBytes/$totalBytes"
            // The string resource is expected to hold a {n} marker, which is replaced by the file
            // count.
            tvFileCount.text = resources.getString(R.string.receiving_file_text).replace("{n}", fileCount.toString())
            tvTransferPercentage.text = "$progress%"
            layout.visibility = View.VISIBLE
        }
    }


}
