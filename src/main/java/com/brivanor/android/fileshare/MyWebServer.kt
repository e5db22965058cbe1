/*
 * Runs an embedded NanoHTTPD server that lets a browser download the files the app shares, upload
 * files into the app's upload folder, and exchange a piece of text. The root page is an Apache
 * Velocity template whose text comes from JNICall, filled with localized strings and one file list
 * per file type. Building those lists also records, for each type, a 1-based index-to-path map and
 * an index-to-preview map, and later /file/ and /preview/ requests look files up through them, so
 * an index resolves only after the root page has been rendered. Upload and text requests pass
 * toasts, broadcasts and media refreshes to the main thread through a Handler.
 */
package com.brivanor.android.fileshare

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.brivanor.android.fileshare.domain.MyFile
import com.brivanor.android.fileshare.utils.getAppName
import com.brivanor.android.fileshare.utils.getAppSize
import com.brivanor.android.fileshare.utils.getServicePort
import com.brivanor.android.fileshare.utils.getTextExchangeContent
import com.brivanor.android.fileshare.utils.saveTextExchangeContent
import com.brivanor.android.fileshare.utils.setRefreshFlag

import fi.iki.elonen.NanoHTTPD

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.StringWriter
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.Locale

import org.apache.velocity.VelocityContext
import org.apache.velocity.app.VelocityEngine
import org.apache.velocity.runtime.resource.loader.StringResourceLoader
import org.apache.velocity.runtime.resource.util.StringResourceRepository

import com.brivanor.android.fileshare.utils.generateFileName
import com.brivanor.android.fileshare.utils.getAppMimeType
import com.brivanor.android.fileshare.utils.getFilePreview
import com.brivanor.android.fileshare.utils.getFileShortName
import com.brivanor.android.fileshare.utils.getFileSize
import com.brivanor.android.fileshare.utils.getMimeType
import com.brivanor.android.fileshare.utils.getUploadFolderDirectory
import com.brivanor.android.fileshare.utils.refreshMediaStore

/**
 * The listening port comes from getServicePort converted with toInt, so a value that is not a
 * plain integer makes construction throw NumberFormatException before the server exists.
 */
class MyWebServer @Throws(IOException::class) constructor(private val context: Context) :
    NanoHTTPD(getServicePort(context).toInt()) {
    /**
     * Per file type, maps the 1-based index shown on the root page to the shared file's path (or
     * to the value passed to pm path for APP); addFilesToVelocityContext writes it and the /file/
     * branch reads it, and entries are overwritten by index on each render but never removed.
     */
    private val filePathMaps =
        hashMapOf(
            FileType.APP to HashMap<Int, String>(),
            FileType.IMAGE to HashMap<Int, String>(),
            FileType.VIDEO to HashMap<Int, String>(),
            FileType.AUDIO to HashMap<Int, String>(),
            FileType.OFFICE to HashMap<Int, String>(),
            FileType.PDF to HashMap<Int, String>(),
            FileType.APK to HashMap<Int, String>(),
            FileType.LOCAL_FILE to HashMap<Int, String>(),
            FileType.SPECIAL to HashMap<Int, String>()
        )
    /**
     * Same indexing as filePathMaps but holds preview bitmaps; an index has an entry only when
     * getFilePreview returned non-null for that file, and the /preview/ branch reads it.
     */
    private val previewMaps = hashMapOf(
        FileType.APP to HashMap<Int, Bitmap>(),
        FileType.IMAGE to HashMap<Int, Bitmap>(),
        FileType.VIDEO to HashMap<Int, Bitmap>(),
        FileType.AUDIO to HashMap<Int, Bitmap>(),
        FileType.OFFICE to HashMap<Int, Bitmap>(),
        FileType.PDF to HashMap<Int, Bitmap>(),
        FileType.APK to HashMap<Int, Bitmap>(),
        FileType.LOCAL_FILE to HashMap<Int, Bitmap>(),
        FileType.SPECIAL to HashMap<Int, Bitmap>()
    )
    /**
     * Content type for the 404 bodies returned by the /file/ branch.
     */
    val CONTENT_TYPE_TEXT = "text/html;charset=utf-8"
    /**
     * Content type of the PNG bytes returned by the /preview/ branch.
     */
    val CONTENT_TYPE_PNG = "application/x-png"
    val CONTENT_TYPE_JS = "application/javascript"
    val CONTENT_TYPE_CSS = "text/css;charset=utf-8"

    init {
        start()
    }

    override fun serve(session: IHTTPSession): Response {
        // tryUTF8 adds a UTF-8 charset when the request declared none, and writing the result back
        // into the headers makes the later parseBody calls decode form text as UTF-8.
        val contentType = ContentType(session.headers["content-type"]).tryUTF8()
        val headers = session.headers
        headers["content-type"] = contentType.contentTypeHeader

        val uri = session.uri
        val method = session.method
        // True only when the app is built debuggable; it is passed to every JNICall template
        // lookup.
        val isAppDebug = 0 != (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE)
        if (uri == "/") {
            return try {
                // The string resource loader with a non-static repository gives this engine its
                // own repository, stored as an application attribute, which is why the template is
                // fetched from getApplicationAttribute below and registered under the key "page".
                val jni = JNICall()
                val htmlContent = jni.getStringFromJni(context, isAppDebug)
                val ve = VelocityEngine()
                ve.setProperty("resource.loader", "string")
                ve.addProperty("string.resource.loader.class", StringResourceLoader::class.java.name)
                ve.addProperty("string.resource.loader.repository.static", "false")

                ve.addProperty("ISO-8859-1", "UTF-8")
                ve.addProperty("input.encoding", "UTF-8")
                ve.addProperty("output.encoding", "UTF-8")

                ve.init()

                val repo = ve.getApplicationAttribute(StringResourceLoader.REPOSITORY_NAME_DEFAULT) as StringResourceRepository
                repo.putStringResource("page", htmlContent)


                // This local VelocityContext shadows the Android context property, so every
                // Android lookup from here on has to go through this.context.
                val context = VelocityContext()
                context.put("appName", this.context.getString(R.string.app_name))
                context.put(
                    "tab_title_file_download",
                    this.context.getString(R.string.tab_title_file_download)
                )
                context.put(
                    "tab_title_file_upload",
                    this.context.getString(R.string.tab_title_file_upload)
                )
                context.put(
                    "tab_title_text_transfer",
                    this.context.getString(R.string.tab_title_text_Transfer)
                )
                context.put("tab_title_app", this.context.getString(R.string.tab_title_app))
                context.put("tab_title_image", this.context.getString(R.string.tab_title_image))
                context.put("tab_title_video", this.context.getString(R.string.tab_title_video))
                context.put("tab_title_audio", this.context.getString(R.string.tab_title_audio))
                context.put("tab_title_office", this.context.getString(R.string.tab_title_office))
                context.put("tab_title_pdf", this.context.getString(R.string.tab_title_pdf))
                context.put("tab_title_apk", this.context.getString(R.string.tab_title_apk))
                context.put("tab_title_local", this.context.getString(R.string.tab_title_local))
                context.put(
                    "tab_title_special",
                    this.context.getString(R.string.tab_title_special)
                )

                context.put(
                    "column_title_number",
                    this.context.getString(R.string.column_title_number)
                )
                context.put(
                    "column_title_preview",
                    this.context.getString(R.string.column_title_preview)
                )
                context.put(
                    "column_title_file_name",
                    this.context.getString(R.string.column_title_file_name)
                )
                context.put("column_title_size", this.context.getString(R.string.column_title_size))
                context.put(
                    "column_title_operation",
                    this.context.getString(R.string.column_title_operation)
                )

                context.put("operation_download", this.context.getString(R.string.download))
                context.put("operation_play_online", this.context.getString(R.string.play_online))

                context.put(
                    "choose_file_to_upload",
                    this.context.getString(R.string.choose_file_to_upload)
                )
                context.put("upload", this.context.getString(R.string.upload))
                context.put("upload_succeed", this.context.getString(R.string.upload_succeed))

                context.put(
                    "copy_to_clipboard",
                    this.context.getString(R.string.copy_to_clipboard)
                )
                context.put(
                    "paste_from_clipboard",
                    this.context.getString(R.string.paste_from_clipboard)
                )
                context.put(
                    "submit",
                    this.context.getString(R.string.submit)
                )
                context.put(
                    "submit_succeed",
                    this.context.getString(R.string.submit_succeed)
                )
                // The saved text is HTML-escaped before it goes into the page; when nothing is
                // stored the value stays null.
                context.put("text_exchange_content", getTextExchangeContent(this.context)?.let { TextUtils.htmlEncode(it) })

                // Besides filling the template lists, each call rewrites the index maps for its
                // type, which is what later /file/ and /preview/ URLs point into.
                addFilesToVelocityContext(context, FileType.APP, "appFileList")
                addFilesToVelocityContext(context, FileType.IMAGE, "imageFileList")
                addFilesToVelocityContext(context, FileType.VIDEO, "videoFileList")
                addFilesToVelocityContext(context, FileType.AUDIO, "audioFileList")
                addFilesToVelocityContext(context, FileType.OFFICE, "officeFileList")
                addFilesToVelocityContext(context, FileType.PDF, "pdfFileList")
                addFilesToVelocityContext(context, FileType.APK, "apkFileList")
                addFilesToVelocityContext(context, FileType.LOCAL_FILE, "localFileList")
                addFilesToVelocityContext(context, FileType.SPECIAL, "specialFileList")

                val template = ve.getTemplate("page")
                val writer = StringWriter()
                template.merge(context, writer)
                // Rendering happens again on every request to "/", so the lists and indices always
                // reflect the shared file sets at that moment.
                newFixedLengthResponse(writer.toString())
            } catch (e: Exception) {
                // Any failure while building or rendering the page returns its message as the page
                // body instead of the page.
                newFixedLengthResponse(e.localizedMessage)
            }
        } else if (uri.startsWith("/file/")) {
            // e.g. /file/video/1
            val fileIndex = uri.substring(uri.lastIndexOf("/") + 1)
            // The 6 skips "/file/", so for "/file/video/1" fileTypeName is "video" and fileIndex
            // is "1", which uppercases to FileType.VIDEO.
            val fileTypeName = uri.substring(6, uri.lastIndexOf("/"))
            try {
                val fileType =
                    FileType.valueOf(fileTypeName.uppercase(Locale.ROOT))
                // The index is the number assigned by addFilesToVelocityContext, so
                // "/file/video/2" serves the second existing file of the video list from the last
                // render.
                val filePath = filePathMaps[fileType]?.get(fileIndex.toInt())!!
                // For APP the stored value is given to pm path through ShellExecuter, and the path
                // of the file to send is read from that command's output.
                if (fileType == FileType.APP) {
                    val shellExecuter = ShellExecuter()
                    val output = shellExecuter
                        .Executer("pm path $filePath")
                    // Keeps the output from index 8 up to, but not including, its last character.
                    val path = output.substring(8, output.length - 1)
                    val file = File(path)
                    val fileInputStream = FileInputStream(file)
                    val response = newFixedLengthResponse(
                        Response.Status.OK,
                        getAppMimeType(path),
                        fileInputStream,
                        file.length()
                    )
                    // The download name is the app name, URL-encoded and given ".apk", so "My App"
                    // is offered as "My+App.apk"; unlike the branch below, this name is not
                    // quoted.
                    response.addHeader(
                        "Content-Disposition",
                        "attachment; filename=" + URLEncoder.encode(getAppName(context, filePath), "UTF-8") + ".apk"
                    )
                    return response
                }
                // Non-APP files are streamed straight from the stored path with the length of the
                // file on disk.
                val file = File(filePath)
                val fileInputStream = FileInputStream(file)
                val response = newFixedLengthResponse(
                    Response.Status.OK,
                    getMimeType(context, filePath),
                    fileInputStream,
                    file.length()
                )
                // Only the last path segment becomes the offered name, URL-encoded and put in
                // quotes.
                response.addHeader(
                    "Content-Disposition",
                    "attachment; filename=\"" + URLEncoder.encode(
                        getFileShortName(filePath),
                        "UTF-8"
                    ) + "\""
                )
                return response
            } catch (fnfe: FileNotFoundException) {
                fnfe.printStackTrace()
                return newFixedLengthResponse(
                    Response.Status.NOT_FOUND,
                    CONTENT_TYPE_TEXT,
                    fnfe.message
                )
            } catch (uee: UnsupportedEncodingException) {
                uee.printStackTrace()
                return newFixedLengthResponse(
                    Response.Status.NOT_FOUND,
                    CONTENT_TYPE_TEXT,
                    uee.message
                )
            }
        } else if (uri.startsWith("/preview/")) {
            // e.g. /preview/app/1
            val fileIndex = uri.substring(uri.lastIndexOf("/") + 1)
            // The 9 skips "/preview/", so "/preview/app/1" gives type "app" and index "1".
            val fileType = uri.substring(9, uri.lastIndexOf("/"))
            val previewBitmap =
                previewMaps[FileType.valueOf(fileType.uppercase(Locale.ROOT))]?.get(fileIndex.toInt())

            val baos = ByteArrayOutputStream()
            // When there is no preview for that index nothing is written and the reply is an empty
            // body with status OK; Android ignores the quality argument for PNG.
            previewBitmap?.compress(
                Bitmap.CompressFormat.PNG, 0, baos
            )
            return newChunkedResponse(Response.Status.OK, CONTENT_TYPE_PNG, ByteArrayInputStream(baos.toByteArray()))
        } else if (uri.startsWith("/js/")) {
            // Only the last segment of the URI is used, so "/js/lib/app.js" opens the asset
            // "js/app.js"; a missing asset gives an error text with status OK.
            val fileName = uri.substring(uri.lastIndexOf("/") + 1)
            val appContext = context.applicationContext
            try {
                return newChunkedResponse(Response.Status.OK, CONTENT_TYPE_JS, appContext.assets.open("js/$fileName"))
            } catch (e: IOException) {
                e.printStackTrace()
                return newFixedLengthResponse("error: " + e.message?.let { TextUtils.htmlEncode(it) })
            }
        } else if (uri.startsWith("/css/")) {
            // Same lookup as the /js/ branch but under the "css" asset folder, catching any
            // Exception.
            val fileName = uri.substring(uri.lastIndexOf("/") + 1)
            val appContext = context.applicationContext
            try {
                return newChunkedResponse(Response.Status.OK, CONTENT_TYPE_CSS, appContext.assets.open("css/$fileName"))
            } catch (e: Exception) {
                e.printStackTrace()
                return newFixedLengthResponse("error: " + e.message?.let { TextUtils.htmlEncode(it) })
            }
        } else if (uri == "/upload" && method == Method.POST) {
            // The storage permission is only checked below Android 11.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                // Android 11 已经不需要读写权限了
                try {
                    if (ContextCompat.checkSelfPermission(
                            context,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ) == PackageManager.PERMISSION_DENIED
                    ) {
                        // serve runs on a server thread, so the toast has to be posted to the main
                        // looper.
                        val mainHandler = Handler(Looper.getMainLooper())
                        mainHandler.post {
                            Toast.makeText(
                                context,
                                R.string.can_not_receive_files_due_to_permission,
                                Toast.LENGTH_LONG
                            ).show()
                        }
                        // Thrown only to reach the catch below, which returns the upload-failed
                        // page.
                        throw Exception("permission lacked")
                    }
                } catch (e: Exception) {
                    val msg =
                        "<html><body><h1>upload fail</h1><br>\n" + e.message
                    return newFixedLengthResponse("$msg</body></html>\n")
                }
            }
            val fileMap = HashMap<String, String>()
            try {
                // For multipart uploads parseBody writes each file part to a temporary file and
                // puts its path into fileMap under the form field name, while the client's file
                // name goes into session.parameters under the same name.
                session.parseBody(fileMap)
            } catch (e: IOException) {
                e.printStackTrace()
                return newFixedLengthResponse("error: " + e.message)
            } catch (e: ResponseException) {
                e.printStackTrace()
                return newFixedLengthResponse("error: " + e.message)
            }

            for (paramName in fileMap.keys) {
                // keep only the last path segment so the upload stays inside the upload folder
                val filename = File(session.parameters[paramName]!![0]).name
                val tmpPath = fileMap[paramName]!!
                val fileUploadDir = getUploadFolderDirectory(context.applicationContext)
                var generatedFileName = filename
                // Keeps generating new names until one is unused in the upload folder, so an
                // upload never overwrites an existing file.
                while (File(fileUploadDir, generatedFileName).exists()) {
                    generatedFileName = generateFileName(generatedFileName)
                }
                val generatedFile = File(fileUploadDir, generatedFileName)
                try {
                    // Creating the file right away claims the chosen name before the contents are
                    // copied.
                    generatedFile.createNewFile()
                } catch (e: IOException) {
                    e.printStackTrace()
                    return newFixedLengthResponse("error: " + e.message)
                }
                val tmpFile = File(tmpPath)
                try {
                    val fis = FileInputStream(tmpFile)
                    val fos = FileOutputStream(generatedFile)
                    // Copies in 64 KiB chunks (1024 × 64 = 65536 bytes); read returns -1 at end of
                    // stream, which ends the loop.
                    val buf = ByteArray(1024 * 64)
                    var num: Int
                    // The nested use blocks close both streams even when a read or write fails.
                    fis.use { fos.use {
                        while (fis.read(buf).also { num = it } > 0) {
                            fos.write(buf, 0, num)
                        }
                    } }
                    // Each copied file is handed to the media store separately, on the main
                    // thread.
                    val mainHandler = Handler(Looper.getMainLooper())
                    mainHandler.post {
                        refreshMediaStore(context, generatedFile.absolutePath)
                    }
                } catch (e: IOException) {
                    // A failure on one file ends the request here, and files already copied before
                    // it stay in the upload folder.
                    val msg =
                        "<html><body><h1>upload fail</h1><br>\n" + e.message
                    return newFixedLengthResponse("$msg</body></html>\n")
                }
            }

            // Runs only after every file part was copied.
            val mainHandler = Handler(Looper.getMainLooper())
            mainHandler.post {
                Toast.makeText(context, R.string.receive_file_succeed, Toast.LENGTH_LONG).show()
                // The broadcast and the refresh flag for the receive page are sent only below
                // Android 11 or when all-files access has been granted; the toast is shown in any
                // case.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R || Environment.isExternalStorageManager()) {
                    val intent = Intent("action_file_uploaded")
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                    setRefreshFlag(
                        context,
                        "key_refresh_receive_page",
                        true
                    )
                }
            }
            val msg = "<html><body><h1>upload complete</h1>\n"
            return newFixedLengthResponse("$msg</body></html>\n")
        } else if (uri == "/text" && method == Method.POST) {
            val map = HashMap<String, String>()
            try {
                session.parseBody(map)
            } catch (e: Exception) {
                e.printStackTrace()
                return newFixedLengthResponse("error: " + e.message)
            }
            // session.parms keeps one value per field, and a request without a "text" field saves
            // an empty string.
            val parameters = session.parms
            val text = parameters["text"]?:""
            val mainHandler = Handler(Looper.getMainLooper())
            // The text is saved on the main thread, and the broadcast goes out only when
            // saveTextExchangeContent reports success; the reply is sent without waiting for
            // either.
            mainHandler.post {
                val saved = saveTextExchangeContent(context, text)
                if (saved) {
                    val intent = Intent("action_text_uploaded")
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                }
            }
            val msg = "<html><body><h1>submit complete</h1>\n"
            return newFixedLengthResponse("$msg</body></html>\n")
        } else if (uri.startsWith("/videolive/")) {
            // The last segment is taken as the index into the video list, so "/videolive/3" makes
            // the player page point at "/file/video/3".
            val fileName = uri.substring(uri.lastIndexOf("/") + 1)
            return try {
                val jni = JNICall()
                val htmlContent = jni.getVideoStringFromJni(context, isAppDebug)
                val ve = VelocityEngine()
                ve.setProperty("resource.loader", "string")
                ve.addProperty("string.resource.loader.class", StringResourceLoader::class.java.name)
                ve.addProperty("string.resource.loader.repository.static", "false")
                ve.addProperty("ISO-8859-1", "UTF-8")
                ve.addProperty("input.encoding", "UTF-8")
                ve.addProperty("output.encoding", "UTF-8")
                ve.init()
                val repo =
                    ve.getApplicationAttribute(StringResourceLoader.REPOSITORY_NAME_DEFAULT) as StringResourceRepository
                repo.putStringResource("page", htmlContent)
                val context = VelocityContext()
                // The index is HTML-escaped before it is placed into the template.
                context.put("url", "/file/video/" + TextUtils.htmlEncode(fileName))
                val template = ve.getTemplate("page")
                val writer = StringWriter()
                template.merge(context, writer)
                newFixedLengthResponse(writer.toString())
            } catch (e: Exception) {
                newFixedLengthResponse(e.localizedMessage)
            }
        } else if (uri.startsWith("/audiolive/")) {
            // Same as the video branch with the audio template, so "/audiolive/2" points the page
            // at "/file/audio/2".
            val fileName = uri.substring(uri.lastIndexOf("/") + 1)
            return try {
                val jni = JNICall()
                val htmlContent = jni.getAudioStringFromJni(context, isAppDebug)
                val ve = VelocityEngine()
                ve.setProperty("resource.loader", "string")
                ve.addProperty("string.resource.loader.class", StringResourceLoader::class.java.name)
                ve.addProperty("string.resource.loader.repository.static", "false")
                ve.addProperty("ISO-8859-1", "UTF-8")
                ve.addProperty("input.encoding", "UTF-8")
                ve.addProperty("output.encoding", "UTF-8")
                ve.init()
                val repo =
                    ve.getApplicationAttribute(StringResourceLoader.REPOSITORY_NAME_DEFAULT) as StringResourceRepository
                repo.putStringResource("page", htmlContent)
                val context = VelocityContext()
                context.put("url", "/file/audio/" + TextUtils.htmlEncode(fileName))
                val template = ve.getTemplate("page")
                val writer = StringWriter()
                template.merge(context, writer)
                newFixedLengthResponse(writer.toString())
            } catch (e: Exception) {
                newFixedLengthResponse(e.localizedMessage)
            }
        }
        // Any other URI, or an upload or text URI requested without POST, ends here and gets a
        // page that echoes the HTML-escaped URI.
        val msg = "<html><body><h1>Hello server</h1>\n"
        return newFixedLengthResponse("$msg<p>We serve ${TextUtils.htmlEncode(uri)} !</p>" + "</body></html>\n")
    }

    /**
     * Builds the MyFile list for one file type and refreshes that type's index-to-path and
     * index-to-preview maps with the same indices. The counter rises only for files that are
     * listed, so a non-APP file missing on disk leaves no gap: with the set [a (missing), b], b
     * gets index 1. APP entries are not checked on disk, and their name and size come from
     * getAppName and getAppSize.
     */
    private fun addFilesToVelocityContext(
        context: VelocityContext, fileType: FileType, fileListName: String
    ) {
        val fileSet = SharedFiles.getShareFileSet(fileType)
        val fileList = ArrayList<MyFile>()
        var i = 1
        val filePathMap = filePathMaps[fileType]
        val previewsMap = previewMaps[fileType]
        for (filePath in fileSet) {
            val fileName: String
            val size: String
            val file: File?
            if (fileType == FileType.APP) {
                fileName = getAppName(this.context, filePath)
                size = getFileSize(getAppSize(this.context, filePath))
            } else {
                fileName = getFileShortName(filePath)
                file = File(filePath)
                if (file.exists()) size = getFileSize(file.length())
                else continue
            }
            // The display name is HTML-escaped here, so the template can print it as it is.
            fileList.add(MyFile(i, size, TextUtils.htmlEncode(fileName)))
            filePathMap?.put(i, filePath)
            val preview = getFilePreview(this.context, fileType, filePath)
            // Files without a preview get no entry, and their /preview/ request returns an empty
            // PNG response.
            if (null != preview) previewsMap?.put(
                i,
                preview
            )
            i++
        }
        context.put(fileListName, fileList)
    }
}
