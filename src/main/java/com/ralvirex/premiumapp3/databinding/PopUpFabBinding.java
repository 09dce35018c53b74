/*
 * Wraps the pop_up_fab layout, a FrameLayout root holding a card, an image and a linear layout, in
 * an object whose public final fields reach those three views directly. inflate builds the view
 * tree and hands it to bind. bind finds each view by id and fails with a NullPointerException that
 * names the first one missing.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.ralvirex.premiumapp3.R;

/**
 * Binding for pop_up_fab, the pop-up action button: the button, its icon and the options column
 * above it.
 */
public final class PopUpFabBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialCardView popUpFabButton;

  @NonNull
  public final ImageView popUpFabIcon;

  @NonNull
  public final LinearLayout popUpFabOptions;

  /**
   * Private so that bind, which null-checks every view first, is the only way to create an
   * instance.
   */
  private PopUpFabBinding(@NonNull FrameLayout rootView, @NonNull MaterialCardView popUpFabButton,
      @NonNull ImageView popUpFabIcon, @NonNull LinearLayout popUpFabOptions) {
    this.rootView = rootView;
    this.popUpFabButton = popUpFabButton;
    this.popUpFabIcon = popUpFabIcon;
    this.popUpFabOptions = popUpFabOptions;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpFabBinding inflate(@NonNull LayoutInflater inflater) {
    // The no-parent form leaves the root detached and without parent-derived LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpFabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here, so the inflater returns the layout root that bind needs and not
    // the parent. The root is added to parent by hand when asked, which requires parent to be
    // non-null.
    View root = inflater.inflate(R.layout.pop_up_fab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpFabBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so a break leaves the id of the first absent view: button,
    // then icon, then options.
    missingId: {
      id = R.id.popUpFabButton;
      MaterialCardView popUpFabButton = ViewBindings.findChildViewById(rootView, id);
      if (popUpFabButton == null) {
        break missingId;
      }

      id = R.id.popUpFabIcon;
      ImageView popUpFabIcon = ViewBindings.findChildViewById(rootView, id);
      if (popUpFabIcon == null) {
        break missingId;
      }

      id = R.id.popUpFabOptions;
      LinearLayout popUpFabOptions = ViewBindings.findChildViewById(rootView, id);
      if (popUpFabOptions == null) {
        break missingId;
      }

      // The root is cast only after all three views are found, and the cast fails if the layout
      // root is not a FrameLayout.
      return new PopUpFabBinding((FrameLayout) rootView, popUpFabButton, popUpFabIcon,
          popUpFabOptions);
    }
    // For example, a layout missing popUpFabOptions reports a resource name of the form
    // package:id/popUpFabOptions.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
