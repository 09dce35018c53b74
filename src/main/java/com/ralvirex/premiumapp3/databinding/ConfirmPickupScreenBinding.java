/*
 * Gives typed access to the LottieAnimationView, the address TextView and the app's LoadingButton
 * of confirm_pickup_screen, held under a FrameLayout root. The inflate overloads inflate the
 * layout and hand the root to bind. bind finds the three views in order and, if any is absent,
 * throws with the first missing view's name.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.LoadingButton;

/**
 * Binds confirm_pickup_screen: the confirm-pickup screen: the pin, the pickup address and the confirm button.
 */
public final class ConfirmPickupScreenBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LottieAnimationView confirmPickupPin;

  @NonNull
  public final TextView confirmPickupAddress;

  /**
   * Typed as the app's own LoadingButton, so a plain button with this id in the layout would make
   * bind fail with ClassCastException.
   */
  @NonNull
  public final LoadingButton confirmPickupButton;

  /**
   * Only bind calls this, and only once all three lookups have returned a view.
   */
  private ConfirmPickupScreenBinding(@NonNull FrameLayout rootView, @NonNull LottieAnimationView confirmPickupPin, @NonNull TextView confirmPickupAddress, @NonNull LoadingButton confirmPickupButton) {
    this.rootView = rootView;
    this.confirmPickupPin = confirmPickupPin;
    this.confirmPickupAddress = confirmPickupAddress;
    this.confirmPickupButton = confirmPickupButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmPickupScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmPickupScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so parent, when given, only provides layout params. The next
    // step attaches if asked.
    View root = inflater.inflate(R.layout.confirm_pickup_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmPickupScreenBinding bind(@NonNull View rootView) {
    int id;
    // A break exits with id still set to the failed lookup. A layout without confirmPickupButton
    // passes the first two checks and then reports that id.
    missingId: {
      id = R.id.confirmPickupPin;
      LottieAnimationView confirmPickupPin = ViewBindings.findChildViewById(rootView, id);
      if (confirmPickupPin == null) {
        break missingId;
      }

      id = R.id.confirmPickupAddress;
      TextView confirmPickupAddress = ViewBindings.findChildViewById(rootView, id);
      if (confirmPickupAddress == null) {
        break missingId;
      }

      id = R.id.confirmPickupButton;
      LoadingButton confirmPickupButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmPickupButton == null) {
        break missingId;
      }

      return new ConfirmPickupScreenBinding((FrameLayout) rootView, confirmPickupPin, confirmPickupAddress, confirmPickupButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
