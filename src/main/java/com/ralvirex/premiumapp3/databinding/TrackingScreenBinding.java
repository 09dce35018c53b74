/*
 * Gives typed, non-null references to every view that the tracking_screen layout must contain, so
 * callers can reach them without repeated id lookups. Either inflate builds the layout and passes
 * the new root to bind, or a caller with a tree inflated elsewhere calls bind directly. bind looks
 * each id up in turn and hands the results to the private constructor only once all of them are
 * found. Views that are included sub-layouts are first wrapped in their own binding objects
 * (BookingDetailBinding, StageBoxBinding, TrackingDriverDetailsBinding,
 * TrackingTotalPriceBinding). All references are final and set once, so one binding describes one
 * view tree for its whole life.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.FloatingButton;
import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsImageView;

/**
 * Instances come only from bind or inflate, because the constructor is private. Holding an
 * instance keeps every referenced view reachable, so a holder that outlives the view tree keeps
 * that tree in memory until its reference is dropped.
 */
public final class TrackingScreenBinding implements ViewBinding {
  /**
   * Holds the top view of the tree passed to bind. bind casts that view to FrameLayout, so the
   * layout's outermost element must be a FrameLayout or a subclass; otherwise bind throws
   * ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each field is filled from the layout id of the same name, except tipDetail and
   * trackingTotalPrice, which come from tip_detail and tracking_total_price. Renaming an id in the
   * layout therefore also needs the matching R.id reference in bind changed.
   */
  @NonNull
  public final MaterialCardView bookingConfirmationPayAtEndLayout;

  @NonNull
  public final TextView bookingConfirmationPayAtEndMessage;

  @NonNull
  public final TextView bookingConfirmationPayAtEndTitle;

  @NonNull
  public final MaterialCardView bookingDetailsCard;

  @NonNull
  public final MaterialCardView bookingDetailsDeferredLayout;

  @NonNull
  public final TextView bookingDetailsDeferredMessage;

  @NonNull
  public final TextView bookingDetailsDeferredTitle;

  @NonNull
  public final FrameLayout bookingDetailsFrame;

  /**
   * Kept as a plain View, so bind accepts any view class that has this id and checks only that the
   * view is present.
   */
  @NonNull
  public final View bookingDetailsGradientBackground;

  @NonNull
  public final LinearLayout bookingDetailsRewardsContainer;

  @NonNull
  public final ImageView bookingDetailsRewardsGift;

  @NonNull
  public final TextView bookingDetailsRewardsTxt;

  @NonNull
  public final FrameLayout btnLayout;

  @NonNull
  public final FrameLayout cancelActionBottom;

  @NonNull
  public final FrameLayout cancelActionTop;

  @NonNull
  public final MaterialCardView cancelBottom;

  /**
   * The icons are looked up from the root, not inside the views they share a name with, so bind
   * does not require an icon to sit inside its button.
   */
  @NonNull
  public final IconicsImageView cancelIconBottom;

  @NonNull
  public final IconicsImageView cancelIconTop;

  /**
   * cancelTop is a FloatingButton, while cancelBottom is a MaterialCardView. Code that handles
   * both variants alike must go through a common supertype such as View.
   */
  @NonNull
  public final FloatingButton cancelTop;

  /**
   * The four message cards, bookingConfirmationPayAtEnd, bookingDetailsDeferred,
   * cancellationProcessing and payInTaxi, are each bound as a card plus separate title and message
   * TextViews. Showing a card and filling its text are therefore separate steps on separate
   * fields.
   */
  @NonNull
  public final MaterialCardView cancellationProcessingLayout;

  @NonNull
  public final TextView cancellationProcessingMessage;

  @NonNull
  public final TextView cancellationProcessingTitle;

  /**
   * This field and the other BookingDetailBinding fields hold a child binding, not a raw view.
   * bind finds the included view by id and passes it to BookingDetailBinding.bind, so the included
   * view itself is reached through costDetail.getRoot().
   */
  @NonNull
  public final BookingDetailBinding costDetail;

  @NonNull
  public final BookingDetailBinding costDetailEuro;

  @NonNull
  public final BookingDetailBinding dateDetail;

  /**
   * destinationBox, pickupBox, via1Box and via2Box are four separate included views that share the
   * StageBoxBinding type. A single routine that takes a StageBoxBinding can therefore fill any one
   * of them.
   */
  @NonNull
  public final StageBoxBinding destinationBox;

  /**
   * driverCardDispatched and driverCardPOB share the TrackingDriverDetailsBinding type but wrap
   * different views found by different ids, so each binding instance refers to its own view.
   */
  @NonNull
  public final TrackingDriverDetailsBinding driverCardDispatched;

  @NonNull
  public final TrackingDriverDetailsBinding driverCardPOB;

  @NonNull
  public final MaterialCardView footer;

  @NonNull
  public final LinearLayout footerTextLayout;

  @NonNull
  public final ImageView igoLogo;

  @NonNull
  public final MaterialCardView instructionsCard;

  @NonNull
  public final TextView instructionsDescription;

  @NonNull
  public final TextView instructionsLabel;

  @NonNull
  public final LinearLayout layoutRef;

  @NonNull
  public final LinearLayout layoutVendor;

  /**
   * myLocationIcon is found from the root, not looked up inside myLocation, so the layout only
   * needs both ids to exist somewhere under the root.
   */
  @NonNull
  public final FloatingButton myLocation;

  @NonNull
  public final IconicsImageView myLocationIcon;

  @NonNull
  public final MaterialCardView payInTaxi;

  @NonNull
  public final BookingDetailBinding payInTaxiDetail;

  @NonNull
  public final TextView payInTaxiMessage;

  @NonNull
  public final TextView payInTaxiTitle;

  @NonNull
  public final BookingDetailBinding paymentDetail;

  @NonNull
  public final StageBoxBinding pickupBox;

  /**
   * pill2 and stagesPill are plain Views, like the gradient background, so bind checks only that
   * they are present.
   */
  @NonNull
  public final View pill2;

  @NonNull
  public final BookingDetailBinding promoDetail;

  @NonNull
  public final BookingDetailBinding promoDetailEuro;

  @NonNull
  public final Button rebook;

  @NonNull
  public final MaterialCardView shareBookingBtnBottom;

  /**
   * shareBookingBtnTop is a FloatingButton, while shareBookingBtnBottom is a MaterialCardView. As
   * with the cancel pair, the two variants have different types.
   */
  @NonNull
  public final FloatingButton shareBookingBtnTop;

  @NonNull
  public final IconicsImageView shareBookingIconBottom;

  @NonNull
  public final IconicsImageView shareBookingIconTop;

  /**
   * TextSwitcher.setText updates the switcher's next child, so this switcher needs its TextView
   * children, from the layout or from a ViewFactory, before any text is set.
   */
  @NonNull
  public final TextSwitcher stageMessageText;

  @NonNull
  public final TextSwitcher stageTitleText;

  @NonNull
  public final MaterialCardView stagesCard;

  @NonNull
  public final View stagesPill;

  @NonNull
  public final BookingDetailBinding timeDetail;

  @NonNull
  public final BookingDetailBinding tipDetail;

  @NonNull
  public final TextView titleVendor;

  /**
   * trackingLayout and trackingSheet are found by id anywhere under the root, so this class does
   * not depend on how they are nested in the layout.
   */
  @NonNull
  public final NestedScrollView trackingLayout;

  @NonNull
  public final FrameLayout trackingScreen;

  @NonNull
  public final CoordinatorLayout trackingSheet;

  @NonNull
  public final TrackingTotalPriceBinding trackingTotalPrice;

  @NonNull
  public final TextView txtJobId;

  @NonNull
  public final TextView txtJobStatus;

  @NonNull
  public final TextView txtJobTitle;

  @NonNull
  public final TextView txtVendor;

  @NonNull
  public final BookingDetailBinding vehicleDetail;

  @NonNull
  public final StageBoxBinding via1Box;

  @NonNull
  public final StageBoxBinding via2Box;

  /**
   * Arguments come in field-declaration order, and bind passes them by position. Many share a type
   * (TextView, MaterialCardView, BookingDetailBinding), so swapping two would still compile but
   * would silently bind a field to the wrong view.
   */
  private TrackingScreenBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialCardView bookingConfirmationPayAtEndLayout,
      @NonNull TextView bookingConfirmationPayAtEndMessage,
      @NonNull TextView bookingConfirmationPayAtEndTitle,
      @NonNull MaterialCardView bookingDetailsCard,
      @NonNull MaterialCardView bookingDetailsDeferredLayout,
      @NonNull TextView bookingDetailsDeferredMessage, @NonNull TextView bookingDetailsDeferredTitle,
      @NonNull FrameLayout bookingDetailsFrame,
      @NonNull View bookingDetailsGradientBackground,
      @NonNull LinearLayout bookingDetailsRewardsContainer,
      @NonNull ImageView bookingDetailsRewardsGift, @NonNull TextView bookingDetailsRewardsTxt,
      @NonNull FrameLayout btnLayout, @NonNull FrameLayout cancelActionBottom,
      @NonNull FrameLayout cancelActionTop, @NonNull MaterialCardView cancelBottom,
      @NonNull IconicsImageView cancelIconBottom, @NonNull IconicsImageView cancelIconTop,
      @NonNull FloatingButton cancelTop,
      @NonNull MaterialCardView cancellationProcessingLayout,
      @NonNull TextView cancellationProcessingMessage,
      @NonNull TextView cancellationProcessingTitle, @NonNull BookingDetailBinding costDetail,
      @NonNull BookingDetailBinding costDetailEuro, @NonNull BookingDetailBinding dateDetail,
      @NonNull StageBoxBinding destinationBox,
      @NonNull TrackingDriverDetailsBinding driverCardDispatched,
      @NonNull TrackingDriverDetailsBinding driverCardPOB, @NonNull MaterialCardView footer,
      @NonNull LinearLayout footerTextLayout, @NonNull ImageView igoLogo,
      @NonNull MaterialCardView instructionsCard, @NonNull TextView instructionsDescription,
      @NonNull TextView instructionsLabel, @NonNull LinearLayout layoutRef,
      @NonNull LinearLayout layoutVendor, @NonNull FloatingButton myLocation,
      @NonNull IconicsImageView myLocationIcon, @NonNull MaterialCardView payInTaxi,
      @NonNull BookingDetailBinding payInTaxiDetail, @NonNull TextView payInTaxiMessage,
      @NonNull TextView payInTaxiTitle, @NonNull BookingDetailBinding paymentDetail,
      @NonNull StageBoxBinding pickupBox, @NonNull View pill2,
      @NonNull BookingDetailBinding promoDetail, @NonNull BookingDetailBinding promoDetailEuro,
      @NonNull Button rebook, @NonNull MaterialCardView shareBookingBtnBottom,
      @NonNull FloatingButton shareBookingBtnTop,
      @NonNull IconicsImageView shareBookingIconBottom,
      @NonNull IconicsImageView shareBookingIconTop, @NonNull TextSwitcher stageMessageText,
      @NonNull TextSwitcher stageTitleText, @NonNull MaterialCardView stagesCard,
      @NonNull View stagesPill, @NonNull BookingDetailBinding timeDetail,
      @NonNull BookingDetailBinding tipDetail, @NonNull TextView titleVendor,
      @NonNull NestedScrollView trackingLayout, @NonNull FrameLayout trackingScreen,
      @NonNull CoordinatorLayout trackingSheet,
      @NonNull TrackingTotalPriceBinding trackingTotalPrice, @NonNull TextView txtJobId,
      @NonNull TextView txtJobStatus, @NonNull TextView txtJobTitle, @NonNull TextView txtVendor,
      @NonNull BookingDetailBinding vehicleDetail, @NonNull StageBoxBinding via1Box,
      @NonNull StageBoxBinding via2Box) {
    // Plain assignments with no checks. Non-nullness is guaranteed only because bind never reaches
    // the constructor call while any lookup result is null.
    this.rootView = rootView;
    this.bookingConfirmationPayAtEndLayout = bookingConfirmationPayAtEndLayout;
    this.bookingConfirmationPayAtEndMessage = bookingConfirmationPayAtEndMessage;
    this.bookingConfirmationPayAtEndTitle = bookingConfirmationPayAtEndTitle;
    this.bookingDetailsCard = bookingDetailsCard;
    this.bookingDetailsDeferredLayout = bookingDetailsDeferredLayout;
    this.bookingDetailsDeferredMessage = bookingDetailsDeferredMessage;
    this.bookingDetailsDeferredTitle = bookingDetailsDeferredTitle;
    this.bookingDetailsFrame = bookingDetailsFrame;
    this.bookingDetailsGradientBackground = bookingDetailsGradientBackground;
    this.bookingDetailsRewardsContainer = bookingDetailsRewardsContainer;
    this.bookingDetailsRewardsGift = bookingDetailsRewardsGift;
    this.bookingDetailsRewardsTxt = bookingDetailsRewardsTxt;
    this.btnLayout = btnLayout;
    this.cancelActionBottom = cancelActionBottom;
    this.cancelActionTop = cancelActionTop;
    this.cancelBottom = cancelBottom;
    this.cancelIconBottom = cancelIconBottom;
    this.cancelIconTop = cancelIconTop;
    this.cancelTop = cancelTop;
    this.cancellationProcessingLayout = cancellationProcessingLayout;
    this.cancellationProcessingMessage = cancellationProcessingMessage;
    this.cancellationProcessingTitle = cancellationProcessingTitle;
    this.costDetail = costDetail;
    this.costDetailEuro = costDetailEuro;
    this.dateDetail = dateDetail;
    this.destinationBox = destinationBox;
    this.driverCardDispatched = driverCardDispatched;
    this.driverCardPOB = driverCardPOB;
    this.footer = footer;
    this.footerTextLayout = footerTextLayout;
    this.igoLogo = igoLogo;
    this.instructionsCard = instructionsCard;
    this.instructionsDescription = instructionsDescription;
    this.instructionsLabel = instructionsLabel;
    this.layoutRef = layoutRef;
    this.layoutVendor = layoutVendor;
    this.myLocation = myLocation;
    this.myLocationIcon = myLocationIcon;
    this.payInTaxi = payInTaxi;
    this.payInTaxiDetail = payInTaxiDetail;
    this.payInTaxiMessage = payInTaxiMessage;
    this.payInTaxiTitle = payInTaxiTitle;
    this.paymentDetail = paymentDetail;
    this.pickupBox = pickupBox;
    this.pill2 = pill2;
    this.promoDetail = promoDetail;
    this.promoDetailEuro = promoDetailEuro;
    this.rebook = rebook;
    this.shareBookingBtnBottom = shareBookingBtnBottom;
    this.shareBookingBtnTop = shareBookingBtnTop;
    this.shareBookingIconBottom = shareBookingIconBottom;
    this.shareBookingIconTop = shareBookingIconTop;
    this.stageMessageText = stageMessageText;
    this.stageTitleText = stageTitleText;
    this.stagesCard = stagesCard;
    this.stagesPill = stagesPill;
    this.timeDetail = timeDetail;
    this.tipDetail = tipDetail;
    this.titleVendor = titleVendor;
    this.trackingLayout = trackingLayout;
    this.trackingScreen = trackingScreen;
    this.trackingSheet = trackingSheet;
    this.trackingTotalPrice = trackingTotalPrice;
    this.txtJobId = txtJobId;
    this.txtJobStatus = txtJobStatus;
    this.txtJobTitle = txtJobTitle;
    this.txtVendor = txtVendor;
    this.vehicleDetail = vehicleDetail;
    this.via1Box = via1Box;
    this.via2Box = via2Box;
  }

  /**
   * Returns the same object that bind received, not a copy. For a binding built by inflate, this
   * is the freshly inflated top view, already added to parent if attachToParent was true.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the inflater creates no LayoutParams for the layout's root.
   * The layout_ attributes on the root element are therefore not applied.
   */
  @NonNull
  public static TrackingScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it
   * directly.
   */
  @NonNull
  public static TrackingScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attaching. With true,
    // LayoutInflater.inflate returns the parent instead of the new root, and bind needs the
    // layout's own root. Passing parent still lets the inflater give the root LayoutParams of the
    // parent's type.
    View root = inflater.inflate(R.layout.tracking_screen, parent, false);
    if (attachToParent) {
      // addView without explicit params reuses the LayoutParams the inflater already set on root
      // from parent.
      parent.addView(root);
    }
    // A missing required view surfaces here as the NullPointerException thrown by bind. When
    // attachToParent is true, the root has already been added to parent by that point.
    return bind(root);
  }

  /**
   * Works on any view tree, not only one from inflate, as long as the tree contains every required
   * id and its root is a FrameLayout. Lookups run in field order and stop at the first missing id.
   */
  @NonNull
  public static TrackingScreenBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that, after a break, it still holds the id of the
    // lookup that failed and the code after the block can name it.
    int id;
    // missingId labels a plain block, not a loop. Each break missingId jumps to the line after the
    // block's closing brace and skips the return, so a missing view leads to the exception below
    // instead of a partial binding. For example, if bookingDetailsDeferredTitle is absent, the
    // first six lookups succeed, id is set to R.id.bookingDetailsDeferredTitle, the lookup yields
    // null, and the break sends control to the throw with that id.
    missingId: {
      // id serves both as the lookup key and as the value reported on failure, so each step sets
      // it before calling findChildViewById.
      id = R.id.bookingConfirmationPayAtEndLayout;
      // findChildViewById searches the views below rootView and is generic in its return type. A
      // view that has this id but a different class therefore fails with ClassCastException at
      // this assignment, not with the missing-view message.
      MaterialCardView bookingConfirmationPayAtEndLayout = ViewBindings.findChildViewById(rootView, id);
      if (bookingConfirmationPayAtEndLayout == null) {
        break missingId;
      }

      id = R.id.bookingConfirmationPayAtEndMessage;
      TextView bookingConfirmationPayAtEndMessage = ViewBindings.findChildViewById(rootView, id);
      if (bookingConfirmationPayAtEndMessage == null) {
        break missingId;
      }

      id = R.id.bookingConfirmationPayAtEndTitle;
      TextView bookingConfirmationPayAtEndTitle = ViewBindings.findChildViewById(rootView, id);
      if (bookingConfirmationPayAtEndTitle == null) {
        break missingId;
      }

      id = R.id.bookingDetailsCard;
      MaterialCardView bookingDetailsCard = ViewBindings.findChildViewById(rootView, id);
      if (bookingDetailsCard == null) {
        break missingId;
      }

      id = R.id.bookingDetailsDeferredLayout;
      MaterialCardView bookingDetailsDeferredLayout = ViewBindings.findChildViewById(rootView, id);
      if (bookingDetailsDeferredLayout == null) {
        break missingId;
      }

      id = R.id.bookingDetailsDeferredMessage;
      TextView bookingDetailsDeferredMessage = ViewBindings.findChildViewById(rootView, id);
      if (bookingDetailsDeferredMessage == null) {
        break missingId;
      }

      id = R.id.bookingDetailsDeferredTitle;
      TextView bookingDetailsDeferredTitle = ViewBindings.findChildViewById(rootView, id);
      if (bookingDetailsDeferredTitle == null) {
        break missingId;
      }

      id = R.id.bookingDetailsFrame;
      FrameLayout bookingDetailsFrame = ViewBindings.findChildViewById(rootView, id);
      if (bookingDetailsFrame == null) {
        break missingId;
      }

      id = R.id.bookingDetailsGradientBackground;
      View bookingDetailsGradientBackground = ViewBindings.findChildViewById(rootView, id);
      if (bookingDetailsGradientBackground == null) {
        break missingId;
      }

      id = R.id.bookingDetailsRewardsContainer;
      LinearLayout bookingDetailsRewardsContainer = ViewBindings.findChildViewById(rootView, id);
      if (bookingDetailsRewardsContainer == null) {
        break missingId;
      }

      id = R.id.bookingDetailsRewardsGift;
      ImageView bookingDetailsRewardsGift = ViewBindings.findChildViewById(rootView, id);
      if (bookingDetailsRewardsGift == null) {
        break missingId;
      }

      id = R.id.bookingDetailsRewardsTxt;
      TextView bookingDetailsRewardsTxt = ViewBindings.findChildViewById(rootView, id);
      if (bookingDetailsRewardsTxt == null) {
        break missingId;
      }

      id = R.id.btnLayout;
      FrameLayout btnLayout = ViewBindings.findChildViewById(rootView, id);
      if (btnLayout == null) {
        break missingId;
      }

      id = R.id.cancelActionBottom;
      FrameLayout cancelActionBottom = ViewBindings.findChildViewById(rootView, id);
      if (cancelActionBottom == null) {
        break missingId;
      }

      id = R.id.cancelActionTop;
      FrameLayout cancelActionTop = ViewBindings.findChildViewById(rootView, id);
      if (cancelActionTop == null) {
        break missingId;
      }

      id = R.id.cancelBottom;
      MaterialCardView cancelBottom = ViewBindings.findChildViewById(rootView, id);
      if (cancelBottom == null) {
        break missingId;
      }

      id = R.id.cancelIconBottom;
      IconicsImageView cancelIconBottom = ViewBindings.findChildViewById(rootView, id);
      if (cancelIconBottom == null) {
        break missingId;
      }

      id = R.id.cancelIconTop;
      IconicsImageView cancelIconTop = ViewBindings.findChildViewById(rootView, id);
      if (cancelIconTop == null) {
        break missingId;
      }

      id = R.id.cancelTop;
      FloatingButton cancelTop = ViewBindings.findChildViewById(rootView, id);
      if (cancelTop == null) {
        break missingId;
      }

      id = R.id.cancellationProcessingLayout;
      MaterialCardView cancellationProcessingLayout = ViewBindings.findChildViewById(rootView, id);
      if (cancellationProcessingLayout == null) {
        break missingId;
      }

      id = R.id.cancellationProcessingMessage;
      TextView cancellationProcessingMessage = ViewBindings.findChildViewById(rootView, id);
      if (cancellationProcessingMessage == null) {
        break missingId;
      }

      id = R.id.cancellationProcessingTitle;
      TextView cancellationProcessingTitle = ViewBindings.findChildViewById(rootView, id);
      if (cancellationProcessingTitle == null) {
        break missingId;
      }

      id = R.id.costDetail;
      // Included layouts are looked up as plain View. This null check covers only the include's
      // own view; the nested binding's bind handles what lies inside it.
      View costDetail = ViewBindings.findChildViewById(rootView, id);
      if (costDetail == null) {
        break missingId;
      }
      // The nested bind runs before the next lookup, so whatever it does with an incomplete
      // included layout happens before the rest of this tree is checked.
      BookingDetailBinding binding_costDetail = BookingDetailBinding.bind(costDetail);

      id = R.id.costDetailEuro;
      View costDetailEuro = ViewBindings.findChildViewById(rootView, id);
      if (costDetailEuro == null) {
        break missingId;
      }
      BookingDetailBinding binding_costDetailEuro = BookingDetailBinding.bind(costDetailEuro);

      id = R.id.dateDetail;
      View dateDetail = ViewBindings.findChildViewById(rootView, id);
      if (dateDetail == null) {
        break missingId;
      }
      BookingDetailBinding binding_dateDetail = BookingDetailBinding.bind(dateDetail);

      id = R.id.destinationBox;
      View destinationBox = ViewBindings.findChildViewById(rootView, id);
      if (destinationBox == null) {
        break missingId;
      }
      StageBoxBinding binding_destinationBox = StageBoxBinding.bind(destinationBox);

      id = R.id.driverCardDispatched;
      View driverCardDispatched = ViewBindings.findChildViewById(rootView, id);
      if (driverCardDispatched == null) {
        break missingId;
      }
      // The same nested-binding pattern applies to each driver card, one after the other, in field
      // order.
      TrackingDriverDetailsBinding binding_driverCardDispatched = TrackingDriverDetailsBinding.bind(driverCardDispatched);

      id = R.id.driverCardPOB;
      View driverCardPOB = ViewBindings.findChildViewById(rootView, id);
      if (driverCardPOB == null) {
        break missingId;
      }
      TrackingDriverDetailsBinding binding_driverCardPOB = TrackingDriverDetailsBinding.bind(driverCardPOB);

      id = R.id.footer;
      MaterialCardView footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.footerTextLayout;
      LinearLayout footerTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerTextLayout == null) {
        break missingId;
      }

      id = R.id.igoLogo;
      ImageView igoLogo = ViewBindings.findChildViewById(rootView, id);
      if (igoLogo == null) {
        break missingId;
      }

      id = R.id.instructionsCard;
      MaterialCardView instructionsCard = ViewBindings.findChildViewById(rootView, id);
      if (instructionsCard == null) {
        break missingId;
      }

      id = R.id.instructionsDescription;
      TextView instructionsDescription = ViewBindings.findChildViewById(rootView, id);
      if (instructionsDescription == null) {
        break missingId;
      }

      id = R.id.instructionsLabel;
      TextView instructionsLabel = ViewBindings.findChildViewById(rootView, id);
      if (instructionsLabel == null) {
        break missingId;
      }

      id = R.id.layoutRef;
      LinearLayout layoutRef = ViewBindings.findChildViewById(rootView, id);
      if (layoutRef == null) {
        break missingId;
      }

      id = R.id.layoutVendor;
      LinearLayout layoutVendor = ViewBindings.findChildViewById(rootView, id);
      if (layoutVendor == null) {
        break missingId;
      }

      id = R.id.myLocation;
      FloatingButton myLocation = ViewBindings.findChildViewById(rootView, id);
      if (myLocation == null) {
        break missingId;
      }

      id = R.id.myLocationIcon;
      IconicsImageView myLocationIcon = ViewBindings.findChildViewById(rootView, id);
      if (myLocationIcon == null) {
        break missingId;
      }

      id = R.id.payInTaxi;
      MaterialCardView payInTaxi = ViewBindings.findChildViewById(rootView, id);
      if (payInTaxi == null) {
        break missingId;
      }

      id = R.id.payInTaxiDetail;
      View payInTaxiDetail = ViewBindings.findChildViewById(rootView, id);
      if (payInTaxiDetail == null) {
        break missingId;
      }
      BookingDetailBinding binding_payInTaxiDetail = BookingDetailBinding.bind(payInTaxiDetail);

      id = R.id.payInTaxiMessage;
      TextView payInTaxiMessage = ViewBindings.findChildViewById(rootView, id);
      if (payInTaxiMessage == null) {
        break missingId;
      }

      id = R.id.payInTaxiTitle;
      TextView payInTaxiTitle = ViewBindings.findChildViewById(rootView, id);
      if (payInTaxiTitle == null) {
        break missingId;
      }

      id = R.id.paymentDetail;
      View paymentDetail = ViewBindings.findChildViewById(rootView, id);
      if (paymentDetail == null) {
        break missingId;
      }
      BookingDetailBinding binding_paymentDetail = BookingDetailBinding.bind(paymentDetail);

      id = R.id.pickupBox;
      View pickupBox = ViewBindings.findChildViewById(rootView, id);
      if (pickupBox == null) {
        break missingId;
      }
      StageBoxBinding binding_pickupBox = StageBoxBinding.bind(pickupBox);

      id = R.id.pill2;
      View pill2 = ViewBindings.findChildViewById(rootView, id);
      if (pill2 == null) {
        break missingId;
      }

      id = R.id.promoDetail;
      View promoDetail = ViewBindings.findChildViewById(rootView, id);
      if (promoDetail == null) {
        break missingId;
      }
      BookingDetailBinding binding_promoDetail = BookingDetailBinding.bind(promoDetail);

      id = R.id.promoDetailEuro;
      View promoDetailEuro = ViewBindings.findChildViewById(rootView, id);
      if (promoDetailEuro == null) {
        break missingId;
      }
      BookingDetailBinding binding_promoDetailEuro = BookingDetailBinding.bind(promoDetailEuro);

      id = R.id.rebook;
      Button rebook = ViewBindings.findChildViewById(rootView, id);
      if (rebook == null) {
        break missingId;
      }

      id = R.id.shareBookingBtnBottom;
      MaterialCardView shareBookingBtnBottom = ViewBindings.findChildViewById(rootView, id);
      if (shareBookingBtnBottom == null) {
        break missingId;
      }

      id = R.id.shareBookingBtnTop;
      FloatingButton shareBookingBtnTop = ViewBindings.findChildViewById(rootView, id);
      if (shareBookingBtnTop == null) {
        break missingId;
      }

      id = R.id.shareBookingIconBottom;
      IconicsImageView shareBookingIconBottom = ViewBindings.findChildViewById(rootView, id);
      if (shareBookingIconBottom == null) {
        break missingId;
      }

      id = R.id.shareBookingIconTop;
      IconicsImageView shareBookingIconTop = ViewBindings.findChildViewById(rootView, id);
      if (shareBookingIconTop == null) {
        break missingId;
      }

      id = R.id.stageMessageText;
      TextSwitcher stageMessageText = ViewBindings.findChildViewById(rootView, id);
      if (stageMessageText == null) {
        break missingId;
      }

      id = R.id.stageTitleText;
      TextSwitcher stageTitleText = ViewBindings.findChildViewById(rootView, id);
      if (stageTitleText == null) {
        break missingId;
      }

      id = R.id.stagesCard;
      MaterialCardView stagesCard = ViewBindings.findChildViewById(rootView, id);
      if (stagesCard == null) {
        break missingId;
      }

      id = R.id.stagesPill;
      View stagesPill = ViewBindings.findChildViewById(rootView, id);
      if (stagesPill == null) {
        break missingId;
      }

      id = R.id.timeDetail;
      View timeDetail = ViewBindings.findChildViewById(rootView, id);
      if (timeDetail == null) {
        break missingId;
      }
      BookingDetailBinding binding_timeDetail = BookingDetailBinding.bind(timeDetail);

      // The lookup relies on the snake_case id tip_detail. If the layout id were renamed to match
      // the field, this R.id reference would stop compiling until it was updated.
      id = R.id.tip_detail;
      View tipDetail = ViewBindings.findChildViewById(rootView, id);
      if (tipDetail == null) {
        break missingId;
      }
      BookingDetailBinding binding_tipDetail = BookingDetailBinding.bind(tipDetail);

      id = R.id.titleVendor;
      TextView titleVendor = ViewBindings.findChildViewById(rootView, id);
      if (titleVendor == null) {
        break missingId;
      }

      id = R.id.trackingLayout;
      NestedScrollView trackingLayout = ViewBindings.findChildViewById(rootView, id);
      if (trackingLayout == null) {
        break missingId;
      }

      id = R.id.trackingScreen;
      FrameLayout trackingScreen = ViewBindings.findChildViewById(rootView, id);
      if (trackingScreen == null) {
        break missingId;
      }

      id = R.id.trackingSheet;
      CoordinatorLayout trackingSheet = ViewBindings.findChildViewById(rootView, id);
      if (trackingSheet == null) {
        break missingId;
      }

      id = R.id.tracking_total_price;
      View trackingTotalPrice = ViewBindings.findChildViewById(rootView, id);
      if (trackingTotalPrice == null) {
        break missingId;
      }
      // Only the binding is kept, not the raw View local, so the included total-price view is
      // reached through trackingTotalPrice.getRoot().
      TrackingTotalPriceBinding binding_trackingTotalPrice = TrackingTotalPriceBinding.bind(trackingTotalPrice);

      id = R.id.txtJobId;
      TextView txtJobId = ViewBindings.findChildViewById(rootView, id);
      if (txtJobId == null) {
        break missingId;
      }

      id = R.id.txtJobStatus;
      TextView txtJobStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtJobStatus == null) {
        break missingId;
      }

      id = R.id.txtJobTitle;
      TextView txtJobTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtJobTitle == null) {
        break missingId;
      }

      id = R.id.txtVendor;
      TextView txtVendor = ViewBindings.findChildViewById(rootView, id);
      if (txtVendor == null) {
        break missingId;
      }

      id = R.id.vehicleDetail;
      View vehicleDetail = ViewBindings.findChildViewById(rootView, id);
      if (vehicleDetail == null) {
        break missingId;
      }
      BookingDetailBinding binding_vehicleDetail = BookingDetailBinding.bind(vehicleDetail);

      id = R.id.via1Box;
      View via1Box = ViewBindings.findChildViewById(rootView, id);
      if (via1Box == null) {
        break missingId;
      }
      StageBoxBinding binding_via1Box = StageBoxBinding.bind(via1Box);

      // Last lookup, reached only when every earlier id was found.
      id = R.id.via2Box;
      View via2Box = ViewBindings.findChildViewById(rootView, id);
      if (via2Box == null) {
        break missingId;
      }
      StageBoxBinding binding_via2Box = StageBoxBinding.bind(via2Box);

      // Reached only when every lookup succeeded, so every constructor argument is non-null.
      // Nested layouts pass their binding objects, not the raw views. The cast of rootView to
      // FrameLayout is the final check and throws ClassCastException if the root has another type.
      return new TrackingScreenBinding((FrameLayout) rootView, bookingConfirmationPayAtEndLayout,
          bookingConfirmationPayAtEndMessage, bookingConfirmationPayAtEndTitle, bookingDetailsCard,
          bookingDetailsDeferredLayout, bookingDetailsDeferredMessage, bookingDetailsDeferredTitle,
          bookingDetailsFrame, bookingDetailsGradientBackground, bookingDetailsRewardsContainer,
          bookingDetailsRewardsGift, bookingDetailsRewardsTxt, btnLayout, cancelActionBottom,
          cancelActionTop, cancelBottom, cancelIconBottom, cancelIconTop, cancelTop,
          cancellationProcessingLayout, cancellationProcessingMessage, cancellationProcessingTitle,
          binding_costDetail, binding_costDetailEuro, binding_dateDetail, binding_destinationBox,
          binding_driverCardDispatched, binding_driverCardPOB, footer, footerTextLayout, igoLogo,
          instructionsCard, instructionsDescription, instructionsLabel, layoutRef, layoutVendor,
          myLocation, myLocationIcon, payInTaxi, binding_payInTaxiDetail, payInTaxiMessage,
          payInTaxiTitle, binding_paymentDetail, binding_pickupBox, pill2, binding_promoDetail,
          binding_promoDetailEuro, rebook, shareBookingBtnBottom, shareBookingBtnTop,
          shareBookingIconBottom, shareBookingIconTop, stageMessageText, stageTitleText, stagesCard,
          stagesPill, binding_timeDetail, binding_tipDetail, titleVendor, trackingLayout,
          trackingScreen, trackingSheet, binding_trackingTotalPrice, txtJobId, txtJobStatus,
          txtJobTitle, txtVendor, binding_vehicleDetail, binding_via1Box, binding_via2Box);
    }
    // Reached only through a break. getResourceName turns the failed id into a full name of the
    // form package:type/entry, so the message names the missing view, for example
    // bookingDetailsDeferredTitle in the case traced above.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means bind and both inflate methods never return null.
    // Callers get an exception that names the id rather than a null binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
