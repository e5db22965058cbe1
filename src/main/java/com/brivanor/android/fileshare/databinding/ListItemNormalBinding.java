/*
 * Declares the typed view holder for the list_item_normal row. Its seven child views are exposed
 * as final fields. Six nullable variables (an item, its position and four listener types) are held
 * in protected fields, which the concrete subclass fills through its abstract setters. The static
 * inflate and bind methods create an instance or attach one to an existing view; the overloads
 * without a component pass DataBindingUtil's default component on to the deprecated overloads,
 * which hand the layout id to ViewDataBinding.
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
 * The setters are abstract and the getters below read the protected fields directly, so a getter
 * sees a value as soon as the subclass's setter stores it.
 */
public abstract class ListItemNormalBinding extends ViewDataBinding {
  @NonNull
  public final StrokeTextView fileDescription;

  @NonNull
  public final StrokeTextView fileName;

  @NonNull
  public final ImageView filePreview;

  @NonNull
  public final CheckBox isChecked;

  @NonNull
  public final ImageView newSign;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final ImageView threeDots;

  /**
   * Every bindable variable starts null and stays null until its setter is called, so each getter
   * may return null.
   */
  @Bindable
  protected FileItemLongClickListener mLongClickListener;

  @Bindable
  protected LocalFileItem mFileItem;

  /**
   * Boxed, so an unset position is null rather than an int's default 0.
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
   * Receives views already found in the inflated hierarchy; _localFieldCount is the number of
   * observable fields the subclass tracks, passed straight to ViewDataBinding.
   */
  protected ListItemNormalBinding(Object _bindingComponent, View _root, int _localFieldCount,
      StrokeTextView fileDescription, StrokeTextView fileName, ImageView filePreview,
      CheckBox isChecked, ImageView newSign, ImageView playIcon, ImageView threeDots) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fileDescription = fileDescription;
    this.fileName = fileName;
    this.filePreview = filePreview;
    this.isChecked = isChecked;
    this.newSign = newSign;
    this.playIcon = playIcon;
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
  public static ListItemNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, root only supplies layout parameters for the inflated row; when
    // true, the row is also added to root as a child.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The DataBindingComponent instance must be an instance of type
   * DataBindingComponent.
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static ListItemNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.list_item_normal; the type argument casts the result, so that layout id
    // must map to this binding class.
    return ViewDataBinding.<ListItemNormalBinding>inflateInternal(inflater, R.layout.list_item_normal, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemNormalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The DataBindingComponent instance must be an instance of type
   * DataBindingComponent.
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static ListItemNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and attachToRoot false, so the inflated root view gets no layout parameters
    // from a parent until it is attached.
    return ViewDataBinding.<ListItemNormalBinding>inflateInternal(inflater, R.layout.list_item_normal, null, false, component);
  }

  public static ListItemNormalBinding bind(@NonNull View view) {
    // Wraps a view already inflated from list_item_normal instead of inflating new views.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The DataBindingComponent instance must be an instance of type
   * DataBindingComponent.
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static ListItemNormalBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view's layout is list_item_normal, because bind resolves the
    // binding class from that layout id.
    return (ListItemNormalBinding)bind(component, view, R.layout.list_item_normal);
  }
}
