/*
 * Holds typed references to the views of the card_view_edit_text layout, whose root is a
 * MaterialCardView that is also exposed as card. inflate creates the layout unattached, adds it to
 * the parent when asked, and passes the root to bind. bind looks up three child views by ID in
 * order and throws naming the first missing one.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvirex.premiumapp3.R;
import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsImageView;

public final class CardViewEditTextBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final EditText editText;

  @NonNull
  public final IconicsImageView passwordIcon;

  @NonNull
  public final IconicsImageView tickIcon;

  private CardViewEditTextBinding(@NonNull MaterialCardView rootView, @NonNull MaterialCardView card,
      @NonNull EditText editText, @NonNull IconicsImageView passwordIcon,
      @NonNull IconicsImageView tickIcon) {
    this.rootView = rootView;
    this.card = card;
    this.editText = editText;
    this.passwordIcon = passwordIcon;
    this.tickIcon = tickIcon;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardViewEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardViewEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the card itself is returned; if the caller asks to
    // attach, parent must be non-null.
    View root = inflater.inflate(R.layout.card_view_edit_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardViewEditTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // card is the root view itself rather than a child lookup, so it can never be missing, but
      // the cast fails with ClassCastException if the root is not a MaterialCardView.
      MaterialCardView card = (MaterialCardView) rootView;

      id = R.id.editText;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.passwordIcon;
      IconicsImageView passwordIcon = ViewBindings.findChildViewById(rootView, id);
      if (passwordIcon == null) {
        break missingId;
      }

      id = R.id.tickIcon;
      IconicsImageView tickIcon = ViewBindings.findChildViewById(rootView, id);
      if (tickIcon == null) {
        break missingId;
      }

      // rootView and card are passed as the same object, so getRoot() and card return one view.
      return new CardViewEditTextBinding((MaterialCardView) rootView, card, editText, passwordIcon,
          tickIcon);
    }
    // Because card needs no lookup, the first ID that can be reported here is R.id.editText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
