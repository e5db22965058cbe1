/*
 * Holds typed references to the layout's views so callers avoid findViewById. inflate builds the
 * view tree and passes its root to bind. bind looks up every required view under that root and
 * wraps the included toolbar in its own binding. It then either returns the finished object or
 * throws, naming the first view it could not find. All fields are set once in the private
 * constructor and never change.
 */
package com.brivanor.android.fileshare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivanor.android.fileshare.R;

/**
 * Binding for activity_audio_view: the included toolbar, the track name, times, seek bar and player buttons.
 */
public final class ActivityAudioViewBinding implements ViewBinding {
  /**
   * The layout's root, cast to LinearLayout in bind; a root of another type would fail that cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnBackward;

  @NonNull
  public final ImageButton btnForward;

  @NonNull
  public final ImageButton btnPlay;

  @NonNull
  public final SeekBar seekBar;

  /**
   * A nested binding rather than a view, built from the included toolbar layout's root.
   */
  @NonNull
  public final ToolbarBinding toolbarLayout;

  @NonNull
  public final TextView tvSongName;

  @NonNull
  public final TextView tvSongTime;

  @NonNull
  public final TextView tvStartTime;

  private ActivityAudioViewBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnBackward, @NonNull ImageButton btnForward, @NonNull ImageButton btnPlay, @NonNull SeekBar seekBar, @NonNull ToolbarBinding toolbarLayout, @NonNull TextView tvSongName, @NonNull TextView tvSongTime, @NonNull TextView tvStartTime) {
    this.rootView = rootView;
    this.btnBackward = btnBackward;
    this.btnForward = btnForward;
    this.btnPlay = btnPlay;
    this.seekBar = seekBar;
    this.toolbarLayout = toolbarLayout;
    this.tvSongName = tvSongName;
    this.tvSongTime = tvSongTime;
    this.tvStartTime = tvStartTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAudioViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater drops the root element's layout_* attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAudioViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached and then added by hand, so bind sees the same tree either way;
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_audio_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAudioViewBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // Views are looked up in the order of the field names, so when several are missing the one
      // reported is the first in that order, not the first in the layout.
      id = R.id.btn_backward;
      ImageButton btnBackward = ViewBindings.findChildViewById(rootView, id);
      if (btnBackward == null) {
        break missingId;
      }

      id = R.id.btn_forward;
      ImageButton btnForward = ViewBindings.findChildViewById(rootView, id);
      if (btnForward == null) {
        break missingId;
      }

      id = R.id.btn_play;
      ImageButton btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The view found is the include's root, and ToolbarBinding.bind makes the nested binding
      // from it.
      ToolbarBinding binding_toolbarLayout = ToolbarBinding.bind(toolbarLayout);

      id = R.id.tv_song_name;
      TextView tvSongName = ViewBindings.findChildViewById(rootView, id);
      if (tvSongName == null) {
        break missingId;
      }

      id = R.id.tv_song_time;
      TextView tvSongTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSongTime == null) {
        break missingId;
      }

      id = R.id.tv_start_time;
      TextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
        break missingId;
      }

      return new ActivityAudioViewBinding((LinearLayout) rootView, btnBackward, btnForward, btnPlay, seekBar, binding_toolbarLayout, tvSongName, tvSongTime, tvStartTime);
    }
    // getResourceName gives the full package:id/name form of the id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
