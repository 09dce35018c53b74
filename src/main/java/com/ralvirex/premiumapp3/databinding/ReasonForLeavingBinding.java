/*
 * Wraps the reason-for-leaving layout so callers reach its cards, option list, free-text field,
 * title, text and buttons through typed final fields instead of repeated view lookups. A caller
 * gets an instance from one of the inflate overloads, which inflate the layout and hand its root
 * to bind, or calls bind directly on a tree that is already inflated. bind resolves each required
 * child in turn, and the first one that is absent stops construction with a NullPointerException
 * naming that ID. As a result, a returned binding has every field filled.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvirex.premiumapp3.R;
import com.google.android.material.card.MaterialCardView;

/**
 * Holds the views of R.layout.reason_for_leaving, the delete-account reason picker.
 */
public final class ReasonForLeavingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cardOther;

  @NonNull
  public final LinearLayout options;

  @NonNull
  public final MaterialCardView otherReason;

  @NonNull
  public final EditText otherReasonText;

  /**
   * Not looked up by ID: bind fills it with the root view itself, so this field and getRoot refer
   * to the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout reasonBackground;

  @NonNull
  public final MaterialCardView reasonCancel;

  @NonNull
  public final MaterialCardView reasonDeleteAccount;

  @NonNull
  public final TextView reasonText;

  @NonNull
  public final TextView reasonTitle;

  private ReasonForLeavingBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cardOther, @NonNull LinearLayout options,
      @NonNull MaterialCardView otherReason, @NonNull EditText otherReasonText,
      @NonNull ConstraintLayout reasonBackground, @NonNull MaterialCardView reasonCancel,
      @NonNull MaterialCardView reasonDeleteAccount, @NonNull TextView reasonText,
      @NonNull TextView reasonTitle) {
    this.rootView = rootView;
    this.cardOther = cardOther;
    this.options = options;
    this.otherReason = otherReason;
    this.otherReasonText = otherReasonText;
    this.reasonBackground = reasonBackground;
    this.reasonCancel = reasonCancel;
    this.reasonDeleteAccount = reasonDeleteAccount;
    this.reasonText = reasonText;
    this.reasonTitle = reasonTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReasonForLeavingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes get no container to build params
    // from and the view is left detached; the caller adds getRoot to a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReasonForLeavingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only so the inflater can build layout params for the root, and always false
    // for attaching. Attaching is done below because an attaching inflate returns the parent, and
    // bind needs the layout's own root.
    View root = inflater.inflate(R.layout.reason_for_leaving, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReasonForLeavingBinding bind(@NonNull View rootView) {
    // Records the ID of the lookup in progress. A failed lookup breaks out of the labelled block
    // with id still holding that view's ID, and the code after the block reports it.
    int id;
    missingId: {
      id = R.id.cardOther;
      MaterialCardView cardOther = ViewBindings.findChildViewById(rootView, id);
      if (cardOther == null) {
        break missingId;
      }

      id = R.id.options;
      LinearLayout options = ViewBindings.findChildViewById(rootView, id);
      if (options == null) {
        break missingId;
      }

      id = R.id.otherReason;
      MaterialCardView otherReason = ViewBindings.findChildViewById(rootView, id);
      if (otherReason == null) {
        break missingId;
      }

      id = R.id.otherReasonText;
      EditText otherReasonText = ViewBindings.findChildViewById(rootView, id);
      if (otherReasonText == null) {
        break missingId;
      }

      // Cast rather than looked up. A root that is not a ConstraintLayout fails here with
      // ClassCastException, not with the missing-view error.
      ConstraintLayout reasonBackground = (ConstraintLayout) rootView;

      id = R.id.reasonCancel;
      MaterialCardView reasonCancel = ViewBindings.findChildViewById(rootView, id);
      if (reasonCancel == null) {
        break missingId;
      }

      id = R.id.reasonDeleteAccount;
      MaterialCardView reasonDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (reasonDeleteAccount == null) {
        break missingId;
      }

      id = R.id.reasonText;
      TextView reasonText = ViewBindings.findChildViewById(rootView, id);
      if (reasonText == null) {
        break missingId;
      }

      id = R.id.reasonTitle;
      TextView reasonTitle = ViewBindings.findChildViewById(rootView, id);
      if (reasonTitle == null) {
        break missingId;
      }

      return new ReasonForLeavingBinding((ConstraintLayout) rootView, cardOther, options,
          otherReason, otherReasonText, reasonBackground, reasonCancel, reasonDeleteAccount,
          reasonText, reasonTitle);
    }
    // Reached only through a break. For example, if options is absent, id still holds
    // R.id.options, and getResourceName turns it into the package:type/entry name shown in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
