/*
 * Shows the web page named by the required "url" intent extra in a WebView and turns the page's
 * file downloads into native background downloads, listed in a RecyclerView. The download listener
 * picks a free file name in the download folder. It asks for storage permission only on API 23 to
 * 29, then starts a coroutine on the IO dispatcher that streams the file and posts progress to the
 * main thread. The active-download list comes from FileExchangeViewModel and is handed to the
 * adapter; every add, remove or clear runs on the main thread and is followed by
 * notifyDataSetChanged. The chrome client sends page file-upload requests to a system chooser,
 * whose result comes back through onActivityResult, and shows fullscreen video in an overlay on
 * the decor view. Back and Up both go through quit, which leaves fullscreen first, then goes back
 * in history, then asks before cancelling active downloads.
 */
package com.brivanor.android.fileshare.activity.fileexchange

import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.DownloadListener
import android.webkit.JavascriptInterface
import android.webkit.URLUtil
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebChromeClient.CustomViewCallback
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.brivanor.android.fileshare.R
import com.brivanor.android.fileshare.activity.PermissionActivity
import com.brivanor.android.fileshare.adapter.DownloadFileAdapter
import com.brivanor.android.fileshare.databinding.ActivityFileExchangeBinding
import com.brivanor.android.fileshare.domain.DownloadFile
import com.brivanor.android.fileshare.utils.hasAllPermissionsGranted

import com.brivanor.android.fileshare.utils.generateFileName
import com.brivanor.android.fileshare.utils.getDownloadFolderDirectory
import com.brivanor.android.fileshare.utils.refreshMediaStore

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.io.UnsupportedEncodingException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLDecoder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

class FileExchangeActivity : AppCompatActivity() {
    private lateinit var fileExchangeViewModel: FileExchangeViewModel
    lateinit var downloadFileAdapter: DownloadFileAdapter
    /**
     * Non-null only while the page's fullscreen view is shown; showCustomView, hideCustomView and
     * quit use it as the fullscreen flag.
     */
    private var customView: View? = null
    /**
     * Assigned in showCustomView and read in hideCustomView, which returns early while customView
     * is null, so it is never read before assignment.
     */
    private lateinit var customViewCallback: CustomViewCallback
    /**
     * Pending upload callbacks: the single-Uri form for the openFileChooser variants and the array
     * form for onShowFileChooser. Each is set to null after its result is delivered.
     */
    private var uploadMessage: ValueCallback<Uri>? = null
    private var uploadMessageAboveL: ValueCallback<Array<Uri>>? = null
    private var fullscreenContainer: FrameLayout? = null
    /**
     * Used both for the video view inside FullscreenHolder and for the holder inside the decor
     * view, so both fill the window.
     */
    protected val COVER_SCREEN_PARAMS = FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT
    )
    private lateinit var webView: WebView
    private lateinit var jsInterface: JSInterface
    private val FILE_CHOOSER_RESULT_CODE = 10000
    /**
     * Filled by checkAndRequestPermission and read later by requestPermission, after the
     * explanation dialog is dismissed.
     */
    private lateinit var lackedPermission: MutableList<String>
    /**
     * These three hold the latest accepted download from the download listener until
     * createNewDownloadTask's coroutine reads them, possibly after the permission dialog and
     * request have finished.
     */
    private lateinit var destPath: String
    private lateinit var downloadFileName: String
    private lateinit var downloadFileUrl: String
    private lateinit var binding: ActivityFileExchangeBinding
    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityFileExchangeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val toolbar: Toolbar = binding.toolbarLayout.toolbar
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        // The non-null assertion throws if the activity is started without a "url" extra.
        val url = intent.getStringExtra("url")!!

        fileExchangeViewModel = ViewModelProvider(this).get(FileExchangeViewModel::class.java)

        swipeRefreshLayout = binding.swipeRefreshLayout

        webView = binding.webView

        recyclerView = binding.recyclerView
        recyclerView.layoutManager = LinearLayoutManager(this)
        downloadFileAdapter = DownloadFileAdapter()
        // The list comes from the ViewModel, so active downloads stay listed when the activity is
        // recreated after a configuration change.
        downloadFileAdapter.data = fileExchangeViewModel.downloadFileList
        recyclerView.adapter = downloadFileAdapter

        swipeRefreshLayout.setOnRefreshListener {
            // Pull-to-refresh reloads the current page, and does nothing if nothing has been
            // loaded yet.
            webView.url?.let { webView.loadUrl(it) }
        }
        swipeRefreshLayout.setColorSchemeResources(
            android.R.color.holo_blue_light, android.R.color.holo_red_light,
            android.R.color.holo_orange_light, android.R.color.holo_green_light
        )

        val webSettings: WebSettings = webView.settings
        webSettings.run {
            useWideViewPort = true
            loadWithOverviewMode = true
            javaScriptEnabled = true
            mediaPlaybackRequiresUserGesture = false
            allowFileAccess = true
            setSupportZoom(true)
            // With caching off, each load and each pull-to-refresh fetches the page from the
            // server again.
            cacheMode = WebSettings.LOAD_NO_CACHE
            // The page's own requests carry this fixed user agent instead of the WebView default.
            // downloadFile sends a different user agent of its own.
            userAgentString = "wifi99.fileShare"
        }

        jsInterface = JSInterface(this)
        // Page scripts reach the @JavascriptInterface methods of JSInterface through a global
        // object named Android.
        webView.addJavascriptInterface(jsInterface, "Android")

        webView.webViewClient = WebViewClientDemo()
        webView.setDownloadListener(object : DownloadListener {
            override fun onDownloadStart(
                url: String,
                userAgent: String,
                contentDisposition: String,
                mimetype: String,
                contentLength: Long
            ) {
                // No more than three downloads can run at once. Finished and failed downloads are
                // removed from the list, so a fourth attempt while three are running only shows a
                // toast and changes no field.
                if (fileExchangeViewModel.downloadFileList.size >= 3) {
                    Toast.makeText(
                        applicationContext,
                        R.string.downloading_file_limit,
                        Toast.LENGTH_LONG
                    ).show()
                    return
                }

                downloadFileUrl = url
                // The guessed name is URL-decoded, so "my%20file.pdf" becomes "my file.pdf". If
                // decoding throws, the raw guess is kept.
                downloadFileName = try {
                    URLDecoder.decode(
                        URLUtil.guessFileName(
                            url, contentDisposition,
                            mimetype
                        ), "UTF-8"
                    )
                } catch (e: UnsupportedEncodingException) {
                    URLUtil.guessFileName(url, contentDisposition, mimetype)
                }
                // Only the text after the last separator is kept, so a decoded "a/../b.txt"
                // becomes "b.txt" and destPath names a file directly inside the download folder.
                downloadFileName = File(downloadFileName).name
                // A decoded name ending in a separator leaves "" here. That case, and "." or "..",
                // falls back to the undecoded guess.
                if (downloadFileName.isEmpty() || downloadFileName == "." || downloadFileName == "..") {
                    downloadFileName = URLUtil.guessFileName(url, contentDisposition, mimetype)
                }
                val downloadFolderDirectory = getDownloadFolderDirectory(applicationContext)
                // Keeps calling generateFileName on the previous candidate until no file with that
                // name exists in the download folder.
                while (File(downloadFolderDirectory, downloadFileName).exists()) {
                    downloadFileName = generateFileName(downloadFileName)
                }
                destPath =
                    "${downloadFolderDirectory.absolutePath}${File.separator}${downloadFileName}"
                // Storage permission is checked at runtime only from API 23 up to but excluding
                // API 30. Below and above that range the download starts at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && Build.VERSION.SDK_INT < Build.VERSION_CODES.R
                ) {
                    checkAndRequestPermission()
                } else {
                    createNewDownloadTask()
                }
            }
        })
        webView.webChromeClient = object : WebChromeClient() {
            // Legacy file chooser callbacks
            fun openFileChooser(valueCallback: ValueCallback<Uri>) {
                uploadMessage = valueCallback
                openImageChooserActivity()
            }

            fun openFileChooser(valueCallback: ValueCallback<Uri>, acceptType: String) {
                uploadMessage = valueCallback
                openImageChooserActivity()
            }

            override fun openFileChooser(
                valueCallback: ValueCallback<Uri>, acceptType: String,
                capture: String,
            ) {
                uploadMessage = valueCallback
                openImageChooserActivity()
            }

            override fun onShowFileChooser(
                webView: WebView,
                filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams,
            ): Boolean {
                // Returning true tells the WebView that filePathCallback will get its result
                // later, through onActivityResultAboveL.
                uploadMessageAboveL = filePathCallback
                openImageChooserActivity()
                return true
            }

            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // The refresh spinner shows for any page load below 100 percent, not only for
                // loads started by swiping.
                swipeRefreshLayout.isRefreshing = newProgress != 100
            }

            // An empty, full-size frame is shown while the video is still loading.
            override fun getVideoLoadingProgressView(): View {
                val loadingView = FrameLayout(this@FileExchangeActivity)
                loadingView.layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                return loadingView
            }

            override fun onShowCustomView(view: View, callback: CustomViewCallback) {
                showCustomView(view, callback)
            }

            override fun onHideCustomView() {
                hideCustomView()
            }
        }

        // The page loads only after all clients and the JS interface are in place, so the first
        // page load already uses them.
        webView.loadUrl(url)
    }

    private fun openImageChooserActivity() {
        val contentIntent = Intent(Intent.ACTION_GET_CONTENT)
        contentIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        contentIntent.addCategory(Intent.CATEGORY_OPENABLE)
        contentIntent.type = "*/*"
        startActivityForResult(
            Intent.createChooser(contentIntent, "File Chooser"),
            FILE_CHOOSER_RESULT_CODE
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            // Ignores a result when no upload callback is waiting.
            if (null == uploadMessage && null == uploadMessageAboveL) {
                return
            }
            // The single Uri is used only for the legacy callback. The array callback builds its
            // own result.
            var result: Uri? = null
            if (intent != null && resultCode == Activity.RESULT_OK) {
                result = intent.data
            }
            // When both callbacks are set, the array callback takes precedence.
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent)
            } else if (uploadMessage != null) {
                uploadMessage!!.onReceiveValue(result)
                uploadMessage = null
            }
        }
    }

    private fun onActivityResultAboveL(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null) return
        var results: Array<Uri>? = null
        // On cancel or a missing intent, results stays null and null is delivered, which tells the
        // page nothing was chosen.
        if (resultCode == Activity.RESULT_OK && intent != null) {
            val dataString = intent.dataString
            val clipData = intent.clipData
            // A multi-select fills clipData, so picking two files gives an array of two Uris.
            if (clipData != null) {
                val uris = mutableListOf<Uri>()
                for (i in 0 until clipData.itemCount) {
                    val item = clipData.getItemAt(i)
                    uris.add(item.uri)
                }
                results = uris.toTypedArray()
            }
            // When the intent also carries data, that single Uri replaces any array built from
            // clipData.
            if (dataString != null) results = arrayOf(Uri.parse(dataString))
        }
        uploadMessageAboveL?.onReceiveValue(results)
        uploadMessageAboveL = null
    }

    /**
     * Only WRITE_EXTERNAL_STORAGE is checked. If it is missing, dialog id 1 explains why before
     * requestPermission asks the system.
     */
    private fun checkAndRequestPermission() {
        lackedPermission = ArrayList()
        if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED
        ) {
            lackedPermission.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }

        if (lackedPermission.size == 0) {
            createNewDownloadTask()
        } else {
            showDialog(1)
        }
    }

    private fun createNewDownloadTask() {
        // Each download gets a new IO scope, and no Job is kept. A running download stops only
        // when its DownloadFile.isCancelled is set, as quit does.
        CoroutineScope(Dispatchers.IO).launch {
            downloadFile(downloadFileUrl, destPath, downloadFileName)
        }
    }

    /**
     * Builds the explanation dialog for id 1 and returns null for any other id. Its button leads
     * to requestPermission.
     */
    override fun onCreateDialog(id: Int): Dialog? {
        var dialog: Dialog? = null
        if (id == 1) {
            val builder = AlertDialog.Builder(this)
            dialog = builder
                .setIcon(android.R.drawable.ic_dialog_info)
                .setTitle(R.string.request_permission_title)
                .setMessage(R.string.request_permission_while_downloading)
                .setPositiveButton(
                    R.string.I_got_it
                ) { dialog, which ->
                    dialog.dismiss()
                    requestPermission()
                }.create()
        }
        return dialog
    }

    private fun requestPermission() {
        // The code 1024 must match the check in onRequestPermissionsResult.
        requestPermissions(lackedPermission.toTypedArray(), 1024)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // On denial, or on any other request code, the pending download is dropped with only a
        // toast.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            createNewDownloadTask()
        } else {
            Toast.makeText(
                this,
                R.string.cannot_download_because_permissions_lacked,
                Toast.LENGTH_LONG
            ).show()
        }
    }

    private suspend fun downloadFile(urlStr: String, destPath: String, fileName: String) {
        // DownloadFile.INDEX++ gives each download a new id from one counter shared by all
        // instances.
        val downloadFile = DownloadFile(DownloadFile.INDEX++, fileName, urlStr, destPath)
        // The item is listed before the connection opens, so it appears with no progress while
        // connecting.
        withContext(Dispatchers.Main) {
            fileExchangeViewModel.downloadFileList.add(downloadFile)
            downloadFileAdapter.notifyDataSetChanged()
        }

        var urlConnection: HttpURLConnection? = null
        var fileOutputStream: OutputStream? = null
        try {
            urlConnection = URL(urlStr).openConnection() as HttpURLConnection
            urlConnection.requestMethod = "GET"
            // Asking for no compression makes contentLength the byte count that is actually
            // written to the file.
            urlConnection.setRequestProperty("Accept-Encoding", "identity")
            urlConnection.setRequestProperty(
                "User-Agent", " Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 " +
                        "(KHTML, like Gecko) Chrome/37.0.2062.120 Safari/537.36"
            )
            // Connecting and each read wait at most 15 seconds before throwing, which takes the
            // IOException path.
            urlConnection.connectTimeout = 15000
            urlConnection.readTimeout = 15000
            // contentLength is -1 when the server sends no length, and it is stored as is.
            val totalFileSize = urlConnection.contentLength
            val inputStream = urlConnection.inputStream
            fileOutputStream = FileOutputStream(destPath)

            var buf = ByteArray(10240)
            var count = 0
            var len = 0
            downloadFile.totalSize = totalFileSize

            // Stops at end of stream or when the item is cancelled. Progress is posted once per
            // read: with full 10240-byte reads, a 25000-byte file reports 10240, 20480 and then
            // 25000.
            while (inputStream.read(buf).also { len = it } != -1 && !downloadFile.isCancelled) {
                count += len
                withContext(Dispatchers.Main) {
                    downloadFile.downloadSize = count
                    downloadFileAdapter.notifyDataSetChanged()
                }

                fileOutputStream.write(buf, 0, len)
            }
            inputStream.close()

            withContext(Dispatchers.Main) {
                // A cancelled download was already taken off the list by quit, so it gets no
                // media-store refresh and no second removal here.
                if (!downloadFile.isCancelled) {
                    refreshMediaStore(this@FileExchangeActivity, destPath)
                    fileExchangeViewModel.downloadFileList.remove(downloadFile)
                    downloadFileAdapter.notifyDataSetChanged()

                    // When the last active download finishes, the activity opens the same screen
                    // the downloaded-files menu item opens.
                    if (fileExchangeViewModel.downloadFileList.size == 0) {
                        val intent = Intent(this@FileExchangeActivity, PermissionActivity::class.java)
                        intent.putExtra("nextActivityId", 2)
                        startActivity(intent)
                    }
                }
            }
        } catch (e: IOException) {
            Log.e("fileShare", e.toString())
            // A failed download leaves the list, and its partial file is deleted below like a
            // cancelled one's.
            downloadFile.isCancelled = true
            withContext(Dispatchers.Main) {
                fileExchangeViewModel.downloadFileList.remove(downloadFile)
                downloadFileAdapter.notifyDataSetChanged()
            }
        } finally {
            // Runs on every path. Disconnecting also ends the input stream when an exception
            // skipped its close.
            urlConnection?.disconnect();
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close()
                }
            } catch (e: IOException) {
                Log.e("fileShare", e.toString())
            }
            // A cancelled or failed download leaves a partial file, which is deleted here after
            // the stream is closed.
            if (downloadFile.isCancelled) {
                val file = File(downloadFile.path)
                if (file.exists()) {
                    file.delete()
                }
            }
        }
    }

    private fun showCustomView(view: View, callback: CustomViewCallback) {
        // A second fullscreen request while one is already shown is declined at once through its
        // callback.
        if (customView != null) {
            callback.onCustomViewHidden()
            return
        }
        // The video view is wrapped in a black, touch-absorbing holder added over the whole decor
        // view, and the status bar is hidden.
        val decor = window.decorView as FrameLayout
        fullscreenContainer = FullscreenHolder(this)
        fullscreenContainer!!.addView(view, COVER_SCREEN_PARAMS)
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS)
        customView = view
        setStatusBarVisibility(false)
        customViewCallback = callback
    }

    /**
     * Reverses showCustomView, then tells the WebView through the stored callback that fullscreen
     * has ended.
     */
    private fun hideCustomView() {
        if (customView == null) {
            return
        }
        setStatusBarVisibility(true)
        val decor = window.decorView as FrameLayout
        decor.removeView(fullscreenContainer)
        fullscreenContainer = null
        customView = null
        customViewCallback.onCustomViewHidden()
        webView.visibility = View.VISIBLE
    }

    private fun setStatusBarVisibility(visible: Boolean) {
        // FLAG_FULLSCREEN is the mask: it is set when hiding the status bar and cleared when
        // showing it.
        val flag = if (visible) 0 else WindowManager.LayoutParams.FLAG_FULLSCREEN
        window.setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    /**
     * The page calls these methods through window.Android. They run on a WebView thread, not the
     * UI thread, which is why pasteTextToTextbox posts its loadUrl to the WebView.
     */
    inner class JSInterface(val context: Context) {

        @JavascriptInterface
        fun showToast(toast: String) {
            Toast.makeText(context, toast, Toast.LENGTH_LONG).show()
        }

        @JavascriptInterface
        fun copyToClipboard(text: String) {
            val clipboardManager: ClipboardManager =
                context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Surrounding whitespace is trimmed before the text is copied.
            val clipData = ClipData.newPlainText("Label", text.trim())
            clipboardManager.setPrimaryClip(clipData)
            Toast.makeText(context, R.string.copied_to_clipboard, Toast.LENGTH_LONG).show()
        }

        @JavascriptInterface
        fun pasteFromClipboard(text: String) {
            if (text.trim() == "") {
                pasteTextToTextbox()
            } else {
                val dialogBuilder = AlertDialog.Builder(context)
                val dialog = dialogBuilder.create()
                dialog.setCancelable(false)
                dialog.setTitle(R.string.app_name)
                dialog.setMessage(context.getString(R.string.paste_from_clipboard_inquiry))
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.ok)
                ) { d, _ ->
                    pasteTextToTextbox()
                    d.dismiss()
                }
                dialog.setButton(
                    DialogInterface.BUTTON_NEGATIVE,
                    context.getString(android.R.string.cancel)
                ) { d, _ -> d.dismiss() }
                dialog.show()
            }
        }

        private fun pasteTextToTextbox() {
            val clipboardManager: ClipboardManager =
                context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Only the first clipboard item is used, and only when the clipboard has at least one
            // item.
            if ((clipboardManager.primaryClip?.itemCount ?: 0) > 0) {
                val text = clipboardManager.primaryClip?.getItemAt(0)?.text.toString()
                webView.post {
                    // Pass the clipboard text as a quoted JavaScript string literal
                    webView.loadUrl("javascript:pasteTextToTextbox(${JSONObject.quote(text)})")
                }
            }
        }
    }

    /**
     * Absorbs every touch so nothing reaches the WebView underneath. The black background fills
     * the area the video does not cover.
     */
    class FullscreenHolder(ctx: Context) : FrameLayout(ctx) {
        override fun onTouchEvent(evt: MotionEvent): Boolean {
            return true
        }

        init {
            setBackgroundColor(ctx.resources.getColor(android.R.color.black))
        }
    }

    inner class WebViewClientDemo : WebViewClient() {
        // Keep link navigation inside this WebView
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // Loading the URL here and returning true keeps every link inside this activity.
            view.loadUrl(url)
            return true
        }

        override fun onReceivedError(
            webview: WebView,
            request: WebResourceRequest,
            error: WebResourceError,
        ) {
            super.onReceivedError(webview, request, error)
            // This callback also fires for subresources; only a failure of the page itself
            // closes the activity.
            if (!request.isForMainFrame) return
            Toast.makeText(applicationContext, R.string.fail_to_load_page, Toast.LENGTH_LONG)
                .show()
            finish()
        }
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is always consumed and sent to quit, so it can leave fullscreen or go back in page
        // history before finishing.
        if (event.action == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                quit()
                return true
            }
        }

        return super.onKeyDown(keyCode, event)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_activity_file_exchange, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Opens the same target the last finished download opens: PermissionActivity with
            // nextActivityId 2.
            R.id.menu_downloaded_files -> {
                val intent = Intent(this, PermissionActivity::class.java)
                intent.putExtra("nextActivityId", 2)
                startActivity(intent)
                return true
            }

            android.R.id.home -> {
                quit()
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Handles the first case that applies: leave fullscreen, go back a page, confirm cancelling
     * active downloads, or finish.
     */
    private fun quit() {
        if (customView != null) {
            hideCustomView()
        } else if (webView.canGoBack()) {
            webView.goBack()
        } else if (fileExchangeViewModel.downloadFileList.size > 0) {
            val dialog = AlertDialog.Builder(this).create()
            dialog.setCancelable(false)
            dialog.setTitle(getString(R.string.reminder))
            dialog.setMessage(getString(R.string.quit_when_downloading))
            dialog.setButton(
                DialogInterface.BUTTON_POSITIVE,
                getString(android.R.string.ok)
            ) { d, _ ->
                run {
                    d.dismiss()
                    // Setting the flag makes each running copy loop stop, and its finally block
                    // deletes the partial file. Clearing the list at once means those coroutines
                    // find nothing left to remove.
                    for (downloadFile: DownloadFile in fileExchangeViewModel.downloadFileList) {
                        downloadFile.isCancelled = true
                    }
                    fileExchangeViewModel.downloadFileList.clear()
                    downloadFileAdapter.notifyDataSetChanged()
                    // The activity finishes while cancelled coroutines may still be running; each
                    // stops at its next read.
                    finish()
                }
            }
            dialog.setButton(
                DialogInterface.BUTTON_NEGATIVE,
                getString(android.R.string.cancel)
            ) { d, _ -> d.dismiss() }
            dialog.show()
        } else {
            finish()
        }
    }
}
