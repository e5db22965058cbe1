/*
 * Hosts the app's drawer navigation, takes in a single file sent from another app and offers to
 * add it to a special share list, and checks a remote JSON descriptor for a newer build whose APK
 * it downloads, with a progress notification, and installs. onCreate sets up navigation and
 * handles an incoming ACTION_SEND. The local broadcast "action_image_loaded" is only received
 * between onResume and onPause, and it starts the version check unless a shared file is pending.
 * shareFilePath links onCreate, that receiver and dialog 2, while downloadLinkForNewApk carries
 * the link from the version response through the update dialog and the permission result into
 * downloadApkFile. The back key first works through the nested home fragments, then asks about the
 * running service or needs a second press to exit.
 */
package com.brivanor.android.fileshare.activity.main

import android.Manifest
import android.app.Dialog
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.preference.PreferenceManager
import android.util.Log
import android.view.KeyEvent
import android.view.Window
import android.widget.Button
import android.widget.RemoteViews
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController

import com.android.volley.Request
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.google.android.material.navigation.NavigationView
import com.maning.updatelibrary.InstallUtils
import com.brivanor.android.fileshare.Constants
import com.brivanor.android.fileshare.FileType
import com.brivanor.android.fileshare.R
import com.brivanor.android.fileshare.SharedFiles
import com.brivanor.android.fileshare.database.MyDatabase
import com.brivanor.android.fileshare.databinding.ActivityMainBinding
import com.brivanor.android.fileshare.fragment.filelist.FileListFragment
import com.brivanor.android.fileshare.fragment.home.HomeFragment
import com.brivanor.android.fileshare.fragment.share.ShareFragment
import com.brivanor.android.fileshare.service.FileShareService
import com.brivanor.android.fileshare.utils.broadcastToDeleteFile
import com.brivanor.android.fileshare.utils.getPathByUri4kitkat
import com.brivanor.android.fileshare.utils.getSystemLanguage
import com.brivanor.android.fileshare.utils.hasAllPermissionsGranted
import com.brivanor.android.fileshare.utils.isServiceRunning

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONException
import org.json.JSONObject

class MainActivity : AppCompatActivity() {

    private lateinit var appBarConfiguration: AppBarConfiguration
    /**
     * True during the 2000 ms window after the first exit press; a second exit() call while it is
     * true finishes the activity.
     */
    private var exitFlag = false

    /**
     * Built by createDownloadNotification when a download starts and null before that, so the safe
     * calls in onLoading do nothing until it exists.
     */
    private var downloadNotification: Notification? = null
    /**
     * The same id is used to post, update and cancel the download notification, so each notify
     * replaces the one already shown instead of adding another.
     */
    private val DOWNLOAD_NOTIFICATION_ID = 2
    private val DOWNLOAD_NOTIFICATION_CHANNEL_ID = "channel_id"
    private val DOWNLOAD_NOTIFICATION_CHANNEL_NAME = "download_channel"
    /**
     * Obtained only in createDownloadNotification, so it stays null until the first download
     * starts and the cancel calls in the download callbacks are skipped until then.
     */
    private var notificationManager: NotificationManager? = null
    /**
     * Set from the "downloadLink" field of the version response. It is read again when the
     * permission request with code 1002 returns, because onRequestPermissionsResult receives no
     * link of its own.
     */
    private var downloadLinkForNewApk: String? = null

    private lateinit var drawerLayout: DrawerLayout
    private lateinit var binding: ActivityMainBinding
    private lateinit var navController: NavController

    /**
     * Path of a file sent in through ACTION_SEND. While it is non-null the update check is
     * suppressed, and dialog 2 reads it. Both dialog 2 buttons reset it to null.
     */
    var shareFilePath: String? = null
    /**
     * The factory needs the special-share DAO from the database singleton plus the application;
     * dialog 2 uses this model to store the shared file.
     */
    lateinit var mainViewModel: MainViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 获取View模型
        mainViewModel = ViewModelProvider(this,MainViewModelFactory(
            MyDatabase.getInstance(this.application).specialShareFileDao,this.application)).get(
            MainViewModel::class.java)

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.appBarMain.toolbar)

        drawerLayout = binding.drawerLayout
        val navView: NavigationView = binding.navView
        // The NavController can only be found after setContentView has inflated the layout that
        // holds the nav host, so this must come after the binding is set.
        navController = findNavController(R.id.nav_host_fragment_content_main)
        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        appBarConfiguration = AppBarConfiguration(
            setOf(
                R.id.home_fragment,R.id.setting_fragment,
                R.id.help_fragment,R.id.user_agreement_fragment,
                R.id.privacy_policy_fragment,R.id.about_fragment
            ),drawerLayout
        )
        // Destinations in the set show the drawer icon instead of an up arrow; any other
        // destination shows an up arrow, which onSupportNavigateUp handles.
        setupActionBarWithNavController(navController, appBarConfiguration)
        navView.setupWithNavController(navController)



        // 如果是分享文件过来的
        if(this.intent.action==Intent.ACTION_SEND){
            // Sharing is refused until the user agreement preference is true; finishing right away
            // returns the user to the sending app without showing any dialog.
            if(!PreferenceManager.getDefaultSharedPreferences(this.applicationContext).getBoolean("key_accept_user_agreement_v5",false)){
                Toast.makeText(this.applicationContext,R.string.agree_before_sharing_file,
                    Toast.LENGTH_LONG).show()
                this.finish()
                return
            }
            if (this.intent.type!=null){
                // Only EXTRA_STREAM is read. With no type, no stream or a null uri, the activity
                // stays on its normal screen with shareFilePath still null.
                val uri:Uri? = this.intent.getParcelableExtra(Intent.EXTRA_STREAM)
                if(uri!=null){
                    // If the uri can't be turned into a path, shareFilePath stays null and no
                    // dialog appears, so a later image-loaded broadcast will run the update check
                    // as on a normal launch.
                    shareFilePath = getPathByUri4kitkat(this,uri)
                    if(shareFilePath!=null)
                            // showDialog(2) goes to case 2 of onCreateDialog.
                            showDialog(2)
                }
            }
        }

    }

    /**
     * Registered only while the activity is resumed, so a broadcast sent while it is paused is not
     * received and starts no check.
     */
    private val bReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // 图片加载完成后收到此广播
            // 如果不是为特种APP分享文件而本次启动，则启动自动检查新版本
            if (shareFilePath == null) {
                // Every broadcast received starts a new request, so two broadcasts while resumed
                // give two checks and possibly two update dialogs.
                checkNewVersion()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Paired with the unregister in onPause, so each pause/resume cycle adds and removes the
        // receiver exactly once.
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(bReceiver,IntentFilter("action_image_loaded"));
    }
    override fun onPause() {
        super.onPause()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(bReceiver);
    }

    override fun onSupportNavigateUp(): Boolean {
        val navController = findNavController(R.id.nav_host_fragment_content_main)
        // At a top-level destination this opens the drawer instead of going back. Otherwise it
        // pops the navigation stack. The default up handling runs only when neither happens.
        return navController.navigateUp(appBarConfiguration)
                || super.onSupportNavigateUp()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        //按下的如果是BACK
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // An open drawer takes the back press first, and returning true ends the handling
            // there.
            if(drawerLayout.isDrawerOpen(GravityCompat.START)){
                drawerLayout.closeDrawers() // 关闭抽屉
                return true
            }
            // 判断当前显示的fragment是否is HomeFragment的实例
            val homeFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main)!!
                .childFragmentManager.fragments[0]
            // The first child of the nav host is treated as the visible destination. The back
            // chain below only applies when that is HomeFragment; any other destination falls
            // through to the default handling at the end.
            if(homeFragment is HomeFragment){
                // 如果当前本地文件列表不在根目录，则返回上一级目录
                val shareFragment = homeFragment.childFragmentManager.findFragmentByTag("f"+homeFragment.viewPager.currentItem)
                if(shareFragment is ShareFragment){
                    val fileListFragment = shareFragment.childFragmentManager.findFragmentByTag("f"+shareFragment.viewPager.currentItem)
                    if(fileListFragment is FileListFragment) {
                        if(fileListFragment.fileType == FileType.LOCAL_FILE) {
                            // A directoryLevel above 0 means the local list is inside a subfolder.
                            // Back moves up one level, for example from level 2 to level 1, and
                            // the press ends there without exiting.
                            if(fileListFragment.fileListViewModel.directoryLevel>0){
                                fileListFragment.fileListViewModel.goPreviousLevel()
                                return false
                            }
                        }
                    }
                }
                // 判断当前是否正在显示二维码提示窗体，如果是，关闭显示
                val popWin = homeFragment.qrPopupWindow
                // A showing QR popup is closed before any exit logic runs, so back never quits
                // while it is visible.
                if(popWin!=null && popWin.isShowing){
                    popWin.dismiss()
                    return false // return true则消费掉本方法
                }

                // 判断后台服务是否运行着，如果是，显示询问用户的对话框
                val serviceName = FileShareService::class.java.name
                // While FileShareService is running, back opens dialog 1, which offers to stop it,
                // keep it in the background, or cancel, instead of exiting.
                if(isServiceRunning(this.applicationContext,serviceName)){
                    showDialog(1)
                    return false
                }

                // 退出应用程序
                exit()
                return false
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Double-press exit. The first call sets exitFlag and shows a hint, and a second call within
     * 2000 ms clears the shared list and finishes. After 2000 ms the posted runnable clears the
     * flag, so a slower second press only shows the hint again.
     */
    private fun exit(){
        if (exitFlag) {
            // Both exit paths in this activity, this one and the quit button of dialog 1, clear
            // SharedFiles before finishing.
            SharedFiles.clear()
            finish()
        } else {
            exitFlag = true
            Toast.makeText(this, R.string.exit_tips, Toast.LENGTH_SHORT).show()
            // Handler() with no argument binds to the calling thread's looper, which here is the
            // main thread, so the reset runs on the UI thread.
            Handler().postDelayed(Runnable { exitFlag = false }, 2000)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when(requestCode){
            Constants.REQUEST_CODE_WRITE_EXTERNAL_STORAGE -> {
                // When every requested storage permission is granted, the delete broadcast goes
                // out after a 500 ms delay; any denial only shows the missing-permission toast.
                if(hasAllPermissionsGranted(grantResults)){
                    Handler().postDelayed({broadcastToDeleteFile(this)},500) // 权限被授予后，延迟0.5秒再发广播
                } else{
                    Toast.makeText(this,R.string.permission_lacked,Toast.LENGTH_LONG).show()
                }
            }
            // Code 1002 matches the request made in checkPermissionsForDownloadingNewVersion. On a
            // grant, the link saved from the version response starts the download, and a null link
            // does nothing.
            1002 -> { // 更新App
                if(hasAllPermissionsGranted(grantResults)) {
                    downloadLinkForNewApk?.let { downloadApkFile(it) }
                }else{
                    Toast.makeText(this.applicationContext,R.string.can_not_download_or_install_new_version,
                        Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    // 812: the all-files access screen started for a delete comes back here, not to onRequestPermissionsResult
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The SDK check guards Environment.isExternalStorageManager, which only exists from
        // Android R. resultCode is ignored because the permission state is read directly.
        if (requestCode == Constants.REQUEST_CODE_MANAGE_EXTERNAL_STORAGE_ON_DELETE_FILE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if(Environment.isExternalStorageManager()){
                broadcastToDeleteFile(this)
            }else{
                Toast.makeText(this,R.string.permission_lacked,Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Factory for the showDialog ids. Id 1 asks what to do with the running service on back, id 2
     * asks whether to add a shared-in file, and any other id returns null.
     */
    override fun onCreateDialog(id: Int): Dialog? {
        when (id) {
            1 -> {
                val ibAlert = AlertDialog.Builder(this)
                ibAlert.setTitle(R.string.app_name)
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setMessage(R.string.quit_query_text)
                    .setPositiveButton(R.string.quit) { _, _ ->
                        stopService(Intent(this@MainActivity, FileShareService::class.java))
                        SharedFiles.clear()
                        finish()
                    }
                    .setNeutralButton(R.string.run_background) { _, _ ->
                        // 最小化
                        moveTaskToBack(true)
                    }
                    .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
                return ibAlert.create()
            }
            2 -> { // 用本程序分享文件
                val ibAlert = AlertDialog.Builder(this)
                ibAlert.setTitle(R.string.app_name)
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setMessage(R.string.add_share_list_query_text)
                    .setPositiveButton(android.R.string.ok) { _, _ ->
                        CoroutineScope(Dispatchers.Default).launch() {
                            // The !! relies on the path set in onCreate still being present; the
                            // field is only cleared after this call returns, on Main.
                            if (mainViewModel.addSpecialShareFile(shareFilePath!!)) {
                                // 更新数据成功后切换到特种文件列表
                                withContext(Dispatchers.Main) {
                                    val homeFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main)!!
                                        .childFragmentManager.fragments[0]
                                    // The tab only switches when home is the current destination
                                    // and its current page is ShareFragment; otherwise the file is
                                    // stored but the screen stays as it is.
                                    if(homeFragment is HomeFragment){
                                        val shareFragment = homeFragment.childFragmentManager.findFragmentByTag("f"+homeFragment.viewPager.currentItem)
                                        if(shareFragment is ShareFragment){
                                            shareFragment.showSpecialShareTab()
                                        }
                                    }
                                }
                            }
                            withContext(Dispatchers.Main){
                                // Cleared whether or not the insert succeeded, so a later
                                // image-loaded broadcast in this session will run the update
                                // check.
                                shareFilePath = null
                            }
                        }
                    }
                    .setNegativeButton(android.R.string.cancel) { _,_ ->
                        shareFilePath = null
                        finish()
                    }
                return ibAlert.create()
            }
            else -> return null
        }
    }

    private fun checkNewVersion(){
        // The language tag is compared ignoring case, so "zh-cn" also selects the zh-CN
        // descriptor; every other language gets the default descriptor.
        val url:String = if(this.applicationContext.getSystemLanguage().equals("zh-CN",true))
            "https://updates.example/appversion/fileshare/zh-CN/parameter.json"
        else
            "https://updates.example/appversion/fileshare/parameter.json"
        //json的GET请求，请求体参数设为null
        val request = JsonObjectRequest(Request.Method.GET, url, null,{
            try {
                // Only "version" decides whether to offer the update; the other fields are shown
                // or stored. A missing field throws JSONException, which is logged, and no dialog
                // appears. downloadLinkForNewApk is assigned before "size" and "updateText" are
                // read.
                val newVersionCode: Int = it.getInt("version")
                val newVersionName: String = it.getString("versionName")
                downloadLinkForNewApk = it.getString("downloadLink")
                val fileSize: String = it.getString("size")
                val updateText: String = it.getString("updateText")
                val currentVersionCode = packageManager.getPackageInfo(this.packageName, 0).versionCode
                // For example, a response version of 12 against an installed versionCode of 11
                // shows the dialog; an equal or lower code does nothing.
                if(newVersionCode > currentVersionCode){
                    showUpdateDialog(newVersionName,fileSize,updateText)
                }
            } catch (e: JSONException) {
                e.message?.let { Log.e("fileShare", it) }
            } catch (e: PackageManager.NameNotFoundException) {
                e.message?.let { Log.e("fileShare", it) }
            }
        },{
            // Network and parse errors from Volley are only logged, and the user sees nothing.
            it.message?.let { message -> Log.e("fileShare", message) }
        })
        // A new queue is created for every check instead of being shared between checks.
        val requestQueue = Volley.newRequestQueue(this)
        // The queue's threads end once the answer has been handled.
        requestQueue.addRequestFinishedListener<JSONObject> { requestQueue.stop() }
        requestQueue.add(request)

    }

    /**
     * The dialog can't be dismissed by touching outside it. Confirm starts the download path for
     * the link saved by checkNewVersion, and cancel only closes the dialog, leaving that link set.
     */
    private fun showUpdateDialog(versionName:String,versionSize:String,updateContent:String){
        val updateDialog: Dialog = Dialog(this,R.style.dialogTransparent)
        updateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        //不允许点击其他位置解散弹窗
        updateDialog.setCanceledOnTouchOutside(false)
        //设置布局
        updateDialog.setContentView(R.layout.update_dialog)
        //设置值
        updateDialog.findViewById<TextView>(R.id.update_version_number_content).text = versionName
        updateDialog.findViewById<TextView>(R.id.update_version_size_content).text = versionSize
        updateDialog.findViewById<TextView>(R.id.update_content_content).text = updateContent

        // 按钮“确认”监听事件
        updateDialog.findViewById<Button>(R.id.update_button_confirm).setOnClickListener {
            updateDialog.dismiss()
            // Below Android 6.0 storage permissions are granted at install time, so the download
            // starts straight away there.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {    // 安卓版本大于等于android6.0
                downloadLinkForNewApk?.let { checkPermissionsForDownloadingNewVersion(it) }  // 检查是否已经获得权限，没有则向用户申请
            } else{
                downloadLinkForNewApk?.let { downloadApkFile(it) }
            }
        }

        // 按钮“取消”监听事件
        updateDialog.findViewById<Button>(R.id.update_button_cancel).setOnClickListener {
            updateDialog.dismiss()
        }
        updateDialog.show()

    }

    /**
     * Collects only the storage permissions not yet held; for example, with read granted and write
     * missing, only write is requested. The request uses code 1002 so onRequestPermissionsResult
     * can resume the download. With both permissions held, it downloads at once.
     */
    private fun checkPermissionsForDownloadingNewVersion(downloadLink: String) {
        val permissionArr: MutableList<String> = mutableListOf<String>()
        if(ContextCompat.checkSelfPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            permissionArr.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        if (ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionArr.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        if(permissionArr.isNotEmpty()) {
            ActivityCompat.requestPermissions(this,permissionArr.toTypedArray(),1002)
        }else{
            // 进行下载操作
            downloadApkFile(downloadLink)
        }
    }


    /**
     * The download callbacks drive the notification: start creates it, loading updates it, and
     * complete, cancel and fail remove it. Completion then checks the permission to install from
     * unknown sources and either installs directly or offers the settings screen first.
     */
    private fun downloadApkFile(downloadURL:String){
        InstallUtils.with(this)
            //必须-下载地址
            .setApkUrl(downloadURL)
            //非必须-下载回调
            .setCallBack(object : InstallUtils.DownloadCallBack {
                //开始下载
                override fun onStart() {
                    createDownloadNotification()
                }
                //进度
                override fun onLoading(total: Long, current: Long) {
                    // For example, current 2500000 of total 10000000 gives 25.0, which truncates
                    // to 25, so the bar shows 25 of 100 and the text shows "25%".
                    val percent = (current * 100.0 / total).toInt()
                    downloadNotification?.contentView?.setProgressBar(R.id.notificationProgress,100,percent,false)
                    val percentText: String = "${percent}%"
                    downloadNotification?.contentView?.setTextViewText(R.id.notificationPercent,percentText)
                    // Posting again with the same id updates the visible notification in place.
                    notificationManager?.notify(DOWNLOAD_NOTIFICATION_ID,downloadNotification)
                }

                //下载完成
                override fun onComplete(path: String) {
                    // 下载完成，取消Notification对话框
                    notificationManager?.cancel(DOWNLOAD_NOTIFICATION_ID)
                    //先判断是否有安装未知来源应用的权限
                    InstallUtils.checkInstallPermission(
                        this@MainActivity,
                        object : InstallUtils.InstallPermissionCallBack {
                            //权限允许
                            override fun onGranted() {
                                installApk(path)
                            }

                            //权限不允许
                            override fun onDenied() {
                                //提示用户打开允许安装来自未知来源应用程序的权限
                                val dia: AlertDialog = AlertDialog.Builder(this@MainActivity)
                                    .setTitle(R.string.reminder)
                                    .setMessage(R.string.must_grant_permission_before_installing)
                                    .setNegativeButton(android.R.string.cancel,null)
                                    .setPositiveButton(android.R.string.ok
                                    ) { _, _ ->
                                        InstallUtils.openInstallPermissionSetting(
                                            this@MainActivity,
                                            object : InstallUtils.InstallPermissionCallBack {
                                                //权限允许
                                                override fun onGranted() {
                                                    installApk(path)
                                                }

                                                //权限不允许
                                                override fun onDenied() {
                                                    Toast.makeText(this@MainActivity,R.string.can_not_install_apk_due_to_permission_denied,Toast.LENGTH_SHORT).show()
                                                }
                                            })
                                    }.create()
                                dia.show()

                            }
                        })
                }

                //取消下载
                override fun cancle() {
                    notificationManager?.cancel(DOWNLOAD_NOTIFICATION_ID)
                }

                //下载失败
                override fun onFail(e: Exception) {
                    // 下载失败，取消Notification
                    Toast.makeText(this@MainActivity,"下载失败:"+e.message, Toast.LENGTH_LONG).show()
                    // The toast shows the exception message; the notification is cancelled so no
                    // stale progress remains.
                    notificationManager?.cancel(DOWNLOAD_NOTIFICATION_ID)
                }
            })
            //开启下载
            .startDownload()
    }


    /**
     * Called on every download start, so the notification and its custom view are rebuilt each
     * time. On Android O and later a high-importance channel with vibration disabled is created
     * first.
     */
    private fun createDownloadNotification() {
        notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel( //id
                DOWNLOAD_NOTIFICATION_CHANNEL_ID,  //name
                DOWNLOAD_NOTIFICATION_CHANNEL_NAME,
                NotificationManager.IMPORTANCE_HIGH
            )
            channel.enableVibration(false)
            channel.setVibrationPattern(longArrayOf(0))
            // Creating a channel with an existing id does not change its importance or vibration,
            // so later calls leave the first settings in place.
            notificationManager!!.createNotificationChannel(channel)
            downloadNotification = NotificationCompat.Builder(this)
                .setChannelId(DOWNLOAD_NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .build()
        } else {
            downloadNotification = NotificationCompat.Builder(this)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .build()
        }
        // 点击通知后自动清除
        downloadNotification!!.flags = downloadNotification!!.flags or NotificationCompat.FLAG_AUTO_CANCEL
        // 设置自定义View
        downloadNotification!!.contentView = RemoteViews(
            applicationContext.packageName,
            R.layout.download_notification_view
        )
        // 设置标题
        downloadNotification!!.contentView!!.setTextViewText(R.id.notificationTitle,getString(R.string.update_downloading))
        // 设置初始进度为0%
        downloadNotification!!.contentView!!.setTextViewText(R.id.notificationPercent,"0%")
        // Same maximum of 100 and determinate mode as in onLoading, so the bar starts at 0 of 100.
        downloadNotification!!.contentView!!.setProgressBar(R.id.notificationProgress,100,0,false)

        // 显示Notification对话框
        notificationManager!!.notify(DOWNLOAD_NOTIFICATION_ID,downloadNotification)
    }

    /**
     * The success toast only reports that installation has started. On failure a toast appears
     * only when the exception has a message, which is appended to the fail text.
     */
    internal fun installApk(path: String) {
        InstallUtils.installAPK(
            this@MainActivity,
            path,
            object : InstallUtils.InstallCallBack {
                override fun onSuccess() {
                    Toast.makeText(this@MainActivity, R.string.installing_apk, Toast.LENGTH_SHORT)
                        .show()
                }

                override fun onFail(e: Exception) {
                    e.message?.let {
                        Toast.makeText(
                            this@MainActivity,
                            getString(R.string.fail_to_install) + it,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            })
    }
}
