/*
 * Wraps navigation_button, a FrameLayout root containing a MaterialCardView, an ImageView and a
 * second FrameLayout, each exposed as a typed field. inflate builds the layout and passes the root
 * to bind, which finds the three children by id in field order and throws on the first missing
 * one, so a returned binding holds no null field.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvirex.premiumapp3.R;
import com.google.android.material.card.MaterialCardView;

/**
 * Holds the views of R.layout.navigation_button.
 */
public final class NavigationButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialCardView navigationCardLayout;

  @NonNull
  public final ImageView navigationIcon;

  /**
   * Same type as the root, so keep it apart from getRoot(): this one is looked up by id within the
   * layout.
   */
  @NonNull
  public final FrameLayout navigationIconLayout;

  private NavigationButtonBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialCardView navigationCardLayout, @NonNull ImageView navigationIcon,
      @NonNull FrameLayout navigationIconLayout) {
    this.rootView = rootView;
    this.navigationCardLayout = navigationCardLayout;
    this.navigationIcon = navigationIcon;
    this.navigationIconLayout = navigationIconLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so parent only lends layout parameters; addView below attaches
    // the root only on request and throws when parent is null.
    View root = inflater.inflate(R.layout.navigation_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationButtonBinding bind(@NonNull View rootView) {
    int id;
    // Checks run card, icon, icon layout in that order; the first null exits with id naming that
    // view, and later views are not searched.
    missingId: {
      id = R.id.navigationCardLayout;
      MaterialCardView navigationCardLayout = ViewBindings.findChildViewById(rootView, id);
      if (navigationCardLayout == null) {
        break missingId;
      }

      id = R.id.navigationIcon;
      ImageView navigationIcon = ViewBindings.findChildViewById(rootView, id);
      if (navigationIcon == null) {
        break missingId;
      }

      id = R.id.navigationIconLayout;
      FrameLayout navigationIconLayout = ViewBindings.findChildViewById(rootView, id);
      if (navigationIconLayout == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root and throws ClassCastException otherwise.
      return new NavigationButtonBinding((FrameLayout) rootView, navigationCardLayout,
          navigationIcon, navigationIconLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
