// Stand-in for the GDT (Tencent Youlianghui) ad SDK class com.qq.e.comm.managers.GDTAdSdk.
// It only records the app id; the stand-in serves no ads.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {
    private static String appId;

    public static void init(Context context, String appId) {
        GDTAdSdk.appId = appId;
    }
}
