/*
 * Builds typed access to the download_item_layout views: a progress bar and text views for
 * percent, file name and file size, under a RelativeLayout root. inflate creates the tree and
 * hands its root to bind. bind looks up the four children in order and constructs the binding only
 * when all of them exist. Any missing child ends bind with a NullPointerException naming it.
 */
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

public final class DownloadItemLayoutBinding implements ViewBinding {
    public final ProgressBar downloadProgress;
    private final RelativeLayout rootView;
    public final TextView tvDownloadPercent;
    public final TextView tvFileName;
    public final TextView tvFileSize;

    private DownloadItemLayoutBinding(RelativeLayout rootView, ProgressBar downloadProgress, TextView tvDownloadPercent, TextView tvFileName, TextView tvFileSize) {
        this.rootView = rootView;
        this.downloadProgress = downloadProgress;
        this.tvDownloadPercent = tvDownloadPercent;
        this.tvFileName = tvFileName;
        this.tvFileSize = tvFileSize;
    }

    @Override // androidx.viewbinding.ViewBinding
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static DownloadItemLayoutBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * The inflater is told not to attach, so the view joins viewGroup through addView only when
     * attachToParent is true. In that case viewGroup must not be null.
     */
    public static DownloadItemLayoutBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.download_item_layout, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    public static DownloadItemLayoutBinding bind(View view) {
        int id;
        // Lookups run in the order download_progress, tv_download_percent, tv_file_name,
        // tv_file_size. Once one returns null, the later ones are skipped.
        ProgressBar downloadProgress = ViewBindings.findChildViewById(view, R.id.download_progress);
        if (downloadProgress != null) {
            TextView tvDownloadPercent = ViewBindings.findChildViewById(view, R.id.tv_download_percent);
            if (tvDownloadPercent != null) {
                TextView tvFileName = ViewBindings.findChildViewById(view, R.id.tv_file_name);
                if (tvFileName != null) {
                    TextView tvFileSize = ViewBindings.findChildViewById(view, R.id.tv_file_size);
                    if (tvFileSize != null) {
                        // The root is cast to RelativeLayout only here, after all four lookups
                        // succeed, so a missing child is reported before a wrong root type would
                        // be.
                        return new DownloadItemLayoutBinding((RelativeLayout) view, downloadProgress, tvDownloadPercent, tvFileName, tvFileSize);
                    }
                    id = R.id.tv_file_size;
                } else {
                    id = R.id.tv_file_name;
                }
            } else {
                id = R.id.tv_download_percent;
            }
        } else {
            id = R.id.download_progress;
        }
        // Reached only when a lookup returned null. id holds the first missing id.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
