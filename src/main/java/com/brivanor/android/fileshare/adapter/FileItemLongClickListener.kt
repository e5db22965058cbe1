/*
 * Passes a long click's item and position to a lambda and returns its Boolean unchanged.
 */
package com.brivanor.android.fileshare.adapter

import com.brivanor.android.fileshare.domain.LocalFileItem

class FileItemLongClickListener(val longClickListener:(LocalFileItem, Int)->Boolean)  {
    fun onLongClick(item: LocalFileItem, position: Int):Boolean = longClickListener(item, position)
}
