/*
 * Gives typed access to the seven views of the apply_reward_valid_balance layout, held under a
 * LinearLayout root. Both inflate overloads end in bind, and bind can also be called directly on a
 * view tree that was inflated elsewhere. bind searches for the children one at a time in a fixed
 * order and calls the private constructor only when all of them are found. Otherwise it throws,
 * naming the first id it could not find. All fields are final and set once, so an instance keeps
 * the views it was built with.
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
 * Holds the views of R.layout.apply_reward_valid_balance.
 */
public final class ApplyRewardValidBalanceBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot; bind supplies it by casting the view it was given to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialCardView validBalanceApply;

  @NonNull
  public final TextView validBalanceApplyTxt;

  @NonNull
  public final MaterialCardView validBalanceCard;

  @NonNull
  public final TextView validBalanceDescription;

  @NonNull
  public final ImageView validBalanceStars;

  @NonNull
  public final TextView validBalanceTitle;

  @NonNull
  public final TextView validBalanceValue;

  /**
   * Private, so bind is the only way to build one, and bind calls this only after all seven
   * lookups have returned non-null.
   */
  private ApplyRewardValidBalanceBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCardView validBalanceApply, @NonNull TextView validBalanceApplyTxt,
      @NonNull MaterialCardView validBalanceCard, @NonNull TextView validBalanceDescription,
      @NonNull ImageView validBalanceStars, @NonNull TextView validBalanceTitle,
      @NonNull TextView validBalanceValue) {
    this.rootView = rootView;
    this.validBalanceApply = validBalanceApply;
    this.validBalanceApplyTxt = validBalanceApplyTxt;
    this.validBalanceCard = validBalanceCard;
    this.validBalanceDescription = validBalanceDescription;
    this.validBalanceStars = validBalanceStars;
    this.validBalanceTitle = validBalanceTitle;
    this.validBalanceValue = validBalanceValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ApplyRewardValidBalanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ApplyRewardValidBalanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only shapes the root's layout params.
    // Attaching happens below, so it is done once. With attachToParent true, a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.apply_reward_valid_balance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApplyRewardValidBalanceBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break leaves id holding the lookup that
    // failed. If the first two views are found but validBalanceCard is not, the message names
    // validBalanceCard and the remaining four are never searched.
    missingId: {
      id = R.id.validBalanceApply;
      // If a view with this id exists but is not a MaterialCardView, the assignment throws
      // ClassCastException instead of reaching the null check.
      MaterialCardView validBalanceApply = ViewBindings.findChildViewById(rootView, id);
      if (validBalanceApply == null) {
        break missingId;
      }

      id = R.id.validBalanceApplyTxt;
      TextView validBalanceApplyTxt = ViewBindings.findChildViewById(rootView, id);
      if (validBalanceApplyTxt == null) {
        break missingId;
      }

      id = R.id.validBalanceCard;
      MaterialCardView validBalanceCard = ViewBindings.findChildViewById(rootView, id);
      if (validBalanceCard == null) {
        break missingId;
      }

      id = R.id.validBalanceDescription;
      TextView validBalanceDescription = ViewBindings.findChildViewById(rootView, id);
      if (validBalanceDescription == null) {
        break missingId;
      }

      id = R.id.validBalanceStars;
      ImageView validBalanceStars = ViewBindings.findChildViewById(rootView, id);
      if (validBalanceStars == null) {
        break missingId;
      }

      id = R.id.validBalanceTitle;
      TextView validBalanceTitle = ViewBindings.findChildViewById(rootView, id);
      if (validBalanceTitle == null) {
        break missingId;
      }

      id = R.id.validBalanceValue;
      TextView validBalanceValue = ViewBindings.findChildViewById(rootView, id);
      if (validBalanceValue == null) {
        break missingId;
      }

      return new ApplyRewardValidBalanceBinding((LinearLayout) rootView, validBalanceApply,
          validBalanceApplyTxt, validBalanceCard, validBalanceDescription, validBalanceStars,
          validBalanceTitle, validBalanceValue);
    }
    // getResourceName turns the numeric id into its full resource name for the message. The
    // NullPointerException then reports a missing view, not a null argument.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
