/*
 * Declares the list_item_app binding: five views (two StrokeTextViews, two ImageViews and a
 * CheckBox) and four bindable variables for a file item, its position and two listeners. Getters
 * only read the protected fields, so they return null until a subclass assigns them. The inflate
 * and bind overloads differ only in whether the caller supplies a binding component. Those without
 * one use DataBindingUtil.getDefaultComponent(). All of them go through ViewDataBinding with
 * R.layout.list_item_app and cast the result to this type.
 */
package com.brivanor.android.fileshare.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.brivanor.android.fileshare.R;

/**
 * Base for list_item_app bindings. It holds the five views and four variables. The setters are
 * abstract so the implementation can mark the matching dirty bit and request a rebind.
 */
public abstract class ListItemAppBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final com.brivanor.android.fileshare.view.StrokeTextView fileDescription;
  @NonNull
  public final com.brivanor.android.fileshare.view.StrokeTextView fileName;
  @NonNull
  public final android.widget.ImageView filePreview;
  @NonNull
  public final android.widget.CheckBox isChecked;
  @NonNull
  public final android.widget.ImageView notSupported;
  @Bindable
  protected com.brivanor.android.fileshare.adapter.FileItemLongClickListener mLongClickListener;
  @Bindable
  protected com.brivanor.android.fileshare.domain.LocalFileItem mFileItem;
  /**
   * Boxed Integer, so getPosition() can return null, for example before any setter has run.
   */
  @Bindable
  protected java.lang.Integer mPosition;
  @Bindable
  protected com.brivanor.android.fileshare.adapter.FileItemCheckedChangeListener mCheckedChangeListener;
  /**
   * localFieldCount is handed to ViewDataBinding, which uses it to size its table of observed
   * fields.
   */
  protected ListItemAppBinding(@Nullable Object bindingComponent, @NonNull View root_, int localFieldCount
    , com.brivanor.android.fileshare.view.StrokeTextView fileDescription
    , com.brivanor.android.fileshare.view.StrokeTextView fileName
    , android.widget.ImageView filePreview
    , android.widget.CheckBox isChecked
    , android.widget.ImageView notSupported
  ) {
    // The super call must come first; the view fields are then set from references the subclass
    // has already looked up.
    super(bindingComponent, root_, localFieldCount);
    this.fileDescription = fileDescription;
    this.fileName = fileName;
    this.filePreview = filePreview;
    this.isChecked = isChecked;
    this.notSupported = notSupported;
  }
  public abstract void setLongClickListener(@Nullable com.brivanor.android.fileshare.adapter.FileItemLongClickListener longClickListener);
  @Nullable
  public com.brivanor.android.fileshare.adapter.FileItemLongClickListener getLongClickListener() {
    return mLongClickListener;
  }
  public abstract void setFileItem(@Nullable com.brivanor.android.fileshare.domain.LocalFileItem fileItem);
  @Nullable
  public com.brivanor.android.fileshare.domain.LocalFileItem getFileItem() {
    return mFileItem;
  }
  public abstract void setPosition(@Nullable java.lang.Integer position);
  @Nullable
  public java.lang.Integer getPosition() {
    return mPosition;
  }
  public abstract void setCheckedChangeListener(@Nullable com.brivanor.android.fileshare.adapter.FileItemCheckedChangeListener checkedChangeListener);
  @Nullable
  public com.brivanor.android.fileshare.adapter.FileItemCheckedChangeListener getCheckedChangeListener() {
    return mCheckedChangeListener;
  }
  @NonNull
  public static ListItemAppBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
    // Uses the default component set on DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ListItemAppBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.list_item_app and returns its binding; unlike the view
    // bindings above, attaching is done by the inflater according to attachToRoot.
    return ViewDataBinding.<ListItemAppBinding>inflateInternal(inflater, R.layout.list_item_app, root, attachToRoot, component);
  }
  @NonNull
  public static ListItemAppBinding inflate(@NonNull android.view.LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ListItemAppBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
    // No parent and no attach, so the item root's layout params are not resolved against any
    // container.
    return ViewDataBinding.<ListItemAppBinding>inflateInternal(inflater, R.layout.list_item_app, null, false, component);
  }
  @NonNull
  public static ListItemAppBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ListItemAppBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding's static bind returns the base type; the cast assumes the view was inflated
    // from list_item_app.
    return (ListItemAppBinding)bind(component, view, R.layout.list_item_app);
  }
}
