/*
 * Binds apply_reward_invalid_balance, a LinearLayout with a MaterialCardView, a star image and
 * three text views for title, value and description. ApplyRewardBinding passes the root it finds
 * under R.id.invalidBalanceScreen straight to bind, so these checks run inside the parent's
 * binding. bind resolves the five children in field order and throws, naming the first missing
 * one.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvirex.premiumapp3.R;
import com.google.android.material.card.MaterialCardView;

/**
 * Holds the views of R.layout.apply_reward_invalid_balance.
 */
public final class ApplyRewardInvalidBalanceBinding implements ViewBinding {
  /**
   * Typed LinearLayout by the cast at the end of bind and returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialCardView invalidBalanceCard;

  @NonNull
  public final TextView invalidBalanceDescription;

  @NonNull
  public final ImageView invalidBalanceStars;

  @NonNull
  public final TextView invalidBalanceTitle;

  @NonNull
  public final TextView invalidBalanceValue;

  /**
   * Private; only bind calls it, with every view already checked for null.
   */
  private ApplyRewardInvalidBalanceBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCardView invalidBalanceCard, @NonNull TextView invalidBalanceDescription,
      @NonNull ImageView invalidBalanceStars, @NonNull TextView invalidBalanceTitle,
      @NonNull TextView invalidBalanceValue) {
    this.rootView = rootView;
    this.invalidBalanceCard = invalidBalanceCard;
    this.invalidBalanceDescription = invalidBalanceDescription;
    this.invalidBalanceStars = invalidBalanceStars;
    this.invalidBalanceTitle = invalidBalanceTitle;
    this.invalidBalanceValue = invalidBalanceValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ApplyRewardInvalidBalanceBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless form; the caller attaches the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ApplyRewardInvalidBalanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the addView below is the only attach; the parent, if any, still sets
    // LayoutParams.
    View root = inflater.inflate(R.layout.apply_reward_invalid_balance, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApplyRewardInvalidBalanceBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID first, so a break leaves id naming the missing view.
    missingId: {
      id = R.id.invalidBalanceCard;
      MaterialCardView invalidBalanceCard = ViewBindings.findChildViewById(rootView, id);
      if (invalidBalanceCard == null) {
        break missingId;
      }

      id = R.id.invalidBalanceDescription;
      TextView invalidBalanceDescription = ViewBindings.findChildViewById(rootView, id);
      if (invalidBalanceDescription == null) {
        break missingId;
      }

      id = R.id.invalidBalanceStars;
      ImageView invalidBalanceStars = ViewBindings.findChildViewById(rootView, id);
      if (invalidBalanceStars == null) {
        break missingId;
      }

      id = R.id.invalidBalanceTitle;
      TextView invalidBalanceTitle = ViewBindings.findChildViewById(rootView, id);
      if (invalidBalanceTitle == null) {
        break missingId;
      }

      // Last check; reaching the constructor call requires all five lookups to return non-null.
      id = R.id.invalidBalanceValue;
      TextView invalidBalanceValue = ViewBindings.findChildViewById(rootView, id);
      if (invalidBalanceValue == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException for any other root type.
      return new ApplyRewardInvalidBalanceBinding((LinearLayout) rootView, invalidBalanceCard,
          invalidBalanceDescription, invalidBalanceStars, invalidBalanceTitle, invalidBalanceValue);
    }
    // Converts the failing numeric ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
