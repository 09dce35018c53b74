/*
 * Binds the driver card layout with a MaterialCardView root. It holds the driver's image, name and
 * vehicle texts, each paired with a SkeletonLoadingView placeholder, along with a badge, a rating
 * readout, a call icon and a rating row. The rating row has five Lottie star views, each with its
 * own cover view, plus a submit card and its label. The inflate overloads build the tree and hand
 * it to bind, which looks the children up in alphabetical order of their IDs and throws
 * NullPointerException naming the first one absent. Fields are final, so the binding never swaps
 * views after construction.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvirex.premiumapp3.R;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsImageView;
import com.ralvirex.premiumapp3.ui.controls.SkeletonLoadingView;

/**
 * Holds the views of R.layout.tracking_driver_details, the driver card of the tracking screen.
 */
public final class TrackingDriverDetailsBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final LinearLayout bookingRating;

  @NonNull
  public final IconicsImageView callDriverIcon;

  /**
   * divider and pill are plain Views, so the layout may use any view class for them.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView driverBadgeId;

  @NonNull
  public final ImageView driverImage;

  /**
   * Each text or image that loads late has its own placeholder: driverImage pairs with
   * driverImageLoading, driverName with driverNameLoading, and vehicleDetails with
   * vehicleDetailsLoading. Both views of a pair are bound together, and callers choose which one
   * is visible.
   */
  @NonNull
  public final SkeletonLoadingView driverImageLoading;

  @NonNull
  public final TextView driverName;

  @NonNull
  public final SkeletonLoadingView driverNameLoading;

  @NonNull
  public final TextView driverRating;

  @NonNull
  public final TextView driverRatingStar;

  @NonNull
  public final View pill;

  /**
   * Star views come in numbered pairs: starN is a LottieAnimationView and starNCover is a plain
   * View under the same number. Both views of every pair must exist, or bind fails.
   */
  @NonNull
  public final LottieAnimationView star1;

  @NonNull
  public final View star1Cover;

  @NonNull
  public final LottieAnimationView star2;

  @NonNull
  public final View star2Cover;

  @NonNull
  public final LottieAnimationView star3;

  @NonNull
  public final View star3Cover;

  @NonNull
  public final LottieAnimationView star4;

  @NonNull
  public final View star4Cover;

  @NonNull
  public final LottieAnimationView star5;

  @NonNull
  public final View star5Cover;

  /**
   * A MaterialCardView used as the submit control, with its label bound separately as
   * submitRatingTxt.
   */
  @NonNull
  public final MaterialCardView submitRating;

  @NonNull
  public final TextView submitRatingTxt;

  @NonNull
  public final TextView vehicleDetails;

  @NonNull
  public final SkeletonLoadingView vehicleDetailsLoading;

  /**
   * Every parameter is stored in the field of the same name. The constructor is private, so
   * instances come only from bind.
   */
  private TrackingDriverDetailsBinding(@NonNull MaterialCardView rootView,
      @NonNull LinearLayout bookingRating, @NonNull IconicsImageView callDriverIcon,
      @NonNull View divider, @NonNull TextView driverBadgeId, @NonNull ImageView driverImage,
      @NonNull SkeletonLoadingView driverImageLoading, @NonNull TextView driverName,
      @NonNull SkeletonLoadingView driverNameLoading, @NonNull TextView driverRating,
      @NonNull TextView driverRatingStar, @NonNull View pill, @NonNull LottieAnimationView star1,
      @NonNull View star1Cover, @NonNull LottieAnimationView star2, @NonNull View star2Cover,
      @NonNull LottieAnimationView star3, @NonNull View star3Cover,
      @NonNull LottieAnimationView star4, @NonNull View star4Cover,
      @NonNull LottieAnimationView star5, @NonNull View star5Cover,
      @NonNull MaterialCardView submitRating, @NonNull TextView submitRatingTxt,
      @NonNull TextView vehicleDetails, @NonNull SkeletonLoadingView vehicleDetailsLoading) {
    this.rootView = rootView;
    this.bookingRating = bookingRating;
    this.callDriverIcon = callDriverIcon;
    this.divider = divider;
    this.driverBadgeId = driverBadgeId;
    this.driverImage = driverImage;
    this.driverImageLoading = driverImageLoading;
    this.driverName = driverName;
    this.driverNameLoading = driverNameLoading;
    this.driverRating = driverRating;
    this.driverRatingStar = driverRatingStar;
    this.pill = pill;
    this.star1 = star1;
    this.star1Cover = star1Cover;
    this.star2 = star2;
    this.star2Cover = star2Cover;
    this.star3 = star3;
    this.star3Cover = star3Cover;
    this.star4 = star4;
    this.star4Cover = star4Cover;
    this.star5 = star5;
    this.star5Cover = star5Cover;
    this.submitRating = submitRating;
    this.submitRatingTxt = submitRatingTxt;
    this.vehicleDetails = vehicleDetails;
    this.vehicleDetailsLoading = vehicleDetailsLoading;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TrackingDriverDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the card's layout_ attributes are not applied and the card is not attached
    // to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrackingDriverDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the card itself, which bind casts to
    // MaterialCardView at the end.
    View root = inflater.inflate(R.layout.tracking_driver_details, parent, false);
    // Calls addView on parent, so true here requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrackingDriverDetailsBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it holds the ID of the view that was not found.
    int id;
    missingId: {
      // The lookups run alphabetically by ID name. If both star3 and submitRating are missing,
      // only star3 is reported.
      id = R.id.bookingRating;
      LinearLayout bookingRating = ViewBindings.findChildViewById(rootView, id);
      if (bookingRating == null) {
        break missingId;
      }

      id = R.id.callDriverIcon;
      IconicsImageView callDriverIcon = ViewBindings.findChildViewById(rootView, id);
      if (callDriverIcon == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.driverBadgeId;
      TextView driverBadgeId = ViewBindings.findChildViewById(rootView, id);
      if (driverBadgeId == null) {
        break missingId;
      }

      id = R.id.driverImage;
      ImageView driverImage = ViewBindings.findChildViewById(rootView, id);
      if (driverImage == null) {
        break missingId;
      }

      id = R.id.driverImageLoading;
      SkeletonLoadingView driverImageLoading = ViewBindings.findChildViewById(rootView, id);
      if (driverImageLoading == null) {
        break missingId;
      }

      id = R.id.driverName;
      TextView driverName = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.pill;
      View pill = ViewBindings.findChildViewById(rootView, id);
      if (pill == null) {
        break missingId;
      }

      id = R.id.star1;
      LottieAnimationView star1 = ViewBindings.findChildViewById(rootView, id);
      if (star1 == null) {
        break missingId;
      }

      id = R.id.star1Cover;
      View star1Cover = ViewBindings.findChildViewById(rootView, id);
      if (star1Cover == null) {
        break missingId;
      }

      id = R.id.star2;
      LottieAnimationView star2 = ViewBindings.findChildViewById(rootView, id);
      if (star2 == null) {
        break missingId;
      }

      id = R.id.star2Cover;
      View star2Cover = ViewBindings.findChildViewById(rootView, id);
      if (star2Cover == null) {
        break missingId;
      }

      id = R.id.star3;
      LottieAnimationView star3 = ViewBindings.findChildViewById(rootView, id);
      if (star3 == null) {
        break missingId;
      }

      id = R.id.star3Cover;
      View star3Cover = ViewBindings.findChildViewById(rootView, id);
      if (star3Cover == null) {
        break missingId;
      }

      id = R.id.star4;
      LottieAnimationView star4 = ViewBindings.findChildViewById(rootView, id);
      if (star4 == null) {
        break missingId;
      }

      id = R.id.star4Cover;
      View star4Cover = ViewBindings.findChildViewById(rootView, id);
      if (star4Cover == null) {
        break missingId;
      }

      id = R.id.star5;
      LottieAnimationView star5 = ViewBindings.findChildViewById(rootView, id);
      if (star5 == null) {
        break missingId;
      }

      id = R.id.star5Cover;
      View star5Cover = ViewBindings.findChildViewById(rootView, id);
      if (star5Cover == null) {
        break missingId;
      }

      id = R.id.submitRating;
      MaterialCardView submitRating = ViewBindings.findChildViewById(rootView, id);
      if (submitRating == null) {
        break missingId;
      }

      id = R.id.submitRatingTxt;
      TextView submitRatingTxt = ViewBindings.findChildViewById(rootView, id);
      if (submitRatingTxt == null) {
        break missingId;
      }

      id = R.id.vehicleDetails;
      TextView vehicleDetails = ViewBindings.findChildViewById(rootView, id);
      if (vehicleDetails == null) {
        break missingId;
      }

      id = R.id.vehicleDetailsLoading;
      SkeletonLoadingView vehicleDetailsLoading = ViewBindings.findChildViewById(rootView, id);
      if (vehicleDetailsLoading == null) {
        break missingId;
      }

      // Reached only after every lookup has succeeded. The arguments are positional, so the many
      // same-typed star and cover views must stay in constructor order, or they bind to the wrong
      // fields without a compile error.
      return new TrackingDriverDetailsBinding((MaterialCardView) rootView, bookingRating,
          callDriverIcon, divider, driverBadgeId, driverImage, driverImageLoading, driverName,
          driverNameLoading, driverRating, driverRatingStar, pill, star1, star1Cover, star2,
          star2Cover, star3, star3Cover, star4, star4Cover, star5, star5Cover, submitRating,
          submitRatingTxt, vehicleDetails, vehicleDetailsLoading);
    }
    // Converts the numeric ID left by the failed lookup into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
