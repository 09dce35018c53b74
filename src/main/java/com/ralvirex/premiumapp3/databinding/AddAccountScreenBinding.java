/*
 * Gives typed, non-null access to the add_account_screen form. It holds a title, three EditText
 * inputs, a message text, a progress bar and a MaterialCardView whose label is a separate
 * TextView. The inflate overloads build the view tree and hand it to bind. bind resolves all eight
 * views by id before constructing the object, so no partly filled binding can exist. getRoot then
 * returns the LinearLayout that the caller shows.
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
 * Binds add_account_screen: the add-account screen: title, account number, password and name, message, progress and add button.
 */
public final class AddAccountScreenBinding implements ViewBinding {
  /**
   * Root of the layout; bind casts it to LinearLayout, so the layout root has to be that class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addAccountTitle;

  @NonNull
  public final EditText addAccountId;

  @NonNull
  public final EditText addAccountPassword;

  @NonNull
  public final EditText addAccountName;

  @NonNull
  public final TextView addAccountMessage;

  @NonNull
  public final ProgressBar addAccountProgress;

  /**
   * Held as a MaterialCardView rather than a Button, and its text sits in the separate
   * addAccountButtonText field.
   */
  @NonNull
  public final MaterialCardView addAccountButton;

  @NonNull
  public final TextView addAccountButtonText;

  /**
   * Receives only views that bind has already checked for null, in the same order as the fields.
   */
  private AddAccountScreenBinding(@NonNull LinearLayout rootView, @NonNull TextView addAccountTitle, @NonNull EditText addAccountId, @NonNull EditText addAccountPassword, @NonNull EditText addAccountName, @NonNull TextView addAccountMessage, @NonNull ProgressBar addAccountProgress, @NonNull MaterialCardView addAccountButton, @NonNull TextView addAccountButtonText) {
    this.rootView = rootView;
    this.addAccountTitle = addAccountTitle;
    this.addAccountId = addAccountId;
    this.addAccountPassword = addAccountPassword;
    this.addAccountName = addAccountName;
    this.addAccountMessage = addAccountMessage;
    this.addAccountProgress = addAccountProgress;
    this.addAccountButton = addAccountButton;
    this.addAccountButtonText = addAccountButtonText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddAccountScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddAccountScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater. When it is true, the root is added with
    // addView afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.add_account_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddAccountScreenBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order. The first null ends the block and skips both the remaining
    // lookups and the constructor.
    missingId: {
      id = R.id.addAccountTitle;
      TextView addAccountTitle = ViewBindings.findChildViewById(rootView, id);
      if (addAccountTitle == null) {
        break missingId;
      }

      id = R.id.addAccountId;
      EditText addAccountId = ViewBindings.findChildViewById(rootView, id);
      if (addAccountId == null) {
        break missingId;
      }

      id = R.id.addAccountPassword;
      EditText addAccountPassword = ViewBindings.findChildViewById(rootView, id);
      if (addAccountPassword == null) {
        break missingId;
      }

      id = R.id.addAccountName;
      EditText addAccountName = ViewBindings.findChildViewById(rootView, id);
      if (addAccountName == null) {
        break missingId;
      }

      id = R.id.addAccountMessage;
      TextView addAccountMessage = ViewBindings.findChildViewById(rootView, id);
      if (addAccountMessage == null) {
        break missingId;
      }

      id = R.id.addAccountProgress;
      ProgressBar addAccountProgress = ViewBindings.findChildViewById(rootView, id);
      if (addAccountProgress == null) {
        break missingId;
      }

      id = R.id.addAccountButton;
      MaterialCardView addAccountButton = ViewBindings.findChildViewById(rootView, id);
      if (addAccountButton == null) {
        break missingId;
      }

      id = R.id.addAccountButtonText;
      TextView addAccountButtonText = ViewBindings.findChildViewById(rootView, id);
      if (addAccountButtonText == null) {
        break missingId;
      }

      // Casting rootView here throws ClassCastException if the layout root is some other ViewGroup
      // type.
      return new AddAccountScreenBinding((LinearLayout) rootView, addAccountTitle, addAccountId, addAccountPassword, addAccountName, addAccountMessage, addAccountProgress, addAccountButton, addAccountButtonText);
    }
    // Turns the numeric id left in id into its package:type/entry resource name, so the exception
    // message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
