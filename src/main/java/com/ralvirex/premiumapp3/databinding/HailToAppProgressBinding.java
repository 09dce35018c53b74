/*
 * Binds the progress layout: a ConstraintLayout root with four plain Views for the completed and
 * remaining parts and the start and end circles. Because these fields are typed as View, bind
 * accepts any widget under those ids. inflate creates the tree and passes it to bind. bind checks
 * the four ids in order and either builds the binding or throws a NullPointerException naming the
 * first missing one.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvirex.premiumapp3.R;

public final class HailToAppProgressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View hailToAppProgressCompleted;

  @NonNull
  public final View hailToAppProgressEndCircle;

  @NonNull
  public final View hailToAppProgressRemaining;

  @NonNull
  public final View hailToAppProgressStartCircle;

  /**
   * Stores the views as given; all null checks happen in bind before this call.
   */
  private HailToAppProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull View hailToAppProgressCompleted, @NonNull View hailToAppProgressEndCircle,
      @NonNull View hailToAppProgressRemaining, @NonNull View hailToAppProgressStartCircle) {
    this.rootView = rootView;
    this.hailToAppProgressCompleted = hailToAppProgressCompleted;
    this.hailToAppProgressEndCircle = hailToAppProgressEndCircle;
    this.hailToAppProgressRemaining = hailToAppProgressRemaining;
    this.hailToAppProgressStartCircle = hailToAppProgressStartCircle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HailToAppProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HailToAppProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that bind always receives the layout's own ConstraintLayout
    // root; a parent that is passed only shapes its layout params.
    View root = inflater.inflate(R.layout.hail_to_app_progress, parent, false);
    // A true flag with a null parent fails here with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HailToAppProgressBinding bind(@NonNull View rootView) {
    // A missing child leaves the block with its id, which the exception then names.
    int id;
    missingId: {
      // The completed view is checked first, so if it and another view are both missing, only the
      // completed id is reported.
      id = R.id.hailToAppProgressCompleted;
      View hailToAppProgressCompleted = ViewBindings.findChildViewById(rootView, id);
      if (hailToAppProgressCompleted == null) {
        break missingId;
      }

      id = R.id.hailToAppProgressEndCircle;
      View hailToAppProgressEndCircle = ViewBindings.findChildViewById(rootView, id);
      if (hailToAppProgressEndCircle == null) {
        break missingId;
      }

      id = R.id.hailToAppProgressRemaining;
      View hailToAppProgressRemaining = ViewBindings.findChildViewById(rootView, id);
      if (hailToAppProgressRemaining == null) {
        break missingId;
      }

      id = R.id.hailToAppProgressStartCircle;
      View hailToAppProgressStartCircle = ViewBindings.findChildViewById(rootView, id);
      if (hailToAppProgressStartCircle == null) {
        break missingId;
      }

      return new HailToAppProgressBinding((ConstraintLayout) rootView, hailToAppProgressCompleted,
          hailToAppProgressEndCircle, hailToAppProgressRemaining, hailToAppProgressStartCircle);
    }
    // getResourceName turns the int id back into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
