/*
 * Holds one local file's path, size, media duration, modification time and several flags, all
 * mutable and all defaulted.
 */
package com.brivanor.android.fileshare.domain

import java.util.Date

/**
 * Every parameter has a default, so Kotlin also gives a no-argument constructor; lastModifiedTime
 * defaults to the moment of construction.
 */
data class LocalFileItem(var id: Int=0,     // 文件索引
                         var absolutePath: String = "",
                         var size: Long = 0,
                         var duration: Long=0,      // 多媒体时长
                         var lastModifiedTime: Date = Date(),
                         var isDirectory: Boolean = false,
                         var isMultipleApks: Boolean = false,
                         var isChecked: Boolean = false
)
