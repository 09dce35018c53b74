/*
 * Binds the fragment_favourite_reminder_dialog layout. inflate builds the tree and hands its root
 * to bind, which looks up the add-favourite card, content, description, dismiss button, heart
 * image, card holder and title by ID. bind keeps the root as both rootView and dialogRoot. The
 * private constructor runs only after every lookup has succeeded, so each public field is
 * non-null.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvirex.premiumapp3.R;
import com.google.android.material.card.MaterialCardView;

public final class FragmentFavouriteReminderDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialCardView addFavouriteButton;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final TextView description;

  /**
   * The same object as rootView: bind stores the root here instead of searching for a child with
   * that ID.
   */
  @NonNull
  public final FrameLayout dialogRoot;

  @NonNull
  public final Button dismissButton;

  @NonNull
  public final AppCompatImageView heart;

  @NonNull
  public final CardView mainHolder;

  @NonNull
  public final TextView title;

  private FragmentFavouriteReminderDialogBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialCardView addFavouriteButton, @NonNull ConstraintLayout content,
      @NonNull TextView description, @NonNull FrameLayout dialogRoot, @NonNull Button dismissButton,
      @NonNull AppCompatImageView heart, @NonNull CardView mainHolder, @NonNull TextView title) {
    this.rootView = rootView;
    this.addFavouriteButton = addFavouriteButton;
    this.content = content;
    this.description = description;
    this.dialogRoot = dialogRoot;
    this.dismissButton = dismissButton;
    this.heart = heart;
    this.mainHolder = mainHolder;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFavouriteReminderDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFavouriteReminderDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the layout root, which bind requires; parent is used only
    // for layout params.
    View root = inflater.inflate(R.layout.fragment_favourite_reminder_dialog, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFavouriteReminderDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.addFavouriteButton;
      MaterialCardView addFavouriteButton = ViewBindings.findChildViewById(rootView, id);
      if (addFavouriteButton == null) {
        break missingId;
      }

      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // Cast without a lookup, so id keeps the description ID. A root of another type throws
      // ClassCastException instead of the missing-view exception.
      FrameLayout dialogRoot = (FrameLayout) rootView;

      id = R.id.dismissButton;
      // Typed as a plain Button, while the add-favourite control is a MaterialCardView, so callers
      // get Button methods only on this one.
      Button dismissButton = ViewBindings.findChildViewById(rootView, id);
      if (dismissButton == null) {
        break missingId;
      }

      id = R.id.heart;
      AppCompatImageView heart = ViewBindings.findChildViewById(rootView, id);
      if (heart == null) {
        break missingId;
      }

      id = R.id.mainHolder;
      CardView mainHolder = ViewBindings.findChildViewById(rootView, id);
      if (mainHolder == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FragmentFavouriteReminderDialogBinding((FrameLayout) rootView, addFavouriteButton,
          content, description, dialogRoot, dismissButton, heart, mainHolder, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning a partial binding; views found before the missing one are
    // dropped.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
