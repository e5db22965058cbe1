/*
 * Holds typed references to the download_notification_view layout: an image, a title, a percent
 * label and a progress bar under a RelativeLayout root. inflate creates the tree and passes its
 * root to bind. bind resolves the four children one by one and returns a binding only when all are
 * present. The first missing child ends the lookup with a NullPointerException carrying that id's
 * resource name.
 */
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

public final class DownloadNotificationViewBinding implements ViewBinding {
    public final ImageView notificationImage;
    public final TextView notificationPercent;
    public final ProgressBar notificationProgress;
    public final TextView notificationTitle;
    private final RelativeLayout rootView;

    private DownloadNotificationViewBinding(RelativeLayout rootView, ImageView notificationImage, TextView notificationPercent, ProgressBar notificationProgress, TextView notificationTitle) {
        this.rootView = rootView;
        this.notificationImage = notificationImage;
        this.notificationPercent = notificationPercent;
        this.notificationProgress = notificationProgress;
        this.notificationTitle = notificationTitle;
    }

    @Override // androidx.viewbinding.ViewBinding
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    /**
     * Uses a null parent, so the root gets no layout params from a container and is left
     * unattached.
     */
    public static DownloadNotificationViewBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflation never attaches the view. addView attaches it afterwards only when attachToParent
     * is true, which then requires a non-null viewGroup.
     */
    public static DownloadNotificationViewBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.download_notification_view, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups go in the order notificationImage, notificationPercent, notificationProgress,
     * notificationTitle. For example, if the image is found and notificationPercent is absent, the
     * progress and title lookups never run.
     */
    public static DownloadNotificationViewBinding bind(View view) {
        int id;
        ImageView notificationImage = ViewBindings.findChildViewById(view, R.id.notificationImage);
        if (notificationImage != null) {
            TextView notificationPercent = ViewBindings.findChildViewById(view, R.id.notificationPercent);
            if (notificationPercent != null) {
                ProgressBar notificationProgress = ViewBindings.findChildViewById(view, R.id.notificationProgress);
                if (notificationProgress != null) {
                    TextView notificationTitle = ViewBindings.findChildViewById(view, R.id.notificationTitle);
                    if (notificationTitle != null) {
                        // The root is cast to RelativeLayout only after every child has been
                        // found.
                        return new DownloadNotificationViewBinding((RelativeLayout) view, notificationImage, notificationPercent, notificationProgress, notificationTitle);
                    }
                    id = R.id.notificationTitle;
                } else {
                    id = R.id.notificationProgress;
                }
            } else {
                id = R.id.notificationPercent;
            }
        } else {
            id = R.id.notificationImage;
        }
        // id names the first view that was not found, so the message points at one id from the
        // layout.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
