/*
 * Holds typed references to the views of the validate-vehicle error dialog layout: a
 * CoordinatorLayout root, one MaterialCardView and three TextViews. Callers either inflate the
 * layout, which passes the new root to bind, or call bind on a root they already have. bind looks
 * up each required child by id in a fixed order. It builds the instance only when all four
 * children are present, and otherwise throws a NullPointerException naming the first id that was
 * not found. The fields are final and set once, so a binding stays tied to the view tree it was
 * built from.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvirex.premiumapp3.R;
import com.google.android.material.card.MaterialCardView;

public final class FragmentValidateVehicleErrorDialogBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the return type to CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialCardView validateVehicleErrorConfirm;

  @NonNull
  public final TextView validateVehicleErrorDescription;

  @NonNull
  public final TextView validateVehicleErrorTitle;

  @NonNull
  public final TextView validateVehicleErrorTryAgain;

  /**
   * Private so that instances come only from bind, after every child has been checked for null.
   */
  private FragmentValidateVehicleErrorDialogBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialCardView validateVehicleErrorConfirm,
      @NonNull TextView validateVehicleErrorDescription, @NonNull TextView validateVehicleErrorTitle,
      @NonNull TextView validateVehicleErrorTryAgain) {
    this.rootView = rootView;
    this.validateVehicleErrorConfirm = validateVehicleErrorConfirm;
    this.validateVehicleErrorDescription = validateVehicleErrorDescription;
    this.validateVehicleErrorTitle = validateVehicleErrorTitle;
    this.validateVehicleErrorTryAgain = validateVehicleErrorTryAgain;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentValidateVehicleErrorDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false even when attaching, so the returned view is the layout's own
   * root rather than parent; a parent that is passed still supplies the root's layout params. When
   * attachToParent is true, parent must be non-null, or addView throws.
   */
  @NonNull
  public static FragmentValidateVehicleErrorDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_validate_vehicle_error_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentValidateVehicleErrorDialogBinding bind(@NonNull View rootView) {
    // A missing child leaves the block with its id, which the exception then names.
    int id;
    missingId: {
      id = R.id.validateVehicleErrorConfirm;
      MaterialCardView validateVehicleErrorConfirm = ViewBindings.findChildViewById(rootView, id);
      if (validateVehicleErrorConfirm == null) {
        break missingId;
      }

      id = R.id.validateVehicleErrorDescription;
      TextView validateVehicleErrorDescription = ViewBindings.findChildViewById(rootView, id);
      if (validateVehicleErrorDescription == null) {
        break missingId;
      }

      id = R.id.validateVehicleErrorTitle;
      TextView validateVehicleErrorTitle = ViewBindings.findChildViewById(rootView, id);
      if (validateVehicleErrorTitle == null) {
        break missingId;
      }

      id = R.id.validateVehicleErrorTryAgain;
      TextView validateVehicleErrorTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (validateVehicleErrorTryAgain == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a CoordinatorLayout, and it is
      // reached only after all four lookups succeed.
      return new FragmentValidateVehicleErrorDialogBinding((CoordinatorLayout) rootView,
          validateVehicleErrorConfirm, validateVehicleErrorDescription, validateVehicleErrorTitle,
          validateVehicleErrorTryAgain);
    }
    // For example, if only the description view is absent, id still holds
    // R.id.validateVehicleErrorDescription and the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
