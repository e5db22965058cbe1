/*
 * Wraps the popupwindow_qr layout, a LinearLayout holding a close button and an image view meant
 * for a QR code. bind looks up each child by id in a fixed order and builds the binding only when
 * both are found. Otherwise it throws with the resource name of the first absent view. inflate
 * adds the root to the parent after inflation only when attachToParent is true.
 */
package com.brivanor.android.fileshare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivanor.android.fileshare.R;

/**
 * A view binding for {@link LinearLayout} classes.
 */
public final class PopupwindowQrBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnClose;

  @NonNull
  public final ImageView imvQrCode;

  private PopupwindowQrBinding(@NonNull LinearLayout rootView, @NonNull Button btnClose,
      @NonNull ImageView imvQrCode) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.imvQrCode = imvQrCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupwindowQrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupwindowQrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached, so a null parent is fine here. The addView below, however, needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.popupwindow_qr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupwindowQrBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // Success returns from inside the block. Any break lands just after it, with id still naming
    // the view that was not found.
    missingId: {
      id = R.id.btn_close;
      Button btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.imv_qr_code;
      ImageView imvQrCode = ViewBindings.findChildViewById(rootView, id);
      if (imvQrCode == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new PopupwindowQrBinding((LinearLayout) rootView, btnClose, imvQrCode);
    }
    // Example: if btn_close is found but imv_qr_code is not, id holds R.id.imv_qr_code and the
    // message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
