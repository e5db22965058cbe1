package com.brivanor.android.fileshare.adapter

import com.brivanor.android.fileshare.domain.LocalFileItem

/**
 * 处理三个点的点击事件。The lambda gets the item's absolute path and its row position.
 */
class ThreeDotsClickListener(val clickListener: (path: String, position: Int) -> Unit) {
    fun onClick(item: LocalFileItem, position: Int) = clickListener(item.absolutePath, position)
}
