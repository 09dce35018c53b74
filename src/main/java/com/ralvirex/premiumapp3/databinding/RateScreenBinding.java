/*
 * Binds the rate_screen layout, a LinearLayout root with eleven required views, to an object
 * exposing each of them as a public final field. The views are two ImageViews, four TextViews, a
 * RatingBar, an EditText, a MaterialCardView, a LoadingButton and a ProgressBar. inflate builds
 * the tree and passes its root to bind, which looks up every id in field order. bind throws on the
 * first one not found, so a constructed binding always has all eleven references.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.LoadingButton;

/**
 * Binds rate_screen: the rate screen: rating, comment, tip amount, submit, skip, retry, close and back.
 */
public final class RateScreenBinding implements ViewBinding {
  /**
   * Typed as LinearLayout to match the layout root, and bind casts the root to this type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView rateBack;

  @NonNull
  public final ImageView rateClose;

  @NonNull
  public final TextView rateDriver;

  /**
   * RatingBar gives typed access to the star value without casting a generic View.
   */
  @NonNull
  public final RatingBar rateStars;

  @NonNull
  public final EditText rateComment;

  @NonNull
  public final MaterialCardView rateTipOption;

  @NonNull
  public final TextView rateTipAmount;

  @NonNull
  public final LoadingButton rateSubmit;

  @NonNull
  public final TextView rateSkip;

  @NonNull
  public final TextView rateRetry;

  @NonNull
  public final ProgressBar rateProgress;

  /**
   * Only bind calls this constructor, passing views already confirmed non-null in the same order
   * it looked them up.
   */
  private RateScreenBinding(@NonNull LinearLayout rootView, @NonNull ImageView rateBack, @NonNull ImageView rateClose, @NonNull TextView rateDriver, @NonNull RatingBar rateStars, @NonNull EditText rateComment, @NonNull MaterialCardView rateTipOption, @NonNull TextView rateTipAmount, @NonNull LoadingButton rateSubmit, @NonNull TextView rateSkip, @NonNull TextView rateRetry, @NonNull ProgressBar rateProgress) {
    this.rootView = rootView;
    this.rateBack = rateBack;
    this.rateClose = rateClose;
    this.rateDriver = rateDriver;
    this.rateStars = rateStars;
    this.rateComment = rateComment;
    this.rateTipOption = rateTipOption;
    this.rateTipAmount = rateTipAmount;
    this.rateSubmit = rateSubmit;
    this.rateSkip = rateSkip;
    this.rateRetry = rateRetry;
    this.rateProgress = rateProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RateScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is left detached and without container LayoutParams for the caller
    // to attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RateScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the LinearLayout root and not
    // parent. parent still supplies the LayoutParams type, and the manual addView below needs it
    // to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.rate_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RateScreenBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go from rateBack to rateProgress. Because id is assigned right before each one, a
    // break leaves it on the first view that was absent.
    missingId: {
      id = R.id.rateBack;
      ImageView rateBack = ViewBindings.findChildViewById(rootView, id);
      if (rateBack == null) {
        break missingId;
      }

      id = R.id.rateClose;
      ImageView rateClose = ViewBindings.findChildViewById(rootView, id);
      if (rateClose == null) {
        break missingId;
      }

      id = R.id.rateDriver;
      TextView rateDriver = ViewBindings.findChildViewById(rootView, id);
      if (rateDriver == null) {
        break missingId;
      }

      id = R.id.rateStars;
      RatingBar rateStars = ViewBindings.findChildViewById(rootView, id);
      if (rateStars == null) {
        break missingId;
      }

      id = R.id.rateComment;
      EditText rateComment = ViewBindings.findChildViewById(rootView, id);
      if (rateComment == null) {
        break missingId;
      }

      id = R.id.rateTipOption;
      MaterialCardView rateTipOption = ViewBindings.findChildViewById(rootView, id);
      if (rateTipOption == null) {
        break missingId;
      }

      id = R.id.rateTipAmount;
      TextView rateTipAmount = ViewBindings.findChildViewById(rootView, id);
      if (rateTipAmount == null) {
        break missingId;
      }

      id = R.id.rateSubmit;
      LoadingButton rateSubmit = ViewBindings.findChildViewById(rootView, id);
      if (rateSubmit == null) {
        break missingId;
      }

      id = R.id.rateSkip;
      TextView rateSkip = ViewBindings.findChildViewById(rootView, id);
      if (rateSkip == null) {
        break missingId;
      }

      id = R.id.rateRetry;
      TextView rateRetry = ViewBindings.findChildViewById(rootView, id);
      if (rateRetry == null) {
        break missingId;
      }

      id = R.id.rateProgress;
      ProgressBar rateProgress = ViewBindings.findChildViewById(rootView, id);
      if (rateProgress == null) {
        break missingId;
      }

      // All eleven views exist at this point. The cast still throws ClassCastException if the root
      // is not a LinearLayout.
      return new RateScreenBinding((LinearLayout) rootView, rateBack, rateClose, rateDriver, rateStars, rateComment, rateTipOption, rateTipAmount, rateSubmit, rateSkip, rateRetry, rateProgress);
    }
    // For example, a layout missing rateTipAmount passes the first six checks, breaks on the
    // seventh, and the message ends with a name of the form package:id/rateTipAmount.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
