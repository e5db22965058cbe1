/*
 * Initializes TTAdSdk with a config built from the given appId and the app_name string; a flag
 * turns later calls, even with another appId, into no-ops.
 */
package com.brivanor.android.fileshare

import android.content.Context

import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk

/**
 * 穿山甲（CSJ）广告SDK初始化：用传入的appId构建配置，进程内只初始化一次
 */
object TTAdManagerHolder {

    private var sInit = false

    fun init(context: Context, appId: String) {
        if (!sInit) {
            TTAdSdk.init(context, buildConfig(context, appId))
            sInit = true
        }
    }

    private fun buildConfig(context: Context, appId: String): TTAdConfig {
        return TTAdConfig.Builder()
            .appId(appId)
            .appName(context.getString(R.string.app_name))
            .build()
    }
}
