/*
 * Exposes the flight pickup layout's title, flight-number entry, date, flight list container,
 * details text and confirm card as typed fields over a LinearLayout root. A caller inflates
 * through one of the inflate overloads, or passes an existing root to bind. bind looks up each
 * child in a fixed order and fails on the first missing one with a NullPointerException naming its
 * ID. The binding only holds references; it adds no behaviour to the views.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.ralvirex.premiumapp3.R;

/**
 * Binds select_flight_pickup_screen: the flight pickup screen: flight number, date, the matching flights and the chosen flight.
 */
public final class SelectFlightPickupScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView flightTitle;

  /**
   * Typed as AutoCompleteTextView, so callers can attach a suggestion adapter to it without a
   * cast.
   */
  @NonNull
  public final AutoCompleteTextView flightNumber;

  @NonNull
  public final TextView flightDate;

  /**
   * Held as a LinearLayout container; the binding neither adds nor removes its children.
   */
  @NonNull
  public final LinearLayout flightList;

  @NonNull
  public final TextView flightDetails;

  /**
   * A MaterialCardView, not a Button, so click handling has to be set on the card.
   */
  @NonNull
  public final MaterialCardView flightConfirm;

  private SelectFlightPickupScreenBinding(@NonNull LinearLayout rootView, @NonNull TextView flightTitle, @NonNull AutoCompleteTextView flightNumber, @NonNull TextView flightDate, @NonNull LinearLayout flightList, @NonNull TextView flightDetails, @NonNull MaterialCardView flightConfirm) {
    this.rootView = rootView;
    this.flightTitle = flightTitle;
    this.flightNumber = flightNumber;
    this.flightDate = flightDate;
    this.flightList = flightList;
    this.flightDetails = flightDetails;
    this.flightConfirm = flightConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectFlightPickupScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectFlightPickupScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the code below so that bind receives the LinearLayout root and not the
    // parent.
    View root = inflater.inflate(R.layout.select_flight_pickup_screen, parent, false);
    // Needs a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectFlightPickupScreenBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it names the view that was not found.
    int id;
    missingId: {
      id = R.id.flightTitle;
      TextView flightTitle = ViewBindings.findChildViewById(rootView, id);
      if (flightTitle == null) {
        break missingId;
      }

      id = R.id.flightNumber;
      AutoCompleteTextView flightNumber = ViewBindings.findChildViewById(rootView, id);
      if (flightNumber == null) {
        break missingId;
      }

      id = R.id.flightDate;
      TextView flightDate = ViewBindings.findChildViewById(rootView, id);
      if (flightDate == null) {
        break missingId;
      }

      id = R.id.flightList;
      LinearLayout flightList = ViewBindings.findChildViewById(rootView, id);
      if (flightList == null) {
        break missingId;
      }

      id = R.id.flightDetails;
      TextView flightDetails = ViewBindings.findChildViewById(rootView, id);
      if (flightDetails == null) {
        break missingId;
      }

      id = R.id.flightConfirm;
      MaterialCardView flightConfirm = ViewBindings.findChildViewById(rootView, id);
      if (flightConfirm == null) {
        break missingId;
      }

      // The arguments are positional. Swapping two of the TextViews here would still compile but
      // would bind them to the wrong fields.
      return new SelectFlightPickupScreenBinding((LinearLayout) rootView, flightTitle, flightNumber, flightDate, flightList, flightDetails, flightConfirm);
    }
    // Runs only after a break; getResourceName gives the package:type/entry form of the missing ID
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
