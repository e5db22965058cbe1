// Stand-in for the host's MediaStore provider (authority "media"), which Robolectric lacks.
// It answers content://media/<volume>/{images,video,audio}/media[/<id>] and
// content://media/<volume>/file[/<id>] from the files really under
// Environment.getExternalStorageDirectory(): before each call the tree is scanned into an
// in-memory SQLite table with the MediaStore columns the app uses (ids stay stable while a file
// stays), then the caller's projection, selection, selectionArgs and sort order run on it.
// Hidden entries and Android/data, Android/obb are left out, as the host's scanner does.
// delete removes the matching rows and their files; openFile serves a row's file (thumbnails).
// Register it for authority "media": Robolectric.setupContentProvider(MediaStoreStandIn::class.java, "media").
package host.media

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.MediaStore.Files.FileColumns
import android.webkit.MimeTypeMap
import java.io.File
import java.io.FileNotFoundException
import java.util.Locale

class MediaStoreStandIn : ContentProvider() {

    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        db = SQLiteDatabase.create(null)
        db.execSQL(
            "CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE NOT NULL," +
                    " _display_name TEXT, title TEXT, mime_type TEXT, _size INTEGER, date_added INTEGER," +
                    " date_modified INTEGER, duration INTEGER, media_type INTEGER)"
        )
        return true
    }

    @Synchronized
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor {
        scan()
        val (where, args) = where(uri, selection, selectionArgs)
        // Counting runs the query now, under the lock, rather than at the caller's first read.
        return db.query("files", projection, where, args, null, null, sortOrder).apply { count }
    }

    @Synchronized
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        scan()
        val (where, args) = where(uri, selection, selectionArgs)
        db.query("files", arrayOf("_data"), where, args, null, null, null).use { cursor ->
            while (cursor.moveToNext()) {
                File(cursor.getString(0)).delete()
            }
        }
        return db.delete("files", where, args)
    }

    @Synchronized
    override fun getType(uri: Uri): String? = itemColumn(uri, "mime_type")

    @Synchronized
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        val path = itemColumn(uri, "_data") ?: throw FileNotFoundException("No media file for $uri")
        return ParcelFileDescriptor.open(File(path), ParcelFileDescriptor.parseMode(mode))
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        throw UnsupportedOperationException("The media stand-in indexes files itself: write the file instead")
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        throw UnsupportedOperationException("The media stand-in indexes files itself: write the file instead")
    }

    /** The caller's selection (its own arguments first), then the uri's media type and id, all as parameters. */
    private fun where(uri: Uri, selection: String?, selectionArgs: Array<String>?): Pair<String, Array<String>> {
        val segments = uri.pathSegments
        val mediaType = when (segments.getOrNull(1)) {
            "images" -> FileColumns.MEDIA_TYPE_IMAGE
            "video" -> FileColumns.MEDIA_TYPE_VIDEO
            "audio" -> FileColumns.MEDIA_TYPE_AUDIO
            "file" -> null
            else -> throw IllegalArgumentException("Unknown URI $uri")
        }
        val idIndex = if (mediaType == null) 2 else 3
        if (mediaType != null && segments.getOrNull(2) != "media" || segments.size > idIndex + 1) {
            throw IllegalArgumentException("Unknown URI $uri")
        }
        val clauses = mutableListOf<String>()
        val args = mutableListOf<String>()
        if (!selection.isNullOrEmpty()) {
            clauses += "($selection)"
            selectionArgs?.let { args += it }
        }
        if (mediaType != null) {
            clauses += "media_type=?"
            args += mediaType.toString()
        }
        segments.getOrNull(idIndex)?.let {
            clauses += "_id=?"
            args += it
        }
        return clauses.joinToString(" AND ") to args.toTypedArray()
    }

    /** A column of the row an item uri (.../<id>) names; null for a collection uri or an unknown id. */
    private fun itemColumn(uri: Uri, column: String): String? {
        scan()
        val (where, args) = where(uri, null, null)
        if (uri.lastPathSegment?.toLongOrNull() == null) return null
        db.query("files", arrayOf(column), where, args, null, null, null).use { cursor ->
            return if (cursor.moveToFirst()) cursor.getString(0) else null
        }
    }

    /** Brings the table in line with the files now under external storage. */
    private fun scan() {
        val root = Environment.getExternalStorageDirectory()
        val onDisk = root.walkTopDown()
            .onEnter { it == root || !(it.name.startsWith(".") || it.relativeTo(root).path in SKIPPED_DIRS) }
            .filter { it.isFile && !it.name.startsWith(".") }
            .associateByTo(HashMap<String, File>()) { it.absolutePath }
        val rows = mutableListOf<Triple<String, String, Pair<Long, Long>>>()
        db.query("files", arrayOf("_id", "_data", "_size", "date_modified"), null, null, null, null, null).use { cursor ->
            while (cursor.moveToNext()) {
                rows += Triple(cursor.getString(0), cursor.getString(1), cursor.getLong(2) to cursor.getLong(3))
            }
        }
        db.beginTransaction()
        try {
            for ((id, path, sizeAndDate) in rows) {
                val file = onDisk.remove(path)
                if (file == null) {
                    db.delete("files", "_id=?", arrayOf(id))
                } else if (sizeAndDate != file.length() to file.lastModified() / 1000) {
                    db.update("files", values(file), "_id=?", arrayOf(id))
                }
            }
            val now = System.currentTimeMillis() / 1000
            for (file in onDisk.values) {
                db.insert("files", null, values(file).apply { put("date_added", now) })
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    private fun values(file: File): ContentValues {
        val extension = file.extension.lowercase(Locale.ROOT)
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
        val mediaType = when (mimeType?.substringBefore('/')) {
            "image" -> FileColumns.MEDIA_TYPE_IMAGE
            "video" -> FileColumns.MEDIA_TYPE_VIDEO
            "audio" -> FileColumns.MEDIA_TYPE_AUDIO
            else -> FileColumns.MEDIA_TYPE_NONE
        }
        return ContentValues().apply {
            put("_data", file.absolutePath)
            put("_display_name", file.name)
            put("title", file.nameWithoutExtension)
            put("mime_type", mimeType)
            put("_size", file.length())
            put("date_modified", file.lastModified() / 1000)
            put("media_type", mediaType)
            put("duration", if (mediaType == FileColumns.MEDIA_TYPE_VIDEO || mediaType == FileColumns.MEDIA_TYPE_AUDIO) duration(file) else 0L)
        }
    }

    /** Milliseconds, as the media retriever reads them from the file; 0 when it cannot. */
    private fun duration(file: File): Long {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(file.absolutePath)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
        } catch (e: Exception) {
            0L
        } finally {
            retriever.release()
        }
    }

    companion object {
        private val SKIPPED_DIRS = setOf("Android/data", "Android/obb")
    }
}
