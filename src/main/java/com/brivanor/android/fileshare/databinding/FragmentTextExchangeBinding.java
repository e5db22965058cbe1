/*
 * Binds fragment_text_exchange, a LinearLayout holding an EditText and three Buttons with the ids
 * copyToClipboard, pasteFromClipboard and save. inflate produces the view tree and passes the root
 * to bind. bind finds the four children by id in a set order and returns a holder only when each
 * one is present. Fields are final, so a binding refers to one inflated tree for its whole life.
 * When a child is missing, bind throws a NullPointerException with that child's resource name.
 */
package com.brivanor.android.fileshare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivanor.android.fileshare.R;

/**
 * Binding for fragment_text_exchange: the text box and its save, copy and paste buttons.
 */
public final class FragmentTextExchangeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button copyToClipboard;

  @NonNull
  public final EditText editText;

  @NonNull
  public final Button pasteFromClipboard;

  @NonNull
  public final Button save;

  private FragmentTextExchangeBinding(@NonNull LinearLayout rootView, @NonNull Button copyToClipboard, @NonNull EditText editText, @NonNull Button pasteFromClipboard, @NonNull Button save) {
    this.rootView = rootView;
    this.copyToClipboard = copyToClipboard;
    this.editText = editText;
    this.pasteFromClipboard = pasteFromClipboard;
    this.save = save;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTextExchangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTextExchangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so bind receives the layout root; attaching afterwards
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_text_exchange, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTextExchangeBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // Lookup order is copyToClipboard, editText, pasteFromClipboard, save; if editText and save
      // were both absent, the message would name editText.
      id = R.id.copyToClipboard;
      Button copyToClipboard = ViewBindings.findChildViewById(rootView, id);
      if (copyToClipboard == null) {
        break missingId;
      }

      id = R.id.editText;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.pasteFromClipboard;
      Button pasteFromClipboard = ViewBindings.findChildViewById(rootView, id);
      if (pasteFromClipboard == null) {
        break missingId;
      }

      id = R.id.save;
      Button save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      // Casting assumes the bound view is the LinearLayout root.
      return new FragmentTextExchangeBinding((LinearLayout) rootView, copyToClipboard, editText, pasteFromClipboard, save);
    }
    // Only reached by a break, with id pointing at the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
