/*
 * Lists the categories that shared files are grouped under.
 */
package com.brivanor.android.fileshare

enum class FileType {
    APP, IMAGE, VIDEO,
    AUDIO, OFFICE, PDF,
    APK, DOWNLOAD_FILE,
    LOCAL_FILE, SPECIAL,
    RECEIVED;

    companion object {
        /**
         * A name with no exact match, including a case difference, yields APP instead of throwing.
         */
        fun toFileType(fileTypeString: String): FileType {
            try {
                return valueOf(fileTypeString)
            } catch (e: Exception) {
                return APP
            }
        }
    }

}
