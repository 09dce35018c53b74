/*
 * Binds the single reason card layout, whose root is itself the card, plus the text view inside
 * it. The inflate overloads build the tree and pass it to bind, which casts the root and looks up
 * the one child it needs.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvirex.premiumapp3.R;
import com.google.android.material.card.MaterialCardView;

/**
 * Holds the views of R.layout.reason_to_leave_option, one reason card.
 */
public final class ReasonToLeaveOptionBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Same object as rootView, because bind assigns the cast root to both. card and getRoot are
   * therefore interchangeable.
   */
  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final TextView text;

  private ReasonToLeaveOptionBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView card, @NonNull TextView text) {
    this.rootView = rootView;
    this.card = card;
    this.text = text;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ReasonToLeaveOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReasonToLeaveOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The option's own root must reach bind, so any attaching is done by hand below rather than by
    // the inflater, which would return the parent.
    View root = inflater.inflate(R.layout.reason_to_leave_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReasonToLeaveOptionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root must be a MaterialCardView. Any other root type throws ClassCastException here,
      // before the text lookup runs.
      MaterialCardView card = (MaterialCardView) rootView;

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new ReasonToLeaveOptionBinding((MaterialCardView) rootView, card, text);
    }
    // Only the text lookup can break out, so id is R.id.text whenever this line runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
