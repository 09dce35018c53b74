/*
 * Binds the meeting_point_screen layout: a RelativeLayout root plus eleven required child views,
 * exposed as final fields. Both inflate overloads pass the inflated root to bind. bind looks up
 * each child in a fixed order and stops at the first one that is missing. A binding is only
 * returned when every view exists and the root is a RelativeLayout, so callers can use any field
 * without null checks.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.ralvirex.premiumapp3.R;
import com.google.android.material.card.MaterialCardView;

public final class MeetingPointScreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialCardView bottomSheetBackground;

  /**
   * Typed as a plain View, so callers only get View methods here unless they cast.
   */
  @NonNull
  public final View centreView;

  @NonNull
  public final MaterialCardView confirm;

  @NonNull
  public final TextView confirmText;

  @NonNull
  public final LottieAnimationView currentLocationGraphic;

  @NonNull
  public final RecyclerView listMeetingPoints;

  @NonNull
  public final FrameLayout locationMap;

  @NonNull
  public final FrameLayout meetingFooter;

  @NonNull
  public final RelativeLayout pickupLocation;

  @NonNull
  public final TextView txtMeetingInstructions;

  @NonNull
  public final TextView txtPopularName;

  /**
   * Reached only from bind, after every lookup has returned a view.
   */
  private MeetingPointScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialCardView bottomSheetBackground, @NonNull View centreView,
      @NonNull MaterialCardView confirm, @NonNull TextView confirmText,
      @NonNull LottieAnimationView currentLocationGraphic,
      @NonNull RecyclerView listMeetingPoints, @NonNull FrameLayout locationMap,
      @NonNull FrameLayout meetingFooter, @NonNull RelativeLayout pickupLocation,
      @NonNull TextView txtMeetingInstructions, @NonNull TextView txtPopularName) {
    this.rootView = rootView;
    this.bottomSheetBackground = bottomSheetBackground;
    this.centreView = centreView;
    this.confirm = confirm;
    this.confirmText = confirmText;
    this.currentLocationGraphic = currentLocationGraphic;
    this.listMeetingPoints = listMeetingPoints;
    this.locationMap = locationMap;
    this.meetingFooter = meetingFooter;
    this.pickupLocation = pickupLocation;
    this.txtMeetingInstructions = txtMeetingInstructions;
    this.txtPopularName = txtPopularName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // The root is kept apart from the child fields, and nothing in this class exposes it except
    // this method.
    return rootView;
  }

  @NonNull
  public static MeetingPointScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeetingPointScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout parameters here. Attaching happens in the next step, and
    // only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.meeting_point_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeetingPointScreenBinding bind(@NonNull View rootView) {
    int id;
    // The first null result jumps past the return to the error handling that follows this block.
    // Later lookups never run after a failure.
    missingId: {
      // Storing the id before each search lets the error path report exactly which view was
      // missing.
      id = R.id.bottomSheetBackground;
      MaterialCardView bottomSheetBackground = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetBackground == null) {
        break missingId;
      }

      id = R.id.centreView;
      View centreView = ViewBindings.findChildViewById(rootView, id);
      if (centreView == null) {
        break missingId;
      }

      id = R.id.confirm;
      MaterialCardView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.confirmText;
      TextView confirmText = ViewBindings.findChildViewById(rootView, id);
      if (confirmText == null) {
        break missingId;
      }

      id = R.id.currentLocationGraphic;
      LottieAnimationView currentLocationGraphic = ViewBindings.findChildViewById(rootView, id);
      if (currentLocationGraphic == null) {
        break missingId;
      }

      id = R.id.listMeetingPoints;
      RecyclerView listMeetingPoints = ViewBindings.findChildViewById(rootView, id);
      if (listMeetingPoints == null) {
        break missingId;
      }

      id = R.id.locationMap;
      FrameLayout locationMap = ViewBindings.findChildViewById(rootView, id);
      if (locationMap == null) {
        break missingId;
      }

      id = R.id.meetingFooter;
      FrameLayout meetingFooter = ViewBindings.findChildViewById(rootView, id);
      if (meetingFooter == null) {
        break missingId;
      }

      id = R.id.pickupLocation;
      RelativeLayout pickupLocation = ViewBindings.findChildViewById(rootView, id);
      if (pickupLocation == null) {
        break missingId;
      }

      id = R.id.txtMeetingInstructions;
      TextView txtMeetingInstructions = ViewBindings.findChildViewById(rootView, id);
      if (txtMeetingInstructions == null) {
        break missingId;
      }

      id = R.id.txtPopularName;
      TextView txtPopularName = ViewBindings.findChildViewById(rootView, id);
      if (txtPopularName == null) {
        break missingId;
      }

      // The cast happens only after all lookups succeed, so a root of the wrong type fails here
      // with ClassCastException rather than a missing-view error.
      return new MeetingPointScreenBinding((RelativeLayout) rootView, bottomSheetBackground,
          centreView, confirm, confirmText, currentLocationGraphic, listMeetingPoints, locationMap,
          meetingFooter, pickupLocation, txtMeetingInstructions, txtPopularName);
    }
    // For example, if listMeetingPoints is missing, id still equals R.id.listMeetingPoints, and
    // the message ends with its resource name, such as package:id/listMeetingPoints.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
