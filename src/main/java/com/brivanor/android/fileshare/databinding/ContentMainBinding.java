/*
 * Wraps the root of the content_main layout. No child views are looked up by id, so a binding
 * holds only its ConstraintLayout root. Both inflate overloads end in bind, which rejects a null
 * view and casts the rest.
 */
package com.brivanor.android.fileshare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brivanor.android.fileshare.R;

public final class ContentMainBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    private ContentMainBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Passes a null parent and false, so the view gets no layout params from a container and is
     * left unattached.
     */
    public static ContentMainBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * The inflater is never told to attach. addView runs only when attachToParent is true, and
     * then viewGroup must not be null.
     */
    public static ContentMainBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.content_main, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    public static ContentMainBinding bind(View view) {
        if (view != null) {
            return new ContentMainBinding((ConstraintLayout) view);
        }
        throw new NullPointerException("rootView");
    }
}
