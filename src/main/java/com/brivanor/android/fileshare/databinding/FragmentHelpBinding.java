/*
 * Binds the fragment_help layout, a FrameLayout root holding one WebView with id webview. inflate
 * builds the tree and passes the root to bind. bind returns a binding when the WebView is found
 * and otherwise throws a NullPointerException naming webview.
 */
package com.brivanor.android.fileshare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivanor.android.fileshare.R;

public final class FragmentHelpBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final WebView webview;

    private FragmentHelpBinding(FrameLayout rootView, WebView webview) {
        this.rootView = rootView;
        this.webview = webview;
    }

    @Override // androidx.viewbinding.ViewBinding
    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static FragmentHelpBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflation does not attach the view. addView runs only when attachToParent is true, which
     * then needs a non-null viewGroup.
     */
    public static FragmentHelpBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.fragment_help, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    public static FragmentHelpBinding bind(View view) {
        WebView webview = ViewBindings.findChildViewById(view, R.id.webview);
        if (webview != null) {
            // The root is cast to FrameLayout only after the WebView has been found.
            return new FragmentHelpBinding((FrameLayout) view, webview);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.webview)));
    }
}
