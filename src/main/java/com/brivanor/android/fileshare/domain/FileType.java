/*
 * Names the file categories and turns a name into one, falling back to APP when the name is null
 * or matches none.
 */
package com.brivanor.android.fileshare.domain;

public enum FileType {
    APP, IMAGE, VIDEO, AUDIO, OFFICE, PDF, APK, DOWNLOAD_FILE, LOCAL_FILE, SPECIAL, RECEIVED;

    public static FileType toFileType (String name) {
        try {
            return valueOf(name);
        } catch (Exception ex) {
            return APP;
        }
    }
}
