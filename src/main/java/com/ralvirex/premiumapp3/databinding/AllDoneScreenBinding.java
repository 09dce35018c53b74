/*
 * Binds the views of the all_done_screen layout to typed fields, so callers reach them without
 * repeated lookups. Both inflate overloads inflate the layout and pass its root to bind. bind
 * looks up six required children by id and builds the binding only if every one is found. The
 * first absent id ends the lookup with a NullPointerException that names it. The root must be a
 * FrameLayout, because bind casts it.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvirex.premiumapp3.R;
import com.google.android.material.card.MaterialCardView;

public final class AllDoneScreenBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout allDoneScreen;

  @NonNull
  public final TextView allSetUp;

  @NonNull
  public final MaterialCardView doneButton;

  @NonNull
  public final TextView finalCharge;

  @NonNull
  public final AppCompatImageView highFive;

  @NonNull
  public final TextView title;

  private AllDoneScreenBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout allDoneScreen, @NonNull TextView allSetUp,
      @NonNull MaterialCardView doneButton, @NonNull TextView finalCharge,
      @NonNull AppCompatImageView highFive, @NonNull TextView title) {
    this.rootView = rootView;
    this.allDoneScreen = allDoneScreen;
    this.allSetUp = allSetUp;
    this.doneButton = doneButton;
    this.finalCharge = finalCharge;
    this.highFive = highFive;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AllDoneScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root stays detached, and its XML layout parameters are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AllDoneScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached here, even when asked, so the parent's layout parameters still
    // apply while adding is done separately. When attachToParent is true, parent must be non-null
    // or addView throws.
    View root = inflater.inflate(R.layout.all_done_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AllDoneScreenBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the absent id, so
    // one error path serves every view.
    missingId: {
      id = R.id.allDoneScreen;
      // findChildViewById searches the root's descendants for the id.
      ConstraintLayout allDoneScreen = ViewBindings.findChildViewById(rootView, id);
      if (allDoneScreen == null) {
        break missingId;
      }

      id = R.id.allSetUp;
      TextView allSetUp = ViewBindings.findChildViewById(rootView, id);
      if (allSetUp == null) {
        break missingId;
      }

      id = R.id.doneButton;
      MaterialCardView doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.final_charge;
      TextView finalCharge = ViewBindings.findChildViewById(rootView, id);
      if (finalCharge == null) {
        break missingId;
      }

      id = R.id.highFive;
      AppCompatImageView highFive = ViewBindings.findChildViewById(rootView, id);
      if (highFive == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root view is not a FrameLayout.
      return new AllDoneScreenBinding((FrameLayout) rootView, allDoneScreen, allSetUp, doneButton,
          finalCharge, highFive, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name, e.g. "com.ralvirex.premiumapp3:id/highFive".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
