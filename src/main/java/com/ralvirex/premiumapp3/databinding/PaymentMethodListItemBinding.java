/*
 * Wraps the payment_method_list_item layout, whose root is a SwipeLayout, in one object that holds
 * typed references to sixteen of its child views so callers do not repeat id lookups. Both inflate
 * overloads create the layout and pass it to bind; bind can also wrap a view that was already
 * inflated from this layout. bind finds every child by id before it calls the private constructor,
 * so an instance exists only when all sixteen are present. The first absent id stops the build
 * with a NullPointerException that names it.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.SwipeLayout;
import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsImageView;

public final class PaymentMethodListItemBinding implements ViewBinding {
  /**
   * Private, and returned by getRoot as a SwipeLayout, which narrows the plain View return type of
   * the ViewBinding interface so callers get the swipe container without a cast.
   */
  @NonNull
  private final SwipeLayout rootView;

  @NonNull
  public final TextView addDestinationTxt;

  @NonNull
  public final FrameLayout defaultBackground;

  @NonNull
  public final IconicsImageView defaultBtn;

  @NonNull
  public final FrameLayout dragCard;

  @NonNull
  public final MaterialCardView paymentCard;

  @NonNull
  public final TextView paymentCardDescription;

  @NonNull
  public final AppCompatImageView paymentCardDigitalWalletIcon;

  @NonNull
  public final View paymentCardDivider;

  @NonNull
  public final IconicsImageView paymentCardListPaymentIcon;

  @NonNull
  public final RelativeLayout paymentCardSelect;

  @NonNull
  public final TextView paymentCardTitle;

  @NonNull
  public final IconicsImageView paymentDefault;

  @NonNull
  public final ImageView paymentImgExpiredCard;

  @NonNull
  public final FrameLayout paypalCardBackground;

  @NonNull
  public final FrameLayout removeBackground;

  @NonNull
  public final IconicsImageView removeBtn;

  /**
   * Only bind calls this private constructor, and bind has already confirmed that each argument is
   * non-null. The constructor stores the arguments without checking them, and the public fields
   * never change after this point.
   */
  private PaymentMethodListItemBinding(@NonNull SwipeLayout rootView,
      @NonNull TextView addDestinationTxt, @NonNull FrameLayout defaultBackground,
      @NonNull IconicsImageView defaultBtn, @NonNull FrameLayout dragCard,
      @NonNull MaterialCardView paymentCard, @NonNull TextView paymentCardDescription,
      @NonNull AppCompatImageView paymentCardDigitalWalletIcon, @NonNull View paymentCardDivider,
      @NonNull IconicsImageView paymentCardListPaymentIcon, @NonNull RelativeLayout paymentCardSelect,
      @NonNull TextView paymentCardTitle, @NonNull IconicsImageView paymentDefault,
      @NonNull ImageView paymentImgExpiredCard, @NonNull FrameLayout paypalCardBackground,
      @NonNull FrameLayout removeBackground, @NonNull IconicsImageView removeBtn) {
    this.rootView = rootView;
    this.addDestinationTxt = addDestinationTxt;
    this.defaultBackground = defaultBackground;
    this.defaultBtn = defaultBtn;
    this.dragCard = dragCard;
    this.paymentCard = paymentCard;
    this.paymentCardDescription = paymentCardDescription;
    this.paymentCardDigitalWalletIcon = paymentCardDigitalWalletIcon;
    this.paymentCardDivider = paymentCardDivider;
    this.paymentCardListPaymentIcon = paymentCardListPaymentIcon;
    this.paymentCardSelect = paymentCardSelect;
    this.paymentCardTitle = paymentCardTitle;
    this.paymentDefault = paymentDefault;
    this.paymentImgExpiredCard = paymentImgExpiredCard;
    this.paypalCardBackground = paypalCardBackground;
    this.removeBackground = removeBackground;
    this.removeBtn = removeBtn;
  }

  @Override
  @NonNull
  public SwipeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays
   * detached. The caller must add getRoot() to a view hierarchy later.
   */
  @NonNull
  public static PaymentMethodListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentMethodListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params that fit it. attach is
    // forced to false, so the inflater returns the item root and not the parent, and bind always
    // receives the item itself.
    View root = inflater.inflate(R.layout.payment_method_list_item, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, because a null one makes this addView call
      // throw a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentMethodListItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // A break out of this labeled block skips the constructor and goes to the error path, where id
    // still holds the lookup that failed. For example, if only removeBtn is absent, all fifteen
    // earlier checks pass and id equals R.id.removeBtn when the block exits.
    missingId: {
      id = R.id.addDestinationTxt;
      TextView addDestinationTxt = ViewBindings.findChildViewById(rootView, id);
      if (addDestinationTxt == null) {
        break missingId;
      }

      id = R.id.defaultBackground;
      FrameLayout defaultBackground = ViewBindings.findChildViewById(rootView, id);
      if (defaultBackground == null) {
        break missingId;
      }

      id = R.id.defaultBtn;
      IconicsImageView defaultBtn = ViewBindings.findChildViewById(rootView, id);
      if (defaultBtn == null) {
        break missingId;
      }

      id = R.id.dragCard;
      FrameLayout dragCard = ViewBindings.findChildViewById(rootView, id);
      if (dragCard == null) {
        break missingId;
      }

      id = R.id.paymentCard;
      MaterialCardView paymentCard = ViewBindings.findChildViewById(rootView, id);
      if (paymentCard == null) {
        break missingId;
      }

      id = R.id.paymentCardDescription;
      TextView paymentCardDescription = ViewBindings.findChildViewById(rootView, id);
      if (paymentCardDescription == null) {
        break missingId;
      }

      id = R.id.paymentCardDigitalWalletIcon;
      AppCompatImageView paymentCardDigitalWalletIcon = ViewBindings.findChildViewById(rootView, id);
      if (paymentCardDigitalWalletIcon == null) {
        break missingId;
      }

      id = R.id.paymentCardDivider;
      View paymentCardDivider = ViewBindings.findChildViewById(rootView, id);
      if (paymentCardDivider == null) {
        break missingId;
      }

      id = R.id.paymentCardListPaymentIcon;
      IconicsImageView paymentCardListPaymentIcon = ViewBindings.findChildViewById(rootView, id);
      if (paymentCardListPaymentIcon == null) {
        break missingId;
      }

      id = R.id.paymentCardSelect;
      RelativeLayout paymentCardSelect = ViewBindings.findChildViewById(rootView, id);
      if (paymentCardSelect == null) {
        break missingId;
      }

      id = R.id.paymentCardTitle;
      TextView paymentCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (paymentCardTitle == null) {
        break missingId;
      }

      id = R.id.paymentDefault;
      IconicsImageView paymentDefault = ViewBindings.findChildViewById(rootView, id);
      if (paymentDefault == null) {
        break missingId;
      }

      id = R.id.paymentImgExpiredCard;
      ImageView paymentImgExpiredCard = ViewBindings.findChildViewById(rootView, id);
      if (paymentImgExpiredCard == null) {
        break missingId;
      }

      id = R.id.paypalCardBackground;
      FrameLayout paypalCardBackground = ViewBindings.findChildViewById(rootView, id);
      if (paypalCardBackground == null) {
        break missingId;
      }

      id = R.id.removeBackground;
      FrameLayout removeBackground = ViewBindings.findChildViewById(rootView, id);
      if (removeBackground == null) {
        break missingId;
      }

      id = R.id.removeBtn;
      IconicsImageView removeBtn = ViewBindings.findChildViewById(rootView, id);
      if (removeBtn == null) {
        break missingId;
      }

      // The cast runs only after all sixteen lookups have succeeded. A root that is not a
      // SwipeLayout throws ClassCastException here and not the missing-view error.
      return new PaymentMethodListItemBinding((SwipeLayout) rootView, addDestinationTxt,
          defaultBackground, defaultBtn, dragCard, paymentCard, paymentCardDescription,
          paymentCardDigitalWalletIcon, paymentCardDivider, paymentCardListPaymentIcon,
          paymentCardSelect, paymentCardTitle, paymentDefault, paymentImgExpiredCard,
          paypalCardBackground, removeBackground, removeBtn);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the exception
    // message names the absent view and not a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
