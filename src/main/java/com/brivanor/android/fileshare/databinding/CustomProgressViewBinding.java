/*
 * Inflates or binds the custom_progress_view layout and keeps typed references to its progress bar
 * and three text views. inflate builds the view tree and passes its root to bind. bind looks up
 * each required child in a fixed order and stops at the first one missing, throwing an exception
 * that names that id. The root RelativeLayout is stored twice, as rootView and as progressLayout.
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

public final class CustomProgressViewBinding implements ViewBinding {
    /**
     * Same object as rootView, because bind passes the root view for both.
     */
    public final RelativeLayout progressLayout;
    private final RelativeLayout rootView;
    public final ProgressBar transferProgress;
    public final TextView tvFileCount;
    public final TextView tvTransferPercentage;
    public final TextView tvTransferSize;

    private CustomProgressViewBinding(RelativeLayout rootView, RelativeLayout progressLayout, ProgressBar transferProgress, TextView tvFileCount, TextView tvTransferPercentage, TextView tvTransferSize) {
        this.rootView = rootView;
        this.progressLayout = progressLayout;
        this.transferProgress = transferProgress;
        this.tvFileCount = tvFileCount;
        this.tvTransferPercentage = tvTransferPercentage;
        this.tvTransferSize = tvTransferSize;
    }

    @Override // androidx.viewbinding.ViewBinding
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static CustomProgressViewBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * The inflater is given attach false, so it never adds the view itself. When attachToParent is
     * true addView does it, and a null viewGroup then fails.
     */
    public static CustomProgressViewBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.custom_progress_view, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    public static CustomProgressViewBinding bind(View view) {
        int id;
        // This cast runs before any lookup, so a root that is not a RelativeLayout fails with
        // ClassCastException before the children are checked.
        RelativeLayout progressLayout = (RelativeLayout) view;
        ProgressBar transferProgress = ViewBindings.findChildViewById(view, R.id.transfer_progress);
        if (transferProgress != null) {
            TextView tvFileCount = ViewBindings.findChildViewById(view, R.id.tv_file_count);
            if (tvFileCount != null) {
                TextView tvTransferPercentage = ViewBindings.findChildViewById(view, R.id.tv_transfer_percentage);
                if (tvTransferPercentage != null) {
                    TextView tvTransferSize = ViewBindings.findChildViewById(view, R.id.tv_transfer_size);
                    if (tvTransferSize != null) {
                        return new CustomProgressViewBinding(progressLayout, progressLayout, transferProgress, tvFileCount, tvTransferPercentage, tvTransferSize);
                    }
                    id = R.id.tv_transfer_size;
                } else {
                    id = R.id.tv_transfer_percentage;
                }
            } else {
                id = R.id.tv_file_count;
            }
        } else {
            id = R.id.transfer_progress;
        }
        // id is set only in the else branches, to the first lookup that returned null. For
        // example, if transfer_progress and tv_file_count are found but tv_transfer_percentage is
        // not, tv_transfer_size is never looked up and the message names tv_transfer_percentage.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
