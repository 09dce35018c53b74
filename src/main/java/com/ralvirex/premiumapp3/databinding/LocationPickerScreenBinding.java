/*
 * Wraps location_picker_screen so callers get the pin animation view, the address text and the
 * confirm card as typed fields. inflate builds the layout with the inflater and hands the root to
 * bind. bind looks up each of the three children by id and constructs the binding only when all
 * are found, so every public field of a returned instance is non-null.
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
import com.google.android.material.card.MaterialCardView;
import com.ralvirex.premiumapp3.R;

/**
 * Binds location_picker_screen: the map pin picker: the pin, the address under it and the confirm button.
 */
public final class LocationPickerScreenBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LottieAnimationView locationPickerPin;

  @NonNull
  public final TextView locationPickerAddress;

  @NonNull
  public final MaterialCardView locationPickerConfirm;

  private LocationPickerScreenBinding(@NonNull FrameLayout rootView, @NonNull LottieAnimationView locationPickerPin, @NonNull TextView locationPickerAddress, @NonNull MaterialCardView locationPickerConfirm) {
    this.rootView = rootView;
    this.locationPickerPin = locationPickerPin;
    this.locationPickerAddress = locationPickerAddress;
    this.locationPickerConfirm = locationPickerConfirm;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationPickerScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationPickerScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false so the inflater only borrows parent's layout parameters; addView below
    // attaches the root when requested and throws if parent is null.
    View root = inflater.inflate(R.layout.location_picker_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationPickerScreenBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run pin, address, confirm in that order; the first one that returns null leaves the
    // block with id set to it, so only that id is reported even if later views are absent too.
    missingId: {
      id = R.id.locationPickerPin;
      LottieAnimationView locationPickerPin = ViewBindings.findChildViewById(rootView, id);
      if (locationPickerPin == null) {
        break missingId;
      }

      id = R.id.locationPickerAddress;
      TextView locationPickerAddress = ViewBindings.findChildViewById(rootView, id);
      if (locationPickerAddress == null) {
        break missingId;
      }

      id = R.id.locationPickerConfirm;
      MaterialCardView locationPickerConfirm = ViewBindings.findChildViewById(rootView, id);
      if (locationPickerConfirm == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new LocationPickerScreenBinding((FrameLayout) rootView, locationPickerPin, locationPickerAddress, locationPickerConfirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
