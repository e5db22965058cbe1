/*
 * Shows the user agreement by loading an HTML page bundled in the app's assets into a WebView once
 * the view exists.
 */
package com.brivanor.android.fileshare.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brivanor.android.fileshare.R;

/**
 * 用户协议帮助Fragment
 */
public class UserAgreementFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_webview, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        WebView webview = view.findViewById(R.id.webview);
        webview.loadUrl("file:///android_asset/user_agreement.htm");
    }

}
