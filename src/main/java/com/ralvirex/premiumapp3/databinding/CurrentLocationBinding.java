/*
 * Binds the views of the current_location layout into typed fields so that callers reach each view
 * directly instead of looking it up by id. The inflate overloads build the view tree from the
 * layout resource and pass its root to bind. bind looks up every required id under that root, in a
 * fixed order. For five of those ids it wraps the found view in another binding class, and it then
 * hands everything to the private constructor. If any id is absent, bind stops at the first one
 * and throws, naming it; otherwise the object holds only final references.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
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
import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsImageView;

public final class CurrentLocationBinding implements ViewBinding {
  /**
   * The top-level view of the inflated layout; bind casts it to FrameLayout, and it is exposed
   * only through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * A nested binding rather than a raw view: bind wraps the view found under the addDestination id
   * with CurrentLocationStageBoxBinding.bind, so its own child views are reachable through this
   * field.
   */
  @NonNull
  public final CurrentLocationStageBoxBinding addDestination;

  /**
   * Same binding type as addDestination but a separate instance, wrapped from the view with the
   * addPickup id, so changes made through one do not address the other's children.
   */
  @NonNull
  public final CurrentLocationStageBoxBinding addPickup;

  @NonNull
  public final MaterialCardView addressCard;

  @NonNull
  public final LinearLayout addressesContainer;

  @NonNull
  public final CardView backgroundBookingCard;

  @NonNull
  public final MaterialCardView bottomSheetBackground;

  @NonNull
  public final FrameLayout bottomSheetLayout;

  @NonNull
  public final FrameLayout currentLocationScreen;

  @NonNull
  public final ConstraintLayout currentLocationTopFrame;

  @NonNull
  public final RecyclerView destinationRecyclerView;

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

  /**
   * Also a nested binding, wrapped from the view found under the hailToAppButton id rather than
   * stored as that view itself.
   */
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

  /**
   * Typed as the app's own FloatingButton control, so the view under this id must be that class or
   * a subclass for the assignment in bind to succeed.
   */
  @NonNull
  public final FloatingButton myLocation;

  @NonNull
  public final IconicsImageView myLocationIcon;

  /**
   * Typed as plain View, so any view class placed under the pill id is accepted without a narrower
   * type.
   */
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

  /**
   * Both suggestion fields use AddressSearchListItemBinding. bind wraps each from its own id, so
   * they are two independent wrappers over two separate views.
   */
  @NonNull
  public final AddressSearchListItemBinding suggestion1;

  @NonNull
  public final AddressSearchListItemBinding suggestion2;

  @NonNull
  public final LinearLayout suggestionsContainer;

  @NonNull
  public final TextView whereAreWeGoingBtn;

  @NonNull
  public final LinearLayout whereContainer;

  @NonNull
  public final IconicsImageView whereIcon;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   * The constructor itself only stores the references and does no checks of its own, so the
   * non-null annotations hold only because of that earlier checking.
   */
  private CurrentLocationBinding(@NonNull FrameLayout rootView,
      @NonNull CurrentLocationStageBoxBinding addDestination,
      @NonNull CurrentLocationStageBoxBinding addPickup, @NonNull MaterialCardView addressCard,
      @NonNull LinearLayout addressesContainer, @NonNull CardView backgroundBookingCard,
      @NonNull MaterialCardView bottomSheetBackground, @NonNull FrameLayout bottomSheetLayout,
      @NonNull FrameLayout currentLocationScreen,
      @NonNull ConstraintLayout currentLocationTopFrame,
      @NonNull RecyclerView destinationRecyclerView,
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
      @NonNull FrameLayout sizeContainer, @NonNull AddressSearchListItemBinding suggestion1,
      @NonNull AddressSearchListItemBinding suggestion2,
      @NonNull LinearLayout suggestionsContainer, @NonNull TextView whereAreWeGoingBtn,
      @NonNull LinearLayout whereContainer, @NonNull IconicsImageView whereIcon) {
    this.rootView = rootView;
    this.addDestination = addDestination;
    this.addPickup = addPickup;
    this.addressCard = addressCard;
    this.addressesContainer = addressesContainer;
    this.backgroundBookingCard = backgroundBookingCard;
    this.bottomSheetBackground = bottomSheetBackground;
    this.bottomSheetLayout = bottomSheetLayout;
    this.currentLocationScreen = currentLocationScreen;
    this.currentLocationTopFrame = currentLocationTopFrame;
    this.destinationRecyclerView = destinationRecyclerView;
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
    this.suggestion1 = suggestion1;
    this.suggestion2 = suggestion2;
    this.suggestionsContainer = suggestionsContainer;
    this.whereAreWeGoingBtn = whereAreWeGoingBtn;
    this.whereContainer = whereContainer;
    this.whereIcon = whereIcon;
  }

  /**
   * Satisfies ViewBinding by returning the root captured at bind time. Because bind cast it, the
   * declared return type can be FrameLayout instead of View.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload that inflates with no parent and no attachment. Without a parent
   * ViewGroup, layout parameters declared on the layout's root element are not resolved against a
   * container.
   */
  @NonNull
  public static CurrentLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds it in one step. When attachToParent is true, parent must be
   * non-null, because it is dereferenced to add the new root.
   */
  @NonNull
  public static CurrentLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag passed to the inflater is always false, even when the caller asked for
    // attachment. Inflating this way returns the layout's own root rather than the parent, and
    // that root is what bind needs; a non-null parent is still used for layout parameters.
    View root = inflater.inflate(R.layout.current_location, parent, false);
    // Attachment is done by hand after inflation, so the returned root is the new view and not the
    // parent it was added to.
    if (attachToParent) {
      parent.addView(root);
    }
    // Every path through inflate goes through bind, so a layout missing any required id fails here
    // with the same exception.
    return bind(root);
  }

  /**
   * Works on any view tree whose root is a FrameLayout containing all the required ids, not only
   * one produced by inflate. For example, it can bind a view that a caller has already inflated
   * elsewhere.
   */
  @NonNull
  public static CurrentLocationBinding bind(@NonNull View rootView) {
    // Holds the id of the most recent lookup. When a lookup fails and control breaks out of the
    // block, this variable still names the view that was missing, which the error message after
    // the block relies on.
    int id;
    // A labeled block used as a single exit for every failed lookup. A break skips the return at
    // its end and falls through to the throw, so no partly built binding is ever returned.
    missingId: {
      id = R.id.addDestination;
      // ViewBindings.findChildViewById searches the views beneath rootView. The result is assigned
      // to whatever type the local variable declares, so a view of a different class under this id
      // would fail the assignment instead of returning null.
      View addDestination = ViewBindings.findChildViewById(rootView, id);
      if (addDestination == null) {
        break missingId;
      }
      // The nested binding is created as soon as its view is found, before the later ids are
      // checked. Any work that CurrentLocationStageBoxBinding.bind does therefore happens even if
      // a later id turns out to be missing.
      CurrentLocationStageBoxBinding binding_addDestination = CurrentLocationStageBoxBinding.bind(addDestination);

      id = R.id.addPickup;
      View addPickup = ViewBindings.findChildViewById(rootView, id);
      if (addPickup == null) {
        break missingId;
      }
      // Separate lookup and separate wrap from addDestination, even though the binding type is the
      // same, because each field must point at its own subtree.
      CurrentLocationStageBoxBinding binding_addPickup = CurrentLocationStageBoxBinding.bind(addPickup);

      id = R.id.addressCard;
      MaterialCardView addressCard = ViewBindings.findChildViewById(rootView, id);
      if (addressCard == null) {
        break missingId;
      }

      id = R.id.addressesContainer;
      LinearLayout addressesContainer = ViewBindings.findChildViewById(rootView, id);
      if (addressesContainer == null) {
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

      id = R.id.currentLocationScreen;
      FrameLayout currentLocationScreen = ViewBindings.findChildViewById(rootView, id);
      if (currentLocationScreen == null) {
        break missingId;
      }

      id = R.id.currentLocationTopFrame;
      ConstraintLayout currentLocationTopFrame = ViewBindings.findChildViewById(rootView, id);
      if (currentLocationTopFrame == null) {
        break missingId;
      }

      id = R.id.destinationRecyclerView;
      RecyclerView destinationRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (destinationRecyclerView == null) {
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

      // The footer lookup expects a CoordinatorLayout, so the view under this id must be that
      // class or a subclass for the assignment to succeed.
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

      // Found as a plain View and only then wrapped, because the field stores the binding and not
      // the view.
      id = R.id.hailToAppButton;
      View hailToAppButton = ViewBindings.findChildViewById(rootView, id);
      if (hailToAppButton == null) {
        break missingId;
      }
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

      // Lookups run in a fixed order, and the first absent id ends the search. For example, if
      // both pill and whereIcon were missing, only pill would be reported, because its lookup
      // comes first.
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

      // Both suggestion views are looked up and wrapped one after another, so a missing
      // suggestion2 still causes suggestion1's nested bind to have run already.
      id = R.id.suggestion1;
      View suggestion1 = ViewBindings.findChildViewById(rootView, id);
      if (suggestion1 == null) {
        break missingId;
      }
      AddressSearchListItemBinding binding_suggestion1 = AddressSearchListItemBinding.bind(suggestion1);

      id = R.id.suggestion2;
      View suggestion2 = ViewBindings.findChildViewById(rootView, id);
      if (suggestion2 == null) {
        break missingId;
      }
      AddressSearchListItemBinding binding_suggestion2 = AddressSearchListItemBinding.bind(suggestion2);

      id = R.id.suggestionsContainer;
      LinearLayout suggestionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (suggestionsContainer == null) {
        break missingId;
      }

      id = R.id.whereAreWeGoingBtn;
      TextView whereAreWeGoingBtn = ViewBindings.findChildViewById(rootView, id);
      if (whereAreWeGoingBtn == null) {
        break missingId;
      }

      id = R.id.whereContainer;
      LinearLayout whereContainer = ViewBindings.findChildViewById(rootView, id);
      if (whereContainer == null) {
        break missingId;
      }

      // The last lookup: reaching the return below means every id checked in this block resolved
      // to a non-null view.
      id = R.id.whereIcon;
      IconicsImageView whereIcon = ViewBindings.findChildViewById(rootView, id);
      if (whereIcon == null) {
        break missingId;
      }

      // Casting the root to FrameLayout is a precondition on callers of bind. A root of any other
      // view class fails here with a ClassCastException, after all the child lookups have already
      // succeeded.
      return new CurrentLocationBinding((FrameLayout) rootView, binding_addDestination,
          binding_addPickup, addressCard, addressesContainer, backgroundBookingCard,
          bottomSheetBackground, bottomSheetLayout, currentLocationScreen, currentLocationTopFrame,
          destinationRecyclerView, enhancedPopularBar, enhancedPopularLayout, footer,
          greetingContainer, greetingIcon, greetingText, binding_hailToAppButton, highlightParent,
          latestBookingArrow, latestBookingButton, latestBookingDateText, latestBookingIcon,
          latestBookingTimeText, loadingAnim, locationEnable, locationEnableBar, locationEnableBtn,
          locationPinLayout, locationPinText, myLocation, myLocationIcon, pill, popularIcon,
          popularMessage, popularTitle, popupLayout, searchDropOff, setOnMapCard, setOnMapIcon,
          sizeContainer, binding_suggestion1, binding_suggestion2, suggestionsContainer,
          whereAreWeGoingBtn, whereContainer, whereIcon);
    }
    // Reached only through a break, so id holds the failed lookup. getResourceName turns it into a
    // readable package:type/entry name, so the message names the view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException, not returned as null. Callers
    // therefore either get a fully populated binding or an exception, never a binding with null
    // fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
