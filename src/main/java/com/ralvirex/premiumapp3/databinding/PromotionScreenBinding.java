/*
 * Gives typed access to the promotion_screen layout: a FrameLayout root holding two
 * MaterialCardViews, two ImageViews, two TextViews, an EditText and a ProgressBar. inflate creates
 * the views and calls bind. bind resolves each id in field order and constructs the object only
 * when all eight exist. The public fields are final and fixed to that one view tree, so a new
 * inflation needs a new binding.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.ralvirex.premiumapp3.R;

/**
 * Binds promotion_screen: the promotion card: image, title, description, code, button, close and progress.
 */
public final class PromotionScreenBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialCardView promotionBackground;

  @NonNull
  public final ImageView promotionImage;

  @NonNull
  public final TextView promotionTitle;

  @NonNull
  public final TextView promotionDescription;

  /**
   * The one editable field in this binding. It is typed as EditText, so reading the entered text
   * needs no cast.
   */
  @NonNull
  public final EditText promotionCode;

  @NonNull
  public final MaterialCardView promotionButton;

  @NonNull
  public final ImageView promotionClose;

  @NonNull
  public final ProgressBar promotionProgress;

  /**
   * Called only by bind, after each view has been checked for null.
   */
  private PromotionScreenBinding(@NonNull FrameLayout rootView, @NonNull MaterialCardView promotionBackground, @NonNull ImageView promotionImage, @NonNull TextView promotionTitle, @NonNull TextView promotionDescription, @NonNull EditText promotionCode, @NonNull MaterialCardView promotionButton, @NonNull ImageView promotionClose, @NonNull ProgressBar promotionProgress) {
    this.rootView = rootView;
    this.promotionBackground = promotionBackground;
    this.promotionImage = promotionImage;
    this.promotionTitle = promotionTitle;
    this.promotionDescription = promotionDescription;
    this.promotionCode = promotionCode;
    this.promotionButton = promotionButton;
    this.promotionClose = promotionClose;
    this.promotionProgress = promotionProgress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PromotionScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root carries no LayoutParams from a container until it is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PromotionScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false, so the inflater hands back the layout root, not parent. Attaching is
    // done afterwards by addView, which requires a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.promotion_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromotionScreenBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block makes every failed lookup jump to the error path. id is updated before
    // each lookup, so it names the first missing view, checked from promotionBackground to
    // promotionProgress.
    missingId: {
      id = R.id.promotionBackground;
      MaterialCardView promotionBackground = ViewBindings.findChildViewById(rootView, id);
      if (promotionBackground == null) {
        break missingId;
      }

      id = R.id.promotionImage;
      ImageView promotionImage = ViewBindings.findChildViewById(rootView, id);
      if (promotionImage == null) {
        break missingId;
      }

      id = R.id.promotionTitle;
      TextView promotionTitle = ViewBindings.findChildViewById(rootView, id);
      if (promotionTitle == null) {
        break missingId;
      }

      id = R.id.promotionDescription;
      TextView promotionDescription = ViewBindings.findChildViewById(rootView, id);
      if (promotionDescription == null) {
        break missingId;
      }

      id = R.id.promotionCode;
      EditText promotionCode = ViewBindings.findChildViewById(rootView, id);
      if (promotionCode == null) {
        break missingId;
      }

      id = R.id.promotionButton;
      MaterialCardView promotionButton = ViewBindings.findChildViewById(rootView, id);
      if (promotionButton == null) {
        break missingId;
      }

      id = R.id.promotionClose;
      ImageView promotionClose = ViewBindings.findChildViewById(rootView, id);
      if (promotionClose == null) {
        break missingId;
      }

      id = R.id.promotionProgress;
      ProgressBar promotionProgress = ViewBindings.findChildViewById(rootView, id);
      if (promotionProgress == null) {
        break missingId;
      }

      // Only reached when all eight lookups succeeded. The root must be a FrameLayout, or the cast
      // throws ClassCastException.
      return new PromotionScreenBinding((FrameLayout) rootView, promotionBackground, promotionImage, promotionTitle, promotionDescription, promotionCode, promotionButton, promotionClose, promotionProgress);
    }
    // For example, a layout without promotionCode passes the first four checks, breaks on the
    // fifth, and the message ends with a name of the form package:id/promotionCode.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
