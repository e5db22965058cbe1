package com.brivanor.android.fileshare.domain

// 文件 ID （序号）、
// 下载文件名
// 下载路径
// 文件路径
// 已下载长度
// 文件长度
// 是否被取消
data class DownloadFile(
        val id: Int,
        val name: String,
        val url:String,
        val path: String,
        var downloadSize: Int = 0,
        var totalSize: Int = 0,
        var isCancelled: Boolean = false) {
    /**
     * INDEX is a single mutable value shared by every DownloadFile, starting at 1, and is separate
     * from each instance's id.
     */
    companion object {
        var INDEX = 1
    }

}
