/*
 * Binds the views of the pay_at_end_screen layout to typed, non-null fields, so callers can reach
 * each child without looking it up themselves. inflate builds the view tree from the layout
 * resource, optionally attaches it to a parent, and passes it to bind. bind looks up every
 * required child by id beneath the given root and wraps the customTipEntry child in its own nested
 * binding. Only then does it call the private constructor. If any child is absent, bind throws a
 * NullPointerException naming the first missing id, so a returned binding always has every field
 * set.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.SkeletonLoadingView;
import com.ralvirex.premiumapp3.ui.controls.WrapWidthTextView;
import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsImageView;

/**
 * Instances come only from bind, because the constructor is private. Every field is final, so each
 * reference stays fixed for the life of the binding. Inflating the layout again gives a new
 * binding with new views rather than updating this one.
 */
public final class PayAtEndScreenBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to FrameLayout. getRoot returns it, and it is the only view here
   * that is not found by an id lookup.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView FareSubText;

  @NonNull
  public final TextView agreeButtonText;

  @NonNull
  public final IconicsImageView arrow;

  @NonNull
  public final RelativeLayout cardSelect;

  @NonNull
  public final IconicsImageView clearCustomTip;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final TextView currentTip;

  @NonNull
  public final TextView customTip;

  /**
   * Holds a nested binding rather than a view. It is built from the child whose id is
   * customTipEntry, and its own fields reach into that subtree.
   */
  @NonNull
  public final ViewCustomTippingBinding customTipEntry;

  @NonNull
  public final FrameLayout customTipHolder;

  /**
   * Typed as plain View, so the lookup in bind accepts a view of any class carrying this id.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final MaterialCardView driverCard;

  @NonNull
  public final ImageView driverImage;

  @NonNull
  public final MaterialCardView driverImageContainer;

  @NonNull
  public final SkeletonLoadingView driverImageLoading;

  @NonNull
  public final WrapWidthTextView driverName;

  @NonNull
  public final SkeletonLoadingView driverNameLoading;

  @NonNull
  public final TextView driverRating;

  @NonNull
  public final TextView driverRatingStar;

  /**
   * Read from id fare_before_loyalty, so the field spelling differs from the id. The same holds
   * for fareToPay (fare_to_pay), paypalBackground (paypal_background) and tippingAmountCard
   * (tipping_amount_Card). To trace a field back to the layout, match it by the R.id name used in
   * bind.
   */
  @NonNull
  public final TextView fareBeforeLoyalty;

  @NonNull
  public final TextView fareSubTextLoyalty;

  @NonNull
  public final TextView fareToPay;

  @NonNull
  public final TextView noTip;

  @NonNull
  public final TextView payAtEndCarDetails;

  /**
   * Found by id beneath the root, so it is a separate object from rootView even though both are
   * FrameLayouts.
   */
  @NonNull
  public final FrameLayout payAtEndScreen;

  @NonNull
  public final TextView payAtEndSubTitle;

  @NonNull
  public final TextView payAtEndTitle;

  @NonNull
  public final MaterialCardView payNow;

  @NonNull
  public final MaterialCardView paymentCard;

  @NonNull
  public final LinearLayout paymentInfoHolder;

  @NonNull
  public final FrameLayout paymentInfoOuterHolder;

  @NonNull
  public final AppCompatImageView paymentMethodListDigitalWalletIcon;

  @NonNull
  public final IconicsImageView paymentMethodListPaymentIcon;

  @NonNull
  public final FrameLayout paypalBackground;

  @NonNull
  public final LinearLayout tipChooserHolder;

  @NonNull
  public final TextView tipOne;

  @NonNull
  public final TextView tipThree;

  @NonNull
  public final TextView tipTwo;

  @NonNull
  public final MaterialCardView tipping;

  @NonNull
  public final MaterialCardView tippingAmountCard;

  @NonNull
  public final TextView tippingAmountName;

  @NonNull
  public final TextView txtPaymentDescription;

  @NonNull
  public final TextView txtPaymentTitle;

  @NonNull
  public final FrameLayout webLayoutContainer;

  /**
   * Reached only from bind, after every lookup has returned non-null. The argument order in bind
   * must match this parameter list exactly. Many parameters share the type TextView, so swapping
   * two would still compile but wire fields to the wrong views.
   */
  private PayAtEndScreenBinding(@NonNull FrameLayout rootView, @NonNull TextView FareSubText,
      @NonNull TextView agreeButtonText, @NonNull IconicsImageView arrow,
      @NonNull RelativeLayout cardSelect, @NonNull IconicsImageView clearCustomTip,
      @NonNull LinearLayout content, @NonNull TextView currentTip, @NonNull TextView customTip,
      @NonNull ViewCustomTippingBinding customTipEntry, @NonNull FrameLayout customTipHolder,
      @NonNull View divider, @NonNull MaterialCardView driverCard, @NonNull ImageView driverImage,
      @NonNull MaterialCardView driverImageContainer,
      @NonNull SkeletonLoadingView driverImageLoading, @NonNull WrapWidthTextView driverName,
      @NonNull SkeletonLoadingView driverNameLoading, @NonNull TextView driverRating,
      @NonNull TextView driverRatingStar, @NonNull TextView fareBeforeLoyalty,
      @NonNull TextView fareSubTextLoyalty, @NonNull TextView fareToPay, @NonNull TextView noTip,
      @NonNull TextView payAtEndCarDetails, @NonNull FrameLayout payAtEndScreen,
      @NonNull TextView payAtEndSubTitle, @NonNull TextView payAtEndTitle,
      @NonNull MaterialCardView payNow, @NonNull MaterialCardView paymentCard,
      @NonNull LinearLayout paymentInfoHolder, @NonNull FrameLayout paymentInfoOuterHolder,
      @NonNull AppCompatImageView paymentMethodListDigitalWalletIcon,
      @NonNull IconicsImageView paymentMethodListPaymentIcon,
      @NonNull FrameLayout paypalBackground, @NonNull LinearLayout tipChooserHolder,
      @NonNull TextView tipOne, @NonNull TextView tipThree, @NonNull TextView tipTwo,
      @NonNull MaterialCardView tipping, @NonNull MaterialCardView tippingAmountCard,
      @NonNull TextView tippingAmountName, @NonNull TextView txtPaymentDescription,
      @NonNull TextView txtPaymentTitle, @NonNull FrameLayout webLayoutContainer) {
    this.rootView = rootView;
    this.FareSubText = FareSubText;
    this.agreeButtonText = agreeButtonText;
    this.arrow = arrow;
    this.cardSelect = cardSelect;
    this.clearCustomTip = clearCustomTip;
    this.content = content;
    this.currentTip = currentTip;
    this.customTip = customTip;
    this.customTipEntry = customTipEntry;
    this.customTipHolder = customTipHolder;
    this.divider = divider;
    this.driverCard = driverCard;
    this.driverImage = driverImage;
    this.driverImageContainer = driverImageContainer;
    this.driverImageLoading = driverImageLoading;
    this.driverName = driverName;
    this.driverNameLoading = driverNameLoading;
    this.driverRating = driverRating;
    this.driverRatingStar = driverRatingStar;
    this.fareBeforeLoyalty = fareBeforeLoyalty;
    this.fareSubTextLoyalty = fareSubTextLoyalty;
    this.fareToPay = fareToPay;
    this.noTip = noTip;
    this.payAtEndCarDetails = payAtEndCarDetails;
    this.payAtEndScreen = payAtEndScreen;
    this.payAtEndSubTitle = payAtEndSubTitle;
    this.payAtEndTitle = payAtEndTitle;
    this.payNow = payNow;
    this.paymentCard = paymentCard;
    this.paymentInfoHolder = paymentInfoHolder;
    this.paymentInfoOuterHolder = paymentInfoOuterHolder;
    this.paymentMethodListDigitalWalletIcon = paymentMethodListDigitalWalletIcon;
    this.paymentMethodListPaymentIcon = paymentMethodListPaymentIcon;
    this.paypalBackground = paypalBackground;
    this.tipChooserHolder = tipChooserHolder;
    this.tipOne = tipOne;
    this.tipThree = tipThree;
    this.tipTwo = tipTwo;
    this.tipping = tipping;
    this.tippingAmountCard = tippingAmountCard;
    this.tippingAmountName = tippingAmountName;
    this.txtPaymentDescription = txtPaymentDescription;
    this.txtPaymentTitle = txtPaymentTitle;
    this.webLayoutContainer = webLayoutContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same view that was passed to bind; when built through inflate, that is the
    // inflated layout root.
    return rootView;
  }

  @NonNull
  public static PayAtEndScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes have no parent to resolve against.
    // The caller must add the returned root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PayAtEndScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps LayoutInflater returning the inflated root; with true it would return
    // the parent instead. The parent, when given, still supplies LayoutParams built from the
    // root's layout attributes.
    View root = inflater.inflate(R.layout.pay_at_end_screen, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the view has been added. If a required id is missing, the exception is
    // thrown while the root is already a child of parent.
    return bind(root);
  }

  @NonNull
  public static PayAtEndScreenBinding bind(@NonNull View rootView) {
    // Updated before each lookup. After a break it still holds the id that failed, which the error
    // message after the block reads.
    int id;
    // Each null check leaves this labeled block by break and lands on the throw after it. The only
    // other way out is the return at the end of the block, so a binding is never built with a null
    // field.
    missingId: {
      id = R.id.FareSubText;
      // findChildViewById searches beneath the root and returns null when no descendant has the
      // id. Its generic result is cast at this assignment, so a view with the right id but an
      // incompatible class fails here with ClassCastException rather than through the null check.
      TextView FareSubText = ViewBindings.findChildViewById(rootView, id);
      if (FareSubText == null) {
        break missingId;
      }

      id = R.id.agreeButtonText;
      TextView agreeButtonText = ViewBindings.findChildViewById(rootView, id);
      if (agreeButtonText == null) {
        break missingId;
      }

      id = R.id.arrow;
      IconicsImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.cardSelect;
      RelativeLayout cardSelect = ViewBindings.findChildViewById(rootView, id);
      if (cardSelect == null) {
        break missingId;
      }

      id = R.id.clearCustomTip;
      IconicsImageView clearCustomTip = ViewBindings.findChildViewById(rootView, id);
      if (clearCustomTip == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.currentTip;
      TextView currentTip = ViewBindings.findChildViewById(rootView, id);
      if (currentTip == null) {
        break missingId;
      }

      id = R.id.customTip;
      TextView customTip = ViewBindings.findChildViewById(rootView, id);
      if (customTip == null) {
        break missingId;
      }

      id = R.id.customTipEntry;
      // Looked up as plain View, because the field stores a binding built from it rather than the
      // view itself.
      View customTipEntry = ViewBindings.findChildViewById(rootView, id);
      if (customTipEntry == null) {
        break missingId;
      }
      // The nested binding is built only once the child is known to exist. If any later id is
      // missing, this nested binding is discarded along with everything else.
      ViewCustomTippingBinding binding_customTipEntry = ViewCustomTippingBinding.bind(customTipEntry);

      id = R.id.customTipHolder;
      FrameLayout customTipHolder = ViewBindings.findChildViewById(rootView, id);
      if (customTipHolder == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.driverCard;
      MaterialCardView driverCard = ViewBindings.findChildViewById(rootView, id);
      if (driverCard == null) {
        break missingId;
      }

      id = R.id.driverImage;
      ImageView driverImage = ViewBindings.findChildViewById(rootView, id);
      if (driverImage == null) {
        break missingId;
      }

      id = R.id.driverImageContainer;
      MaterialCardView driverImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (driverImageContainer == null) {
        break missingId;
      }

      id = R.id.driverImageLoading;
      SkeletonLoadingView driverImageLoading = ViewBindings.findChildViewById(rootView, id);
      if (driverImageLoading == null) {
        break missingId;
      }

      id = R.id.driverName;
      WrapWidthTextView driverName = ViewBindings.findChildViewById(rootView, id);
      if (driverName == null) {
        break missingId;
      }

      id = R.id.driverNameLoading;
      SkeletonLoadingView driverNameLoading = ViewBindings.findChildViewById(rootView, id);
      if (driverNameLoading == null) {
        break missingId;
      }

      id = R.id.driverRating;
      TextView driverRating = ViewBindings.findChildViewById(rootView, id);
      if (driverRating == null) {
        break missingId;
      }

      id = R.id.driverRatingStar;
      TextView driverRatingStar = ViewBindings.findChildViewById(rootView, id);
      if (driverRatingStar == null) {
        break missingId;
      }

      id = R.id.fare_before_loyalty;
      TextView fareBeforeLoyalty = ViewBindings.findChildViewById(rootView, id);
      if (fareBeforeLoyalty == null) {
        break missingId;
      }

      id = R.id.fareSubTextLoyalty;
      TextView fareSubTextLoyalty = ViewBindings.findChildViewById(rootView, id);
      if (fareSubTextLoyalty == null) {
        break missingId;
      }

      id = R.id.fare_to_pay;
      TextView fareToPay = ViewBindings.findChildViewById(rootView, id);
      if (fareToPay == null) {
        break missingId;
      }

      id = R.id.noTip;
      TextView noTip = ViewBindings.findChildViewById(rootView, id);
      if (noTip == null) {
        break missingId;
      }

      id = R.id.payAtEndCarDetails;
      TextView payAtEndCarDetails = ViewBindings.findChildViewById(rootView, id);
      if (payAtEndCarDetails == null) {
        break missingId;
      }

      // This FrameLayout is distinct from rootView; its id must sit on a descendant, not on the
      // root passed in.
      id = R.id.payAtEndScreen;
      FrameLayout payAtEndScreen = ViewBindings.findChildViewById(rootView, id);
      if (payAtEndScreen == null) {
        break missingId;
      }

      id = R.id.payAtEndSubTitle;
      TextView payAtEndSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (payAtEndSubTitle == null) {
        break missingId;
      }

      id = R.id.payAtEndTitle;
      TextView payAtEndTitle = ViewBindings.findChildViewById(rootView, id);
      if (payAtEndTitle == null) {
        break missingId;
      }

      id = R.id.payNow;
      MaterialCardView payNow = ViewBindings.findChildViewById(rootView, id);
      if (payNow == null) {
        break missingId;
      }

      id = R.id.paymentCard;
      MaterialCardView paymentCard = ViewBindings.findChildViewById(rootView, id);
      if (paymentCard == null) {
        break missingId;
      }

      id = R.id.paymentInfoHolder;
      LinearLayout paymentInfoHolder = ViewBindings.findChildViewById(rootView, id);
      if (paymentInfoHolder == null) {
        break missingId;
      }

      id = R.id.paymentInfoOuterHolder;
      FrameLayout paymentInfoOuterHolder = ViewBindings.findChildViewById(rootView, id);
      if (paymentInfoOuterHolder == null) {
        break missingId;
      }

      id = R.id.paymentMethodListDigitalWalletIcon;
      AppCompatImageView paymentMethodListDigitalWalletIcon = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodListDigitalWalletIcon == null) {
        break missingId;
      }

      id = R.id.paymentMethodListPaymentIcon;
      IconicsImageView paymentMethodListPaymentIcon = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodListPaymentIcon == null) {
        break missingId;
      }

      id = R.id.paypal_background;
      FrameLayout paypalBackground = ViewBindings.findChildViewById(rootView, id);
      if (paypalBackground == null) {
        break missingId;
      }

      id = R.id.tipChooserHolder;
      LinearLayout tipChooserHolder = ViewBindings.findChildViewById(rootView, id);
      if (tipChooserHolder == null) {
        break missingId;
      }

      // Lookups run in this fixed sequence, and the first failure stops the rest. For example, if
      // tipOne and tipTwo were both absent, the message would name tipOne, because tipOne is
      // checked before tipThree and tipTwo.
      id = R.id.tipOne;
      TextView tipOne = ViewBindings.findChildViewById(rootView, id);
      if (tipOne == null) {
        break missingId;
      }

      id = R.id.tipThree;
      TextView tipThree = ViewBindings.findChildViewById(rootView, id);
      if (tipThree == null) {
        break missingId;
      }

      id = R.id.tipTwo;
      TextView tipTwo = ViewBindings.findChildViewById(rootView, id);
      if (tipTwo == null) {
        break missingId;
      }

      id = R.id.tipping;
      MaterialCardView tipping = ViewBindings.findChildViewById(rootView, id);
      if (tipping == null) {
        break missingId;
      }

      id = R.id.tipping_amount_Card;
      MaterialCardView tippingAmountCard = ViewBindings.findChildViewById(rootView, id);
      if (tippingAmountCard == null) {
        break missingId;
      }

      id = R.id.tipping_amount_name;
      TextView tippingAmountName = ViewBindings.findChildViewById(rootView, id);
      if (tippingAmountName == null) {
        break missingId;
      }

      id = R.id.txtPaymentDescription;
      TextView txtPaymentDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtPaymentDescription == null) {
        break missingId;
      }

      id = R.id.txtPaymentTitle;
      TextView txtPaymentTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtPaymentTitle == null) {
        break missingId;
      }

      id = R.id.webLayoutContainer;
      FrameLayout webLayoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (webLayoutContainer == null) {
        break missingId;
      }

      // The cast runs only after all 44 children have been found. A root that is not a FrameLayout
      // therefore fails here with ClassCastException, not with the missing-id message.
      return new PayAtEndScreenBinding((FrameLayout) rootView, FareSubText, agreeButtonText, arrow,
          cardSelect, clearCustomTip, content, currentTip, customTip, binding_customTipEntry,
          customTipHolder, divider, driverCard, driverImage, driverImageContainer,
          driverImageLoading, driverName, driverNameLoading, driverRating, driverRatingStar,
          fareBeforeLoyalty, fareSubTextLoyalty, fareToPay, noTip, payAtEndCarDetails,
          payAtEndScreen, payAtEndSubTitle, payAtEndTitle, payNow, paymentCard, paymentInfoHolder,
          paymentInfoOuterHolder, paymentMethodListDigitalWalletIcon, paymentMethodListPaymentIcon,
          paypalBackground, tipChooserHolder, tipOne, tipThree, tipTwo, tipping, tippingAmountCard,
          tippingAmountName, txtPaymentDescription, txtPaymentTitle, webLayoutContainer);
    }
    // This is only reached through a break. getResourceName returns "package:type/entry", so a
    // missing tipOne is reported as "Missing required view with ID:
    // com.ralvirex.premiumapp3:id/tipOne".
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so neither bind nor the inflate methods that call it
    // declare it. It reaches the caller of inflate as well.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
