/*
 * Exposes the add_payment_register_screen views as typed fields: a ScrollView root, a content
 * LinearLayout, a title, one MaterialButton per payment option and a skip button. The inflate
 * overloads create the tree and pass it to bind. bind resolves the eight children in alphabetical
 * field order, not screen order, and stops at the first missing one with a NullPointerException
 * naming its resource.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvirex.premiumapp3.R;
import com.google.android.material.button.MaterialButton;

/**
 * Binding for add_payment_register_screen: the first payment method, or skip.
 */
public final class AddPaymentRegisterScreenBinding implements ViewBinding {
  /**
   * The ScrollView itself is never looked up by ID; bind only casts the view it is given.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton addPaymentBancontact;

  @NonNull
  public final MaterialButton addPaymentCard;

  @NonNull
  public final LinearLayout addPaymentContent;

  @NonNull
  public final MaterialButton addPaymentGooglePay;

  @NonNull
  public final MaterialButton addPaymentMobilePay;

  @NonNull
  public final MaterialButton addPaymentPayPal;

  @NonNull
  public final MaterialButton addPaymentSkip;

  @NonNull
  public final TextView addPaymentTitle;

  /**
   * Private so instances come only from bind, which has already checked every argument for null.
   */
  private AddPaymentRegisterScreenBinding(@NonNull ScrollView rootView, @NonNull MaterialButton addPaymentBancontact, @NonNull MaterialButton addPaymentCard, @NonNull LinearLayout addPaymentContent, @NonNull MaterialButton addPaymentGooglePay, @NonNull MaterialButton addPaymentMobilePay, @NonNull MaterialButton addPaymentPayPal, @NonNull MaterialButton addPaymentSkip, @NonNull TextView addPaymentTitle) {
    this.rootView = rootView;
    this.addPaymentBancontact = addPaymentBancontact;
    this.addPaymentCard = addPaymentCard;
    this.addPaymentContent = addPaymentContent;
    this.addPaymentGooglePay = addPaymentGooglePay;
    this.addPaymentMobilePay = addPaymentMobilePay;
    this.addPaymentPayPal = addPaymentPayPal;
    this.addPaymentSkip = addPaymentSkip;
    this.addPaymentTitle = addPaymentTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AddPaymentRegisterScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no LayoutParams from a container and the caller must add it to a
    // parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddPaymentRegisterScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflation from attaching, so the root is attached at most once, by the
    // addView below; the parent only contributes LayoutParams.
    View root = inflater.inflate(R.layout.add_payment_register_screen, parent, false);
    if (attachToParent) {
      // parent is @Nullable, but attachToParent true with a null parent throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddPaymentRegisterScreenBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any missing view jump straight to the error code with id still
    // holding that view's ID.
    missingId: {
      id = R.id.addPaymentBancontact;
      MaterialButton addPaymentBancontact = ViewBindings.findChildViewById(rootView, id);
      if (addPaymentBancontact == null) {
        break missingId;
      }

      // Example: if addPaymentCard is absent, the Bancontact lookup has already succeeded, id now
      // equals R.id.addPaymentCard, and the break skips the remaining six lookups.
      id = R.id.addPaymentCard;
      MaterialButton addPaymentCard = ViewBindings.findChildViewById(rootView, id);
      if (addPaymentCard == null) {
        break missingId;
      }

      id = R.id.addPaymentContent;
      LinearLayout addPaymentContent = ViewBindings.findChildViewById(rootView, id);
      if (addPaymentContent == null) {
        break missingId;
      }

      id = R.id.addPaymentGooglePay;
      MaterialButton addPaymentGooglePay = ViewBindings.findChildViewById(rootView, id);
      if (addPaymentGooglePay == null) {
        break missingId;
      }

      id = R.id.addPaymentMobilePay;
      MaterialButton addPaymentMobilePay = ViewBindings.findChildViewById(rootView, id);
      if (addPaymentMobilePay == null) {
        break missingId;
      }

      id = R.id.addPaymentPayPal;
      MaterialButton addPaymentPayPal = ViewBindings.findChildViewById(rootView, id);
      if (addPaymentPayPal == null) {
        break missingId;
      }

      id = R.id.addPaymentSkip;
      MaterialButton addPaymentSkip = ViewBindings.findChildViewById(rootView, id);
      if (addPaymentSkip == null) {
        break missingId;
      }

      id = R.id.addPaymentTitle;
      TextView addPaymentTitle = ViewBindings.findChildViewById(rootView, id);
      if (addPaymentTitle == null) {
        break missingId;
      }

      // The ScrollView cast happens last, so a wrong root type shows as ClassCastException only
      // when all eight children exist.
      return new AddPaymentRegisterScreenBinding((ScrollView) rootView, addPaymentBancontact, addPaymentCard, addPaymentContent, addPaymentGooglePay, addPaymentMobilePay, addPaymentPayPal, addPaymentSkip, addPaymentTitle);
    }
    // getResourceName yields the full package:id/name form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
