/*
 * Holds typed references to the three views of the list_item_footer layout, a LinearLayout, a
 * ProgressBar and a TextView, and offers static inflate and bind entry points for that layout. The
 * layout declares no variables, so the class has no setters and only exposes views. The overloads
 * without a component delegate to the deprecated ones, passing DataBindingUtil's default
 * component, and those call ViewDataBinding with the layout id.
 */
package com.brivanor.android.fileshare.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.brivanor.android.fileshare.R;

public abstract class ListItemFooterBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout llEnd;
  @NonNull
  public final android.widget.ProgressBar pbLoading;
  @NonNull
  public final android.widget.TextView tvLoading;
  /**
   * The views arrive already located by the implementing subclass and stay fixed for the binding's
   * lifetime.
   */
  protected ListItemFooterBinding(@Nullable Object bindingComponent, @NonNull View root_, int localFieldCount
    , android.widget.LinearLayout llEnd
    , android.widget.ProgressBar pbLoading
    , android.widget.TextView tvLoading
  ) {
    super(bindingComponent, root_, localFieldCount);
    this.llEnd = llEnd;
    this.pbLoading = pbLoading;
    this.tvLoading = tvLoading;
  }
  @NonNull
  public static ListItemFooterBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ListItemFooterBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemFooterBinding>inflateInternal(inflater, R.layout.list_item_footer, root, attachToRoot, component);
  }
  @NonNull
  public static ListItemFooterBinding inflate(@NonNull android.view.LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ListItemFooterBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and no attachment, so the row gets no layout params from a parent.
    return ViewDataBinding.<ListItemFooterBinding>inflateInternal(inflater, R.layout.list_item_footer, null, false, component);
  }
  @NonNull
  public static ListItemFooterBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ListItemFooterBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from list_item_footer and casts the result to this type.
    return (ListItemFooterBinding)bind(component, view, R.layout.list_item_footer);
  }
}
