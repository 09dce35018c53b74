/*
 * Binds the validate_vehicle_screen layout to typed fields for its call-sign input, description
 * and title texts, progress control, validation button and inner constraint layout. The inflate
 * overloads build the tree and delegate to bind, which is also usable on an existing tree. bind
 * requires all six views; the first one missing by ID ends the lookups and causes an exception
 * naming it, so an instance is never returned half-filled.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.CardViewEditText;
import com.ralvirex.premiumapp3.ui.controls.HailToAppProgress;
import com.ralvirex.premiumapp3.ui.controls.LoadingButton;

public final class ValidateVehicleScreenBinding implements ViewBinding {
  /**
   * Root of the bound tree, exposed through getRoot; filled by casting the view passed to bind.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardViewEditText callSignEditText;

  @NonNull
  public final TextView description;

  @NonNull
  public final HailToAppProgress progress;

  @NonNull
  public final TextView title;

  @NonNull
  public final LoadingButton validateButton;

  @NonNull
  public final ConstraintLayout validateVehicleScreen;

  /**
   * Private so that every instance comes from bind with all six views present.
   */
  private ValidateVehicleScreenBinding(@NonNull FrameLayout rootView,
      @NonNull CardViewEditText callSignEditText, @NonNull TextView description,
      @NonNull HailToAppProgress progress, @NonNull TextView title,
      @NonNull LoadingButton validateButton, @NonNull ConstraintLayout validateVehicleScreen) {
    this.rootView = rootView;
    this.callSignEditText = callSignEditText;
    this.description = description;
    this.progress = progress;
    this.title = title;
    this.validateButton = validateButton;
    this.validateVehicleScreen = validateVehicleScreen;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ValidateVehicleScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without a parent; the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ValidateVehicleScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so parent only provides layout params; the addView below
    // attaches instead and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.validate_vehicle_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ValidateVehicleScreenBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so after a break it holds the ID of the view that was not
    // found, in the order checked here.
    missingId: {
      id = R.id.callSignEditText;
      CardViewEditText callSignEditText = ViewBindings.findChildViewById(rootView, id);
      if (callSignEditText == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.progress;
      HailToAppProgress progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.validateButton;
      LoadingButton validateButton = ViewBindings.findChildViewById(rootView, id);
      if (validateButton == null) {
        break missingId;
      }

      id = R.id.validateVehicleScreen;
      ConstraintLayout validateVehicleScreen = ViewBindings.findChildViewById(rootView, id);
      if (validateVehicleScreen == null) {
        break missingId;
      }

      // Reached only when all six views were found; the layout's root must be a FrameLayout or the
      // cast fails.
      return new ValidateVehicleScreenBinding((FrameLayout) rootView, callSignEditText, description,
          progress, title, validateButton, validateVehicleScreen);
    }
    // Maps the failing ID to its resource name, for example package:id/validateButton, for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
