/*
 * Binds the views of the as_directed_screen layout to typed, final fields so callers can reach
 * each child without doing their own lookups. Control flows from either inflate overload to bind,
 * which finds every required child by id and then hands all of them to the private constructor in
 * one call. If any single id is absent, no binding object is produced and an exception naming that
 * id is thrown instead. Three of the fields are nested bindings built from included child views,
 * not raw views. Nothing is mutable after construction, so one instance can be read from anywhere
 * that owns it.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.FloatingButton;
import com.ralvirex.premiumapp3.ui.controls.LoadingButton;
import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsImageView;

/**
 * Holds 48 public child references plus the private root, all assigned once in the constructor. It
 * implements ViewBinding only through getRoot, so code that works with ViewBinding in general sees
 * this object as nothing more than its root view.
 */
public final class AsDirectedScreenBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CurrentLocationStageBoxBinding addDestination;

  @NonNull
  public final CurrentLocationStageBoxBinding addPickup;

  /**
   * Like most fields here, its declared type must match the class of the view in the layout. The
   * generic lookup in bind casts to this type when it assigns, so a mismatch fails there with a
   * ClassCastException rather than the missing-view exception.
   */
  @NonNull
  public final RecyclerView addressRecyclerView;

  @NonNull
  public final LinearLayout addressesContainer;

  @NonNull
  public final MaterialCardView asDirectedAddressCard;

  @NonNull
  public final RelativeLayout asDirectedHomePickupLocation;

  @NonNull
  public final LottieAnimationView asDirectedHomePin;

  @NonNull
  public final FrameLayout asDirectedHomeScreen;

  @NonNull
  public final ConstraintLayout asDirectedHomeTopFrame;

  @NonNull
  public final CardView backgroundBookingCard;

  @NonNull
  public final MaterialCardView bottomSheetBackground;

  @NonNull
  public final FrameLayout bottomSheetLayout;

  /**
   * Typed only as View, so only the base View API is available on it without a cast. The same
   * holds for pill.
   */
  @NonNull
  public final View centreView;

  @NonNull
  public final EditText collapsedPickupEditText;

  /**
   * Filled from the id confirm_pickup_btn. That id is spelled differently from the field name, so
   * renaming either one does not rename the other.
   */
  @NonNull
  public final LoadingButton confirmPickupBtn;

  @NonNull
  public final TextView confirmPickupText;

  @NonNull
  public final MaterialCardView enhancedPopularBar;

  @NonNull
  public final LinearLayout enhancedPopularLayout;

  @NonNull
  public final CoordinatorLayout footer;

  @NonNull
  public final LinearLayout greetingContainer;

  @NonNull
  public final IconicsImageView greetingIcon;

  @NonNull
  public final TextView greetingText;

  @NonNull
  public final HailToAppFloatingButtonBinding hailToAppButton;

  @NonNull
  public final FrameLayout highlightParent;

  @NonNull
  public final IconicsImageView latestBookingArrow;

  @NonNull
  public final CardView latestBookingButton;

  @NonNull
  public final TextView latestBookingDateText;

  @NonNull
  public final IconicsImageView latestBookingIcon;

  @NonNull
  public final TextView latestBookingTimeText;

  @NonNull
  public final LottieAnimationView loadingAnim;

  @NonNull
  public final LinearLayout locationEnable;

  @NonNull
  public final MaterialCardView locationEnableBar;

  @NonNull
  public final TextView locationEnableBtn;

  @NonNull
  public final FrameLayout locationPinLayout;

  @NonNull
  public final TextView locationPinText;

  @NonNull
  public final FloatingButton myLocation;

  @NonNull
  public final IconicsImageView myLocationIcon;

  @NonNull
  public final View pill;

  @NonNull
  public final IconicsImageView popularIcon;

  @NonNull
  public final TextView popularMessage;

  @NonNull
  public final TextView popularTitle;

  @NonNull
  public final FrameLayout popupLayout;

  @NonNull
  public final ConstraintLayout searchDropOff;

  @NonNull
  public final MaterialCardView setOnMapCard;

  @NonNull
  public final IconicsImageView setOnMapIcon;

  @NonNull
  public final FrameLayout sizeContainer;

  @NonNull
  public final MaterialCardView tellDriverBtn;

  @NonNull
  public final TextView tellDriverTxt;

  /**
   * Only bind calls this constructor, and only after every lookup has succeeded, so no argument is
   * ever null when it runs. Its parameter order must stay identical to the argument order at the
   * call in bind.
   */
  private AsDirectedScreenBinding(@NonNull FrameLayout rootView,
      @NonNull CurrentLocationStageBoxBinding addDestination,
      @NonNull CurrentLocationStageBoxBinding addPickup, @NonNull RecyclerView addressRecyclerView,
      @NonNull LinearLayout addressesContainer,
      @NonNull MaterialCardView asDirectedAddressCard,
      @NonNull RelativeLayout asDirectedHomePickupLocation,
      @NonNull LottieAnimationView asDirectedHomePin, @NonNull FrameLayout asDirectedHomeScreen,
      @NonNull ConstraintLayout asDirectedHomeTopFrame, @NonNull CardView backgroundBookingCard,
      @NonNull MaterialCardView bottomSheetBackground, @NonNull FrameLayout bottomSheetLayout,
      @NonNull View centreView, @NonNull EditText collapsedPickupEditText,
      @NonNull LoadingButton confirmPickupBtn, @NonNull TextView confirmPickupText,
      @NonNull MaterialCardView enhancedPopularBar, @NonNull LinearLayout enhancedPopularLayout,
      @NonNull CoordinatorLayout footer, @NonNull LinearLayout greetingContainer,
      @NonNull IconicsImageView greetingIcon, @NonNull TextView greetingText,
      @NonNull HailToAppFloatingButtonBinding hailToAppButton,
      @NonNull FrameLayout highlightParent, @NonNull IconicsImageView latestBookingArrow,
      @NonNull CardView latestBookingButton, @NonNull TextView latestBookingDateText,
      @NonNull IconicsImageView latestBookingIcon, @NonNull TextView latestBookingTimeText,
      @NonNull LottieAnimationView loadingAnim, @NonNull LinearLayout locationEnable,
      @NonNull MaterialCardView locationEnableBar, @NonNull TextView locationEnableBtn,
      @NonNull FrameLayout locationPinLayout, @NonNull TextView locationPinText,
      @NonNull FloatingButton myLocation, @NonNull IconicsImageView myLocationIcon,
      @NonNull View pill, @NonNull IconicsImageView popularIcon,
      @NonNull TextView popularMessage, @NonNull TextView popularTitle,
      @NonNull FrameLayout popupLayout, @NonNull ConstraintLayout searchDropOff,
      @NonNull MaterialCardView setOnMapCard, @NonNull IconicsImageView setOnMapIcon,
      @NonNull FrameLayout sizeContainer, @NonNull MaterialCardView tellDriverBtn,
      @NonNull TextView tellDriverTxt) {
    // Plain field stores with no side effects, so the order of the assignments does not matter.
    this.rootView = rootView;
    this.addDestination = addDestination;
    this.addPickup = addPickup;
    this.addressRecyclerView = addressRecyclerView;
    this.addressesContainer = addressesContainer;
    this.asDirectedAddressCard = asDirectedAddressCard;
    this.asDirectedHomePickupLocation = asDirectedHomePickupLocation;
    this.asDirectedHomePin = asDirectedHomePin;
    this.asDirectedHomeScreen = asDirectedHomeScreen;
    this.asDirectedHomeTopFrame = asDirectedHomeTopFrame;
    this.backgroundBookingCard = backgroundBookingCard;
    this.bottomSheetBackground = bottomSheetBackground;
    this.bottomSheetLayout = bottomSheetLayout;
    this.centreView = centreView;
    this.collapsedPickupEditText = collapsedPickupEditText;
    this.confirmPickupBtn = confirmPickupBtn;
    this.confirmPickupText = confirmPickupText;
    this.enhancedPopularBar = enhancedPopularBar;
    this.enhancedPopularLayout = enhancedPopularLayout;
    this.footer = footer;
    this.greetingContainer = greetingContainer;
    this.greetingIcon = greetingIcon;
    this.greetingText = greetingText;
    this.hailToAppButton = hailToAppButton;
    this.highlightParent = highlightParent;
    this.latestBookingArrow = latestBookingArrow;
    this.latestBookingButton = latestBookingButton;
    this.latestBookingDateText = latestBookingDateText;
    this.latestBookingIcon = latestBookingIcon;
    this.latestBookingTimeText = latestBookingTimeText;
    this.loadingAnim = loadingAnim;
    this.locationEnable = locationEnable;
    this.locationEnableBar = locationEnableBar;
    this.locationEnableBtn = locationEnableBtn;
    this.locationPinLayout = locationPinLayout;
    this.locationPinText = locationPinText;
    this.myLocation = myLocation;
    this.myLocationIcon = myLocationIcon;
    this.pill = pill;
    this.popularIcon = popularIcon;
    this.popularMessage = popularMessage;
    this.popularTitle = popularTitle;
    this.popupLayout = popupLayout;
    this.searchDropOff = searchDropOff;
    this.setOnMapCard = setOnMapCard;
    this.setOnMapIcon = setOnMapIcon;
    this.sizeContainer = sizeContainer;
    this.tellDriverBtn = tellDriverBtn;
    this.tellDriverTxt = tellDriverTxt;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AsDirectedScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AsDirectedScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, even when the caller asked to attach. With attach
    // true, LayoutInflater.inflate returns the parent rather than the layout root, and bind would
    // then be searching the wrong view. The parent is still passed so the root's layout parameters
    // are generated for it.
    View root = inflater.inflate(R.layout.as_directed_screen, parent, false);
    if (attachToParent) {
      // Attaching happens here, after inflation, so the returned root is the layout's root in both
      // cases.
      parent.addView(root);
    }
    // Views inflated from this layout are bound right away. If the layout lacks any required id,
    // the exception surfaces from inflate, and on attach that happens after the root has already
    // been added to the parent.
    return bind(root);
  }

  @NonNull
  public static AsDirectedScreenBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first one missing leaves the block
    // with its id, which is reported in the thrown exception.
    int id;
    // The labelled block turns every failure into a jump to the code after the block. For example,
    // if greetingIcon is absent, the earlier lookups have succeeded, id holds R.id.greetingIcon,
    // the remaining lookups never run, and the exception names that id.
    missingId: {
      // id is assigned before each lookup, not after, so at the moment of a break it always holds
      // the id that was just missed.
      id = R.id.addDestination;
      View addDestination = ViewBindings.findChildViewById(rootView, id);
      if (addDestination == null) {
        break missingId;
      }
      // The nested binding is built as soon as its view is found, before the remaining checks. If
      // a later id is then missing, this work is discarded along with everything else.
      CurrentLocationStageBoxBinding binding_addDestination = CurrentLocationStageBoxBinding.bind(addDestination);

      id = R.id.addPickup;
      View addPickup = ViewBindings.findChildViewById(rootView, id);
      if (addPickup == null) {
        break missingId;
      }
      // Uses the same nested-binding class as addDestination, but on a different child. Both
      // fields therefore expose the same set of inner views, one set per included copy.
      CurrentLocationStageBoxBinding binding_addPickup = CurrentLocationStageBoxBinding.bind(addPickup);

      id = R.id.addressRecyclerView;
      // The result type comes from the local variable through generic inference, so no explicit
      // cast appears. The implicit cast at this assignment is where a wrong view class would fail.
      RecyclerView addressRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (addressRecyclerView == null) {
        break missingId;
      }

      id = R.id.addressesContainer;
      LinearLayout addressesContainer = ViewBindings.findChildViewById(rootView, id);
      if (addressesContainer == null) {
        break missingId;
      }

      id = R.id.asDirectedAddressCard;
      MaterialCardView asDirectedAddressCard = ViewBindings.findChildViewById(rootView, id);
      if (asDirectedAddressCard == null) {
        break missingId;
      }

      id = R.id.asDirectedHomePickupLocation;
      RelativeLayout asDirectedHomePickupLocation = ViewBindings.findChildViewById(rootView, id);
      if (asDirectedHomePickupLocation == null) {
        break missingId;
      }

      id = R.id.asDirectedHomePin;
      LottieAnimationView asDirectedHomePin = ViewBindings.findChildViewById(rootView, id);
      if (asDirectedHomePin == null) {
        break missingId;
      }

      id = R.id.asDirectedHomeScreen;
      // This is a separate FrameLayout found by its own id. It is neither rootView nor guaranteed
      // to be the same object as rootView.
      FrameLayout asDirectedHomeScreen = ViewBindings.findChildViewById(rootView, id);
      if (asDirectedHomeScreen == null) {
        break missingId;
      }

      id = R.id.asDirectedHomeTopFrame;
      ConstraintLayout asDirectedHomeTopFrame = ViewBindings.findChildViewById(rootView, id);
      if (asDirectedHomeTopFrame == null) {
        break missingId;
      }

      id = R.id.backgroundBookingCard;
      CardView backgroundBookingCard = ViewBindings.findChildViewById(rootView, id);
      if (backgroundBookingCard == null) {
        break missingId;
      }

      id = R.id.bottomSheetBackground;
      MaterialCardView bottomSheetBackground = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetBackground == null) {
        break missingId;
      }

      id = R.id.bottomSheetLayout;
      FrameLayout bottomSheetLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetLayout == null) {
        break missingId;
      }

      id = R.id.centreView;
      View centreView = ViewBindings.findChildViewById(rootView, id);
      if (centreView == null) {
        break missingId;
      }

      id = R.id.collapsedPickupEditText;
      EditText collapsedPickupEditText = ViewBindings.findChildViewById(rootView, id);
      if (collapsedPickupEditText == null) {
        break missingId;
      }

      // The only lookup whose resource id name differs from its field and variable name. Keep the
      // two in step if the layout id is renamed.
      id = R.id.confirm_pickup_btn;
      LoadingButton confirmPickupBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmPickupBtn == null) {
        break missingId;
      }

      id = R.id.confirmPickupText;
      TextView confirmPickupText = ViewBindings.findChildViewById(rootView, id);
      if (confirmPickupText == null) {
        break missingId;
      }

      id = R.id.enhancedPopularBar;
      MaterialCardView enhancedPopularBar = ViewBindings.findChildViewById(rootView, id);
      if (enhancedPopularBar == null) {
        break missingId;
      }

      id = R.id.enhancedPopularLayout;
      LinearLayout enhancedPopularLayout = ViewBindings.findChildViewById(rootView, id);
      if (enhancedPopularLayout == null) {
        break missingId;
      }

      id = R.id.footer;
      CoordinatorLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.greetingContainer;
      LinearLayout greetingContainer = ViewBindings.findChildViewById(rootView, id);
      if (greetingContainer == null) {
        break missingId;
      }

      id = R.id.greetingIcon;
      IconicsImageView greetingIcon = ViewBindings.findChildViewById(rootView, id);
      if (greetingIcon == null) {
        break missingId;
      }

      id = R.id.greetingText;
      TextView greetingText = ViewBindings.findChildViewById(rootView, id);
      if (greetingText == null) {
        break missingId;
      }

      id = R.id.hailToAppButton;
      // Looked up as a plain View, because only its id matters here. The typed access comes from
      // the nested binding built on the next step.
      View hailToAppButton = ViewBindings.findChildViewById(rootView, id);
      if (hailToAppButton == null) {
        break missingId;
      }
      // As with the other two includes, the inner bind runs on the found child, and the result
      // replaces the raw view in the constructor call.
      HailToAppFloatingButtonBinding binding_hailToAppButton = HailToAppFloatingButtonBinding.bind(hailToAppButton);

      id = R.id.highlightParent;
      FrameLayout highlightParent = ViewBindings.findChildViewById(rootView, id);
      if (highlightParent == null) {
        break missingId;
      }

      id = R.id.latestBookingArrow;
      IconicsImageView latestBookingArrow = ViewBindings.findChildViewById(rootView, id);
      if (latestBookingArrow == null) {
        break missingId;
      }

      id = R.id.latestBookingButton;
      CardView latestBookingButton = ViewBindings.findChildViewById(rootView, id);
      if (latestBookingButton == null) {
        break missingId;
      }

      id = R.id.latestBookingDateText;
      TextView latestBookingDateText = ViewBindings.findChildViewById(rootView, id);
      if (latestBookingDateText == null) {
        break missingId;
      }

      id = R.id.latestBookingIcon;
      IconicsImageView latestBookingIcon = ViewBindings.findChildViewById(rootView, id);
      if (latestBookingIcon == null) {
        break missingId;
      }

      id = R.id.latestBookingTimeText;
      TextView latestBookingTimeText = ViewBindings.findChildViewById(rootView, id);
      if (latestBookingTimeText == null) {
        break missingId;
      }

      id = R.id.loadingAnim;
      LottieAnimationView loadingAnim = ViewBindings.findChildViewById(rootView, id);
      if (loadingAnim == null) {
        break missingId;
      }

      id = R.id.locationEnable;
      LinearLayout locationEnable = ViewBindings.findChildViewById(rootView, id);
      if (locationEnable == null) {
        break missingId;
      }

      id = R.id.locationEnableBar;
      MaterialCardView locationEnableBar = ViewBindings.findChildViewById(rootView, id);
      if (locationEnableBar == null) {
        break missingId;
      }

      id = R.id.locationEnableBtn;
      TextView locationEnableBtn = ViewBindings.findChildViewById(rootView, id);
      if (locationEnableBtn == null) {
        break missingId;
      }

      id = R.id.locationPinLayout;
      FrameLayout locationPinLayout = ViewBindings.findChildViewById(rootView, id);
      if (locationPinLayout == null) {
        break missingId;
      }

      id = R.id.locationPinText;
      TextView locationPinText = ViewBindings.findChildViewById(rootView, id);
      if (locationPinText == null) {
        break missingId;
      }

      id = R.id.myLocation;
      // FloatingButton is one of this app's own control classes. The layout must declare exactly
      // this class, or a subclass of it, at this id.
      FloatingButton myLocation = ViewBindings.findChildViewById(rootView, id);
      if (myLocation == null) {
        break missingId;
      }

      id = R.id.myLocationIcon;
      IconicsImageView myLocationIcon = ViewBindings.findChildViewById(rootView, id);
      if (myLocationIcon == null) {
        break missingId;
      }

      id = R.id.pill;
      View pill = ViewBindings.findChildViewById(rootView, id);
      if (pill == null) {
        break missingId;
      }

      id = R.id.popularIcon;
      IconicsImageView popularIcon = ViewBindings.findChildViewById(rootView, id);
      if (popularIcon == null) {
        break missingId;
      }

      id = R.id.popularMessage;
      TextView popularMessage = ViewBindings.findChildViewById(rootView, id);
      if (popularMessage == null) {
        break missingId;
      }

      id = R.id.popularTitle;
      TextView popularTitle = ViewBindings.findChildViewById(rootView, id);
      if (popularTitle == null) {
        break missingId;
      }

      id = R.id.popupLayout;
      FrameLayout popupLayout = ViewBindings.findChildViewById(rootView, id);
      if (popupLayout == null) {
        break missingId;
      }

      id = R.id.searchDropOff;
      ConstraintLayout searchDropOff = ViewBindings.findChildViewById(rootView, id);
      if (searchDropOff == null) {
        break missingId;
      }

      id = R.id.setOnMapCard;
      MaterialCardView setOnMapCard = ViewBindings.findChildViewById(rootView, id);
      if (setOnMapCard == null) {
        break missingId;
      }

      id = R.id.setOnMapIcon;
      IconicsImageView setOnMapIcon = ViewBindings.findChildViewById(rootView, id);
      if (setOnMapIcon == null) {
        break missingId;
      }

      id = R.id.sizeContainer;
      FrameLayout sizeContainer = ViewBindings.findChildViewById(rootView, id);
      if (sizeContainer == null) {
        break missingId;
      }

      id = R.id.tellDriverBtn;
      MaterialCardView tellDriverBtn = ViewBindings.findChildViewById(rootView, id);
      if (tellDriverBtn == null) {
        break missingId;
      }

      id = R.id.tellDriverTxt;
      TextView tellDriverTxt = ViewBindings.findChildViewById(rootView, id);
      if (tellDriverTxt == null) {
        // This is the last check. Reaching the return means all 48 lookups succeeded in the order
        // listed.
        break missingId;
      }

      // Arguments are positional, and many of them share a type, such as the many TextViews and
      // MaterialCardViews. Swapping two of the same type would still compile but would wire the
      // wrong views to the fields. The cast to FrameLayout is the only place the root's type is
      // checked.
      return new AsDirectedScreenBinding((FrameLayout) rootView, binding_addDestination,
          binding_addPickup, addressRecyclerView, addressesContainer, asDirectedAddressCard,
          asDirectedHomePickupLocation, asDirectedHomePin, asDirectedHomeScreen,
          asDirectedHomeTopFrame, backgroundBookingCard, bottomSheetBackground, bottomSheetLayout,
          centreView, collapsedPickupEditText, confirmPickupBtn, confirmPickupText,
          enhancedPopularBar, enhancedPopularLayout, footer, greetingContainer, greetingIcon,
          greetingText, binding_hailToAppButton, highlightParent, latestBookingArrow,
          latestBookingButton, latestBookingDateText, latestBookingIcon, latestBookingTimeText,
          loadingAnim, locationEnable, locationEnableBar, locationEnableBtn, locationPinLayout,
          locationPinText, myLocation, myLocationIcon, pill, popularIcon, popularMessage,
          popularTitle, popupLayout, searchDropOff, setOnMapCard, setOnMapIcon, sizeContainer,
          tellDriverBtn, tellDriverTxt);
    }
    // Reached only through a break. getResourceName turns the failed id into its full resource
    // name, in the form package:type/entry, so the message identifies the layout id rather than a
    // bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException. Callers that want to handle an
    // incomplete layout must catch that type, and there is no partial binding to fall back on.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
