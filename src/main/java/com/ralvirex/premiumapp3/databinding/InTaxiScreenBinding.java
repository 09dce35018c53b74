/*
 * Binds the in-taxi screen layout: a FrameLayout root whose descendants include a scroll view, a
 * ConstraintLayout, a title and a description. It also holds three cards for GPS, payment and
 * vehicle, each with its own icon and description, plus a pay-with-app card. The GPS and payment
 * cards also carry a tick icon, while the vehicle card does not. inflate creates the tree and
 * passes it to bind, which looks up sixteen children by id and throws a NullPointerException
 * naming the first that is missing. Once built, every reference is final and non-null, so callers
 * can use them without checks.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvirex.premiumapp3.R;
import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsImageView;

public final class InTaxiScreenBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final MaterialCardView gpsCard;

  @NonNull
  public final TextView gpsDescription;

  @NonNull
  public final IconicsImageView gpsIcon;

  @NonNull
  public final IconicsImageView gpsTick;

  /**
   * This ConstraintLayout is a descendant found by id, not the root; the root is the FrameLayout
   * returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout inTaxiScreen;

  @NonNull
  public final MaterialCardView payWithAppButton;

  @NonNull
  public final MaterialCardView paymentCard;

  @NonNull
  public final TextView paymentDescription;

  @NonNull
  public final IconicsImageView paymentIcon;

  @NonNull
  public final IconicsImageView paymentTick;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final TextView title;

  @NonNull
  public final MaterialCardView vehicleCard;

  @NonNull
  public final TextView vehicleDescription;

  @NonNull
  public final IconicsImageView vehicleIcon;

  /**
   * Arguments are positional and several share a type, so swapping two TextViews or two
   * IconicsImageViews still compiles but binds the wrong views. Keep this order matched to the
   * call in bind. All sixteen children must be non-null, which bind ensures before calling.
   */
  private InTaxiScreenBinding(@NonNull FrameLayout rootView, @NonNull TextView description,
      @NonNull MaterialCardView gpsCard, @NonNull TextView gpsDescription,
      @NonNull IconicsImageView gpsIcon, @NonNull IconicsImageView gpsTick,
      @NonNull ConstraintLayout inTaxiScreen, @NonNull MaterialCardView payWithAppButton,
      @NonNull MaterialCardView paymentCard, @NonNull TextView paymentDescription,
      @NonNull IconicsImageView paymentIcon, @NonNull IconicsImageView paymentTick,
      @NonNull ScrollView scroll, @NonNull TextView title,
      @NonNull MaterialCardView vehicleCard, @NonNull TextView vehicleDescription,
      @NonNull IconicsImageView vehicleIcon) {
    this.rootView = rootView;
    this.description = description;
    this.gpsCard = gpsCard;
    this.gpsDescription = gpsDescription;
    this.gpsIcon = gpsIcon;
    this.gpsTick = gpsTick;
    this.inTaxiScreen = inTaxiScreen;
    this.payWithAppButton = payWithAppButton;
    this.paymentCard = paymentCard;
    this.paymentDescription = paymentDescription;
    this.paymentIcon = paymentIcon;
    this.paymentTick = paymentTick;
    this.scroll = scroll;
    this.title = title;
    this.vehicleCard = vehicleCard;
    this.vehicleDescription = vehicleDescription;
    this.vehicleIcon = vehicleIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InTaxiScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so the result is the layout's FrameLayout root, then adds it
   * to parent only on request; a null parent with attachToParent true throws from addView.
   */
  @NonNull
  public static InTaxiScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.in_taxi_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findChildViewById is generic, so a view of the wrong type under a matching id throws
   * ClassCastException at its assignment rather than the NullPointerException below.
   */
  @NonNull
  public static InTaxiScreenBinding bind(@NonNull View rootView) {
    // A missing child leaves the block with its id, which the exception then names.
    int id;
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.gpsCard;
      MaterialCardView gpsCard = ViewBindings.findChildViewById(rootView, id);
      if (gpsCard == null) {
        break missingId;
      }

      id = R.id.gpsDescription;
      TextView gpsDescription = ViewBindings.findChildViewById(rootView, id);
      if (gpsDescription == null) {
        break missingId;
      }

      id = R.id.gpsIcon;
      IconicsImageView gpsIcon = ViewBindings.findChildViewById(rootView, id);
      if (gpsIcon == null) {
        break missingId;
      }

      id = R.id.gpsTick;
      IconicsImageView gpsTick = ViewBindings.findChildViewById(rootView, id);
      if (gpsTick == null) {
        break missingId;
      }

      id = R.id.inTaxiScreen;
      ConstraintLayout inTaxiScreen = ViewBindings.findChildViewById(rootView, id);
      if (inTaxiScreen == null) {
        break missingId;
      }

      id = R.id.payWithAppButton;
      MaterialCardView payWithAppButton = ViewBindings.findChildViewById(rootView, id);
      if (payWithAppButton == null) {
        break missingId;
      }

      id = R.id.paymentCard;
      MaterialCardView paymentCard = ViewBindings.findChildViewById(rootView, id);
      if (paymentCard == null) {
        break missingId;
      }

      id = R.id.paymentDescription;
      TextView paymentDescription = ViewBindings.findChildViewById(rootView, id);
      if (paymentDescription == null) {
        break missingId;
      }

      id = R.id.paymentIcon;
      IconicsImageView paymentIcon = ViewBindings.findChildViewById(rootView, id);
      if (paymentIcon == null) {
        break missingId;
      }

      id = R.id.paymentTick;
      IconicsImageView paymentTick = ViewBindings.findChildViewById(rootView, id);
      if (paymentTick == null) {
        break missingId;
      }

      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.vehicleCard;
      MaterialCardView vehicleCard = ViewBindings.findChildViewById(rootView, id);
      if (vehicleCard == null) {
        break missingId;
      }

      id = R.id.vehicleDescription;
      TextView vehicleDescription = ViewBindings.findChildViewById(rootView, id);
      if (vehicleDescription == null) {
        break missingId;
      }

      id = R.id.vehicleIcon;
      IconicsImageView vehicleIcon = ViewBindings.findChildViewById(rootView, id);
      if (vehicleIcon == null) {
        break missingId;
      }

      // The FrameLayout cast throws ClassCastException for a root of another type, and only after
      // all sixteen lookups succeed.
      return new InTaxiScreenBinding((FrameLayout) rootView, description, gpsCard, gpsDescription,
          gpsIcon, gpsTick, inTaxiScreen, payWithAppButton, paymentCard, paymentDescription,
          paymentIcon, paymentTick, scroll, title, vehicleCard, vehicleDescription, vehicleIcon);
    }
    // Only the first missing id is reported. With both gpsTick and title absent, for instance, the
    // checks stop at gpsTick, so fixing the layout can reveal further missing views one at a time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
