/*
 * Binds apply_reward_error, a LinearLayout of three images and four text views for the reward
 * error state. It can be inflated alone, but ApplyRewardBinding also calls bind directly on its
 * child screen's root, so a missing view here surfaces while the parent layout is being bound.
 * bind checks the seven children in field order and throws a NullPointerException naming the first
 * one absent.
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

/**
 * Holds the views of R.layout.apply_reward_error.
 */
public final class ApplyRewardErrorBinding implements ViewBinding {
  /**
   * Root of the error screen; when reached through ApplyRewardBinding, it is the view found under
   * R.id.applyRewardErrorScreen.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView applyRewardErrorGiftImage;

  @NonNull
  public final ImageView applyRewardErrorGiftStars;

  @NonNull
  public final ImageView applyRewardErrorLine;

  @NonNull
  public final TextView applyRewardErrorLoad;

  @NonNull
  public final TextView applyRewardErrorPlease;

  @NonNull
  public final TextView applyRewardErrorTitle;

  @NonNull
  public final TextView applyRewardErrorTryAgain;

  /**
   * Private; built only by bind once all seven views are found.
   */
  private ApplyRewardErrorBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView applyRewardErrorGiftImage, @NonNull ImageView applyRewardErrorGiftStars,
      @NonNull ImageView applyRewardErrorLine, @NonNull TextView applyRewardErrorLoad,
      @NonNull TextView applyRewardErrorPlease, @NonNull TextView applyRewardErrorTitle,
      @NonNull TextView applyRewardErrorTryAgain) {
    this.rootView = rootView;
    this.applyRewardErrorGiftImage = applyRewardErrorGiftImage;
    this.applyRewardErrorGiftStars = applyRewardErrorGiftStars;
    this.applyRewardErrorLine = applyRewardErrorLine;
    this.applyRewardErrorLoad = applyRewardErrorLoad;
    this.applyRewardErrorPlease = applyRewardErrorPlease;
    this.applyRewardErrorTitle = applyRewardErrorTitle;
    this.applyRewardErrorTryAgain = applyRewardErrorTryAgain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ApplyRewardErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root unattached and without container LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ApplyRewardErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled below instead of here, so the root is attached only once; with no
    // parent the root gets no container LayoutParams from the inflater.
    View root = inflater.inflate(R.layout.apply_reward_error, parent, false);
    if (attachToParent) {
      // A true flag with a null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApplyRewardErrorBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each lookup tells the label's exit path which view failed.
    missingId: {
      id = R.id.applyRewardErrorGiftImage;
      ImageView applyRewardErrorGiftImage = ViewBindings.findChildViewById(rootView, id);
      if (applyRewardErrorGiftImage == null) {
        break missingId;
      }

      id = R.id.applyRewardErrorGiftStars;
      ImageView applyRewardErrorGiftStars = ViewBindings.findChildViewById(rootView, id);
      if (applyRewardErrorGiftStars == null) {
        break missingId;
      }

      id = R.id.applyRewardErrorLine;
      ImageView applyRewardErrorLine = ViewBindings.findChildViewById(rootView, id);
      if (applyRewardErrorLine == null) {
        break missingId;
      }

      id = R.id.applyRewardErrorLoad;
      TextView applyRewardErrorLoad = ViewBindings.findChildViewById(rootView, id);
      if (applyRewardErrorLoad == null) {
        break missingId;
      }

      id = R.id.applyRewardErrorPlease;
      TextView applyRewardErrorPlease = ViewBindings.findChildViewById(rootView, id);
      if (applyRewardErrorPlease == null) {
        break missingId;
      }

      id = R.id.applyRewardErrorTitle;
      TextView applyRewardErrorTitle = ViewBindings.findChildViewById(rootView, id);
      if (applyRewardErrorTitle == null) {
        break missingId;
      }

      // Example: if only the try-again text is missing, the six earlier lookups succeed, id
      // becomes R.id.applyRewardErrorTryAgain, and the message names that ID.
      id = R.id.applyRewardErrorTryAgain;
      TextView applyRewardErrorTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (applyRewardErrorTryAgain == null) {
        break missingId;
      }

      // The LinearLayout cast fails with ClassCastException if the screen's root is another type.
      return new ApplyRewardErrorBinding((LinearLayout) rootView, applyRewardErrorGiftImage,
          applyRewardErrorGiftStars, applyRewardErrorLine, applyRewardErrorLoad,
          applyRewardErrorPlease, applyRewardErrorTitle, applyRewardErrorTryAgain);
    }
    // getResourceName turns the numeric ID into its package:id/name text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
