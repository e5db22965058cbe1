/*
 * Gives typed access to the layout's only required view, the included toolbar, wrapped in its
 * nested binding. inflate creates the tree detached, optionally adds it to the parent, then passes
 * it to bind. bind fails with a NullPointerException naming toolbar_layout when that id is absent.
 */
package com.brivanor.android.fileshare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivanor.android.fileshare.R;

/**
 * Binding for activity_download_file_list: the included toolbar above the list container.
 */
public final class ActivityDownloadFileListBinding implements ViewBinding {
  /**
   * Returned by getRoot; it must be a LinearLayout, because bind casts it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ToolbarBinding toolbarLayout;

  private ActivityDownloadFileListBinding(@NonNull LinearLayout rootView, @NonNull ToolbarBinding toolbarLayout) {
    this.rootView = rootView;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDownloadFileListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent here, so the inflater drops the root's layout_* attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDownloadFileListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_download_file_list, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDownloadFileListBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The view found under toolbar_layout is the include's root, which is handed to
      // ToolbarBinding.bind.
      ToolbarBinding binding_toolbarLayout = ToolbarBinding.bind(toolbarLayout);

      return new ActivityDownloadFileListBinding((LinearLayout) rootView, binding_toolbarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
