/*
 * Holds the process-wide selection of shared file paths as one set of strings per FileType, and
 * init creates a set for every enum constant. Callers get a set and change it in place.
 */
package com.brivanor.android.fileshare

import java.util.TreeMap

object SharedFiles {
    /**
     * TreeMap keeps entries in enum declaration order, since enums compare by ordinal.
     */
    var map: MutableMap<FileType, MutableSet<String>> = TreeMap()

    init {
        map[FileType.APP] = HashSet()
        map[FileType.IMAGE] = HashSet()
        map[FileType.VIDEO] = HashSet()
        map[FileType.AUDIO] = HashSet()
        map[FileType.OFFICE] = HashSet()
        map[FileType.PDF] = HashSet()
        map[FileType.APK] = HashSet()
        map[FileType.LOCAL_FILE] = HashSet()
        map[FileType.SPECIAL] = HashSet()
        map[FileType.DOWNLOAD_FILE] = HashSet()
        map[FileType.RECEIVED] = HashSet()
    }

    /**
     * Returns the stored set itself, so edits change the shared state; the !! throws if map has
     * been reassigned without an entry for this type.
     */
    @JvmStatic fun getShareFileSet(fileType: FileType): MutableSet<String> {
        return map[fileType]!!
    }

    // RECEIVED is left untouched
    fun clear() {
        map[FileType.APP]?.clear()
        map[FileType.IMAGE]?.clear()
        map[FileType.VIDEO]?.clear()
        map[FileType.AUDIO]?.clear()
        map[FileType.OFFICE]?.clear()
        map[FileType.PDF]?.clear()
        map[FileType.APK]?.clear()
        map[FileType.LOCAL_FILE]?.clear()
        map[FileType.SPECIAL]?.clear()
        map[FileType.DOWNLOAD_FILE]?.clear()
    }
}
