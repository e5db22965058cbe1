/*
 * Wraps the update_dialog layout: a RelativeLayout with a header, a title, label/value text pairs
 * for content, version number and version size, a divider, and a bottom bar with cancel and
 * confirm buttons. bind looks up all twelve children by id in a fixed order. It builds the binding
 * only when every lookup succeeds and otherwise throws with the resource name of the first one not
 * found. inflate attaches the root to the parent after inflation only when attachToParent is true.
 */
package com.brivanor.android.fileshare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivanor.android.fileshare.R;

/**
 * A view binding for {@link RelativeLayout} classes.
 */
public final class UpdateDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as plain View, so the layout may use any view class for the header.
   */
  @NonNull
  public final View dialogHeader;

  @NonNull
  public final LinearLayout updateBottomLayout;

  @NonNull
  public final Button updateButtonCancel;

  @NonNull
  public final Button updateButtonConfirm;

  @NonNull
  public final TextView updateContentContent;

  @NonNull
  public final TextView updateContentTitle;

  /**
   * Also a plain View, so any view class under this id is accepted.
   */
  @NonNull
  public final View updateDivider;

  @NonNull
  public final TextView updateTitle;

  @NonNull
  public final TextView updateVersionNumberContent;

  @NonNull
  public final TextView updateVersionNumberTitle;

  @NonNull
  public final TextView updateVersionSizeContent;

  @NonNull
  public final TextView updateVersionSizeTitle;

  /**
   * Performs no checks of its own. It is reached only from bind after all twelve lookups have
   * returned non-null views.
   */
  private UpdateDialogBinding(@NonNull RelativeLayout rootView, @NonNull View dialogHeader,
      @NonNull LinearLayout updateBottomLayout, @NonNull Button updateButtonCancel,
      @NonNull Button updateButtonConfirm, @NonNull TextView updateContentContent,
      @NonNull TextView updateContentTitle, @NonNull View updateDivider,
      @NonNull TextView updateTitle, @NonNull TextView updateVersionNumberContent,
      @NonNull TextView updateVersionNumberTitle, @NonNull TextView updateVersionSizeContent,
      @NonNull TextView updateVersionSizeTitle) {
    this.rootView = rootView;
    this.dialogHeader = dialogHeader;
    this.updateBottomLayout = updateBottomLayout;
    this.updateButtonCancel = updateButtonCancel;
    this.updateButtonConfirm = updateButtonConfirm;
    this.updateContentContent = updateContentContent;
    this.updateContentTitle = updateContentTitle;
    this.updateDivider = updateDivider;
    this.updateTitle = updateTitle;
    this.updateVersionNumberContent = updateVersionNumberContent;
    this.updateVersionNumberTitle = updateVersionNumberTitle;
    this.updateVersionSizeContent = updateVersionSizeContent;
    this.updateVersionSizeTitle = updateVersionSizeTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpdateDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpdateDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent can still supply layout params. When attachToParent is
    // true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.update_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpdateDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // The lookup order decides which id is reported when several are absent. Example: if both
    // update_button_cancel and update_title are absent, update_button_cancel is reported because
    // it is checked third and update_title eighth.
    missingId: {
      id = R.id.dialog_header;
      View dialogHeader = ViewBindings.findChildViewById(rootView, id);
      if (dialogHeader == null) {
        break missingId;
      }

      id = R.id.update_bottom_layout;
      // The view's class is checked at this assignment. A view with this id but a different class
      // throws ClassCastException rather than the missing-view exception.
      LinearLayout updateBottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (updateBottomLayout == null) {
        break missingId;
      }

      id = R.id.update_button_cancel;
      // Cancel is looked up before confirm, so cancel is reported first if both are absent.
      Button updateButtonCancel = ViewBindings.findChildViewById(rootView, id);
      if (updateButtonCancel == null) {
        break missingId;
      }

      id = R.id.update_button_confirm;
      Button updateButtonConfirm = ViewBindings.findChildViewById(rootView, id);
      if (updateButtonConfirm == null) {
        break missingId;
      }

      id = R.id.update_content_content;
      // Each title/content pair is looked up content-first, matching the alphabetical order of the
      // field names.
      TextView updateContentContent = ViewBindings.findChildViewById(rootView, id);
      if (updateContentContent == null) {
        break missingId;
      }

      id = R.id.update_content_title;
      TextView updateContentTitle = ViewBindings.findChildViewById(rootView, id);
      if (updateContentTitle == null) {
        break missingId;
      }

      id = R.id.update_divider;
      // Looked up between the content pair and the title, so it is reported ahead of update_title
      // when both are absent.
      View updateDivider = ViewBindings.findChildViewById(rootView, id);
      if (updateDivider == null) {
        break missingId;
      }

      id = R.id.update_title;
      TextView updateTitle = ViewBindings.findChildViewById(rootView, id);
      if (updateTitle == null) {
        break missingId;
      }

      id = R.id.update_version_number_content;
      TextView updateVersionNumberContent = ViewBindings.findChildViewById(rootView, id);
      if (updateVersionNumberContent == null) {
        break missingId;
      }

      id = R.id.update_version_number_title;
      TextView updateVersionNumberTitle = ViewBindings.findChildViewById(rootView, id);
      if (updateVersionNumberTitle == null) {
        break missingId;
      }

      id = R.id.update_version_size_content;
      TextView updateVersionSizeContent = ViewBindings.findChildViewById(rootView, id);
      if (updateVersionSizeContent == null) {
        break missingId;
      }

      id = R.id.update_version_size_title;
      TextView updateVersionSizeTitle = ViewBindings.findChildViewById(rootView, id);
      if (updateVersionSizeTitle == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException even though
      // every child was found.
      return new UpdateDialogBinding((RelativeLayout) rootView, dialogHeader, updateBottomLayout,
          updateButtonCancel, updateButtonConfirm, updateContentContent, updateContentTitle,
          updateDivider, updateTitle, updateVersionNumberContent, updateVersionNumberTitle,
          updateVersionSizeContent, updateVersionSizeTitle);
    }
    // getResourceName turns the numeric id into its full resource name for the message. The thrown
    // NullPointerException carries that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
