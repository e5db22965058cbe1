/*
 * Shows a list of local file items followed by one footer row that reports loading progress.
 * onCreateViewHolder picks a row layout from the adapter's fileType: image, video, app, or a
 * normal row for every other type. onBindViewHolder gives each row its item and the shared
 * listeners, while the footer only reflects loadState. Selection changes come from a long click or
 * from unchecking a row's check box. Both update the item's isChecked flag and the SharedFiles set
 * for this fileType, keyed by absolute path, then tell the activity, and both refuse while
 * FileShareService is running.
 */
package com.brivanor.android.fileshare.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.brivanor.android.fileshare.FileType
import com.brivanor.android.fileshare.R
import com.brivanor.android.fileshare.SharedFiles
import com.brivanor.android.fileshare.databinding.ListItemAppBinding
import com.brivanor.android.fileshare.databinding.ListItemFooterBinding
import com.brivanor.android.fileshare.databinding.ListItemImageBinding
import com.brivanor.android.fileshare.databinding.ListItemNormalBinding
import com.brivanor.android.fileshare.databinding.ListItemVideoBinding
import com.brivanor.android.fileshare.domain.LocalFileItem
import com.brivanor.android.fileshare.service.FileShareService
import com.brivanor.android.fileshare.utils.dpToPixel
import com.brivanor.android.fileshare.utils.getAppIcon
import com.brivanor.android.fileshare.utils.getAppName
import com.brivanor.android.fileshare.utils.getFormatDuration
import com.brivanor.android.fileshare.utils.isServiceRunning
import com.brivanor.android.fileshare.utils.notifySelectedFilesChanged

import com.brivanor.android.fileshare.utils.getFileShortName
import com.brivanor.android.fileshare.utils.getFileSize
import com.brivanor.android.fileshare.utils.getMimeType
import com.brivanor.android.fileshare.utils.isAudioFile
import com.brivanor.android.fileshare.utils.isNewFile
import com.brivanor.android.fileshare.utils.isVideoFile
import com.brivanor.android.fileshare.utils.setImagePreview

/**
 * One adapter instance serves one fileType, which fixes the row layout and the selection rules for
 * its whole life. clickListener and threeDotsClickListener reach image, video and normal rows
 * only; app rows get neither.
 */
class FileListAdapter(
    private val activity: Activity,
    private val fileType: FileType,
    private val clickListener: FileItemListener,
    private val threeDotsClickListener: ThreeDotsClickListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The view types are returned by getItemViewType, and the loading states are the values of
     * loadState. The two groups share numbers (VIEW_TYPE_FOOTER and LOADING are both 1) but are
     * only ever compared within their own group.
     */
    companion object {
        const val VIEW_TYPE_NORMAL = 0
        const val VIEW_TYPE_FOOTER = 1

        const val LOADING = 1
        const val LOADING_COMPLETE = 2
        const val LOADING_END = 3
    }

    /**
     * Read only when the footer is bound, so assigning it does not redraw anything by itself; the
     * footer shows the new state the next time its position, itemCount - 1, is bound.
     */
    var loadState = LOADING_COMPLETE


    /**
     * Replacing the list rebinds every row, footer included. The listeners below flip isChecked on
     * these same item objects in place, so the list is also where check state lives between binds.
     */
    var data = emptyList<LocalFileItem>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * The guards run in order. A running share service gets a toast, received and downloaded files
     * are ignored silently, multi-APK apps get a toast, and local directories are ignored. Every
     * path returns true, so the long click is always consumed and never falls through to the
     * normal click.
     */
    private val longClickListener = FileItemLongClickListener { item, position ->
        if (isServiceRunning(activity, FileShareService::class.java.name)) {
            Toast.makeText(
                activity,
                R.string.can_not_check_or_uncheck_files_while_running,
                Toast.LENGTH_LONG
            ).show()
            return@FileItemLongClickListener true
        }
        if (fileType == FileType.RECEIVED || fileType == FileType.DOWNLOAD_FILE) {
            return@FileItemLongClickListener true
        }
        if (fileType == FileType.APP && item.isMultipleApks) {
            Toast.makeText(
                activity,
                R.string.app_exportation_not_supported,
                Toast.LENGTH_LONG
            ).show()
            return@FileItemLongClickListener true
        }
        if (fileType == FileType.LOCAL_FILE && item.isDirectory) {
            return@FileItemLongClickListener true
        }
        // Example: an unchecked item at position 3 becomes checked, row 3 is rebound so its check
        // box shows the new flag, and its path is added to the set.
        item.isChecked = !item.isChecked
        notifyItemChanged(position)
        if (item.isChecked) {
            SharedFiles.getShareFileSet(fileType).add(item.absolutePath)
        } else {
            SharedFiles.getShareFileSet(fileType).remove(item.absolutePath)
        }
        // Called after the set is updated, so the activity sees the current selection.
        activity.notifySelectedFilesChanged(fileType)
        true
    }

    /**
     * Reacts only to unchecking; a box turned on does nothing here. The box's tag is expected to
     * hold the item's absolute path, since it is cast to String and matched against absolutePath.
     */
    private val checkedChangedListener =
        FileItemCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
            if (isServiceRunning(activity, FileShareService::class.java.name)) {
                // Puts the box back to its previous state so the screen keeps matching SharedFiles
                // while sharing is in progress.
                buttonView.isChecked = !isChecked
                Toast.makeText(
                    activity,
                    R.string.can_not_check_or_uncheck_files_while_running,
                    Toast.LENGTH_LONG
                ).show()
                return@FileItemCheckedChangeListener
            }
            if (!isChecked) {
                // Hides the box once its item leaves the selection.
                buttonView.visibility = View.GONE
                SharedFiles.getShareFileSet(fileType).remove(buttonView.tag as String)
                // The set is updated by path even when no item in the current list matches the
                // tag; then only the flag update is skipped.
                data.find { it.absolutePath == buttonView.tag }?.isChecked = false
                activity.notifySelectedFilesChanged(fileType)
            }
        }

    /**
     * Any view type other than VIEW_TYPE_NORMAL gets the footer.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == VIEW_TYPE_NORMAL) {
            return when (fileType) {
                FileType.IMAGE -> ImageHolder.from(parent)
                FileType.VIDEO -> VideoHolder.from(parent)
                FileType.APP -> AppHolder.from(parent)
                else -> NormalHolder.from(parent, fileType)
            }
        }
        return FooterHolder.from(parent)
    }

    /**
     * data[position] is safe in each file branch because only the last position, which has no
     * item, is given a FooterHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ImageHolder -> {
                val item = data[position]
                holder.bind(
                    item,
                    position,
                    clickListener,
                    longClickListener,
                    checkedChangedListener,
                    threeDotsClickListener
                )
            }
            is VideoHolder -> {
                val item = data[position]
                holder.bind(
                    item,
                    position,
                    clickListener,
                    longClickListener,
                    checkedChangedListener,
                    threeDotsClickListener
                )
            }
            is NormalHolder -> {
                val item = data[position]
                holder.bind(
                    item,
                    position,
                    clickListener,
                    longClickListener,
                    checkedChangedListener,
                    threeDotsClickListener
                )
            }
            is AppHolder -> {
                val item = data[position]
                // App rows take no click or three-dots listener, so their only interactions are
                // the long click and the check box.
                holder.bind(item, position, longClickListener, checkedChangedListener)
            }
            is FooterHolder -> {
                // LOADING shows the spinner and text, and LOADING_COMPLETE keeps their space but
                // hides them. LOADING_END removes both and shows the end view. Any other value
                // leaves a recycled footer as it was.
                when (loadState) {
                    LOADING -> {
                        holder.pbLoading.visibility = View.VISIBLE
                        holder.tvLoading.visibility = View.VISIBLE
                        holder.llEnd.visibility = View.GONE
                    }
                    LOADING_COMPLETE -> {
                        holder.pbLoading.visibility = View.INVISIBLE
                        holder.tvLoading.visibility = View.INVISIBLE
                        holder.llEnd.visibility = View.GONE
                    }
                    LOADING_END -> {
                        holder.pbLoading.visibility = View.GONE
                        holder.tvLoading.visibility = View.GONE
                        holder.llEnd.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    // One extra row for the footer
    override fun getItemCount(): Int = data.size + 1

    /**
     * The footer is always the last position. With 4 items, itemCount is 5 and position 4 is the
     * footer; with an empty list, position 0 is the footer.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == itemCount - 1) {
            VIEW_TYPE_FOOTER
        } else
            VIEW_TYPE_NORMAL
    }

    /**
     * The lookup is installed only if a GridLayoutManager is already set when the adapter
     * attaches.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val manager = recyclerView.layoutManager
        if (manager is GridLayoutManager) {
            // The footer spans the full row in a grid
            manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // With a spanCount of 3, the footer takes all 3 columns and each file takes 1, so
                // the footer sits on its own row below the grid.
                override fun getSpanSize(position: Int): Int {
                    return if (getItemViewType(position) == VIEW_TYPE_FOOTER) manager.spanCount else 1
                }
            }

        }
    }

    /**
     * Grid cell for pictures: a preview loaded from the file path with the size shown over it.
     */
    class ImageHolder private constructor(val binding: ListItemImageBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(
            item: LocalFileItem,
            position: Int,
            clickListener: FileItemListener,
            listener: FileItemLongClickListener,
            checkedChangeListener: FileItemCheckedChangeListener,
            threeDotsClickListener: ThreeDotsClickListener
        ) {
            // The item, position and listeners are handed to the layout's binding variables, and
            // the layout wires them to its views.
            binding.fileItem = item
            binding.position = position
            binding.clickListener = clickListener
            binding.longClickListener = listener
            binding.checkedChangeListener = checkedChangeListener
            binding.threeDotsClickListener = threeDotsClickListener
            val context = itemView.context
            setImagePreview(context, binding.imagePreview, item.absolutePath)
            binding.imageItemSize.text = getFileSize(item.size)
            // Applies the binding variables now instead of on the next frame, so a recycled row
            // does not briefly show the previous item.
            binding.executePendingBindings()
        }

        companion object {
            fun from(parent: ViewGroup): RecyclerView.ViewHolder {
                val binding = ListItemImageBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return ImageHolder(binding)
            }
        }
    }

    /**
     * Same wiring as the image cell, but it shows the video's duration instead of its size.
     */
    class VideoHolder private constructor(val binding: ListItemVideoBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(
            item: LocalFileItem,
            position: Int,
            clickListener: FileItemListener,
            listener: FileItemLongClickListener,
            checkedChangeListener: FileItemCheckedChangeListener,
            threeDotsClickListener: ThreeDotsClickListener
        ) {
            binding.fileItem = item
            binding.position = position
            binding.clickListener = clickListener
            binding.longClickListener = listener
            binding.checkedChangeListener = checkedChangeListener
            binding.threeDotsClickListener = threeDotsClickListener
            val context = itemView.context
            setImagePreview(context, binding.imagePreview, item.absolutePath)
            // Formats the item's duration field with getFormatDuration.
            binding.imageItemDuration.text = item.duration.getFormatDuration()
            binding.executePendingBindings()
        }

        companion object {
            fun from(parent: ViewGroup): RecyclerView.ViewHolder {
                val binding = ListItemVideoBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return VideoHolder(binding)
            }
        }
    }

    /**
     * App row: the icon and name are looked up from the item's path, and the description shows the
     * size.
     */
    class AppHolder private constructor(val binding: ListItemAppBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(
            item: LocalFileItem,
            position: Int,
            listener: FileItemLongClickListener,
            checkedChangeListener: FileItemCheckedChangeListener
        ) {
            binding.fileItem = item
            binding.position = position
            binding.longClickListener = listener
            binding.checkedChangeListener = checkedChangeListener
            binding.filePreview.setImageDrawable(
                itemView.context.getAppIcon(
                    item.absolutePath
                )
            )
            binding.fileName.text = getAppName(itemView.context, item.absolutePath)
            binding.fileDescription.text = getFileSize(item.size)
            binding.executePendingBindings()
        }

        companion object {
            fun from(parent: ViewGroup): RecyclerView.ViewHolder {
                val binding = ListItemAppBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return AppHolder(binding)
            }
        }
    }

    /**
     * Generic row for every fileType without its own layout. It keeps fileType to decide whether
     * the new-file badge applies.
     */
    class NormalHolder private constructor(
        val binding: ListItemNormalBinding,
        private val fileType: FileType
    ) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(
            item: LocalFileItem,
            position: Int,
            clickListener: FileItemListener,
            listener: FileItemLongClickListener,
            checkedChangeListener: FileItemCheckedChangeListener,
            threeDotsClickListener: ThreeDotsClickListener
        ) {
            binding.fileItem = item
            binding.position = position
            binding.clickListener = clickListener
            binding.longClickListener = listener
            binding.checkedChangeListener = checkedChangeListener
            binding.threeDotsClickListener = threeDotsClickListener
            binding.fileName.text = getFileShortName(item.absolutePath)
            // A directory gets the padded folder icon and no description. Its play icon, check box
            // and three-dots menu are hidden, so a folder cannot be played, checked or opened
            // through the menu.
            if (item.isDirectory) {
                // 5 dp is turned into pixels so the folder icon has the same inset on every screen
                // density.
                val padding = itemView.context.dpToPixel(5).toInt()
                binding.filePreview.setPadding(padding, padding, padding, padding)
                binding.filePreview.setImageResource(R.drawable.folder1)
                binding.fileDescription.text = ""
                binding.playIcon.visibility = View.GONE
                binding.isChecked.visibility = View.GONE
                binding.threeDots.visibility = View.GONE
            } else {
                val context = itemView.context
                setImagePreview(
                    context, binding.filePreview,
                    item.absolutePath
                )
                // The badge is set only for downloaded, received and special files, from
                // lastModifiedTime. For other types its visibility is left as the layout or a
                // recycled row had it.
                if (fileType == FileType.DOWNLOAD_FILE || fileType == FileType.RECEIVED || fileType == FileType.SPECIAL) {
                    binding.newSign.visibility =
                        if (isNewFile(item.lastModifiedTime)) View.VISIBLE else View.GONE
                }


                binding.fileDescription.text = getFileSize(item.size)
                // The play icon appears only when the MIME type is audio or video.
                val mimeType = getMimeType(context, item.absolutePath)
                binding.playIcon.visibility =
                    if (isAudioFile(mimeType) || isVideoFile(mimeType)) View.VISIBLE else View.GONE
                // Set back to visible because a recycled holder may last have shown a directory,
                // which hid it.
                binding.threeDots.visibility = View.VISIBLE
            }
            binding.executePendingBindings()
        }

        companion object {
            fun from(parent: ViewGroup, fileType: FileType): RecyclerView.ViewHolder {
                val binding = ListItemNormalBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return NormalHolder(binding, fileType)
            }
        }


    }

    /**
     * Footer row exposing the spinner, the loading text and the end view, which onBindViewHolder
     * switches by loadState.
     */
    class FooterHolder private constructor(val binding: ListItemFooterBinding) :
        RecyclerView.ViewHolder(binding.root) {

        val pbLoading = binding.pbLoading
        val tvLoading = binding.tvLoading
        val llEnd = binding.llEnd

        companion object {
            fun from(parent: ViewGroup): RecyclerView.ViewHolder {
                val binding = ListItemFooterBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return FooterHolder(binding)
            }
        }

    }


}
