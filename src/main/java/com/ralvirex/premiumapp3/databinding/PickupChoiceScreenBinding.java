/*
 * Wraps the pickup_choice_screen layout, whose root is a FrameLayout, in an object with seven
 * typed child references: an address card container, three MaterialCardView choices, a Lottie
 * animation and two labels. The inflate overloads create the view and pass it to bind, and bind
 * alone wraps a view inflated elsewhere. In both cases every child is found by id before the
 * object is built, and the first absent one ends in a NullPointerException that carries its
 * resource name.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.ralvirex.premiumapp3.R;
import com.google.android.material.card.MaterialCardView;

public final class PickupChoiceScreenBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout addressCardContainer;

  @NonNull
  public final MaterialCardView pickupChoiceAddressCard;

  @NonNull
  public final MaterialCardView pickupChoiceCurrentLocation;

  @NonNull
  public final LottieAnimationView pickupChoiceCurrentLocationGraphic;

  @NonNull
  public final TextView pickupChoiceCurrentLocationText;

  @NonNull
  public final MaterialCardView pickupChoiceOriginalPickup;

  @NonNull
  public final TextView pickupChoiceOriginalPickupText;

  /**
   * Only bind reaches this constructor, and only after all seven lookups have returned non-null
   * views. The fields are assigned once and stay fixed for the life of the binding.
   */
  private PickupChoiceScreenBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout addressCardContainer,
      @NonNull MaterialCardView pickupChoiceAddressCard,
      @NonNull MaterialCardView pickupChoiceCurrentLocation,
      @NonNull LottieAnimationView pickupChoiceCurrentLocationGraphic,
      @NonNull TextView pickupChoiceCurrentLocationText,
      @NonNull MaterialCardView pickupChoiceOriginalPickup,
      @NonNull TextView pickupChoiceOriginalPickupText) {
    this.rootView = rootView;
    this.addressCardContainer = addressCardContainer;
    this.pickupChoiceAddressCard = pickupChoiceAddressCard;
    this.pickupChoiceCurrentLocation = pickupChoiceCurrentLocation;
    this.pickupChoiceCurrentLocationGraphic = pickupChoiceCurrentLocationGraphic;
    this.pickupChoiceCurrentLocationText = pickupChoiceCurrentLocationText;
    this.pickupChoiceOriginalPickup = pickupChoiceOriginalPickup;
    this.pickupChoiceOriginalPickupText = pickupChoiceOriginalPickupText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PickupChoiceScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching. The caller must place getRoot() into a
    // container, and the root has no parent-derived layout params until then.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PickupChoiceScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here, so the inflater returns the screen root. A non-null parent
    // still lets the inflater size the root's layout params for that container.
    View root = inflater.inflate(R.layout.pickup_choice_screen, parent, false);
    if (attachToParent) {
      // A null parent together with attachToParent true fails at this line with a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PickupChoiceScreenBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // A break from any lookup below skips the constructor, and id keeps the value of the lookup
    // that failed, so the code after the block can report it.
    missingId: {
      id = R.id.addressCardContainer;
      LinearLayout addressCardContainer = ViewBindings.findChildViewById(rootView, id);
      if (addressCardContainer == null) {
        break missingId;
      }

      id = R.id.pickupChoiceAddressCard;
      MaterialCardView pickupChoiceAddressCard = ViewBindings.findChildViewById(rootView, id);
      if (pickupChoiceAddressCard == null) {
        break missingId;
      }

      // This id and the other snake_case ids below map to camelCase field names. A rename in the
      // layout must change the R.id reference here, and the field name can stay as it is.
      id = R.id.pickup_choice_current_location;
      MaterialCardView pickupChoiceCurrentLocation = ViewBindings.findChildViewById(rootView, id);
      if (pickupChoiceCurrentLocation == null) {
        break missingId;
      }

      id = R.id.pickupChoiceCurrentLocationGraphic;
      LottieAnimationView pickupChoiceCurrentLocationGraphic = ViewBindings.findChildViewById(rootView, id);
      if (pickupChoiceCurrentLocationGraphic == null) {
        break missingId;
      }

      id = R.id.pickup_choice_current_location_text;
      TextView pickupChoiceCurrentLocationText = ViewBindings.findChildViewById(rootView, id);
      if (pickupChoiceCurrentLocationText == null) {
        break missingId;
      }

      id = R.id.pickup_choice_original_pickup;
      MaterialCardView pickupChoiceOriginalPickup = ViewBindings.findChildViewById(rootView, id);
      if (pickupChoiceOriginalPickup == null) {
        break missingId;
      }

      id = R.id.pickup_choice_original_pickup_text;
      TextView pickupChoiceOriginalPickupText = ViewBindings.findChildViewById(rootView, id);
      if (pickupChoiceOriginalPickupText == null) {
        break missingId;
      }

      // The cast to FrameLayout comes after every lookup has passed. A root of any other type
      // throws ClassCastException at this point.
      return new PickupChoiceScreenBinding((FrameLayout) rootView, addressCardContainer,
          pickupChoiceAddressCard, pickupChoiceCurrentLocation, pickupChoiceCurrentLocationGraphic,
          pickupChoiceCurrentLocationText, pickupChoiceOriginalPickup,
          pickupChoiceOriginalPickupText);
    }
    // The id left over from the failed lookup becomes its package:type/entry name. For example, a
    // failure at the fifth lookup reports pickup_choice_current_location_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
