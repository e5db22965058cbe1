// Stand-in for the CSJ (Pangle / bytedance) ad SDK class com.bytedance.sdk.openadsdk.TTAdSdk.
// It answers "no ad": loadSplashAd posts listener.onError(NO_AD, "no ad") on the main looper.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdSdk {
    /** The SDK's error code for "no ad filled". */
    private static final int NO_AD = 20001;

    private static TTAdConfig config;

    private static final TTAdManager AD_MANAGER = context -> (adSlot, listener, timeout) ->
            new Handler(Looper.getMainLooper()).post(() -> listener.onError(NO_AD, "no ad"));

    public static void init(Context context, TTAdConfig config) {
        TTAdSdk.config = config;
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }
}
