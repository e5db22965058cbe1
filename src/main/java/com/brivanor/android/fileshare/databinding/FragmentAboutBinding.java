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

/**
 * Binding for fragment_about: a ConstraintLayout root holding the app icon, name and version
 * views. All three are required.
 */
public final class FragmentAboutBinding implements ViewBinding {
    public final ImageView appIcon;
    public final TextView appName;
    public final TextView appVersion;
    private final ConstraintLayout rootView;

    private FragmentAboutBinding(ConstraintLayout constraintLayout, ImageView imageView, TextView textView, TextView textView2) {
        this.rootView = constraintLayout;
        this.appIcon = imageView;
        this.appName = textView;
        this.appVersion = textView2;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static FragmentAboutBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * viewGroup only provides layout params while inflating. The view is attached afterwards when
     * attachToParent is true, so viewGroup must then be non-null.
     */
    public static FragmentAboutBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.fragment_about, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Lookups run as icon, name, version, and stop at the first null. The root is cast to
     * ConstraintLayout only once all three are found.
     */
    public static FragmentAboutBinding bind(View view) {
        int i;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.app_icon);
        if (imageView != null) {
            TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.app_name);
            if (textView != null) {
                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.app_version);
                if (textView2 != null) {
                    return new FragmentAboutBinding((ConstraintLayout) view, imageView, textView, textView2);
                }
                i = R.id.app_version;
            } else {
                i = R.id.app_name;
            }
        } else {
            i = R.id.app_icon;
        }
        // i holds the id of the first missing view. The message gives its full resource name
        // rather than the int.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
