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
 * Binding for custom_progress_view. progressLayout and the root are the same RelativeLayout
 * instance, so either field can show or hide the whole view.
 */
public final class CustomProgressViewBinding implements ViewBinding {
    public final RelativeLayout progressLayout;
    private final RelativeLayout rootView;
    public final ProgressBar transferProgress;
    public final TextView tvFileCount;
    public final TextView tvTransferPercentage;
    public final TextView tvTransferSize;

    private CustomProgressViewBinding(RelativeLayout relativeLayout, RelativeLayout relativeLayout2, ProgressBar progressBar, TextView textView, TextView textView2, TextView textView3) {
        this.rootView = relativeLayout;
        this.progressLayout = relativeLayout2;
        this.transferProgress = progressBar;
        this.tvFileCount = textView;
        this.tvTransferPercentage = textView2;
        this.tvTransferSize = textView3;
    }

    @Override // androidx.viewbinding.ViewBinding
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static CustomProgressViewBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * viewGroup only supplies layout params during inflation. It is attached afterwards, and only
     * on request, in which case viewGroup must not be null.
     */
    public static CustomProgressViewBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.custom_progress_view, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * The four children are looked up in a fixed order: progress bar, file count, percentage,
     * size. Only the first one missing is named in the exception, even if several are absent. The
     * root cast runs first, so a wrong root type fails before any lookup.
     */
    public static CustomProgressViewBinding bind(View view) {
        int i;
        RelativeLayout relativeLayout = (RelativeLayout) view;
        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, R.id.transfer_progress);
        if (progressBar != null) {
            TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.tv_file_count);
            if (textView != null) {
                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_transfer_percentage);
                if (textView2 != null) {
                    TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_transfer_size);
                    if (textView3 != null) {
                        return new CustomProgressViewBinding(relativeLayout, relativeLayout, progressBar, textView, textView2, textView3);
                    }
                    i = R.id.tv_transfer_size;
                } else {
                    i = R.id.tv_transfer_percentage;
                }
            } else {
                i = R.id.tv_file_count;
            }
        } else {
            i = R.id.transfer_progress;
        }
        // getResourceName turns the int into the full resource name, for example one ending in
        // id/tv_file_count. That is readable in a crash log, unlike the raw id.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
