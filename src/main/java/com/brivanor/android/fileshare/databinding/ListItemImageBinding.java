/*
 * Declares the views and bindable variables of the list_item_image row: a size label, a preview
 * image, a checkbox and a three-dots icon, along with a file item, its position and four listener
 * slots. The setters are abstract so that the implementing subclass can mark dirty bits and
 * schedule a rebind, while the getters return the protected fields that the subclass writes. The
 * static inflate and bind methods produce the concrete instance for R.layout.list_item_image,
 * using DataBindingUtil's default component when none is given.
 */
package com.brivanor.android.fileshare.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.brivanor.android.fileshare.R;

public abstract class ListItemImageBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final com.brivanor.android.fileshare.view.StrokeTextView imageItemSize;
  @NonNull
  public final android.widget.ImageView imagePreview;
  @NonNull
  public final android.widget.CheckBox isChecked;
  @NonNull
  public final android.widget.ImageView threeDots;
  /**
   * The fields are protected so the subclass assigns them, and each is paired with the BR id that
   * setVariable dispatches on.
   */
  @Bindable
  protected com.brivanor.android.fileshare.domain.LocalFileItem mFileItem;
  /**
   * A boxed Integer, so it stays null until it is set.
   */
  @Bindable
  protected java.lang.Integer mPosition;
  @Bindable
  protected com.brivanor.android.fileshare.adapter.FileItemListener mClickListener;
  @Bindable
  protected com.brivanor.android.fileshare.adapter.FileItemLongClickListener mLongClickListener;
  @Bindable
  protected com.brivanor.android.fileshare.adapter.FileItemCheckedChangeListener mCheckedChangeListener;
  @Bindable
  protected com.brivanor.android.fileshare.adapter.ThreeDotsClickListener mThreeDotsClickListener;
  /**
   * localFieldCount is forwarded to ViewDataBinding; the four views are stored exactly as the
   * subclass located them.
   */
  protected ListItemImageBinding(@Nullable Object bindingComponent, @NonNull View root_, int localFieldCount
    , com.brivanor.android.fileshare.view.StrokeTextView imageItemSize
    , android.widget.ImageView imagePreview
    , android.widget.CheckBox isChecked
    , android.widget.ImageView threeDots
  ) {
    super(bindingComponent, root_, localFieldCount);
    this.imageItemSize = imageItemSize;
    this.imagePreview = imagePreview;
    this.isChecked = isChecked;
    this.threeDots = threeDots;
  }
  /**
   * Setting through these abstract setters, rather than the fields, is what marks the subclass
   * dirty and triggers a rebind.
   */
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
  public abstract void setClickListener(@Nullable com.brivanor.android.fileshare.adapter.FileItemListener clickListener);
  @Nullable
  public com.brivanor.android.fileshare.adapter.FileItemListener getClickListener() {
    return mClickListener;
  }
  public abstract void setLongClickListener(@Nullable com.brivanor.android.fileshare.adapter.FileItemLongClickListener longClickListener);
  @Nullable
  public com.brivanor.android.fileshare.adapter.FileItemLongClickListener getLongClickListener() {
    return mLongClickListener;
  }
  public abstract void setCheckedChangeListener(@Nullable com.brivanor.android.fileshare.adapter.FileItemCheckedChangeListener checkedChangeListener);
  @Nullable
  public com.brivanor.android.fileshare.adapter.FileItemCheckedChangeListener getCheckedChangeListener() {
    return mCheckedChangeListener;
  }
  public abstract void setThreeDotsClickListener(@Nullable com.brivanor.android.fileshare.adapter.ThreeDotsClickListener threeDotsClickListener);
  @Nullable
  public com.brivanor.android.fileshare.adapter.ThreeDotsClickListener getThreeDotsClickListener() {
    return mThreeDotsClickListener;
  }
  @NonNull
  public static ListItemImageBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ListItemImageBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All inflate paths end in inflateInternal with the list_item_image layout id.
    return ViewDataBinding.<ListItemImageBinding>inflateInternal(inflater, R.layout.list_item_image, root, attachToRoot, component);
  }
  @NonNull
  public static ListItemImageBinding inflate(@NonNull android.view.LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ListItemImageBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent, so the row is not attached and gets no parent layout params.
    return ViewDataBinding.<ListItemImageBinding>inflateInternal(inflater, R.layout.list_item_image, null, false, component);
  }
  @NonNull
  public static ListItemImageBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ListItemImageBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from list_item_image and casts the binding to this type.
    return (ListItemImageBinding)bind(component, view, R.layout.list_item_image);
  }
}
