/*
 * Binds the view_custom_tipping layout to typed fields for a close icon, a confirm button, a tip
 * amount input with its title and sub text, and the card that holds the amount. Both inflate
 * overloads build the tree and call bind, which looks up six required child views by ID and throws
 * with the name of the first one missing. The root view is exposed twice, through getRoot and the
 * public root field, which bind fills with the same object.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvirex.premiumapp3.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mikepenz.iconics.view.IconicsImageView;

public final class ViewCustomTippingBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind sets it to the same FrameLayout instance that it also stores in
   * root.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final IconicsImageView close;

  @NonNull
  public final FloatingActionButton confirmCustomTip;

  @NonNull
  public final EditText customTipEntryEditText;

  @NonNull
  public final TextView customTipEntrySubText;

  @NonNull
  public final TextView customTipEntryTitle;

  @NonNull
  public final MaterialCardView customTippingAmountHolder;

  /**
   * Same object as rootView, so root and getRoot() are interchangeable; it is not looked up by ID.
   */
  @NonNull
  public final FrameLayout root;

  /**
   * Private so that instances come only from bind, after every child view has been found.
   */
  private ViewCustomTippingBinding(@NonNull FrameLayout rootView, @NonNull IconicsImageView close,
      @NonNull FloatingActionButton confirmCustomTip, @NonNull EditText customTipEntryEditText,
      @NonNull TextView customTipEntrySubText, @NonNull TextView customTipEntryTitle,
      @NonNull MaterialCardView customTippingAmountHolder, @NonNull FrameLayout root) {
    this.rootView = rootView;
    this.close = close;
    this.confirmCustomTip = confirmCustomTip;
    this.customTipEntryEditText = customTipEntryEditText;
    this.customTipEntrySubText = customTipEntrySubText;
    this.customTipEntryTitle = customTipEntryTitle;
    this.customTippingAmountHolder = customTippingAmountHolder;
    this.root = root;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCustomTippingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the result detached for the caller to attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCustomTippingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so that parent only affects layout params; the addView
    // below attaches when asked and then needs parent to be non-null.
    View root = inflater.inflate(R.layout.view_custom_tipping, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCustomTippingBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so breaking out leaves id naming the first missing view; with no
    // close view, for example, id stays at R.id.close and none of the later lookups run.
    missingId: {
      id = R.id.close;
      IconicsImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.confirmCustomTip;
      FloatingActionButton confirmCustomTip = ViewBindings.findChildViewById(rootView, id);
      if (confirmCustomTip == null) {
        break missingId;
      }

      id = R.id.customTipEntryEditText;
      EditText customTipEntryEditText = ViewBindings.findChildViewById(rootView, id);
      if (customTipEntryEditText == null) {
        break missingId;
      }

      id = R.id.customTipEntrySubText;
      TextView customTipEntrySubText = ViewBindings.findChildViewById(rootView, id);
      if (customTipEntrySubText == null) {
        break missingId;
      }

      id = R.id.customTipEntryTitle;
      TextView customTipEntryTitle = ViewBindings.findChildViewById(rootView, id);
      if (customTipEntryTitle == null) {
        break missingId;
      }

      id = R.id.customTippingAmountHolder;
      MaterialCardView customTippingAmountHolder = ViewBindings.findChildViewById(rootView, id);
      if (customTippingAmountHolder == null) {
        break missingId;
      }

      // The root is not searched for by ID; it is the passed view itself, cast here and again for
      // the constructor's first argument, so both fields get the same FrameLayout.
      FrameLayout root = (FrameLayout) rootView;

      return new ViewCustomTippingBinding((FrameLayout) rootView, close, confirmCustomTip,
          customTipEntryEditText, customTipEntrySubText, customTipEntryTitle,
          customTippingAmountHolder, root);
    }
    // Turns the failing integer ID into a resource name such as package:id/confirmCustomTip so the
    // exception shows which required view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
