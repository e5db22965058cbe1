// Stand-in for the CSJ (Pangle / bytedance) ad SDK interface com.bytedance.sdk.openadsdk.TTSplashAd.
// The stand-in never loads one (see TTAdNative), so no class implements it.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTSplashAd {
    View getSplashView();

    void setSplashInteractionListener(AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
