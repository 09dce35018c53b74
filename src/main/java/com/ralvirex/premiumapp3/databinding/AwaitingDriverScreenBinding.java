/*
 * Gives typed access to the four views of awaiting_driver_screen, held under a FrameLayout root.
 * inflate inflates the layout and passes the root to bind. bind searches for each view in turn and
 * builds the object only if all four are present; otherwise it throws with the missing view's
 * resource name. getRoot hands back the same FrameLayout that bind was given.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.ralvirex.premiumapp3.R;

/**
 * Binds awaiting_driver_screen: waiting for a driver: the status message, the vehicle booked and Cancel.
 */
public final class AwaitingDriverScreenBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView awaitingDriverMessage;

  @NonNull
  public final ImageView awaitingDriverVehicleImage;

  @NonNull
  public final TextView awaitingDriverVehicleName;

  @NonNull
  public final MaterialCardView awaitingDriverCancel;

  /**
   * Reached only from bind, after every lookup has succeeded, so none of the four public fields
   * can be null.
   */
  private AwaitingDriverScreenBinding(@NonNull FrameLayout rootView, @NonNull TextView awaitingDriverMessage, @NonNull ImageView awaitingDriverVehicleImage, @NonNull TextView awaitingDriverVehicleName, @NonNull MaterialCardView awaitingDriverCancel) {
    this.rootView = rootView;
    this.awaitingDriverMessage = awaitingDriverMessage;
    this.awaitingDriverVehicleImage = awaitingDriverVehicleImage;
    this.awaitingDriverVehicleName = awaitingDriverVehicleName;
    this.awaitingDriverCancel = awaitingDriverCancel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AwaitingDriverScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has nothing to build layout params from, so the root's
    // layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AwaitingDriverScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.awaiting_driver_screen, parent, false);
    // Attaching is done here rather than by the inflater, and parent must be non-null on this
    // path.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AwaitingDriverScreenBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress. If awaitingDriverCancel is the only missing view, the
    // three earlier finds are discarded and id is R.id.awaitingDriverCancel when the block is
    // left.
    missingId: {
      id = R.id.awaitingDriverMessage;
      TextView awaitingDriverMessage = ViewBindings.findChildViewById(rootView, id);
      if (awaitingDriverMessage == null) {
        break missingId;
      }

      id = R.id.awaitingDriverVehicleImage;
      ImageView awaitingDriverVehicleImage = ViewBindings.findChildViewById(rootView, id);
      if (awaitingDriverVehicleImage == null) {
        break missingId;
      }

      id = R.id.awaitingDriverVehicleName;
      TextView awaitingDriverVehicleName = ViewBindings.findChildViewById(rootView, id);
      if (awaitingDriverVehicleName == null) {
        break missingId;
      }

      id = R.id.awaitingDriverCancel;
      MaterialCardView awaitingDriverCancel = ViewBindings.findChildViewById(rootView, id);
      if (awaitingDriverCancel == null) {
        break missingId;
      }

      // Throws ClassCastException if the root handed to bind is not a FrameLayout.
      return new AwaitingDriverScreenBinding((FrameLayout) rootView, awaitingDriverMessage, awaitingDriverVehicleImage, awaitingDriverVehicleName, awaitingDriverCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
