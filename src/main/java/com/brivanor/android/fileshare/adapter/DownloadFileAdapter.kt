/*
 * Shows download progress rows in a RecyclerView. Assigning data replaces the whole list and
 * redraws it. onCreateViewHolder gets rows only through the holder's from factory, and
 * onBindViewHolder fills each row from the item at its position: name, progress bar, whole percent
 * and downloaded/total sizes.
 */
package com.brivanor.android.fileshare.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.brivanor.android.fileshare.databinding.DownloadItemLayoutBinding
import com.brivanor.android.fileshare.domain.DownloadFile

import com.brivanor.android.fileshare.utils.getFileSize

class DownloadFileAdapter : RecyclerView.Adapter<DownloadFileAdapter.DownloadFileHolder>() {

    var data: List<DownloadFile> = listOf()
        set(value) {
            field = value
            // Refreshes every row, because no per-item change is computed.
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DownloadFileHolder {
        return DownloadFileHolder.from(parent)
    }

    override fun onBindViewHolder(holder: DownloadFileHolder, position: Int) {
        holder.bind(data[position])
    }

    override fun getItemCount(): Int {
        return data.size
    }


    /**
     * The private constructor leaves from as the only way to make a holder.
     */
    class DownloadFileHolder private constructor(val binding: DownloadItemLayoutBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: DownloadFile) {
            binding.tvFileName.text = item.name
            // Raw byte counts serve as max and progress, so the bar needs no scaling.
            binding.downloadProgress.max = item.totalSize
            binding.downloadProgress.progress = item.downloadSize
            // Floating division, truncated by toInt, for example 512 of 2048 gives 25.0 and shows
            // "25%".
            binding.tvDownloadPercent.text =
                ((item.downloadSize * 100.0 / item.totalSize).toInt()).toString() + "%"
            // Both counts go through getFileSize, giving text such as downloaded/total.
            binding.tvFileSize.text = (getFileSize(item.downloadSize.toLong()) + "/" + getFileSize(item.totalSize.toLong()))
        }

        companion object {
            fun from(parent: ViewGroup): DownloadFileHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                // Not attached to parent here; the RecyclerView adds the row itself.
                val binding = DownloadItemLayoutBinding.inflate(layoutInflater, parent, false)
                return DownloadFileHolder(binding)
            }
        }
    }
}
