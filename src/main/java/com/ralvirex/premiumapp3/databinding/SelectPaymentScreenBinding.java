/*
 * Holds typed references to the views of the select_payment_screen layout, so callers reach its
 * text views, progress control, loading button, recycler list, pop-up button and inner frame
 * without repeated lookups. Both inflate overloads build the tree from
 * R.layout.select_payment_screen and hand its root to bind, which can also be called directly on a
 * tree inflated elsewhere. bind resolves all eight required views by ID and either returns a fully
 * populated instance or throws, so the public fields never need null checks.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.HailToAppProgress;
import com.ralvirex.premiumapp3.ui.controls.LoadingButton;
import com.ralvirex.premiumapp3.ui.controls.PopUpFab;

public final class SelectPaymentScreenBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; typed FrameLayout because bind casts the passed
   * root to that type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView hailToAppDescription;

  @NonNull
  public final TextView hailToAppEmptyDescription;

  @NonNull
  public final HailToAppProgress hailToAppProgress;

  @NonNull
  public final LoadingButton hailToAppSelectButton;

  @NonNull
  public final RecyclerView paymentRecyclerView;

  @NonNull
  public final PopUpFab popUpFab;

  @NonNull
  public final FrameLayout selectPaymentScreen;

  @NonNull
  public final TextView selectPaymentTitle;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private SelectPaymentScreenBinding(@NonNull FrameLayout rootView,
      @NonNull TextView hailToAppDescription, @NonNull TextView hailToAppEmptyDescription,
      @NonNull HailToAppProgress hailToAppProgress, @NonNull LoadingButton hailToAppSelectButton,
      @NonNull RecyclerView paymentRecyclerView, @NonNull PopUpFab popUpFab,
      @NonNull FrameLayout selectPaymentScreen, @NonNull TextView selectPaymentTitle) {
    this.rootView = rootView;
    this.hailToAppDescription = hailToAppDescription;
    this.hailToAppEmptyDescription = hailToAppEmptyDescription;
    this.hailToAppProgress = hailToAppProgress;
    this.hailToAppSelectButton = hailToAppSelectButton;
    this.paymentRecyclerView = paymentRecyclerView;
    this.popUpFab = popUpFab;
    this.selectPaymentScreen = selectPaymentScreen;
    this.selectPaymentTitle = selectPaymentTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectPaymentScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached, so the caller must add getRoot() to a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectPaymentScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so parent only supplies layout params; attaching happens
    // through the explicit addView below, which needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.select_payment_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectPaymentScreenBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its resource ID in id before the lookup, so breaking out of this labeled
    // block leaves id holding the first view, in this order, that was not found.
    missingId: {
      id = R.id.hailToAppDescription;
      TextView hailToAppDescription = ViewBindings.findChildViewById(rootView, id);
      if (hailToAppDescription == null) {
        break missingId;
      }

      id = R.id.hailToAppEmptyDescription;
      TextView hailToAppEmptyDescription = ViewBindings.findChildViewById(rootView, id);
      if (hailToAppEmptyDescription == null) {
        break missingId;
      }

      id = R.id.hailToAppProgress;
      HailToAppProgress hailToAppProgress = ViewBindings.findChildViewById(rootView, id);
      if (hailToAppProgress == null) {
        break missingId;
      }

      id = R.id.hailToAppSelectButton;
      LoadingButton hailToAppSelectButton = ViewBindings.findChildViewById(rootView, id);
      if (hailToAppSelectButton == null) {
        break missingId;
      }

      id = R.id.paymentRecyclerView;
      RecyclerView paymentRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (paymentRecyclerView == null) {
        break missingId;
      }

      // The lookup uses the resource name pop_up_fab while the field is named popUpFab, so a
      // failure message for this view shows pop_up_fab.
      id = R.id.pop_up_fab;
      PopUpFab popUpFab = ViewBindings.findChildViewById(rootView, id);
      if (popUpFab == null) {
        break missingId;
      }

      id = R.id.selectPaymentScreen;
      FrameLayout selectPaymentScreen = ViewBindings.findChildViewById(rootView, id);
      if (selectPaymentScreen == null) {
        break missingId;
      }

      id = R.id.selectPaymentTitle;
      TextView selectPaymentTitle = ViewBindings.findChildViewById(rootView, id);
      if (selectPaymentTitle == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the cast requires the layout's root to be a
      // FrameLayout, otherwise a ClassCastException is thrown instead.
      return new SelectPaymentScreenBinding((FrameLayout) rootView, hailToAppDescription,
          hailToAppEmptyDescription, hailToAppProgress, hailToAppSelectButton, paymentRecyclerView,
          popUpFab, selectPaymentScreen, selectPaymentTitle);
    }
    // Turns the integer ID into its full resource name, for example package:id/selectPaymentTitle
    // when that view is absent, so the error names the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
