/*
 * Binds the pickup date layout: a title, date and time texts, an ASAP card and a confirm card,
 * each card with its own label view. The inflate overloads build the LinearLayout tree and pass it
 * to bind. bind resolves every child by ID in declaration order and throws NullPointerException
 * naming the first one it cannot find. Once constructed, the binding is read-only; its fields are
 * final and refer to views inside getRoot.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.ralvirex.premiumapp3.R;

/**
 * Binds select_pickup_date_screen: the pickup time screen: date, time, ASAP and confirm.
 */
public final class SelectPickupDateScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView pickupDateTitle;

  @NonNull
  public final TextView pickupDate;

  @NonNull
  public final TextView pickupTime;

  /**
   * The card and its label are bound separately, as pickupAsap and pickupAsapText. Clicks go to
   * the card, while text changes go to the label.
   */
  @NonNull
  public final MaterialCardView pickupAsap;

  @NonNull
  public final TextView pickupAsapText;

  /**
   * Paired with pickupDateConfirmText in the same way as the ASAP card and its label.
   */
  @NonNull
  public final MaterialCardView pickupDateConfirm;

  @NonNull
  public final TextView pickupDateConfirmText;

  private SelectPickupDateScreenBinding(@NonNull LinearLayout rootView, @NonNull TextView pickupDateTitle, @NonNull TextView pickupDate, @NonNull TextView pickupTime, @NonNull MaterialCardView pickupAsap, @NonNull TextView pickupAsapText, @NonNull MaterialCardView pickupDateConfirm, @NonNull TextView pickupDateConfirmText) {
    this.rootView = rootView;
    this.pickupDateTitle = pickupDateTitle;
    this.pickupDate = pickupDate;
    this.pickupTime = pickupTime;
    this.pickupAsap = pickupAsap;
    this.pickupAsapText = pickupAsapText;
    this.pickupDateConfirm = pickupDateConfirm;
    this.pickupDateConfirmText = pickupDateConfirmText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectPickupDateScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is returned detached, and its layout_ attributes have no container to
    // apply against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectPickupDateScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout's root, which bind casts to LinearLayout
    // after the lookups.
    View root = inflater.inflate(R.layout.select_pickup_date_screen, parent, false);
    // attachToParent with a null parent fails at addView, so callers pair true with a real
    // container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectPickupDateScreenBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup. A failed lookup breaks out with id still pointing at
    // that view.
    int id;
    missingId: {
      id = R.id.pickupDateTitle;
      TextView pickupDateTitle = ViewBindings.findChildViewById(rootView, id);
      if (pickupDateTitle == null) {
        break missingId;
      }

      // The lookup order decides which ID is reported when several are missing: if both pickupDate
      // and pickupTime are absent, only pickupDate is named.
      id = R.id.pickupDate;
      TextView pickupDate = ViewBindings.findChildViewById(rootView, id);
      if (pickupDate == null) {
        break missingId;
      }

      id = R.id.pickupTime;
      TextView pickupTime = ViewBindings.findChildViewById(rootView, id);
      if (pickupTime == null) {
        break missingId;
      }

      id = R.id.pickupAsap;
      MaterialCardView pickupAsap = ViewBindings.findChildViewById(rootView, id);
      if (pickupAsap == null) {
        break missingId;
      }

      id = R.id.pickupAsapText;
      TextView pickupAsapText = ViewBindings.findChildViewById(rootView, id);
      if (pickupAsapText == null) {
        break missingId;
      }

      id = R.id.pickupDateConfirm;
      MaterialCardView pickupDateConfirm = ViewBindings.findChildViewById(rootView, id);
      if (pickupDateConfirm == null) {
        break missingId;
      }

      id = R.id.pickupDateConfirmText;
      TextView pickupDateConfirmText = ViewBindings.findChildViewById(rootView, id);
      if (pickupDateConfirmText == null) {
        break missingId;
      }

      // Reached only when all children were found, so each value passed here is non-null.
      return new SelectPickupDateScreenBinding((LinearLayout) rootView, pickupDateTitle, pickupDate, pickupTime, pickupAsap, pickupAsapText, pickupDateConfirm, pickupDateConfirmText);
    }
    // Turns the numeric ID into its resource name so the exception identifies the missing view by
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
