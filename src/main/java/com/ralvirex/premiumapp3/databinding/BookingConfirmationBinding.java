/*
 * Holds direct references to the views of the booking_confirmation layout, so callers can reach
 * them without repeated id lookups. Either inflate overload turns the layout resource into a view
 * tree and hands its root to bind. bind finds every required child by id, wraps each included
 * sub-layout in its own BookingDetailBinding or StageBoxBinding, and passes everything to the
 * private constructor. Every field is final and set once, so an instance does not change after it
 * is built. If any required child is missing, bind throws a NullPointerException naming the first
 * id not found, and no partly filled instance is returned.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.ralvirex.premiumapp3.R;
import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsImageView;

public final class BookingConfirmationBinding implements ViewBinding {
  /**
   * The top-level view of the layout, returned by getRoot. It is the same object that was passed
   * to bind, cast to FrameLayout, and it is private so callers reach it only through the
   * ViewBinding interface method.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout asapDetail;

  @NonNull
  public final TextView asapText;

  @NonNull
  public final MaterialCardView bookingConfirmationCard;

  @NonNull
  public final MaterialCardView bookingConfirmationDeferredLayout;

  @NonNull
  public final TextView bookingConfirmationDeferredMessage;

  @NonNull
  public final TextView bookingConfirmationDeferredTitle;

  /**
   * Looked up by its own id below the root, so it is a view distinct from rootView even though
   * both are FrameLayouts.
   */
  @NonNull
  public final FrameLayout bookingConfirmationFrame;

  /**
   * Typed as plain View, so only View methods are available on it without a cast, and bind accepts
   * any view class under this id.
   */
  @NonNull
  public final View bookingConfirmationGradientBackground;

  @NonNull
  public final MaterialCardView bookingConfirmationPayAtEndLayout;

  @NonNull
  public final TextView bookingConfirmationPayAtEndMessage;

  @NonNull
  public final TextView bookingConfirmationPayAtEndTitle;

  @NonNull
  public final TextView bookingRef;

  @NonNull
  public final TextView bookingRefValue;

  @NonNull
  public final Button calendarLink;

  @NonNull
  public final MaterialCardView callTaxiBtn;

  @NonNull
  public final IconicsImageView callTaxiIcon;

  @NonNull
  public final MaterialCardView cancel;

  @NonNull
  public final FrameLayout cancelAction;

  @NonNull
  public final IconicsImageView cancelIcon;

  @NonNull
  public final TextView confirmAsapDescription;

  @NonNull
  public final RelativeLayout confirmPickupScreen;

  /**
   * A binding for an included layout rather than a view: it wraps the view found under the
   * costDetail id, and its own fields reach the views inside that include. Eight fields in this
   * class are BookingDetailBinding instances, each built over a separate included view.
   */
  @NonNull
  public final BookingDetailBinding costDetail;

  /**
   * A second instance of the same binding class as costDetail, over a different included view
   * found by its own id; the two are bound independently and hold different view objects.
   */
  @NonNull
  public final BookingDetailBinding costDetailEuro;

  @NonNull
  public final BookingDetailBinding dateDetail;

  /**
   * One of four StageBoxBinding fields, together with pickupBox, via1Box and via2Box. All four are
   * required, so bind fails if the layout lacks any one of them.
   */
  @NonNull
  public final StageBoxBinding destinationBox;

  @NonNull
  public final ImageView igoLogo;

  @NonNull
  public final MaterialCardView instructionsCard;

  @NonNull
  public final TextView instructionsDescription;

  @NonNull
  public final TextView instructionsLabel;

  @NonNull
  public final TextView instructionsTitle;

  @NonNull
  public final LinearLayout layoutVendor;

  @NonNull
  public final MaterialCardView newBookingBtn;

  @NonNull
  public final IconicsImageView newBookingIcon;

  @NonNull
  public final BookingDetailBinding paymentDetail;

  @NonNull
  public final StageBoxBinding pickupBox;

  @NonNull
  public final BookingDetailBinding promoDetail;

  @NonNull
  public final BookingDetailBinding promoDetailEuro;

  @NonNull
  public final MaterialCardView readyButton;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final MaterialCardView stagesCard;

  @NonNull
  public final LottieAnimationView successAnimation;

  @NonNull
  public final BookingDetailBinding timeDetail;

  @NonNull
  public final TextView titleVendor;

  @NonNull
  public final TextView txtConfirmTitleText;

  @NonNull
  public final TextView txtVendor;

  @NonNull
  public final BookingDetailBinding vehicleDetail;

  @NonNull
  public final StageBoxBinding via1Box;

  @NonNull
  public final StageBoxBinding via2Box;

  /**
   * Stores each argument unchanged and does no lookup or check of its own; it relies on bind
   * having null-checked every view first. Parameter order must match the argument list in bind,
   * because many parameters share a type and a swapped pair would still compile but wire the wrong
   * view into a field.
   */
  private BookingConfirmationBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout asapDetail, @NonNull TextView asapText,
      @NonNull MaterialCardView bookingConfirmationCard,
      @NonNull MaterialCardView bookingConfirmationDeferredLayout,
      @NonNull TextView bookingConfirmationDeferredMessage,
      @NonNull TextView bookingConfirmationDeferredTitle,
      @NonNull FrameLayout bookingConfirmationFrame,
      @NonNull View bookingConfirmationGradientBackground,
      @NonNull MaterialCardView bookingConfirmationPayAtEndLayout,
      @NonNull TextView bookingConfirmationPayAtEndMessage,
      @NonNull TextView bookingConfirmationPayAtEndTitle, @NonNull TextView bookingRef,
      @NonNull TextView bookingRefValue, @NonNull Button calendarLink,
      @NonNull MaterialCardView callTaxiBtn, @NonNull IconicsImageView callTaxiIcon,
      @NonNull MaterialCardView cancel, @NonNull FrameLayout cancelAction,
      @NonNull IconicsImageView cancelIcon, @NonNull TextView confirmAsapDescription,
      @NonNull RelativeLayout confirmPickupScreen, @NonNull BookingDetailBinding costDetail,
      @NonNull BookingDetailBinding costDetailEuro, @NonNull BookingDetailBinding dateDetail,
      @NonNull StageBoxBinding destinationBox, @NonNull ImageView igoLogo,
      @NonNull MaterialCardView instructionsCard, @NonNull TextView instructionsDescription,
      @NonNull TextView instructionsLabel, @NonNull TextView instructionsTitle,
      @NonNull LinearLayout layoutVendor, @NonNull MaterialCardView newBookingBtn,
      @NonNull IconicsImageView newBookingIcon, @NonNull BookingDetailBinding paymentDetail,
      @NonNull StageBoxBinding pickupBox, @NonNull BookingDetailBinding promoDetail,
      @NonNull BookingDetailBinding promoDetailEuro, @NonNull MaterialCardView readyButton,
      @NonNull ScrollView scrollView, @NonNull MaterialCardView stagesCard,
      @NonNull LottieAnimationView successAnimation, @NonNull BookingDetailBinding timeDetail,
      @NonNull TextView titleVendor, @NonNull TextView txtConfirmTitleText,
      @NonNull TextView txtVendor, @NonNull BookingDetailBinding vehicleDetail,
      @NonNull StageBoxBinding via1Box, @NonNull StageBoxBinding via2Box) {
    // Plain assignment: the binding shares these view objects with the live view tree, so a change
    // made through a field shows in the displayed layout.
    this.rootView = rootView;
    this.asapDetail = asapDetail;
    this.asapText = asapText;
    this.bookingConfirmationCard = bookingConfirmationCard;
    this.bookingConfirmationDeferredLayout = bookingConfirmationDeferredLayout;
    this.bookingConfirmationDeferredMessage = bookingConfirmationDeferredMessage;
    this.bookingConfirmationDeferredTitle = bookingConfirmationDeferredTitle;
    this.bookingConfirmationFrame = bookingConfirmationFrame;
    this.bookingConfirmationGradientBackground = bookingConfirmationGradientBackground;
    this.bookingConfirmationPayAtEndLayout = bookingConfirmationPayAtEndLayout;
    this.bookingConfirmationPayAtEndMessage = bookingConfirmationPayAtEndMessage;
    this.bookingConfirmationPayAtEndTitle = bookingConfirmationPayAtEndTitle;
    this.bookingRef = bookingRef;
    this.bookingRefValue = bookingRefValue;
    this.calendarLink = calendarLink;
    this.callTaxiBtn = callTaxiBtn;
    this.callTaxiIcon = callTaxiIcon;
    this.cancel = cancel;
    this.cancelAction = cancelAction;
    this.cancelIcon = cancelIcon;
    this.confirmAsapDescription = confirmAsapDescription;
    this.confirmPickupScreen = confirmPickupScreen;
    this.costDetail = costDetail;
    this.costDetailEuro = costDetailEuro;
    this.dateDetail = dateDetail;
    this.destinationBox = destinationBox;
    this.igoLogo = igoLogo;
    this.instructionsCard = instructionsCard;
    this.instructionsDescription = instructionsDescription;
    this.instructionsLabel = instructionsLabel;
    this.instructionsTitle = instructionsTitle;
    this.layoutVendor = layoutVendor;
    this.newBookingBtn = newBookingBtn;
    this.newBookingIcon = newBookingIcon;
    this.paymentDetail = paymentDetail;
    this.pickupBox = pickupBox;
    this.promoDetail = promoDetail;
    this.promoDetailEuro = promoDetailEuro;
    this.readyButton = readyButton;
    this.scrollView = scrollView;
    this.stagesCard = stagesCard;
    this.successAnimation = successAnimation;
    this.timeDetail = timeDetail;
    this.titleVendor = titleVendor;
    this.txtConfirmTitleText = txtConfirmTitleText;
    this.txtVendor = txtVendor;
    this.vehicleDetail = vehicleDetail;
    this.via1Box = via1Box;
    this.via2Box = via2Box;
  }

  /**
   * Implements ViewBinding by returning the stored root; the covariant return type lets callers
   * use the root as a FrameLayout without a cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent. With a null parent, LayoutInflater ignores the layout_ attributes on
   * the XML root, so a caller that later adds the root to a container must supply its layout
   * params.
   */
  @NonNull
  public static BookingConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout, optionally attaches it, and then binds it. When attachToParent is true,
   * parent must be non-null, because it is dereferenced for addView.
   */
  @NonNull
  public static BookingConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, even when attaching. Asked to attach,
    // LayoutInflater.inflate returns the parent instead of the layout root, and bind needs the
    // root. Passing parent still lets the root's layout_ attributes be turned into LayoutParams of
    // the parent's type.
    View root = inflater.inflate(R.layout.booking_confirmation, parent, false);
    // Attaching by hand after inflation appends the layout root as the parent's last child.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attachment, so if a lookup fails here the exception is thrown while root
    // is already a child of parent.
    return bind(root);
  }

  /**
   * Works on any view tree that contains the required ids, not only one produced by inflate.
   * Lookups run in a fixed order, and each result is checked before the next lookup starts.
   * rootView must be a FrameLayout, but that is tested only by the cast at construction, after
   * every lookup has passed.
   */
  @NonNull
  public static BookingConfirmationBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // with its id kept in `id` for the error message.
    int id;
    // A labeled block used as a forward jump: break missingId skips the return and falls through
    // to the error path after the block. That is why id is assigned before each lookup, so that on
    // a break it already holds the id being searched for.
    missingId: {
      // asapDetail is checked first, so a root from an unrelated layout that has none of these ids
      // is reported as missing asapDetail.
      id = R.id.asapDetail;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null if rootView is not a ViewGroup. Its generic result is cast to the declared type on
      // assignment, so a view of an incompatible class under this id throws ClassCastException
      // here instead of taking the missing-id path.
      LinearLayout asapDetail = ViewBindings.findChildViewById(rootView, id);
      if (asapDetail == null) {
        break missingId;
      }

      id = R.id.asapText;
      TextView asapText = ViewBindings.findChildViewById(rootView, id);
      if (asapText == null) {
        break missingId;
      }

      id = R.id.bookingConfirmationCard;
      MaterialCardView bookingConfirmationCard = ViewBindings.findChildViewById(rootView, id);
      if (bookingConfirmationCard == null) {
        break missingId;
      }

      id = R.id.bookingConfirmationDeferredLayout;
      MaterialCardView bookingConfirmationDeferredLayout = ViewBindings.findChildViewById(rootView, id);
      if (bookingConfirmationDeferredLayout == null) {
        break missingId;
      }

      id = R.id.bookingConfirmationDeferredMessage;
      TextView bookingConfirmationDeferredMessage = ViewBindings.findChildViewById(rootView, id);
      if (bookingConfirmationDeferredMessage == null) {
        break missingId;
      }

      id = R.id.bookingConfirmationDeferredTitle;
      TextView bookingConfirmationDeferredTitle = ViewBindings.findChildViewById(rootView, id);
      if (bookingConfirmationDeferredTitle == null) {
        break missingId;
      }

      id = R.id.bookingConfirmationFrame;
      FrameLayout bookingConfirmationFrame = ViewBindings.findChildViewById(rootView, id);
      if (bookingConfirmationFrame == null) {
        break missingId;
      }

      id = R.id.bookingConfirmationGradientBackground;
      // Declared as plain View, so any view class under this id passes; only presence is checked.
      View bookingConfirmationGradientBackground = ViewBindings.findChildViewById(rootView, id);
      if (bookingConfirmationGradientBackground == null) {
        break missingId;
      }

      id = R.id.bookingConfirmationPayAtEndLayout;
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

      id = R.id.bookingRef;
      TextView bookingRef = ViewBindings.findChildViewById(rootView, id);
      if (bookingRef == null) {
        break missingId;
      }

      id = R.id.bookingRefValue;
      TextView bookingRefValue = ViewBindings.findChildViewById(rootView, id);
      if (bookingRefValue == null) {
        break missingId;
      }

      id = R.id.calendarLink;
      Button calendarLink = ViewBindings.findChildViewById(rootView, id);
      if (calendarLink == null) {
        break missingId;
      }

      id = R.id.callTaxiBtn;
      MaterialCardView callTaxiBtn = ViewBindings.findChildViewById(rootView, id);
      if (callTaxiBtn == null) {
        break missingId;
      }

      id = R.id.callTaxiIcon;
      IconicsImageView callTaxiIcon = ViewBindings.findChildViewById(rootView, id);
      if (callTaxiIcon == null) {
        break missingId;
      }

      id = R.id.cancel;
      MaterialCardView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.cancelAction;
      FrameLayout cancelAction = ViewBindings.findChildViewById(rootView, id);
      if (cancelAction == null) {
        break missingId;
      }

      id = R.id.cancelIcon;
      IconicsImageView cancelIcon = ViewBindings.findChildViewById(rootView, id);
      if (cancelIcon == null) {
        break missingId;
      }

      id = R.id.confirmAsapDescription;
      TextView confirmAsapDescription = ViewBindings.findChildViewById(rootView, id);
      if (confirmAsapDescription == null) {
        break missingId;
      }

      id = R.id.confirmPickupScreen;
      RelativeLayout confirmPickupScreen = ViewBindings.findChildViewById(rootView, id);
      if (confirmPickupScreen == null) {
        break missingId;
      }

      id = R.id.costDetail;
      // An included layout is first found as a plain View and null-checked, so the child bind
      // below is only ever called with a non-null root.
      View costDetail = ViewBindings.findChildViewById(rootView, id);
      if (costDetail == null) {
        break missingId;
      }
      // The child binding is given only the costDetail view as its root. An exception thrown by
      // that bind passes straight out of this method, with no missing-id message built here and id
      // still holding costDetail.
      BookingDetailBinding binding_costDetail = BookingDetailBinding.bind(costDetail);

      id = R.id.costDetailEuro;
      View costDetailEuro = ViewBindings.findChildViewById(rootView, id);
      if (costDetailEuro == null) {
        break missingId;
      }
      // Same binding class as above, over the view found by the costDetailEuro id, so its inner
      // views are separate objects from those under costDetail.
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
      // The same pattern as the detail includes, but wrapped with StageBoxBinding; which wrapper
      // each include gets must agree with the field types in the constructor.
      StageBoxBinding binding_destinationBox = StageBoxBinding.bind(destinationBox);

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

      id = R.id.instructionsTitle;
      TextView instructionsTitle = ViewBindings.findChildViewById(rootView, id);
      if (instructionsTitle == null) {
        break missingId;
      }

      id = R.id.layoutVendor;
      LinearLayout layoutVendor = ViewBindings.findChildViewById(rootView, id);
      if (layoutVendor == null) {
        break missingId;
      }

      id = R.id.newBookingBtn;
      MaterialCardView newBookingBtn = ViewBindings.findChildViewById(rootView, id);
      if (newBookingBtn == null) {
        break missingId;
      }

      id = R.id.newBookingIcon;
      IconicsImageView newBookingIcon = ViewBindings.findChildViewById(rootView, id);
      if (newBookingIcon == null) {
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
      // Lookups follow the alphabetical order of the field names, so pickupBox is checked after
      // paymentDetail and before promoDetail; this order decides which id is reported when several
      // are absent.
      StageBoxBinding binding_pickupBox = StageBoxBinding.bind(pickupBox);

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
      // promoDetailEuro gets its own BookingDetailBinding, just as promoDetail does, over the
      // separate view found by its own id.
      BookingDetailBinding binding_promoDetailEuro = BookingDetailBinding.bind(promoDetailEuro);

      id = R.id.readyButton;
      MaterialCardView readyButton = ViewBindings.findChildViewById(rootView, id);
      if (readyButton == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.stagesCard;
      MaterialCardView stagesCard = ViewBindings.findChildViewById(rootView, id);
      if (stagesCard == null) {
        break missingId;
      }

      id = R.id.successAnimation;
      LottieAnimationView successAnimation = ViewBindings.findChildViewById(rootView, id);
      if (successAnimation == null) {
        break missingId;
      }

      id = R.id.timeDetail;
      View timeDetail = ViewBindings.findChildViewById(rootView, id);
      if (timeDetail == null) {
        break missingId;
      }
      BookingDetailBinding binding_timeDetail = BookingDetailBinding.bind(timeDetail);

      id = R.id.titleVendor;
      TextView titleVendor = ViewBindings.findChildViewById(rootView, id);
      if (titleVendor == null) {
        break missingId;
      }

      id = R.id.txtConfirmTitleText;
      TextView txtConfirmTitleText = ViewBindings.findChildViewById(rootView, id);
      if (txtConfirmTitleText == null) {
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

      // via2Box is the last lookup, so it is reported only when every earlier id was found.
      id = R.id.via2Box;
      View via2Box = ViewBindings.findChildViewById(rootView, id);
      if (via2Box == null) {
        break missingId;
      }
      StageBoxBinding binding_via2Box = StageBoxBinding.bind(via2Box);

      // If every lookup succeeds on a root that is some other ViewGroup type, this cast throws
      // ClassCastException rather than the missing-view exception. The arguments follow the
      // constructor's parameter order, with each included view replaced by its binding object.
      return new BookingConfirmationBinding((FrameLayout) rootView, asapDetail, asapText,
          bookingConfirmationCard, bookingConfirmationDeferredLayout,
          bookingConfirmationDeferredMessage, bookingConfirmationDeferredTitle,
          bookingConfirmationFrame, bookingConfirmationGradientBackground,
          bookingConfirmationPayAtEndLayout, bookingConfirmationPayAtEndMessage,
          bookingConfirmationPayAtEndTitle, bookingRef, bookingRefValue, calendarLink, callTaxiBtn,
          callTaxiIcon, cancel, cancelAction, cancelIcon, confirmAsapDescription,
          confirmPickupScreen, binding_costDetail, binding_costDetailEuro, binding_dateDetail,
          binding_destinationBox, igoLogo, instructionsCard, instructionsDescription,
          instructionsLabel, instructionsTitle, layoutVendor, newBookingBtn, newBookingIcon,
          binding_paymentDetail, binding_pickupBox, binding_promoDetail, binding_promoDetailEuro,
          readyButton, scrollView, stagesCard, successAnimation, binding_timeDetail, titleVendor,
          txtConfirmTitleText, txtVendor, binding_vehicleDetail, binding_via1Box, binding_via2Box);
    }
    // Reached only through a break, so id holds the first id in lookup order that was not found.
    // Only one id is reported even when several views are missing. getResourceName gives the full
    // name, for example "com.ralvirex.premiumapp3:id/asapText" if asapText was the one missing.
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins a fixed prefix with the resource name, so a missing via2Box gives a
    // message ending in ":id/via2Box". The exception type is NullPointerException, so code that
    // handles a failed bind has to catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
