/*
 * Holds typed references to the fragment_home views: the header in both its on and off forms, the
 * toggle button, a hotspot text, the title, a ViewPager2 and a bottom navigation bar. inflate
 * builds the tree from the layout and passes its root to bind. bind looks up the seven child views
 * by id in a fixed order and returns only when all are found. The root ConstraintLayout doubles as
 * the layout field, so getRoot() and layout are the same object. Callers get either a complete
 * binding or a NullPointerException naming the first missing id.
 */
package com.brivanor.android.fileshare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.brivanor.android.fileshare.R;

/**
 * Binding for fragment_home: the sharing header with its switch, the page pager and the bottom navigation.
 */
public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Same instance as layout; bind passes the cast root for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final ToggleButton btnState;

  @NonNull
  public final RelativeLayout headerOffState;

  @NonNull
  public final LinearLayout headerOnState;

  @NonNull
  public final ViewPager2 homeViewPager;

  @NonNull
  public final TextView hotspot;

  /**
   * Not looked up by id: bind passes the root itself, so this is the outer ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final TextView onStateTitle;

  private FragmentHomeBinding(@NonNull ConstraintLayout rootView, @NonNull BottomNavigationView bottomNavigation, @NonNull ToggleButton btnState, @NonNull RelativeLayout headerOffState, @NonNull LinearLayout headerOnState, @NonNull ViewPager2 homeViewPager, @NonNull TextView hotspot, @NonNull ConstraintLayout layout, @NonNull TextView onStateTitle) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.btnState = btnState;
    this.headerOffState = headerOffState;
    this.headerOnState = headerOnState;
    this.homeViewPager = homeViewPager;
    this.hotspot = hotspot;
    this.layout = layout;
    this.onStateTitle = onStateTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the fragment root; attaching, when asked, happens on the
    // next line and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // The order of lookups decides which id is reported: if btnState and hotspot were both
      // absent, bind would stop at btnState and the message would name it.
      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.btnState;
      ToggleButton btnState = ViewBindings.findChildViewById(rootView, id);
      if (btnState == null) {
        break missingId;
      }

      id = R.id.headerOffState;
      RelativeLayout headerOffState = ViewBindings.findChildViewById(rootView, id);
      if (headerOffState == null) {
        break missingId;
      }

      id = R.id.headerOnState;
      LinearLayout headerOnState = ViewBindings.findChildViewById(rootView, id);
      if (headerOnState == null) {
        break missingId;
      }

      id = R.id.home_view_pager;
      // findChildViewById is generic, so the result is cast to ViewPager2 on assignment; a view of
      // another class under this id fails with ClassCastException.
      ViewPager2 homeViewPager = ViewBindings.findChildViewById(rootView, id);
      if (homeViewPager == null) {
        break missingId;
      }

      id = R.id.hotspot;
      TextView hotspot = ViewBindings.findChildViewById(rootView, id);
      if (hotspot == null) {
        break missingId;
      }

      id = R.id.onStateTitle;
      TextView onStateTitle = ViewBindings.findChildViewById(rootView, id);
      if (onStateTitle == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as layout.
      return new FragmentHomeBinding((ConstraintLayout) rootView, bottomNavigation, btnState, headerOffState, headerOnState, homeViewPager, hotspot, (ConstraintLayout) rootView, onStateTitle);
    }
    // id still holds the last id assigned before the break, which is the one that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
