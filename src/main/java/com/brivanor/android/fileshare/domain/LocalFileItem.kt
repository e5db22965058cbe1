package com.brivanor.android.fileshare.domain

import java.util.Date

/**
 * isChecked is a var in the constructor, so toggling it changes equals and hashCode; don't toggle
 * it while the item sits in a hash set or map.
 */
data class LocalFileItem(val id: Int=0,     // 文件索引
                         val absolutePath: String,
                         val size: Long = 0,
                         val duration: Long=0,      // 多媒体时长
                         val lastModifiedTime: Date = Date(),
                         val isDirectory: Boolean = false,
                         val isMultipleApks: Boolean = false,
                         var isChecked: Boolean = false
)
