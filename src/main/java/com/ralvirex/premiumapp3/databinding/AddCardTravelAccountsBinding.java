/*
 * Wraps the add_card_travel_accounts layout so callers reach its account label, wrapper frame,
 * hint text, spinner and switch as typed fields instead of repeated lookups. Either inflate
 * overload builds the view tree and hands it to bind. bind looks up each required child in field
 * order and builds the binding only when all five exist; otherwise it throws, naming the first
 * missing ID.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvirex.premiumapp3.R;

/**
 * Holds the views of R.layout.add_card_travel_accounts, the travel-account link on the card form.
 */
public final class AddCardTravelAccountsBinding implements ViewBinding {
  /**
   * Root of the inflated tree, typed LinearLayout by the cast in bind and exposed only through
   * getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView accountText;

  @NonNull
  public final FrameLayout accountsWrapper;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final Spinner spinner;

  @NonNull
  public final SwitchCompat toggle;

  private AddCardTravelAccountsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView accountText, @NonNull FrameLayout accountsWrapper,
      @NonNull TextView hintText, @NonNull Spinner spinner, @NonNull SwitchCompat toggle) {
    this.rootView = rootView;
    this.accountText = accountText;
    this.accountsWrapper = accountsWrapper;
    this.hintText = hintText;
    this.spinner = spinner;
    this.toggle = toggle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddCardTravelAccountsBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent, so the root gets no layout params from a container and
    // stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddCardTravelAccountsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here so inflation itself never attaches; the parent, when given, still
    // supplies layout params, and the one attach happens below.
    View root = inflater.inflate(R.layout.add_card_travel_accounts, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this line throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddCardTravelAccountsBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the ID before its lookup, so breaking out of this block leaves id naming
    // the view that was absent.
    missingId: {
      id = R.id.accountText;
      TextView accountText = ViewBindings.findChildViewById(rootView, id);
      if (accountText == null) {
        break missingId;
      }

      id = R.id.accountsWrapper;
      FrameLayout accountsWrapper = ViewBindings.findChildViewById(rootView, id);
      if (accountsWrapper == null) {
        break missingId;
      }

      id = R.id.hintText;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.spinner;
      Spinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.toggle;
      SwitchCompat toggle = ViewBindings.findChildViewById(rootView, id);
      if (toggle == null) {
        break missingId;
      }

      // The cast runs only after every lookup succeeds, and fails with ClassCastException if the
      // bound root is not a LinearLayout.
      return new AddCardTravelAccountsBinding((LinearLayout) rootView, accountText, accountsWrapper,
          hintText, spinner, toggle);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
