/*
 * Binds the views of the are_you_sure layout to typed fields, following the same inflate-then-bind
 * path. The root view must be a ConstraintLayout. It is exposed twice: as getRoot and as
 * areYouSureBackground. bind looks up the other ten views by id in a fixed order and stops at the
 * first absent one. It then throws a NullPointerException naming that id, so a binding exists only
 * when all eleven fields are non-null.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvirex.premiumapp3.R;
import com.google.android.material.card.MaterialCardView;

public final class AreYouSureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the same object as rootView; it is not looked up by id, because the root itself is this
   * view.
   */
  @NonNull
  public final ConstraintLayout areYouSureBackground;

  @NonNull
  public final LinearLayout areYouSureButtons;

  @NonNull
  public final MaterialCardView areYouSureCancel;

  @NonNull
  public final TextView areYouSureText;

  @NonNull
  public final LinearLayout areYouSureTitleHolder;

  @NonNull
  public final MaterialCardView deleteAccountButton;

  @NonNull
  public final LinearLayout favLoc;

  @NonNull
  public final LinearLayout reasonTextHolder;

  @NonNull
  public final TextView rewardPointsLeft;

  @NonNull
  public final LinearLayout rewards;

  @NonNull
  public final TextView savedLocations;

  /**
   * Private, so only bind builds instances, and only after every lookup succeeds.
   */
  private AreYouSureBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout areYouSureBackground, @NonNull LinearLayout areYouSureButtons,
      @NonNull MaterialCardView areYouSureCancel, @NonNull TextView areYouSureText,
      @NonNull LinearLayout areYouSureTitleHolder, @NonNull MaterialCardView deleteAccountButton,
      @NonNull LinearLayout favLoc, @NonNull LinearLayout reasonTextHolder,
      @NonNull TextView rewardPointsLeft, @NonNull LinearLayout rewards,
      @NonNull TextView savedLocations) {
    this.rootView = rootView;
    this.areYouSureBackground = areYouSureBackground;
    this.areYouSureButtons = areYouSureButtons;
    this.areYouSureCancel = areYouSureCancel;
    this.areYouSureText = areYouSureText;
    this.areYouSureTitleHolder = areYouSureTitleHolder;
    this.deleteAccountButton = deleteAccountButton;
    this.favLoc = favLoc;
    this.reasonTextHolder = reasonTextHolder;
    this.rewardPointsLeft = rewardPointsLeft;
    this.rewards = rewards;
    this.savedLocations = savedLocations;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AreYouSureBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attach yields a detached root, whose XML layout parameters go
    // unresolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AreYouSureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; if attachToParent is true, parent must be non-null or
    // addView throws.
    View root = inflater.inflate(R.layout.are_you_sure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AreYouSureBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks here with id naming the absent view, so one throw statement covers
    // all ten checks.
    missingId: {
      // The cast runs before any child check, so a root that is not a ConstraintLayout throws
      // ClassCastException rather than the missing-view error.
      ConstraintLayout areYouSureBackground = (ConstraintLayout) rootView;

      // Checks run in field order and only the first failure is reported: if both favLoc and
      // rewards were absent, the message would name favLoc alone.
      id = R.id.areYouSureButtons;
      LinearLayout areYouSureButtons = ViewBindings.findChildViewById(rootView, id);
      if (areYouSureButtons == null) {
        break missingId;
      }

      id = R.id.areYouSureCancel;
      MaterialCardView areYouSureCancel = ViewBindings.findChildViewById(rootView, id);
      if (areYouSureCancel == null) {
        break missingId;
      }

      id = R.id.areYouSureText;
      TextView areYouSureText = ViewBindings.findChildViewById(rootView, id);
      if (areYouSureText == null) {
        break missingId;
      }

      id = R.id.areYouSureTitleHolder;
      LinearLayout areYouSureTitleHolder = ViewBindings.findChildViewById(rootView, id);
      if (areYouSureTitleHolder == null) {
        break missingId;
      }

      id = R.id.deleteAccountButton;
      MaterialCardView deleteAccountButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountButton == null) {
        break missingId;
      }

      id = R.id.favLoc;
      LinearLayout favLoc = ViewBindings.findChildViewById(rootView, id);
      if (favLoc == null) {
        break missingId;
      }

      id = R.id.reasonTextHolder;
      LinearLayout reasonTextHolder = ViewBindings.findChildViewById(rootView, id);
      if (reasonTextHolder == null) {
        break missingId;
      }

      // The field name is camel case but the id is reward_points_left, and the error message shows
      // the id form.
      id = R.id.reward_points_left;
      TextView rewardPointsLeft = ViewBindings.findChildViewById(rootView, id);
      if (rewardPointsLeft == null) {
        break missingId;
      }

      id = R.id.rewards;
      LinearLayout rewards = ViewBindings.findChildViewById(rootView, id);
      if (rewards == null) {
        break missingId;
      }

      id = R.id.saved_locations;
      TextView savedLocations = ViewBindings.findChildViewById(rootView, id);
      if (savedLocations == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as areYouSureBackground, so both
      // fields point to one view.
      return new AreYouSureBinding((ConstraintLayout) rootView, areYouSureBackground,
          areYouSureButtons, areYouSureCancel, areYouSureText, areYouSureTitleHolder,
          deleteAccountButton, favLoc, reasonTextHolder, rewardPointsLeft, rewards, savedLocations);
    }
    // getResourceName gives the package, type and entry of the id, which helps find the layout
    // that lacks the view.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name, e.g. "com.ralvirex.premiumapp3:id/favLoc".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
