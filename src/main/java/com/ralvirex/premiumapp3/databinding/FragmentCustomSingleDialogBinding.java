/*
 * Binds the fragment_custom_single_dialog layout: a FrameLayout root with a CardView, text views,
 * a ScrollView, an EditText, a Lottie animation view, and card-based cancel and confirm buttons
 * with icon images. Control runs from inflate, which builds the tree, to bind, which finds every
 * child by ID in a fixed order and only then calls the private constructor. The root has no public
 * field of its own and is reached only through getRoot.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.ralvirex.premiumapp3.R;
import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsImageView;

public final class FragmentCustomSingleDialogBinding implements ViewBinding {
  /**
   * Not looked up by ID: bind takes it from the view it was given, cast to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LottieAnimationView anim;

  @NonNull
  public final LinearLayout buttonHolder;

  @NonNull
  public final MaterialCardView cancelButton;

  @NonNull
  public final TextView cancelButtonText;

  @NonNull
  public final MaterialCardView cancelIcon;

  @NonNull
  public final IconicsImageView cancelIconImage;

  @NonNull
  public final MaterialCardView confirmButton;

  @NonNull
  public final TextView confirmButtonText;

  @NonNull
  public final MaterialCardView confirmIcon;

  @NonNull
  public final IconicsImageView confirmIconImage;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final EditText editTextView;

  @NonNull
  public final CardView mainHolder;

  @NonNull
  public final ScrollView messageScrollView;

  @NonNull
  public final TextView messageTextView;

  @NonNull
  public final TextView titleTextView;

  private FragmentCustomSingleDialogBinding(@NonNull FrameLayout rootView,
      @NonNull LottieAnimationView anim, @NonNull LinearLayout buttonHolder,
      @NonNull MaterialCardView cancelButton, @NonNull TextView cancelButtonText,
      @NonNull MaterialCardView cancelIcon, @NonNull IconicsImageView cancelIconImage,
      @NonNull MaterialCardView confirmButton, @NonNull TextView confirmButtonText,
      @NonNull MaterialCardView confirmIcon, @NonNull IconicsImageView confirmIconImage,
      @NonNull LinearLayout content, @NonNull EditText editTextView, @NonNull CardView mainHolder,
      @NonNull ScrollView messageScrollView, @NonNull TextView messageTextView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.anim = anim;
    this.buttonHolder = buttonHolder;
    this.cancelButton = cancelButton;
    this.cancelButtonText = cancelButtonText;
    this.cancelIcon = cancelIcon;
    this.cancelIconImage = cancelIconImage;
    this.confirmButton = confirmButton;
    this.confirmButtonText = confirmButtonText;
    this.confirmIcon = confirmIcon;
    this.confirmIconImage = confirmIconImage;
    this.content = content;
    this.editTextView = editTextView;
    this.mainHolder = mainHolder;
    this.messageScrollView = messageScrollView;
    this.messageTextView = messageTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomSingleDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomSingleDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater returning the layout root instead of parent, which bind needs;
    // parent still shapes the root's layout params.
    View root = inflater.inflate(R.layout.fragment_custom_single_dialog, parent, false);
    // attachToParent true with a null parent fails at addView, so a parent must be passed whenever
    // attaching.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Runs sixteen lookups in declaration order, reassigning id before each, so a break leaves id on
   * the view that was not found. For example, if editTextView is missing, the first eleven lookups
   * succeed (anim through content), the twelfth returns null, and the message names the
   * editTextView ID.
   */
  @NonNull
  public static FragmentCustomSingleDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.anim;
      // The lookup searches under rootView and returns null rather than throwing when nothing
      // matches, which the break below relies on.
      LottieAnimationView anim = ViewBindings.findChildViewById(rootView, id);
      if (anim == null) {
        break missingId;
      }

      id = R.id.buttonHolder;
      LinearLayout buttonHolder = ViewBindings.findChildViewById(rootView, id);
      if (buttonHolder == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      MaterialCardView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.cancelButtonText;
      TextView cancelButtonText = ViewBindings.findChildViewById(rootView, id);
      if (cancelButtonText == null) {
        break missingId;
      }

      id = R.id.cancelIcon;
      MaterialCardView cancelIcon = ViewBindings.findChildViewById(rootView, id);
      if (cancelIcon == null) {
        break missingId;
      }

      id = R.id.cancelIconImage;
      IconicsImageView cancelIconImage = ViewBindings.findChildViewById(rootView, id);
      if (cancelIconImage == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      MaterialCardView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.confirmButtonText;
      TextView confirmButtonText = ViewBindings.findChildViewById(rootView, id);
      if (confirmButtonText == null) {
        break missingId;
      }

      id = R.id.confirmIcon;
      MaterialCardView confirmIcon = ViewBindings.findChildViewById(rootView, id);
      if (confirmIcon == null) {
        break missingId;
      }

      id = R.id.confirmIconImage;
      IconicsImageView confirmIconImage = ViewBindings.findChildViewById(rootView, id);
      if (confirmIconImage == null) {
        break missingId;
      }

      // Typed as LinearLayout from this layout; the reminder dialog binding uses the same content
      // ID as a ConstraintLayout, so each binding's type comes from its own layout.
      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.editTextView;
      EditText editTextView = ViewBindings.findChildViewById(rootView, id);
      if (editTextView == null) {
        break missingId;
      }

      // A plain CardView, unlike the MaterialCardView button and icon holders above.
      id = R.id.mainHolder;
      CardView mainHolder = ViewBindings.findChildViewById(rootView, id);
      if (mainHolder == null) {
        break missingId;
      }

      id = R.id.messageScrollView;
      ScrollView messageScrollView = ViewBindings.findChildViewById(rootView, id);
      if (messageScrollView == null) {
        break missingId;
      }

      id = R.id.messageTextView;
      TextView messageTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The root cast happens only after all lookups pass, so a root that is not a FrameLayout
      // throws ClassCastException here.
      return new FragmentCustomSingleDialogBinding((FrameLayout) rootView, anim, buttonHolder,
          cancelButton, cancelButtonText, cancelIcon, cancelIconImage, confirmButton,
          confirmButtonText, confirmIcon, confirmIconImage, content, editTextView, mainHolder,
          messageScrollView, messageTextView, titleTextView);
    }
    // This is reached only through a break. The message carries the full resource name, e.g.
    // "com.ralvirex.premiumapp3:id/editTextView".
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is returned; views found before the missing one are dropped.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
