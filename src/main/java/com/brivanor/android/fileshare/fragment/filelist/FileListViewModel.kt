/*
 * Builds a paged list of local files for one FileType and publishes it through LiveData.
 * getAllList fills allList on the IO dispatcher from one of several sources: MediaStore, installed
 * apps, a fixed folder, the current directory, or the special share file table. getData then
 * appends the next page of at most queryCount items to list and marks items found in the
 * SharedFiles share set. Every public loader clears list first and then runs getAllList followed
 * by getData, and loadMore appends later pages. Because allList is lateinit, loadMore and
 * deleteFile only work after one of those loaders has finished.
 */
package com.brivanor.android.fileshare.fragment.filelist

import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.database.Cursor
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.brivanor.android.fileshare.FileType
import com.brivanor.android.fileshare.SharedFiles
import com.brivanor.android.fileshare.adapter.FileListAdapter
import com.brivanor.android.fileshare.database.MyDatabase
import com.brivanor.android.fileshare.database.SpecialShareFileDao
import com.brivanor.android.fileshare.domain.LocalFileItem
import com.brivanor.android.fileshare.utils.haveReadExternalStoragePermission
import com.brivanor.android.fileshare.utils.insertSpecialShareFile
import com.brivanor.android.fileshare.utils.isMultipleApks
import com.brivanor.android.fileshare.utils.notifySelectedFilesChanged
import com.brivanor.android.fileshare.utils.getDownloadFolderDirectory
import com.brivanor.android.fileshare.utils.getUploadFolderDirectory
import java.io.File
import java.util.Date
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * queryCount is the page size used by getData. fileType decides which source getAllList reads.
 */
class FileListViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val fileType: FileType,
    private val queryCount: Int,
    private val specialShareFileDao: SpecialShareFileDao, // 用于删除指定的文件
    application: Application
): AndroidViewModel(application) {
    /**
     * The application context is used so the ViewModel keeps no Activity or Fragment reference for
     * contentResolver, packageManager and the database.
     */
    private val context: Context = getApplication<Application>().applicationContext

    /**
     * Holds only the pages loaded so far, which is always a prefix of allList. The same list
     * instance is changed in place and then assigned back to value so observers fire.
     */
    var list = MutableLiveData<MutableList<LocalFileItem>>()  // 当前目录下的文件列表
    /**
     * The full result of the last getAllList. Reading it before any load has finished throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var allList: MutableList<LocalFileItem>
    val loadState = MutableLiveData<Int>() // 1: 加载中, 2: 加载完成, 3: 没有更多

    /**
     * Restored from saved state, falling back to the external storage root. directoryLevel
     * requires currentPath to start with this value.
     */
    var rootPath: String = savedStateHandle.get<String>(KEY_ROOT_PATH) ?: Environment.getExternalStorageDirectory().absolutePath
    /**
     * A LiveData backed by the SavedStateHandle under KEY_CURRENT_PATH. The navigation methods
     * also write the key explicitly after changing it.
     */
    val currentPath = savedStateHandle.getLiveData(KEY_CURRENT_PATH, Environment.getExternalStorageDirectory().absolutePath)
    /**
     * Start index in allList of the page most recently appended by getData.
     */
    var fromIndex = 0

    /**
     * Set to true by uncheckAll and deleteFile just before list is republished. This class never
     * sets it back to false.
     */
    var notifyAll: Boolean = false

    /**
     * Defaults to 1 when no value has been saved.
     */
    val storageOptionValue = savedStateHandle.getLiveData(KEY_STORAGE_OPTION_VALUE, 1)

    val allDataQueryFinished = MutableLiveData<Boolean>() // 是否已经完成了所有数据的查询

    /**
     * list starts empty, so the `!!` reads in getData, loadMore and uncheckAll never see null.
     */
    init {
        list.value = mutableListOf()
        loadState.value = FileListAdapter.LOADING_COMPLETE // 默认为加载完成
        allDataQueryFinished.value = false // 默认为未完成查询
    }

    // 计算当前文件夹的层级
    val directoryLevel: Int
        get() {
            // 如果当前文件夹为根目录，则级别为0
            val currentPath = this.currentPath.value!!
            // For example, rootPath "/storage/emulated/0" and currentPath
            // "/storage/emulated/0/DCIM/Camera" give "/DCIM/Camera", which has two slashes, so the
            // level is 2. If currentPath is shorter than rootPath, substring throws.
            val pathWithoutRootPath = currentPath.substring(rootPath.length)
            // 路径分隔符出现次数就是当前相对根目录的级别
            return pathWithoutRootPath.length - pathWithoutRootPath.replace("/", "").length
        }

    /**
     * Appends the next page after whatever list already holds, so clearing list first restarts
     * paging at 0. For example, with queryCount 20, 45 items in allList and 40 already shown,
     * fromIndex is 40 and toIndex is 45, so 5 items are added.
     */
    private fun getData() {

        val list = this.list.value!!
        fromIndex = list.size
        val toIndex: Int = min(allList.size, fromIndex + queryCount)
        // subList is a view of allList, so setting isChecked below also changes the same objects
        // inside allList.
        val newList = allList.subList(fromIndex, toIndex)
        // 如果该文件在分享文件列表中，则将checked字段设置为true
        for (item in newList) {
            // This only ever sets isChecked to true and never clears it. Items that are no longer
            // shared keep whatever state they already had.
            if (SharedFiles.getShareFileSet(fileType).contains(item.absolutePath)) {
                item.isChecked = true
            }
        }
        list.addAll(newList);
        this.list.value = list
        loadState.value = FileListAdapter.LOADING_COMPLETE
    }

    /**
     * Switches to LOADING before the delayed append so the adapter can show its loading footer.
     * When every item in allList is already shown, it reports LOADING_END instead.
     */
    fun loadMore() {
        loadState.value = FileListAdapter.LOADING
        val size = list.value!!.size
        if (size < allList.size) {
            // The no-argument Handler binds to the calling thread's Looper, so loadMore must be
            // called from a thread that has one, such as the main thread.
            Handler().postDelayed({
                getData()
            }, 200)
        } else {
            // 没有更多了
            loadState.value = FileListAdapter.LOADING_END
        }
    }

    /**
     * 获取所有条目列表
     */
    private suspend fun getAllList()  {

        // The whole query runs off the main thread. allList is assigned here, and the callers then
        // run getData back on Main.
        withContext(Dispatchers.IO) {
            // Only the five MediaStore branches assign a cursor. Every other branch sets allList
            // and returns early.
            val cursor: Cursor?
            if (fileType == FileType.IMAGE) {
                // Without read permission the list is empty, so getData shows nothing instead of
                // querying.
                if (!haveReadExternalStoragePermission(context)) {
                    allList = mutableListOf()
                    return@withContext
                }
                val projection = arrayOf(
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.ImageColumns.DISPLAY_NAME,
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.SIZE
                )
                // Sorted by DATE_MODIFIED descending, so the most recently changed media comes
                // first. The image, video and audio queries all use this order.
                cursor = context.contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    null,
                    null,
                    "${MediaStore.Images.Media.DATE_MODIFIED} DESC"
                )
            } else if (fileType == FileType.VIDEO) {
                if (!haveReadExternalStoragePermission(context)) {
                    allList = mutableListOf()
                    return@withContext
                }
                val projection = arrayOf(
                    MediaStore.Video.Media._ID,
                    MediaStore.Video.Media.DISPLAY_NAME,
                    MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.DURATION,
                    MediaStore.Video.Media.SIZE
                )
                cursor = context.contentResolver.query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    null,
                    null,
                    "${MediaStore.Video.Media.DATE_MODIFIED} DESC"
                )
            } else if (fileType == FileType.AUDIO) {
                if (!haveReadExternalStoragePermission(context)) {
                    allList = mutableListOf()
                    return@withContext
                }
                val projection = arrayOf(
                    MediaStore.Audio.Media._ID,
                    MediaStore.Audio.Media.DISPLAY_NAME,
                    MediaStore.Audio.Media.DATA,
                    MediaStore.Audio.Media.DURATION,
                    MediaStore.Audio.Media.SIZE
                )
                cursor = context.contentResolver.query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    null,
                    null,
                    "${MediaStore.Audio.Media.DATE_MODIFIED} DESC"
                )

            } else if (fileType == FileType.OFFICE) {
                if (!haveReadExternalStoragePermission(context)) {
                    allList = mutableListOf()
                    return@withContext
                }
                val projection = arrayOf(
                    MediaStore.Files.FileColumns._ID,
                    MediaStore.Files.FileColumns.DISPLAY_NAME,
                    MediaStore.Files.FileColumns.DATA,
                    MediaStore.Files.FileColumns.SIZE
                )
                // An OR of suffix matches on the DATA path, with no selectionArgs. SQLite's LIKE
                // ignores ASCII case, so "REPORT.DOCX" also matches '%.docx'.
                val selection = (MediaStore.Files.FileColumns.DATA + " LIKE '%.doc' or "
                        + MediaStore.Files.FileColumns.DATA + " LIKE '%.dot' or "
                        + MediaStore.Files.FileColumns.DATA + " LIKE '%.docx' or "
                        + MediaStore.Files.FileColumns.DATA + " LIKE '%.dotx' or "
                        + MediaStore.Files.FileColumns.DATA + " LIKE '%.docm' or "
                        + MediaStore.Files.FileColumns.DATA + " LIKE '%.dotm' or "
                        + MediaStore.Files.FileColumns.DATA + " LIKE '%.xls' or "
                        + MediaStore.Files.FileColumns.DATA + " LIKE '%.xlt' or "
                        + MediaStore.Files.FileColumns.DATA + " LIKE '%.xla' or "
                        + MediaStore.Files.FileColumns.DATA + " LIKE '%.xlsx' or "
                        + MediaStore.Files.FileColumns.DATA + " LIKE '%.xltx' or "
                        + MediaStore.Files.FileColumns.DATA + " LIKE '%.xlsm' or "
                        + MediaStore.Files.FileColumns.DATA + " LIKE '%.xltm' or "
                        + MediaStore.Files.FileColumns.DATA + " LIKE '%.xlam' or "
                        + MediaStore.Files.FileColumns.DATA + " LIKE '%.xlsb' or "
                        + MediaStore.Files.FileColumns.DATA + " LIKE '%.ppt' or "
                        + MediaStore.Files.FileColumns.DATA + " LIKE '%.pot' or " // PowerPoint97－2003格式模板文件(*.pot)
                        + MediaStore.Files.FileColumns.DATA + " LIKE '%.pps' or " // PowerPoint97－2003格式放映文件(*.pps)
                        + MediaStore.Files.FileColumns.DATA + " LIKE '%.ppa' or " // PowerPoint 加载宏(*.ppa)
                        + MediaStore.Files.FileColumns.DATA + " LIKE '%.pptx' or "
                        + MediaStore.Files.FileColumns.DATA + " LIKE '%.potx' or " // PowerPoint 2007格式模板文件(*.potx)
                        + MediaStore.Files.FileColumns.DATA + " LIKE '%.ppsx' or " // PowerPoint 2007格式放映文件(*.ppsx)
                        + MediaStore.Files.FileColumns.DATA + " LIKE '%.ppam' or " // 启用宏的PowerPoint 2007格式加载宏(*.ppam)
                        + MediaStore.Files.FileColumns.DATA + " LIKE '%.pptm' or " // 启用宏的PowerPoint 2007格式幻灯片文件(*.pptm)
                        + MediaStore.Files.FileColumns.DATA + " LIKE '%.potm' or " // 启用宏的PowerPoint 2007格式模板文件(*.potm)
                        + MediaStore.Files.FileColumns.DATA + " LIKE '%.ppsm'") // 启用宏的PowerPoint 2007格式放映文件(*.ppsm)
                // The Files collection covers every media type, so only the selection above
                // narrows the results to office documents.
                cursor = context.contentResolver.query(
                    MediaStore.Files.getContentUri("external"),
                    projection,
                    selection,
                    null,
                    "${MediaStore.Files.FileColumns.DATE_MODIFIED} DESC"
                )
            } else if (fileType == FileType.PDF) {
                if (!haveReadExternalStoragePermission(context)) {
                    allList = mutableListOf()
                    return@withContext
                }
                val projection = arrayOf(
                    MediaStore.Files.FileColumns._ID,
                    MediaStore.Files.FileColumns.DISPLAY_NAME,
                    MediaStore.Files.FileColumns.DATA,
                    MediaStore.Files.FileColumns.SIZE
                )
                val selection =
                    (MediaStore.Files.FileColumns.DATA + " LIKE '%.pdf'")
                cursor = context.contentResolver.query(
                    MediaStore.Files.getContentUri("external"),
                    projection,
                    selection,
                    null,
                    "${MediaStore.Files.FileColumns.DATE_MODIFIED} DESC"
                )
            } else if (fileType == FileType.APK) {
                if (!haveReadExternalStoragePermission(context)) {
                    allList = mutableListOf()
                    return@withContext
                }
                val projection = arrayOf(
                    MediaStore.Files.FileColumns._ID,
                    MediaStore.Files.FileColumns.DISPLAY_NAME,
                    MediaStore.Files.FileColumns.DATA,
                    MediaStore.Files.FileColumns.SIZE
                )
                val selection =
                    (MediaStore.Files.FileColumns.DATA + " LIKE '%.apk'")
                cursor = context.contentResolver.query(
                    MediaStore.Files.getContentUri("external"),
                    projection,
                    selection,
                    null,
                    "${MediaStore.Files.FileColumns.DATE_MODIFIED} DESC"
                )
            } else if (fileType == FileType.APP) {
                val pm: PackageManager = context.packageManager
                // The flags bitmask is tested below to drop any package with FLAG_SYSTEM set.
                val packageInfoList = pm.getInstalledApplications(
                    PackageManager.GET_META_DATA or PackageManager.GET_SHARED_LIBRARY_FILES or PackageManager.GET_UNINSTALLED_PACKAGES)
                val localFileItems = mutableListOf<LocalFileItem>()
                for (packageInfo in packageInfoList) {
                    // 如果为系统应用则忽略
                    if (packageInfo.flags and ApplicationInfo.FLAG_SYSTEM == ApplicationInfo.FLAG_SYSTEM) {
                        continue
                    }
                    // For apps, absolutePath holds the package name, not a path. size is the
                    // length of publicSourceDir, or 0 when that is null.
                    localFileItems.add(
                        LocalFileItem (
                            absolutePath = packageInfo.packageName,
                            size = if (packageInfo.publicSourceDir != null) File(packageInfo.publicSourceDir).length() else 0
                            ,
                            isMultipleApks = isMultipleApks(packageInfo.packageName)
                        )
                    )
                }
                allList = localFileItems
                return@withContext
            } else if (fileType == FileType.RECEIVED) {
                // Only the direct children of the folder are listed, newest first (see
                // getFileListFromFolder).
                val folder = getUploadFolderDirectory(context)


                allList = getFileListFromFolder(folder)
                return@withContext
            } else if (fileType == FileType.DOWNLOAD_FILE) {
                val folder = getDownloadFolderDirectory(context)


                allList = getFileListFromFolder(folder)
                return@withContext
            } else if (fileType == FileType.LOCAL_FILE) {
                if (!haveReadExternalStoragePermission(context)) {
                    allList = mutableListOf()
                    return@withContext
                }
                // Lists only the direct children of currentPath. Directories are never checked,
                // while files are checked when they are in the LOCAL_FILE share set.
                val file = File(currentPath.value)
                // 遍历该文件夹下的所有文件和文件夹
                val fileList = mutableListOf<LocalFileItem>()
                // listFiles returns null when the path is not a readable directory, which leaves
                // the list empty.
                val listFiles = file.listFiles()
                if (listFiles != null && listFiles.isNotEmpty()) {
                    for (f in listFiles) {
                        fileList.add(
                            LocalFileItem(
                                absolutePath = f.absolutePath,
                                size = f.length(),
                                isDirectory = f.isDirectory,
                                isChecked = if (f.isDirectory) false else SharedFiles.getShareFileSet(
                                    FileType.LOCAL_FILE).contains(f.absolutePath)
                            )
                        )
                    }
                }
                allList = fileList
                return@withContext
            } else if (fileType == FileType.SPECIAL) {
                allList = getSpecialShareFiles()
                return@withContext
            } else {
                cursor = null
            }
            // This loop is shared by the five MediaStore branches. The column lookups below go by
            // name, and the DATA and SIZE names are the same ones inherited from MediaColumns, so
            // they resolve for the Images, Video and Audio queries too.
            val size = cursor!!.count
            val list: MutableList<LocalFileItem> = ArrayList()
            for (i in 0 until size) {
                cursor.moveToPosition(i)
                val dataColumn: Int = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA)
                val sizeColumn: Int = cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE)
                val path: String = cursor.getString(dataColumn)
                val fileSize: Long = cursor.getLong(sizeColumn)
                var duration = 0L
                // DURATION is only in the video and audio projections. For every other type,
                // duration stays 0.
                if (fileType == FileType.VIDEO || fileType == FileType.AUDIO) {
                    val durationColumn = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION)
                    duration = cursor.getLong(durationColumn)
                }

                val item: LocalFileItem = LocalFileItem(
                    absolutePath = path,
                    size = fileSize,
                    duration = duration,
                )

                list.add(item)
            }
            cursor.close()
            allList = list


        }
    }

    /**
     * 从文件夹中查询列表，不需要查找子目录
     */
    private fun getFileListFromFolder(folder: File): MutableList<LocalFileItem> {
        // Not recursive: subdirectories become items themselves, and their contents are not read.
        val list = mutableListOf<LocalFileItem>()
        val listFiles = folder.listFiles()

        if (listFiles != null && listFiles.isNotEmpty()) {
            for (f in listFiles) {
                val item: LocalFileItem = LocalFileItem(
                    absolutePath = f.absolutePath,
                    size = f.length(),
                    lastModifiedTime = Date(f.lastModified()),
                )

                list.add(item)
            }
        }

        // 使用Comparator接口按照上次修改时间的倒序排序
        list.sortWith(Comparator { o1, o2 ->
            if (o1.lastModifiedTime.after(o2.lastModifiedTime)) {
                return@Comparator -1
            } else if (o1.lastModifiedTime.before(o2.lastModifiedTime)) {
                return@Comparator 1
            } else {
                return@Comparator 0
            }
        })
        return list
    }

    /**
     * 获取自定义文件列表
     */
    private suspend fun getSpecialShareFiles(): MutableList<LocalFileItem> {
        // Launches in viewModelScope and then joins, so the caller suspends until the database
        // read finishes and list is complete. Entries whose file no longer exists on disk are
        // skipped, but they stay in the database.
        val list = mutableListOf<LocalFileItem>()
        viewModelScope.launch {
            // 从数据库中查询
            val database = MyDatabase.getInstance(context)
            // This uses the DAO from the database singleton, not the specialShareFileDao passed to
            // the constructor.
            val specialShareFileDao = database.specialShareFileDao
            val allList = specialShareFileDao.getList()
            for (shareFile in allList) {
                // 查询数据库后，需要查询文件是否存在
                val file = File(shareFile.absolutePath)
                if (file.exists()) {
                    val localFileItem = LocalFileItem(
                        absolutePath = shareFile.absolutePath,
                        size = file.length(),
                        lastModifiedTime = Date(shareFile.lastModifiedTime)
                    )
                    list.add(localFileItem)
                }
            }
        }.join()
        return list
    }


    /**
     * Clears list first so getData restarts at index 0. Observers are not told about the clear;
     * they are notified when getData assigns the new page.
     */
    fun goNextLevel(path: String) {
        list.value?.clear()
        currentPath.value = path
        savedStateHandle[KEY_CURRENT_PATH] = currentPath.value
        // A new Main scope is not tied to viewModelScope, so this load keeps running after the
        // ViewModel is cleared.
        CoroutineScope(Dispatchers.Main).launch {
            getAllList()
            getData()
        }
    }

    /**
     * Moves to the parent directory. At the filesystem root, parent is null.
     */
    fun goPreviousLevel() {
        val file = File(currentPath.value)
        currentPath.value = file.parent
        savedStateHandle[KEY_CURRENT_PATH] = currentPath.value
        list.value?.clear()
        CoroutineScope(Dispatchers.Main).launch {
            getAllList()
            getData()
        }
    }

    /**
     * Loads at most once per ViewModel. The flag becomes true only after the first page has been
     * delivered, so two calls before then both run.
     */
    fun load() {
        // 如果已经完成了所有数据的查询，则直接返回
        if (allDataQueryFinished.value!!) {
            return
        }
        list.value?.clear()
        CoroutineScope(Dispatchers.Main).launch {
            getAllList()
            getData()
            allDataQueryFinished.value = true
        }
    }

    /**
     * 重新加载数据
     */
    fun reloadData(path: String) {
        // Replaces both rootPath and currentPath, so directoryLevel counts from the new root. Both
        // values are saved to the SavedStateHandle only after the first page has loaded.
        list.value?.clear()
        rootPath = path
        currentPath.value = path
        CoroutineScope(Dispatchers.Main).launch {
            getAllList()
            getData()
            savedStateHandle[KEY_ROOT_PATH] = rootPath
            savedStateHandle[KEY_CURRENT_PATH] = currentPath.value
        }
    }

    /**
     * 重新加载数据
     */
    fun reload() {
        // Re-runs the query for the current fileType and currentPath and starts again from the
        // first page.
        list.value?.clear()
        CoroutineScope(Dispatchers.Main).launch {
            getAllList()
            getData()
        }
    }

    /**
     * 取消当前列表的选中状态
     */
    fun uncheckAll() {
        // Only items already paged into list are unchecked. Because they are the same objects held
        // in allList, those entries change too. The SharedFiles set is left as it is.
        val list = list.value!!
        for (item in list) {
            item.isChecked = false
        }
        notifyAll = true
        this.list.value = list
    }

    /**
     * 添加分享文件
     */
    suspend fun addSpecialShareFile(path: String?): Boolean {
        // Delegates to insertSpecialShareFile with the constructor's DAO and returns its result.
        return insertSpecialShareFile(path, specialShareFileDao, context)
    }

    /**
     * index must point to the same item in both list and allList. That holds because list is
     * always a prefix of allList. For example, index 3 removes the fourth item from both.
     */
    fun deleteFile(path: String, index: Int) {
        if (fileType == FileType.SPECIAL) {
            // 删除数据库中该分享文件
            viewModelScope.launch {
                // The database delete is launched without waiting, so the item is removed from the
                // lists below before the row is gone.
                specialShareFileDao.deleteByAbsolutePath(path)
            }

        } else {
            // 删除该文件
            val file = File(path)
            // A path that does not exist gives false here and skips both branches, so the item is
            // still removed from the share set and from the lists below.
            val deleted = file.exists() && file.delete()
            if (deleted) {
                // Removes the matching entry from the Files collection, which holds every media
                // type, by its DATA path.
                context.contentResolver.delete(
                    MediaStore.Files.getContentUri("external"),
                    MediaStore.Files.FileColumns.DATA + "=?", arrayOf(path)
                )
            } else if (file.exists()) {
                // Not deleted: the item stays in the list and in the share set.
                return
            }
        }
        // 删除分享列表中的该文件
        SharedFiles.getShareFileSet(fileType).remove(path)

        // 通知其他地方需要进行更新
        context.notifySelectedFilesChanged(fileType)

        // 刷新列表
        notifyAll = true
        // The same position is removed from both lists to keep list a prefix of allList for later
        // getData pages.
        allList.removeAt(index)
        val currentList = list.value!!
        currentList.removeAt(index)
        list.value = currentList

    }

    /**
     * 修改存储目录的选项
     */
    fun setStorageOptionValue(value: Int) {
        // currentPath and storageOptionValue both come from getLiveData, so the value is also
        // written explicitly under the same key.
        storageOptionValue.value = value
        savedStateHandle[KEY_STORAGE_OPTION_VALUE] = value
    }

    /**
     * These keys are shared by the property initializers and by every method that writes saved
     * state.
     */
    companion object {
        // Keys for storing data in the SavedStateHandle
        private const val KEY_ROOT_PATH = "root_path"
        private const val KEY_CURRENT_PATH = "current_path"
        private const val KEY_STORAGE_OPTION_VALUE = "storage_option_value"
    }
}
