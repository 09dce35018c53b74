/*
 * Resolves eight required child views of a tree whose root must be a LinearLayout: two EditText
 * fields, a LinearLayout container, two TextViews, a ProgressBar and two MaterialCardView
 * controls. inflate builds the tree from update_address_screen and passes it to bind. bind checks
 * the ids one after another inside a labeled block, and the first failed lookup jumps out to build
 * an error message instead of constructing. A successful return therefore means every public field
 * is non-null, matching its NonNull annotation.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.ralvirex.premiumapp3.R;

/**
 * Binds update_address_screen: the update-address screen: title, address and postcode entries, suggestions, message, progress, save and cancel.
 */
public final class UpdateAddressScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView updateAddressTitle;

  /**
   * updateAddressText and updateAddressPostcode are separate EditText views; the binding only
   * exposes them and applies no check to what they contain.
   */
  @NonNull
  public final EditText updateAddressText;

  @NonNull
  public final EditText updateAddressPostcode;

  /**
   * Only the container is held; rows a caller adds to it are not fields, so they are reached
   * through this LinearLayout's children.
   */
  @NonNull
  public final LinearLayout updateAddressSuggestions;

  @NonNull
  public final TextView updateAddressMessage;

  @NonNull
  public final ProgressBar updateAddressProgress;

  @NonNull
  public final MaterialCardView updateAddressSave;

  @NonNull
  public final MaterialCardView updateAddressCancel;

  /**
   * Private, so instances come only from bind, which is what keeps every argument non-null.
   */
  private UpdateAddressScreenBinding(@NonNull LinearLayout rootView, @NonNull TextView updateAddressTitle, @NonNull EditText updateAddressText, @NonNull EditText updateAddressPostcode, @NonNull LinearLayout updateAddressSuggestions, @NonNull TextView updateAddressMessage, @NonNull ProgressBar updateAddressProgress, @NonNull MaterialCardView updateAddressSave, @NonNull MaterialCardView updateAddressCancel) {
    this.rootView = rootView;
    this.updateAddressTitle = updateAddressTitle;
    this.updateAddressText = updateAddressText;
    this.updateAddressPostcode = updateAddressPostcode;
    this.updateAddressSuggestions = updateAddressSuggestions;
    this.updateAddressMessage = updateAddressMessage;
    this.updateAddressProgress = updateAddressProgress;
    this.updateAddressSave = updateAddressSave;
    this.updateAddressCancel = updateAddressCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpdateAddressScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent for layout parameters and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpdateAddressScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.update_address_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpdateAddressScreenBinding bind(@NonNull View rootView) {
    // Trace: if the suggestions lookup fails, id holds R.id.updateAddressSuggestions at the break.
    // Message, progress, save and cancel are then never looked up, and the exception names only
    // suggestions even if those are absent too.
    int id;
    missingId: {
      id = R.id.updateAddressTitle;
      TextView updateAddressTitle = ViewBindings.findChildViewById(rootView, id);
      if (updateAddressTitle == null) {
        break missingId;
      }

      id = R.id.updateAddressText;
      // findChildViewById is generic, so if the layout used a different view class for this id,
      // the assignment would throw ClassCastException rather than return null.
      EditText updateAddressText = ViewBindings.findChildViewById(rootView, id);
      if (updateAddressText == null) {
        break missingId;
      }

      id = R.id.updateAddressPostcode;
      EditText updateAddressPostcode = ViewBindings.findChildViewById(rootView, id);
      if (updateAddressPostcode == null) {
        break missingId;
      }

      id = R.id.updateAddressSuggestions;
      LinearLayout updateAddressSuggestions = ViewBindings.findChildViewById(rootView, id);
      if (updateAddressSuggestions == null) {
        break missingId;
      }

      id = R.id.updateAddressMessage;
      TextView updateAddressMessage = ViewBindings.findChildViewById(rootView, id);
      if (updateAddressMessage == null) {
        break missingId;
      }

      id = R.id.updateAddressProgress;
      ProgressBar updateAddressProgress = ViewBindings.findChildViewById(rootView, id);
      if (updateAddressProgress == null) {
        break missingId;
      }

      id = R.id.updateAddressSave;
      MaterialCardView updateAddressSave = ViewBindings.findChildViewById(rootView, id);
      if (updateAddressSave == null) {
        break missingId;
      }

      id = R.id.updateAddressCancel;
      MaterialCardView updateAddressCancel = ViewBindings.findChildViewById(rootView, id);
      if (updateAddressCancel == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a LinearLayout.
      return new UpdateAddressScreenBinding((LinearLayout) rootView, updateAddressTitle, updateAddressText, updateAddressPostcode, updateAddressSuggestions, updateAddressMessage, updateAddressProgress, updateAddressSave, updateAddressCancel);
    }
    // Runs only after a break, so id is the resource that was not found. getResourceName turns it
    // into package:type/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
