/*
 * Gives typed access to the fragment_about layout: an icon image and two text views, for name and
 * version, under a ConstraintLayout root. inflate builds the tree and hands its root to bind,
 * which looks up the three children in order. bind returns a binding only when all three exist,
 * and otherwise throws with the first missing id.
 */
package com.brivanor.android.fileshare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivanor.android.fileshare.R;

public final class FragmentAboutBinding implements ViewBinding {
    public final ImageView appIcon;
    public final TextView appName;
    public final TextView appVersion;
    private final ConstraintLayout rootView;

    private FragmentAboutBinding(ConstraintLayout rootView, ImageView appIcon, TextView appName, TextView appVersion) {
        this.rootView = rootView;
        this.appIcon = appIcon;
        this.appName = appName;
        this.appVersion = appVersion;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Passes null and false, which leaves the view unattached and without layout params from a
     * parent.
     */
    public static FragmentAboutBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * The inflater never attaches the view. It joins viewGroup through addView only when
     * attachToParent is true, which needs a non-null viewGroup.
     */
    public static FragmentAboutBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.fragment_about, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    public static FragmentAboutBinding bind(View view) {
        int id;
        // If app_icon is missing, neither app_name nor app_version is looked up, and the error
        // names app_icon.
        ImageView appIcon = ViewBindings.findChildViewById(view, R.id.app_icon);
        if (appIcon != null) {
            TextView appName = ViewBindings.findChildViewById(view, R.id.app_name);
            if (appName != null) {
                TextView appVersion = ViewBindings.findChildViewById(view, R.id.app_version);
                if (appVersion != null) {
                    // Casting the root to ConstraintLayout waits until all three children are
                    // found.
                    return new FragmentAboutBinding((ConstraintLayout) view, appIcon, appName, appVersion);
                }
                id = R.id.app_version;
            } else {
                id = R.id.app_name;
            }
        } else {
            id = R.id.app_icon;
        }
        // id holds the id of the first missing view. The message gives its full resource name
        // rather than the int.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
