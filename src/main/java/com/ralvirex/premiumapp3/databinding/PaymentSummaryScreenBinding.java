/*
 * Inflates or wraps the payment_summary_screen layout and holds direct references to its root
 * FrameLayout and eight child views, so callers can skip repeated findViewById calls. Both inflate
 * overloads end in bind. bind resolves every required id in turn and builds the instance through
 * the private constructor, which is the only way one is made. Once built, the references are final
 * and point into the same view tree that getRoot returns, and nothing is looked up again.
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

import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsImageView;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.LoadingButton;

/**
 * Binds payment_summary_screen: the hail-to-app payment summary: the payment card, the pre-authorised amount, Pay and the 3-D Secure page.
 */
public final class PaymentSummaryScreenBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot. Its type has to match the layout's root element,
   * because bind casts the root to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView paymentSummaryTitle;

  @NonNull
  public final MaterialCardView paymentSummaryCard;

  @NonNull
  public final IconicsImageView paymentSummaryIcon;

  @NonNull
  public final TextView paymentSummaryName;

  @NonNull
  public final TextView paymentSummaryDescription;

  @NonNull
  public final TextView paymentSummaryPreAuth;

  @NonNull
  public final LoadingButton paymentSummaryPay;

  @NonNull
  public final FrameLayout paymentSummaryWebContainer;

  /**
   * Only bind calls this, and only with views it has already checked for null. That check is what
   * backs the NonNull annotations on the public fields.
   */
  private PaymentSummaryScreenBinding(@NonNull FrameLayout rootView, @NonNull TextView paymentSummaryTitle, @NonNull MaterialCardView paymentSummaryCard, @NonNull IconicsImageView paymentSummaryIcon, @NonNull TextView paymentSummaryName, @NonNull TextView paymentSummaryDescription, @NonNull TextView paymentSummaryPreAuth, @NonNull LoadingButton paymentSummaryPay, @NonNull FrameLayout paymentSummaryWebContainer) {
    this.rootView = rootView;
    this.paymentSummaryTitle = paymentSummaryTitle;
    this.paymentSummaryCard = paymentSummaryCard;
    this.paymentSummaryIcon = paymentSummaryIcon;
    this.paymentSummaryName = paymentSummaryName;
    this.paymentSummaryDescription = paymentSummaryDescription;
    this.paymentSummaryPreAuth = paymentSummaryPreAuth;
    this.paymentSummaryPay = paymentSummaryPay;
    this.paymentSummaryWebContainer = paymentSummaryWebContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentSummaryScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no LayoutParams built from a container, and the caller
    // has to attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentSummaryScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root and not the
    // parent. Passing parent still lets the inflater build the root's LayoutParams from the
    // parent's type. Attaching happens by hand below, so attachToParent set to true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.payment_summary_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentSummaryScreenBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this labeled block and skips the constructor. id is
    // reassigned before each lookup, so after a break it holds the id of the first view that was
    // not found, checked in field order.
    missingId: {
      id = R.id.paymentSummaryTitle;
      TextView paymentSummaryTitle = ViewBindings.findChildViewById(rootView, id);
      if (paymentSummaryTitle == null) {
        break missingId;
      }

      id = R.id.paymentSummaryCard;
      MaterialCardView paymentSummaryCard = ViewBindings.findChildViewById(rootView, id);
      if (paymentSummaryCard == null) {
        break missingId;
      }

      id = R.id.paymentSummaryIcon;
      IconicsImageView paymentSummaryIcon = ViewBindings.findChildViewById(rootView, id);
      if (paymentSummaryIcon == null) {
        break missingId;
      }

      id = R.id.paymentSummaryName;
      TextView paymentSummaryName = ViewBindings.findChildViewById(rootView, id);
      if (paymentSummaryName == null) {
        break missingId;
      }

      id = R.id.paymentSummaryDescription;
      TextView paymentSummaryDescription = ViewBindings.findChildViewById(rootView, id);
      if (paymentSummaryDescription == null) {
        break missingId;
      }

      id = R.id.paymentSummaryPreAuth;
      TextView paymentSummaryPreAuth = ViewBindings.findChildViewById(rootView, id);
      if (paymentSummaryPreAuth == null) {
        break missingId;
      }

      id = R.id.paymentSummaryPay;
      LoadingButton paymentSummaryPay = ViewBindings.findChildViewById(rootView, id);
      if (paymentSummaryPay == null) {
        break missingId;
      }

      id = R.id.paymentSummaryWebContainer;
      FrameLayout paymentSummaryWebContainer = ViewBindings.findChildViewById(rootView, id);
      if (paymentSummaryWebContainer == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned a view. The cast throws ClassCastException if
      // the root is not a FrameLayout.
      return new PaymentSummaryScreenBinding((FrameLayout) rootView, paymentSummaryTitle, paymentSummaryCard, paymentSummaryIcon, paymentSummaryName, paymentSummaryDescription, paymentSummaryPreAuth, paymentSummaryPay, paymentSummaryWebContainer);
    }
    // Turns the numeric id into its resource name for the message. For example, if a layout lacks
    // paymentSummaryIcon, the title and card checks pass, the icon check breaks, and the message
    // ends with a name of the form package:id/paymentSummaryIcon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
