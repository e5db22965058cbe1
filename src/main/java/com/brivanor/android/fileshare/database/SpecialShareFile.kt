package com.brivanor.android.fileshare.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A file added to the special share list. lastModifiedTime is the time it was added, in
 * milliseconds.
 */
@Entity(tableName = "special_share_file")
data class SpecialShareFile(
    @PrimaryKey
    val absolutePath: String,
    val lastModifiedTime: Long
)
