/*
 * Shows one category of files (images, apps, local folders and so on) as a paged grid and lets the
 * user open, share, delete or add each entry to the special share list. The FileType passed to
 * newInstance picks the header, the bottom-sheet layout and which receivers and observers are set
 * up. FileListViewModel holds the list, the loading state and the current path, and the fragment
 * only renders its LiveData and forwards clicks and scroll-end events to it. Local broadcasts keep
 * the "cancel all" button, pending deletions and the special share list in step with other
 * screens, and they are active only between onResume and onPause. Opening folders, cancelling
 * every selection and deleting selected files are all refused while FileShareService is running.
 */
package com.brivanor.android.fileshare.fragment.filelist

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.brivanor.android.fileshare.Constants
import com.brivanor.android.fileshare.EndlessRecyclerOnScrollListener
import com.brivanor.android.fileshare.FileType
import com.brivanor.android.fileshare.R
import com.brivanor.android.fileshare.SharedFiles
import com.brivanor.android.fileshare.activity.AudioViewActivity
import com.brivanor.android.fileshare.activity.PdfViewActivity
import com.brivanor.android.fileshare.activity.PhotoViewActivity
import com.brivanor.android.fileshare.activity.VideoViewActivity
import com.brivanor.android.fileshare.adapter.FileItemListener
import com.brivanor.android.fileshare.adapter.FileListAdapter
import com.brivanor.android.fileshare.adapter.ThreeDotsClickListener
import com.brivanor.android.fileshare.database.MyDatabase
import com.brivanor.android.fileshare.databinding.FragmentFileListBinding
import com.brivanor.android.fileshare.service.FileShareService
import com.brivanor.android.fileshare.utils.getDeleteFileIndex
import com.brivanor.android.fileshare.utils.getDeleteFilePath
import com.brivanor.android.fileshare.utils.getDeleteFileType
import com.brivanor.android.fileshare.utils.getSdCardPath
import com.brivanor.android.fileshare.utils.isServiceRunning
import com.brivanor.android.fileshare.utils.notifySelectedFilesChanged
import com.brivanor.android.fileshare.utils.saveDeleteFileInfo
import com.brivanor.android.fileshare.utils.setRefreshFlag

import java.io.File

import kotlin.math.min

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import com.brivanor.android.fileshare.utils.getFileUri
import com.brivanor.android.fileshare.utils.getMimeType
import com.brivanor.android.fileshare.utils.isExcelFile
import com.brivanor.android.fileshare.utils.isPptFile
import com.brivanor.android.fileshare.utils.isWordFile

// 具体列表fragment,比如图片列表，APP列表等
class FileListFragment : Fragment(), View.OnClickListener {
    /**
     * Holds the view binding only between onCreateView and onDestroyView, and is null outside that
     * window.
     */
    private var _binding: FragmentFileListBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView, so view-bound work must stay
     * inside the view lifecycle.
     */
    private val binding get() = _binding!!
    private lateinit var recyclerView: RecyclerView
    private lateinit var loadingView: RelativeLayout
    private lateinit var emptyView: LinearLayout
    private lateinit var tvNoData: TextView
    private lateinit var fileListAdapter: FileListAdapter
    /**
     * Set in onCreate from the fragment arguments, before any view work reads it.
     */
    lateinit var fileType: FileType
    /**
     * Assigned in onCreateView, which also builds the factory for it, so it must not be touched
     * before the view is first created.
     */
    lateinit var fileListViewModel: FileListViewModel

    // 操作所有路径的view
    private lateinit var tvStorageName: TextView

    // 仅操作本地路径的view
    private lateinit var tvPathName: TextView
    /**
     * Assigned only in the LOCAL_FILE branch of setHeader; for other types this field and the
     * storage fields below stay uninitialized and must not be read.
     */
    private lateinit var storageOptions: LinearLayout
    private lateinit var tvStorageOptionInternal: TextView
    private lateinit var tvStorageOptionSdcard: TextView
    private lateinit var storageOptionDivider: View
    private lateinit var bottomDivider: View
    /**
     * Cached each time the storage panel opens, and the SD card option reads this value rather
     * than querying again.
     */
    private var sdCardPath: String? = null
    /**
     * Stays null for RECEIVED and DOWNLOAD_FILE, whose header is hidden, so every use goes through
     * ?. and does nothing for those types.
     */
    private var tvCancelAll: TextView? = null


    // 是否文件被选中
    private val bReceiver = object : BroadcastReceiver() {
        // Several list fragments can be resumed at the same time, so each one reacts only when the
        // broadcast's fileType equals its own. A count above zero shows "cancel all" and zero or a
        // missing count hides it.
        override fun onReceive(context: Context, intent: Intent) {
            val type =
                intent.getSerializableExtra("fileType") as FileType
            val fileCount = intent.getIntExtra("count", 0)
            if (fileType == type) {
                if (fileCount > 0) {
                    tvCancelAll?.visibility = View.VISIBLE
                } else {
                    tvCancelAll?.visibility = View.GONE
                }
            }
        }
    }

    // 删除文件的广播
    private val deleteFileReceiver = object : BroadcastReceiver() {
        // Reads the pending path, index and type through the getDeleteFile helpers, the same kind
        // of record that saveDeleteFileInfo writes in the delete flow below. Only the fragment of
        // the matching type deletes, so one broadcast removes the entry from one list.
        override fun onReceive(context: Context, intent: Intent) {
            val fromFileType = getDeleteFileType(context)
            val path = getDeleteFilePath(context)
            val position = getDeleteFileIndex(context)
            if (fromFileType == fileType) {
                fileListViewModel.deleteFile(path, position)
            }
        }
    }

    // 特别分享列表改变的广播
    private val specialShareUpdateReceiver = object : BroadcastReceiver() {
        // Registered only for SPECIAL lists. It reloads the whole list and then clears the stored
        // change flag so that the next onResume does not reload a second time.
        override fun onReceive(context: Context, intent: Intent) {
            reload()
            setRefreshFlag(requireActivity(), "key_special_share_changed", false)
        }
    }

    companion object {
        /**
         * Stores the type in the arguments Bundle, which the framework restores when it recreates
         * the fragment, so onCreate can read it back on every recreation.
         */
        fun newInstance(fileType: FileType): FileListFragment {
            val args = Bundle()
            args.putSerializable("fileType", fileType)
            val fragment = FileListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onCreateView, which reads fileType to build the view model, the header
        // and the adapter.
        fileType =
            requireArguments().getSerializable("fileType") as FileType

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Derives the page size and the column count from the shorter screen side in dp, so both
        // orientations of one device fall into the same size class.
        var pageSize: Int
        var spanCount = 4
        val displayMetrics = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)
        val widthPx = displayMetrics.widthPixels
        val heightPx = displayMetrics.heightPixels
        val density = displayMetrics.density
        val widthDp = widthPx / density
        val heightDp = heightPx / density
        // For example, a 1080 by 2400 px screen at density 2.625 is about 411 by 914 dp, so the
        // short side is 411 and it lands in phone mode, which gives page size 36 and 3 columns in
        // portrait.
        val shortSideDp = min(widthDp, heightDp)
        val isPortrait =
            requireActivity().resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

        // A short side above 720 dp counts as tablet and one above 600 dp as medium. For example,
        // 1600 px at density 2 is 800 dp, which gives page size 60 and 6 columns in landscape.
        if (shortSideDp > 720f) {
            // 平板模式
            pageSize = 60
            spanCount = if (isPortrait) 5 else 6
        } else if (shortSideDp > 600f) {
            // 中等屏幕手机+小屏幕平板
            pageSize = 48
            spanCount = if (isPortrait) 4 else 6
        } else {
            // 手机模式
            pageSize = 36
            spanCount = if (isPortrait) 3 else 4
        }

        // 创建FileListViewModel实例
        val application = requireActivity().application
        val factory = FileListViewModelFactory(
            this@FileListFragment,
            fileType,
            pageSize,
            MyDatabase.getInstance(application).specialShareFileDao,
            application
        )
        // ViewModelProvider returns the existing instance for this fragment after a configuration
        // change, so the factory and the page size passed to it take effect only on first
        // creation.
        fileListViewModel = ViewModelProvider(this, factory).get(
            FileListViewModel::class.java
        )

        _binding = FragmentFileListBinding.inflate(inflater, container, false)
        // Must run after the view model exists, because the local-disk header observes its
        // storageOptionValue.
        setHeader()
        recyclerView = binding.recyclerView
        val emptyBinding = binding.emptyLayout
        emptyView = emptyBinding.emptyView
        tvNoData = emptyBinding.tvNoData
        loadingView = binding.loadingLayout.loadingView
        // A maximum of zero keeps the pool from holding any normal or footer holders, so the
        // adapter inflates a new holder rather than reusing one from the pool.
        recyclerView.recycledViewPool.setMaxRecycledViews(FileListAdapter.VIEW_TYPE_NORMAL, 0);
        recyclerView.recycledViewPool.setMaxRecycledViews(FileListAdapter.VIEW_TYPE_FOOTER, 0);

        recyclerView.layoutManager = GridLayoutManager(activity, spanCount)
        // Plain lambdas are wrapped in the adapter's listener types; an item tap opens the path
        // and the three-dots tap opens the action sheet for that path and adapter position.
        val fileItemClickListener: (String) -> Unit =
            { path -> openFileOrDirectory(path) }
        val fileItemListener = FileItemListener(fileItemClickListener)
        val threeDotsClickListener: (String, Int) -> Unit =
            { path, position -> showBottomSheetDialog(path, position) }
        val threeDotsOnClickListener = ThreeDotsClickListener(threeDotsClickListener)


        fileListAdapter = FileListAdapter(
            requireActivity(),
            fileType,
            fileItemListener,
            threeDotsOnClickListener
        )

        recyclerView.adapter = fileListAdapter
        // The view model's notifyAll flag picks between a full refresh (after a reload or a
        // delete) and a ranged refresh of only the items from fromIndex on. The flag is reset here
        // after use so that the next emission defaults to the ranged update.
        fileListViewModel.list.observe(viewLifecycleOwner) {
            it?.let { data ->
                fileListAdapter.data = data
                if (fileListViewModel.notifyAll) {
                    fileListAdapter.notifyDataSetChanged()
                    fileListViewModel.notifyAll = false
                } else {
                    fileListAdapter.notifyItemRangeChanged(
                        fileListViewModel.fromIndex,
                        data.size - fileListViewModel.fromIndex
                    )
                }

                // Toggles between the grid and the empty view on every emission, including the
                // first, and uses INVISIBLE so the layout keeps its space.
                if (data.isNotEmpty()) {
                    recyclerView.visibility = View.VISIBLE
                    emptyView.visibility = View.INVISIBLE
                } else {
                    recyclerView.visibility = View.INVISIBLE
                    emptyView.visibility = View.VISIBLE
                }
            }
        }
        fileListViewModel.loadState.observe(viewLifecycleOwner) {
            fileListAdapter.loadState = it
            // The footer sits right after the last data item, so index list size with a count of 1
            // refreshes only the footer row that shows the load state.
            fileListAdapter.notifyItemRangeChanged(fileListViewModel.list.value!!.size, 1)
        }
        // True ends loading, and in that case an empty result may be given a permission message.
        // False hides both the grid and the empty view behind the loading view until the query
        // finishes.
        fileListViewModel.allDataQueryFinished.observe(viewLifecycleOwner) {
            if (it) {
                loadingView.visibility = View.INVISIBLE
                checkPermissionAfterLoadingData()
                if (fileType == FileType.IMAGE) {
                    // Only the IMAGE list announces that its first load is done, through the
                    // "action_image_loaded" local broadcast.
                    val intent = Intent("action_image_loaded")
                    LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(intent)
                }
            } else {
                recyclerView.visibility = View.INVISIBLE
                emptyView.visibility = View.INVISIBLE
                loadingView.visibility = View.VISIBLE
            }
        }
        if (fileType == FileType.LOCAL_FILE) {
            // Only LOCAL_FILE observes this, because tvPathName exists only for that type. The
            // label shows the path relative to the storage root, so the current path must be at
            // least as long as rootPath or substring throws. For example, a root plus "/Docs" is
            // shown as "/Docs".
            fileListViewModel.currentPath.observe(viewLifecycleOwner) {
                tvPathName.text = it.substring(fileListViewModel.rootPath.length)
            }
        }
        // Reaching the end of the grid asks the view model for the next page, and its result
        // arrives through the list observer as a ranged update.
        recyclerView.addOnScrollListener(object : EndlessRecyclerOnScrollListener() {
            override fun onLoadMore() {
                fileListViewModel.loadMore()
            }
        })
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loading starts only after onCreateView has attached every observer, so the first results
        // are not missed.
        loadData()
    }

    /**
     * Picks one of three header forms. LOCAL_FILE gets a storage picker and a path label, RECEIVED
     * and DOWNLOAD_FILE get no header at all, and every other type gets a titled header with its
     * own icon.
     */
    private fun setHeader() {
        val header = binding.header
        val normalHeader = binding.normalHeader
        val localDiskHeader = binding.localDiskHeader
        if (fileType == FileType.LOCAL_FILE) {
            normalHeader.visibility = View.GONE
            localDiskHeader.visibility = View.VISIBLE
            val selectStorageIcon = binding.selectStorageIcon
            selectStorageIcon.setOnClickListener(this)
            tvStorageName = binding.storageName
            tvStorageName.setOnClickListener(this)
            tvPathName = binding.pathName
            storageOptions = binding.storageOptions
            tvStorageOptionInternal = binding.storageOptionInternal
            tvStorageOptionInternal.setOnClickListener(this)
            tvStorageOptionSdcard = binding.storageOptionSdcard
            tvStorageOptionSdcard.setOnClickListener(this)
            // Value 1 marks internal storage and 2 marks the SD card. The chosen option is shown
            // in bold and named in the title, and any other value leaves the labels as they are.
            fileListViewModel.storageOptionValue.observe(viewLifecycleOwner) {
                when (it) {
                    1 -> {
                        tvStorageName.setText(R.string.title_internal_storage)
                        tvStorageOptionInternal.typeface = Typeface.DEFAULT_BOLD
                        tvStorageOptionSdcard.typeface = Typeface.DEFAULT
                    }

                    2 -> {
                        tvStorageName.setText(R.string.title_sdcard)
                        tvStorageOptionInternal.typeface = Typeface.DEFAULT
                        tvStorageOptionSdcard.typeface = Typeface.DEFAULT_BOLD
                    }
                }
            }
            storageOptionDivider = binding.storageOptionDivider
            bottomDivider = binding.bottomDivider
            tvCancelAll = binding.localDiskCancelAll
        } else if (fileType == FileType.RECEIVED || fileType == FileType.DOWNLOAD_FILE) {
            // Returning early skips the "cancel all" setup below, so these types never get that
            // button.
            header.visibility = View.GONE
            return
        } else {
            normalHeader.visibility = View.VISIBLE
            localDiskHeader.visibility = View.GONE
            val allFileIcon = binding.allFileIcon
            val allFileTitle = binding.allFileTitle
            tvCancelAll = binding.normalCancelAll
            when (fileType) {
                FileType.IMAGE -> {
                    allFileIcon.setImageResource(R.drawable.all_image_icon)
                    allFileTitle.setText(R.string.all_images)
                }

                FileType.VIDEO -> {
                    allFileIcon.setImageResource(R.drawable.all_video_icon)
                    allFileTitle.setText(R.string.all_video)
                }

                FileType.AUDIO -> {
                    allFileIcon.setImageResource(R.drawable.all_audio_icon)
                    allFileTitle.setText(R.string.all_audios)
                }

                FileType.APP -> {
                    allFileIcon.setImageResource(R.drawable.all_app_icon)
                    allFileTitle.setText(R.string.all_apps)
                }

                FileType.PDF -> {
                    allFileIcon.setImageResource(R.drawable.all_pdf_icon)
                    allFileTitle.setText(R.string.all_pdfs)
                }

                FileType.OFFICE -> {
                    allFileIcon.setImageResource(R.drawable.all_office_icon)
                    allFileTitle.setText(R.string.all_offices)
                }

                FileType.APK -> {
                    allFileIcon.setImageResource(R.drawable.all_apk_icon)
                    allFileTitle.setText(R.string.all_apks)
                }

                FileType.SPECIAL -> {
                    allFileIcon.setImageResource(R.drawable.all_special_icon)
                    allFileTitle.setText(R.string.all_specials)
                }

                else -> {}
            }
        }
        // The button starts visible only when this type already has files in the shared selection
        // set.
        tvCancelAll?.apply {
            visibility =
                if (SharedFiles.getShareFileSet(fileType).isNotEmpty()) View.VISIBLE else View.GONE

        }
        // Clearing selections is refused while FileShareService is running. Otherwise the view
        // model unchecks its items, the shared set is emptied and hidden, and then other screens
        // are told that the selection changed.
        tvCancelAll?.setOnClickListener(View.OnClickListener {
            if (isServiceRunning(
                    requireActivity(),
                    FileShareService::class.java.name
                )
            ) {
                Toast.makeText(
                    requireActivity(),
                    getString(R.string.can_not_check_or_uncheck_files_while_running),
                    Toast.LENGTH_LONG
                ).show()
                return@OnClickListener
            }
            fileListViewModel.uncheckAll()
            SharedFiles.getShareFileSet(fileType).clear()
            tvCancelAll?.visibility = View.GONE
            requireActivity().notifySelectedFilesChanged(fileType)
        })
    }

    /**
     * Runs after loading finishes and only changes the empty-view text to say why nothing was
     * found. It never requests a permission, and SPECIAL gets no message.
     */
    private fun checkPermissionAfterLoadingData() {
        // App listing depends on QUERY_ALL_PACKAGES.
        if (fileType === FileType.APP) {
            // if no , show message
            if (ActivityCompat.checkSelfPermission(
                    requireActivity(),
                    Manifest.permission.QUERY_ALL_PACKAGES
                )
                == PackageManager.PERMISSION_DENIED
            ) {
                tvNoData.setText(R.string.can_not_get_installed_apps_due_to_permission_lack)
            }
        } else if (fileType == FileType.IMAGE || fileType == FileType.VIDEO || fileType == FileType.AUDIO
            || fileType == FileType.OFFICE || fileType == FileType.PDF || fileType == FileType.APK
            || fileType == FileType.RECEIVED || fileType == FileType.DOWNLOAD_FILE
            || fileType == FileType.LOCAL_FILE
        ) {
            // On Android 11 (R) and later, file lists need all-files access. Earlier versions need
            // READ_EXTERNAL_STORAGE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (!Environment.isExternalStorageManager()) {
                    tvNoData.setText(R.string.can_not_read_files_due_to_permission_lack)
                }
            } else if (ActivityCompat.checkSelfPermission(
                    requireActivity(),
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
                == PackageManager.PERMISSION_DENIED
            ) {
                tvNoData.setText(R.string.can_not_read_files_due_to_permission_lack)
            }
        }
    }

    /**
     * A missing path shows a toast. A directory moves the view model one level deeper, but only
     * while FileShareService is not running. A file is sent by MIME type to an in-app viewer, the
     * package installer or an outside app.
     */
    private fun openFileOrDirectory(path: String) {
        val file = File(path)
        if (file.exists()) {
            if (file.isDirectory) {
                if (isServiceRunning(
                        requireActivity(),
                        FileShareService::class.java.name
                    )
                ) {
                    Toast.makeText(
                        requireActivity(),
                        getString(R.string.can_not_change_dir_while_running),
                        Toast.LENGTH_LONG
                    ).show()
                    return
                }

                fileListViewModel.goNextLevel(path)
            } else {
                val mimeType = getMimeType(requireActivity(), path)
                // Images, PDFs, videos and audio open in the app's own viewer activities, which
                // each receive the file path in the "path" extra.
                if (mimeType.startsWith("image/")) {
                    val intent = Intent(
                        requireActivity(), PhotoViewActivity::class.java
                    )
                    intent.putExtra("path", path)
                    startActivity(
                        intent
                    )
                } else if (mimeType.equals("application/pdf")) {
                    val intent = Intent(
                        requireActivity(), PdfViewActivity::class.java
                    )
                    intent.putExtra("path", path)
                    startActivity(
                        intent
                    )
                } else if (mimeType.startsWith("video/")) {
                    val intent = Intent(
                        requireActivity(), VideoViewActivity::class.java
                    )
                    intent.putExtra("path", path)
                    startActivity(
                        intent
                    )
                } else if (mimeType.startsWith("audio/")) {
                    val intent = Intent(
                        requireActivity(), AudioViewActivity::class.java
                    )
                    intent.putExtra("path", path)
                    startActivity(
                        intent
                    )
                } else if (mimeType
                        .equals("application/vnd.android.package-archive", ignoreCase = true)
                ) { // apk file
                    val intent: Intent
                    val target = File(path)
                    val apkUri: Uri
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        apkUri = FileProvider.getUriForFile(
                            requireActivity(),
                            requireActivity().packageName + ".fileprovider", target
                        )
                        intent = Intent(Intent.ACTION_INSTALL_PACKAGE)
                        intent.data = apkUri
                        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                    } else {
                        apkUri = Uri.fromFile(target)
                        intent = Intent(Intent.ACTION_VIEW)
                        intent.setDataAndType(apkUri, "application/vnd.android.package-archive")
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    requireActivity().startActivity(intent)
                } else if (isWordFile(mimeType)) {
                    val docIntent = Intent(Intent.ACTION_VIEW)
                    docIntent.addCategory(Intent.CATEGORY_DEFAULT)
                    docIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    docIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    docIntent.setDataAndType(
                        getFileUri(requireActivity(), path),
                        mimeType
                    )
                    // Checking resolveActivity first means a missing handler gives a toast rather
                    // than an ActivityNotFoundException.
                    if (docIntent.resolveActivity(requireActivity().packageManager) != null) {
                        requireActivity().startActivity(docIntent)
                    } else {
                        Toast.makeText(
                            requireActivity(), getString(R.string.no_app_to_open_file),
                            Toast.LENGTH_LONG
                        )
                            .show()
                    }
                } else if (isExcelFile(mimeType)) {
                    val docIntent = Intent(Intent.ACTION_VIEW)
                    docIntent.addCategory(Intent.CATEGORY_DEFAULT)
                    docIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    docIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    docIntent.setDataAndType(
                        getFileUri(requireActivity(), path),
                        mimeType
                    )
                    if (docIntent.resolveActivity(requireActivity().packageManager) != null) {
                        requireActivity().startActivity(docIntent)
                    } else {
                        Toast.makeText(
                            requireActivity(), getString(R.string.no_app_to_open_file),
                            Toast.LENGTH_LONG
                        )
                            .show()
                    }
                } else if (isPptFile(mimeType)) {
                    val docIntent = Intent(Intent.ACTION_VIEW)
                    docIntent.addCategory(Intent.CATEGORY_DEFAULT)
                    docIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    docIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    docIntent.setDataAndType(
                        getFileUri(requireActivity(), path),
                        mimeType
                    )
                    if (docIntent.resolveActivity(requireActivity().packageManager) != null) {
                        requireActivity().startActivity(docIntent)
                    } else {
                        Toast.makeText(
                            requireActivity(), getString(R.string.no_app_to_open_file),
                            Toast.LENGTH_LONG
                        )
                            .show()
                    }
                } else {
                    // Other file types
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    val uri = getFileUri(requireActivity(), path)
                    // Before Android N the plain intent is started directly. From N on, the intent
                    // is wrapped in a chooser titled with the open_file string.
                    val openFileIntent = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        intent
                    } else {
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        Intent.createChooser(intent, getString(R.string.open_file))
                    }
                    intent.setDataAndType(uri, mimeType)
                    // The check runs against the inner intent, not the chooser, because a chooser
                    // always resolves.
                    if (intent.resolveActivity(requireActivity().packageManager) != null) {
                        requireActivity().startActivity(openFileIntent)
                    } else {
                        Toast.makeText(
                            context, getString(
                                R.string.no_app_to_open_file
                            ), Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        } else {
            // Shown when the path no longer exists, for example after the file was removed outside
            // the app.
            Toast.makeText(
                context,
                getString(R.string.can_not_open_file),
                Toast.LENGTH_LONG
            )
                .show()
        }
    }

    /**
     * First load, called once the view exists. The view model reports progress through list,
     * loadState and allDataQueryFinished.
     */
    private fun loadData() {
        fileListViewModel.load()
    }

    /**
     * Public so that the receiver above, onResume and outside callers can refresh the list. The
     * refresh itself is done by the view model.
     */
    fun reload() {
        fileListViewModel.reload()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the binding so that the view is not held after it is destroyed. The fragment and
        // its view model can outlive it, and the next onCreateView inflates a fresh binding.
        _binding = null
    }

    override fun onResume() {
        super.onResume()

        // Receivers are registered here and removed in onPause, so broadcasts sent while the
        // fragment is paused are not received.
        LocalBroadcastManager.getInstance(requireActivity())
            .registerReceiver(
                bReceiver, IntentFilter("action_selected_files_changed")
            )
        LocalBroadcastManager.getInstance(requireActivity())
            .registerReceiver(
                deleteFileReceiver, IntentFilter("action_ready_to_delete_file")
            )
        if (fileType == FileType.SPECIAL) {
            LocalBroadcastManager.getInstance(requireActivity())
                .registerReceiver(
                    specialShareUpdateReceiver,
                    IntentFilter("action_special_share_updated")
                )
            // Makes up for special-share broadcasts missed while paused. If the "data" preferences
            // mark the list as changed, the list reloads once and the flag is cleared.
            if (requireActivity().getSharedPreferences("data", Context.MODE_PRIVATE)
                    .getBoolean("key_special_share_changed", false)
            ) {
                reload()
                setRefreshFlag(
                    requireActivity(),
                    "key_special_share_changed",
                    false
                )
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Each receiver is unregistered here under the same condition used to register it in
        // onResume, so every registration is matched.
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(bReceiver)
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(deleteFileReceiver)
        if (fileType == FileType.SPECIAL) {
            LocalBroadcastManager.getInstance(requireActivity())
                .unregisterReceiver(specialShareUpdateReceiver)
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            // The storage icon and name both toggle the options panel. SD card presence is checked
            // again each time the panel opens, and the SD option and its divider are shown only
            // when a path is found.
            R.id.select_storage_icon, R.id.storage_name -> {
                if (storageOptions.visibility == View.VISIBLE) {
                    storageOptions.visibility = View.GONE
                    bottomDivider.visibility = View.GONE
                } else {
                    sdCardPath = getSdCardPath(requireActivity())
                    if (sdCardPath != null) {
                        tvStorageOptionSdcard.visibility = View.VISIBLE
                        storageOptionDivider.visibility = View.VISIBLE
                    } else {
                        tvStorageOptionSdcard.visibility = View.GONE
                        storageOptionDivider.visibility = View.GONE
                    }
                    storageOptions.visibility = View.VISIBLE
                    bottomDivider.visibility = View.VISIBLE
                }
            }

            // Internal storage restarts the listing at the external storage root and marks option
            // 1 so that the header shows it in bold.
            R.id.storage_option_internal -> {
                storageOptions.visibility = View.GONE
                bottomDivider.visibility = View.GONE
                fileListViewModel.setStorageOptionValue(1)
                val rootPath = Environment.getExternalStorageDirectory().absolutePath
                fileListViewModel.reloadData(rootPath)
            }

            R.id.storage_option_sdcard -> {
                // Does nothing if no SD card path was cached when the panel opened. Otherwise it
                // marks option 2 and lists from the card's root.
                sdCardPath?.let {
                    storageOptions.visibility = View.GONE
                    bottomDivider.visibility = View.GONE
                    fileListViewModel.setStorageOptionValue(2)
                    fileListViewModel.reloadData(it)
                }
            }
        }
    }

    /**
     * The sheet layout depends on the type: one layout for SPECIAL, one for RECEIVED and one for
     * the rest. findViewById returns null for any action a layout lacks, so each ?. setup skips
     * options that layout does not offer.
     */
    private fun showBottomSheetDialog(path: String, position: Int) {
        val bottomSheetDialog = BottomSheetDialog(requireActivity())
        when (fileType) {
            FileType.SPECIAL -> {
                bottomSheetDialog.setContentView(R.layout.bottom_sheet_dialog_layout1)
            }

            FileType.RECEIVED -> {
                bottomSheetDialog.setContentView(R.layout.bottom_sheet_dialog_layout3)
            }

            else -> {
                bottomSheetDialog.setContentView(R.layout.bottom_sheet_dialog_layout2)
            }
        }
        // Initialize and set up the views in the bottom sheet layout
        val share =
            bottomSheetDialog.findViewById<RelativeLayout>(R.id.bottom_sheet_send)
        // Shares one file through a FileProvider content URI, with its MIME type set on an
        // ACTION_SEND chooser.
        share?.setOnClickListener {
            bottomSheetDialog.dismiss()
            val file = File(path)
            val authority = requireActivity().packageName + ".fileprovider"
            val uri = FileProvider.getUriForFile(requireActivity(), authority, file)
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = getMimeType(requireActivity(), path)
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
            requireActivity().startActivity(
                Intent.createChooser(
                    shareIntent, "Share To"
                )
            )
        }
        val delete =
            bottomSheetDialog.findViewById<RelativeLayout>(R.id.bottom_sheet_delete)
        // Deleting is blocked only when the file is in this type's shared selection and
        // FileShareService is running. Unselected files can be deleted at any time.
        delete?.setOnClickListener {
            bottomSheetDialog.dismiss()
            val set = SharedFiles.getShareFileSet(fileType)
            if (set.contains(path)) {
                if (isServiceRunning(
                        requireActivity(),
                        FileShareService::class.java.name
                    )
                ) {
                    Toast.makeText(
                        requireActivity(),
                        getString(R.string.can_not_delete_files_while_running_service),
                        Toast.LENGTH_LONG
                    ).show()
                    return@setOnClickListener
                }
            }
            // SPECIAL entries are handed straight to the view model without a confirmation dialog.
            // Every other type asks first, in a dialog that cannot be dismissed by tapping outside
            // it.
            if (fileType == FileType.SPECIAL) {
                fileListViewModel.deleteFile(path, position)
            } else {
                val alert = AlertDialog.Builder(requireActivity()).create()
                alert.setCancelable(false)
                alert.setTitle(getString(R.string.delete_file))
                alert.setMessage(getString(R.string.delete_file_query_text))
                alert.setButton(
                    DialogInterface.BUTTON_POSITIVE, getString(
                        android.R.string.ok
                    )
                ) { _, _ ->
                    alert.dismiss()
                    // On Android 11 (R) and later, deleting needs all-files access. Without it,
                    // the path, position and type are saved first and only then does the user go
                    // to the settings screen. If saving fails, nothing happens.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        if (Environment.isExternalStorageManager()) {
                            fileListViewModel.deleteFile(path, position)
                        } else {
                            val saveResult =
                                saveDeleteFileInfo(
                                    requireActivity(),
                                    path, position, fileType
                                )
                            if (saveResult) {
                                val permissionIntent = Intent(
                                    Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION
                                )
                                permissionIntent.data =
                                    Uri.parse("package:" + requireActivity().packageName)
                                // Started through the activity with a delete-specific request
                                // code, so the result goes to the activity, not to this fragment.
                                requireActivity().startActivityForResult(
                                    permissionIntent,
                                    Constants.REQUEST_CODE_MANAGE_EXTERNAL_STORAGE_ON_DELETE_FILE
                                )
                            }
                        }
                    } else {
                        // Before Android 11 (R), WRITE_EXTERNAL_STORAGE decides. When it is
                        // denied, the pending deletion is saved and the permission is requested
                        // through the activity with REQUEST_CODE_WRITE_EXTERNAL_STORAGE. When it
                        // is granted, the file is deleted at once.
                        if (ContextCompat.checkSelfPermission(
                                requireActivity(),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            )
                            == PackageManager.PERMISSION_DENIED
                        ) {
                            val saveResult = saveDeleteFileInfo(
                                requireActivity(),
                                path, position, fileType
                            )
                            if (saveResult) {
                                ActivityCompat.requestPermissions(
                                    requireActivity(),
                                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                    Constants.REQUEST_CODE_WRITE_EXTERNAL_STORAGE
                                )
                            }
                        } else {
                            fileListViewModel.deleteFile(path, position)
                        }
                    }
                }
                alert.setButton(
                    DialogInterface.BUTTON_NEGATIVE, getString(android.R.string.cancel)
                ) { _, _ ->
                    alert.dismiss()
                }
                alert.show()
            }
        }
        // Present only in the layouts that offer adding a file to the special share list.
        val addToSpecialShare = bottomSheetDialog.findViewById<RelativeLayout>(
            R.id.bottom_sheet_add_to_special_share
        )
        addToSpecialShare?.setOnClickListener {
            bottomSheetDialog.dismiss()
            // The database work runs on the Default dispatcher, and the code switches to Main only
            // to show the toast. No toast appears when adding fails. The work may outlive this
            // fragment, so the toast uses the application context.
            val appContext = requireActivity().applicationContext
            CoroutineScope(Dispatchers.Default).launch {
                val result = fileListViewModel.addSpecialShareFile(path)
                if (result) {
                    withContext(Dispatchers.Main) {
                        Toast.makeText(
                            appContext,
                            R.string.added_to_special_share_list,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        }
        val cancel =
            bottomSheetDialog.findViewById<RelativeLayout>(R.id.bottom_sheet_cancel)
        // Closes the sheet without acting.
        cancel?.setOnClickListener {
            bottomSheetDialog.dismiss()
        }
        // Shown only after every listener is attached, so each available action is already wired
        // when the sheet appears.
        bottomSheetDialog.show()
    }
}
