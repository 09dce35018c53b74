/*
 * Binds add_pay_pal_account_screen, a FrameLayout holding the app's PayPalWebView and a progress
 * bar, into typed fields. Both inflate paths go through bind, which checks the web view first and
 * then the progress bar, throwing on the first one absent.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.PayPalWebView;

/**
 * Binds add_pay_pal_account_screen: the PayPal sign-in page and its progress.
 */
public final class AddPayPalAccountScreenBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as the app's own PayPalWebView, so the layout must declare that class under this ID; any
   * other view class there fails with ClassCastException when the lookup result is assigned.
   */
  @NonNull
  public final PayPalWebView payPalWebView;

  @NonNull
  public final ProgressBar payPalProgress;

  private AddPayPalAccountScreenBinding(@NonNull FrameLayout rootView, @NonNull PayPalWebView payPalWebView, @NonNull ProgressBar payPalProgress) {
    this.rootView = rootView;
    this.payPalWebView = payPalWebView;
    this.payPalProgress = payPalProgress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddPayPalAccountScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddPayPalAccountScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded; the root is added to parent explicitly, so it is attached
    // at most once, and a null parent with the flag set throws NullPointerException.
    View root = inflater.inflate(R.layout.add_pay_pal_account_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddPayPalAccountScreenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If the web view is missing, the progress bar is never looked up and the exception names
      // only the web view.
      id = R.id.payPalWebView;
      PayPalWebView payPalWebView = ViewBindings.findChildViewById(rootView, id);
      if (payPalWebView == null) {
        break missingId;
      }

      id = R.id.payPalProgress;
      ProgressBar payPalProgress = ViewBindings.findChildViewById(rootView, id);
      if (payPalProgress == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; the root cast then requires a FrameLayout.
      return new AddPayPalAccountScreenBinding((FrameLayout) rootView, payPalWebView, payPalProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
