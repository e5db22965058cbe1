package com.brivanor.android.fileshare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivanor.android.fileshare.R;

/**
 * Binding for download_notification_view: a RelativeLayout root with an image, a title, a percent
 * text and a progress bar. All four are required.
 */
public final class DownloadNotificationViewBinding implements ViewBinding {
    public final ImageView notificationImage;
    public final TextView notificationPercent;
    public final ProgressBar notificationProgress;
    public final TextView notificationTitle;
    private final RelativeLayout rootView;

    private DownloadNotificationViewBinding(RelativeLayout relativeLayout, ImageView imageView, TextView textView, ProgressBar progressBar, TextView textView2) {
        this.rootView = relativeLayout;
        this.notificationImage = imageView;
        this.notificationPercent = textView;
        this.notificationProgress = progressBar;
        this.notificationTitle = textView2;
    }

    @Override // androidx.viewbinding.ViewBinding
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static DownloadNotificationViewBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * viewGroup lends layout params during inflation without receiving the view. It must be
     * non-null when attachToParent is true, because addView is then called on it.
     */
    public static DownloadNotificationViewBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.download_notification_view, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * The lookup order is image, percent, progress, title. That order decides which id the
     * exception names when more than one is missing. The root cast comes last, after all four are
     * found.
     */
    public static DownloadNotificationViewBinding bind(View view) {
        int i;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.notificationImage);
        if (imageView != null) {
            TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.notificationPercent);
            if (textView != null) {
                ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, R.id.notificationProgress);
                if (progressBar != null) {
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.notificationTitle);
                    if (textView2 != null) {
                        return new DownloadNotificationViewBinding((RelativeLayout) view, imageView, textView, progressBar, textView2);
                    }
                    i = R.id.notificationTitle;
                } else {
                    i = R.id.notificationProgress;
                }
            } else {
                i = R.id.notificationPercent;
            }
        } else {
            i = R.id.notificationImage;
        }
        // i names the first view that was not found, so the message points at one id from the
        // layout.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
