/*
 * Provides the typed holder for the list_item_video row. It exposes four views (duration text,
 * preview image, checkbox, three-dots icon) as final fields and keeps the same six nullable item,
 * position and listener variables as the normal row. Static inflate and bind methods build or
 * attach an instance for R.layout.list_item_video, and the overloads without a component supply
 * DataBindingUtil's default component. The setters are abstract, so storing a value and scheduling
 * the view update is left to the concrete subclass.
 */
package com.brivanor.android.fileshare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brivanor.android.fileshare.R;
import com.brivanor.android.fileshare.adapter.FileItemCheckedChangeListener;
import com.brivanor.android.fileshare.adapter.FileItemListener;
import com.brivanor.android.fileshare.adapter.FileItemLongClickListener;
import com.brivanor.android.fileshare.adapter.ThreeDotsClickListener;
import com.brivanor.android.fileshare.domain.LocalFileItem;
import com.brivanor.android.fileshare.view.StrokeTextView;

/**
 * Getters read the protected fields directly, so they return whatever the subclass's setters last
 * stored, or null before the first call.
 */
public abstract class ListItemVideoBinding extends ViewDataBinding {
  @NonNull
  public final StrokeTextView imageItemDuration;

  @NonNull
  public final ImageView imagePreview;

  @NonNull
  public final CheckBox isChecked;

  @NonNull
  public final ImageView threeDots;

  /**
   * The variable set matches the normal row's, so item, position and listeners can be set with
   * identical calls on either binding type.
   */
  @Bindable
  protected FileItemLongClickListener mLongClickListener;

  @Bindable
  protected LocalFileItem mFileItem;

  /**
   * Boxed, so an unset position is null rather than a default 0.
   */
  @Bindable
  protected Integer mPosition;

  @Bindable
  protected FileItemListener mClickListener;

  @Bindable
  protected FileItemCheckedChangeListener mCheckedChangeListener;

  @Bindable
  protected ThreeDotsClickListener mThreeDotsClickListener;

  /**
   * View arguments arrive in the order the subclass takes them from the mapped view array; the
   * base class receives only the component, root and observable-field count.
   */
  protected ListItemVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      StrokeTextView imageItemDuration, ImageView imagePreview, CheckBox isChecked,
      ImageView threeDots) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageItemDuration = imageItemDuration;
    this.imagePreview = imagePreview;
    this.isChecked = isChecked;
    this.threeDots = threeDots;
  }

  public abstract void setLongClickListener(@Nullable FileItemLongClickListener longClickListener);

  public abstract void setFileItem(@Nullable LocalFileItem fileItem);

  public abstract void setPosition(@Nullable Integer position);

  public abstract void setClickListener(@Nullable FileItemListener clickListener);

  public abstract void setCheckedChangeListener(
      @Nullable FileItemCheckedChangeListener checkedChangeListener);

  public abstract void setThreeDotsClickListener(
      @Nullable ThreeDotsClickListener threeDotsClickListener);

  @Nullable
  public FileItemLongClickListener getLongClickListener() {
    return mLongClickListener;
  }

  @Nullable
  public LocalFileItem getFileItem() {
    return mFileItem;
  }

  @Nullable
  public Integer getPosition() {
    return mPosition;
  }

  @Nullable
  public FileItemListener getClickListener() {
    return mClickListener;
  }

  @Nullable
  public FileItemCheckedChangeListener getCheckedChangeListener() {
    return mCheckedChangeListener;
  }

  @Nullable
  public ThreeDotsClickListener getThreeDotsClickListener() {
    return mThreeDotsClickListener;
  }

  @NonNull
  public static ListItemVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root supplies layout parameters when attachToRoot is false, or also receives the row as a
    // child when it is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The DataBindingComponent instance must be an instance of type
   * DataBindingComponent.
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static ListItemVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The type argument casts the result of inflating list_item_video, so inflating that id must
    // yield a ListItemVideoBinding.
    return ViewDataBinding.<ListItemVideoBinding>inflateInternal(inflater, R.layout.list_item_video, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The DataBindingComponent instance must be an instance of type
   * DataBindingComponent.
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static ListItemVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent the root view gets no parent-derived layout parameters, so the caller
    // attaches it later.
    return ViewDataBinding.<ListItemVideoBinding>inflateInternal(inflater, R.layout.list_item_video, null, false, component);
  }

  public static ListItemVideoBinding bind(@NonNull View view) {
    // For a view already inflated from list_item_video; no new views are created.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The DataBindingComponent instance must be an instance of type
   * DataBindingComponent.
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static ListItemVideoBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast succeeds only if the view came from list_item_video, because bind resolves the
    // binding class from that layout id.
    return (ListItemVideoBinding)bind(component, view, R.layout.list_item_video);
  }
}
