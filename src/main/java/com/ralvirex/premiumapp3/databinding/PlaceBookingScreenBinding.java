/*
 * Wraps the place_booking_screen layout, whose root is a RelativeLayout, in an object with ten
 * typed child views, among them two cards, a TextSwitcher, an ArchView, a ProgressBar, a Lottie
 * animation and a FrameLayout container. The two inflate overloads lead into bind. bind resolves
 * each view by id in declaration order and only then calls the private constructor, so every
 * public field of a returned instance is non-null. If the layout lacks any of these ids, bind
 * throws a NullPointerException that names the first absent id and does not return a partial
 * binding.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.ArchView;
import com.google.android.material.card.MaterialCardView;

public final class PlaceBookingScreenBinding implements ViewBinding {
  /**
   * Private and returned through getRoot typed as RelativeLayout, so the ViewBinding interface's
   * View return type is narrowed for callers.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialCardView bottomSheet;

  @NonNull
  public final LinearLayout footerTextLayout;

  /**
   * Typed as TextSwitcher, so callers can use its animated setText to swap between its child views
   * and do not treat it as a single TextView.
   */
  @NonNull
  public final TextSwitcher loadingText;

  @NonNull
  public final ArchView placeBookingArch;

  @NonNull
  public final MaterialCardView placeBookingScreenDeferredLayout;

  @NonNull
  public final TextView placeBookingScreenDeferredMessage;

  @NonNull
  public final TextView placeBookingScreenDeferredTitle;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final LottieAnimationView successCarAnimation;

  @NonNull
  public final FrameLayout webViewContainer;

  /**
   * Called only from bind once all ten children are found. The arguments are stored without
   * further checks, and the fields are never reassigned.
   */
  private PlaceBookingScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialCardView bottomSheet, @NonNull LinearLayout footerTextLayout,
      @NonNull TextSwitcher loadingText, @NonNull ArchView placeBookingArch,
      @NonNull MaterialCardView placeBookingScreenDeferredLayout,
      @NonNull TextView placeBookingScreenDeferredMessage,
      @NonNull TextView placeBookingScreenDeferredTitle, @NonNull ProgressBar progress,
      @NonNull LottieAnimationView successCarAnimation, @NonNull FrameLayout webViewContainer) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.footerTextLayout = footerTextLayout;
    this.loadingText = loadingText;
    this.placeBookingArch = placeBookingArch;
    this.placeBookingScreenDeferredLayout = placeBookingScreenDeferredLayout;
    this.placeBookingScreenDeferredMessage = placeBookingScreenDeferredMessage;
    this.placeBookingScreenDeferredTitle = placeBookingScreenDeferredTitle;
    this.progress = progress;
    this.successCarAnimation = successCarAnimation;
    this.webViewContainer = webViewContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaceBookingScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent or attachment. The root is returned detached, and the caller
    // decides where it goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaceBookingScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is passed as false so the inflater returns the screen root and not the parent.
    // Attaching happens separately below when the caller asks for it.
    View root = inflater.inflate(R.layout.place_booking_screen, parent, false);
    if (attachToParent) {
      // This line needs a non-null parent whenever attachToParent is true; a null parent there
      // throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaceBookingScreenBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // Each break out of this block skips the constructor and leaves id at the failing lookup. The
    // statements after the block turn that id into the error message.
    missingId: {
      id = R.id.bottomSheet;
      MaterialCardView bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.footerTextLayout;
      LinearLayout footerTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerTextLayout == null) {
        break missingId;
      }

      id = R.id.loadingText;
      TextSwitcher loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      // The layout id is snake_case while the field is camelCase, so renaming the id in the layout
      // means changing this R.id reference as well.
      id = R.id.place_booking_arch;
      ArchView placeBookingArch = ViewBindings.findChildViewById(rootView, id);
      if (placeBookingArch == null) {
        break missingId;
      }

      id = R.id.placeBookingScreenDeferredLayout;
      MaterialCardView placeBookingScreenDeferredLayout = ViewBindings.findChildViewById(rootView, id);
      if (placeBookingScreenDeferredLayout == null) {
        break missingId;
      }

      id = R.id.placeBookingScreenDeferredMessage;
      TextView placeBookingScreenDeferredMessage = ViewBindings.findChildViewById(rootView, id);
      if (placeBookingScreenDeferredMessage == null) {
        break missingId;
      }

      id = R.id.placeBookingScreenDeferredTitle;
      TextView placeBookingScreenDeferredTitle = ViewBindings.findChildViewById(rootView, id);
      if (placeBookingScreenDeferredTitle == null) {
        break missingId;
      }

      // The lookup uses the short id progress. A view with that id anywhere below the root
      // satisfies it, provided its type is compatible with ProgressBar.
      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.successCarAnimation;
      LottieAnimationView successCarAnimation = ViewBindings.findChildViewById(rootView, id);
      if (successCarAnimation == null) {
        break missingId;
      }

      id = R.id.webViewContainer;
      FrameLayout webViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (webViewContainer == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all ten lookups succeed. A root of another
      // type throws ClassCastException here and not the missing-view exception.
      return new PlaceBookingScreenBinding((RelativeLayout) rootView, bottomSheet, footerTextLayout,
          loadingText, placeBookingArch, placeBookingScreenDeferredLayout,
          placeBookingScreenDeferredMessage, placeBookingScreenDeferredTitle, progress,
          successCarAnimation, webViewContainer);
    }
    // getResourceName expands the failing id into package:type/entry form. For example, if
    // webViewContainer is the only one absent, the message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
