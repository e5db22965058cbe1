/*
 * Turns a click on a local file item into a call with its absolute path.
 */
package com.brivanor.android.fileshare.adapter

import com.brivanor.android.fileshare.domain.LocalFileItem

/**
 * 处理点击事件。
 */
class FileItemListener(val clickListener: (String) -> Unit) {

    fun onClick(item: LocalFileItem) = clickListener(item.absolutePath)
}
