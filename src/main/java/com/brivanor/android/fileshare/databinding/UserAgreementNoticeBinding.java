/*
 * Wraps the user_agreement_notice layout: a LinearLayout with a header, the agreement text, an
 * accept-all checkbox, and accept and refuse buttons. bind looks up the five children by id in a
 * fixed order and builds the binding only when all are found. Otherwise it throws with the
 * resource name of the first one absent. inflate attaches the root to the parent afterwards only
 * when attachToParent is true.
 */
package com.brivanor.android.fileshare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivanor.android.fileshare.R;

/**
 * A view binding for {@link LinearLayout} classes.
 */
public final class UserAgreementNoticeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAccept;

  @NonNull
  public final Button btnRefuse;

  @NonNull
  public final CheckBox checkboxAcceptAll;

  /**
   * Typed as plain View, so any view class under this id is accepted.
   */
  @NonNull
  public final View dialogHeader;

  @NonNull
  public final TextView userAgreementText;

  /**
   * Performs no validation. It is reached only from bind once all five children have been found.
   */
  private UserAgreementNoticeBinding(@NonNull LinearLayout rootView, @NonNull Button btnAccept,
      @NonNull Button btnRefuse, @NonNull CheckBox checkboxAcceptAll, @NonNull View dialogHeader,
      @NonNull TextView userAgreementText) {
    this.rootView = rootView;
    this.btnAccept = btnAccept;
    this.btnRefuse = btnRefuse;
    this.checkboxAcceptAll = checkboxAcceptAll;
    this.dialogHeader = dialogHeader;
    this.userAgreementText = userAgreementText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserAgreementNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserAgreementNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so a parent can still give layout params. A true attachToParent requires
    // a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.user_agreement_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserAgreementNoticeBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // Success returns from inside the block. A break leaves with id set to the first child not
    // found.
    missingId: {
      id = R.id.btn_accept;
      // The lookup order is btn_accept, btn_refuse, checkbox_accept_all, dialog_header, then
      // user_agreement_text. Example: with both buttons absent, only btn_accept is reported.
      Button btnAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnAccept == null) {
        break missingId;
      }

      id = R.id.btn_refuse;
      Button btnRefuse = ViewBindings.findChildViewById(rootView, id);
      if (btnRefuse == null) {
        break missingId;
      }

      id = R.id.checkbox_accept_all;
      // A view under this id that is not a CheckBox throws ClassCastException here instead of the
      // missing-view exception.
      CheckBox checkboxAcceptAll = ViewBindings.findChildViewById(rootView, id);
      if (checkboxAcceptAll == null) {
        break missingId;
      }

      id = R.id.dialog_header;
      View dialogHeader = ViewBindings.findChildViewById(rootView, id);
      if (dialogHeader == null) {
        break missingId;
      }

      id = R.id.user_agreement_text;
      TextView userAgreementText = ViewBindings.findChildViewById(rootView, id);
      if (userAgreementText == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new UserAgreementNoticeBinding((LinearLayout) rootView, btnAccept, btnRefuse,
          checkboxAcceptAll, dialogHeader, userAgreementText);
    }
    // Builds the message from the full resource name of the id left by the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
