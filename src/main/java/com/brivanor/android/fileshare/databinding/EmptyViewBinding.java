/*
 * Binds the empty_view layout, a LinearLayout root with one required text view, tv_no_data. bind
 * checks that single child and throws a NullPointerException naming it when it is absent.
 * Otherwise the root is stored both as rootView and as emptyView.
 */
package com.brivanor.android.fileshare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivanor.android.fileshare.R;

public final class EmptyViewBinding implements ViewBinding {
    public final LinearLayout emptyView;
    private final LinearLayout rootView;
    public final TextView tvNoData;

    private EmptyViewBinding(LinearLayout rootView, LinearLayout emptyView, TextView tvNoData) {
        this.rootView = rootView;
        this.emptyView = emptyView;
        this.tvNoData = tvNoData;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static EmptyViewBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflates unattached and adds the view to viewGroup only if attachToParent is true, so
     * viewGroup may be null only when that flag is false.
     */
    public static EmptyViewBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.empty_view, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    public static EmptyViewBinding bind(View view) {
        // The cast comes first, so a root that is not a LinearLayout fails with ClassCastException
        // before tv_no_data is checked.
        LinearLayout emptyView = (LinearLayout) view;
        TextView tvNoData = ViewBindings.findChildViewById(view, R.id.tv_no_data);
        if (tvNoData != null) {
            return new EmptyViewBinding(emptyView, emptyView, tvNoData);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.tv_no_data)));
    }
}
