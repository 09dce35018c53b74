/*
 * Binds the promo_choice_screen layout, a FrameLayout root with a card, an image and two
 * TextViews, to an object with one public final field per view. The inflate overloads create the
 * view tree, and bind looks up the four ids in order. The object is built only if all four ids
 * resolve; otherwise bind throws a NullPointerException naming the first missing view.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.ralvirex.premiumapp3.R;

/**
 * Binds promo_choice_screen: the promo choice: the promo option and the dismiss button.
 */
public final class PromoChoiceScreenBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialCardView promoOption;

  @NonNull
  public final ImageView promoOptionIcon;

  @NonNull
  public final TextView promoOptionText;

  @NonNull
  public final TextView promoDismiss;

  /**
   * Private, so every instance comes from bind with all four views already confirmed non-null.
   */
  private PromoChoiceScreenBinding(@NonNull FrameLayout rootView, @NonNull MaterialCardView promoOption, @NonNull ImageView promoOptionIcon, @NonNull TextView promoOptionText, @NonNull TextView promoDismiss) {
    this.rootView = rootView;
    this.promoOption = promoOption;
    this.promoOptionIcon = promoOptionIcon;
    this.promoOptionText = promoOptionText;
    this.promoDismiss = promoDismiss;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PromoChoiceScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root stays detached until the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PromoChoiceScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, which keeps the returned view as the layout root for bind.
    // parent, when given, only shapes the root's LayoutParams until the manual addView below,
    // which fails if parent is null.
    View root = inflater.inflate(R.layout.promo_choice_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromoChoiceScreenBinding bind(@NonNull View rootView) {
    int id;
    // id changes just before each lookup, so after a break it identifies the first view that was
    // not found.
    missingId: {
      id = R.id.promoOption;
      MaterialCardView promoOption = ViewBindings.findChildViewById(rootView, id);
      if (promoOption == null) {
        break missingId;
      }

      id = R.id.promoOptionIcon;
      ImageView promoOptionIcon = ViewBindings.findChildViewById(rootView, id);
      if (promoOptionIcon == null) {
        break missingId;
      }

      id = R.id.promoOptionText;
      TextView promoOptionText = ViewBindings.findChildViewById(rootView, id);
      if (promoOptionText == null) {
        break missingId;
      }

      id = R.id.promoDismiss;
      TextView promoDismiss = ViewBindings.findChildViewById(rootView, id);
      if (promoDismiss == null) {
        break missingId;
      }

      // Requires the root to be a FrameLayout, and throws ClassCastException if it is not.
      return new PromoChoiceScreenBinding((FrameLayout) rootView, promoOption, promoOptionIcon, promoOptionText, promoDismiss);
    }
    // For example, a layout missing promoDismiss passes three checks and reports a name of the
    // form package:id/promoDismiss.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
