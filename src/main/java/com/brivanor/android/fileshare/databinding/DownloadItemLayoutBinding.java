package com.brivanor.android.fileshare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivanor.android.fileshare.R;

/**
 * Binding for download_item_layout: a RelativeLayout root holding a progress bar and text views
 * for the percent, the file name and the file size.
 */
public final class DownloadItemLayoutBinding implements ViewBinding {
    public final ProgressBar downloadProgress;
    private final RelativeLayout rootView;
    public final TextView tvDownloadPercent;
    public final TextView tvFileName;
    public final TextView tvFileSize;

    private DownloadItemLayoutBinding(RelativeLayout relativeLayout, ProgressBar progressBar, TextView textView, TextView textView2, TextView textView3) {
        this.rootView = relativeLayout;
        this.downloadProgress = progressBar;
        this.tvDownloadPercent = textView;
        this.tvFileName = textView2;
        this.tvFileSize = textView3;
    }

    @Override // androidx.viewbinding.ViewBinding
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static DownloadItemLayoutBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflated against viewGroup for layout params only. It is added afterwards when
     * attachToParent is true, which needs a non-null viewGroup.
     */
    public static DownloadItemLayoutBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.download_item_layout, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * All four children are required and are checked in order. The root is cast to RelativeLayout
     * only after every child is found, so a missing child is reported before a wrong root type.
     */
    public static DownloadItemLayoutBinding bind(View view) {
        int i;
        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, R.id.download_progress);
        if (progressBar != null) {
            TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.tv_download_percent);
            if (textView != null) {
                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_file_name);
                if (textView2 != null) {
                    TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_file_size);
                    if (textView3 != null) {
                        return new DownloadItemLayoutBinding((RelativeLayout) view, progressBar, textView, textView2, textView3);
                    }
                    i = R.id.tv_file_size;
                } else {
                    i = R.id.tv_file_name;
                }
            } else {
                i = R.id.tv_download_percent;
            }
        } else {
            i = R.id.download_progress;
        }
        // Reached only when a lookup returned null. i holds the first missing id.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
