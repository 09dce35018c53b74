/*
 * Holds typed references to the views of the booking_detail layout, whose root is a LinearLayout.
 * Both inflate overloads inflate the layout without attaching it, optionally add it to the parent,
 * then pass the root to bind. bind looks up six required children by ID in a fixed order and
 * builds the binding only when all are found. Otherwise it throws, naming the first ID that was
 * not found.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.SkeletonLoadingView;
import com.mikepenz.iconics.view.IconicsImageView;

public final class BookingDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bookingDetailLabel;

  @NonNull
  public final SkeletonLoadingView bookingDetailLoader;

  @NonNull
  public final TextView currencyText;

  @NonNull
  public final AppCompatImageView digitalWalletIcon;

  @NonNull
  public final IconicsImageView icon;

  @NonNull
  public final TextView text;

  private BookingDetailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView bookingDetailLabel, @NonNull SkeletonLoadingView bookingDetailLoader,
      @NonNull TextView currencyText, @NonNull AppCompatImageView digitalWalletIcon,
      @NonNull IconicsImageView icon, @NonNull TextView text) {
    this.rootView = rootView;
    this.bookingDetailLabel = bookingDetailLabel;
    this.bookingDetailLoader = bookingDetailLoader;
    this.currencyText = currencyText;
    this.digitalWalletIcon = digitalWalletIcon;
    this.icon = icon;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookingDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no container from which to build layout params for the
    // layout's root element.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookingDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so the call returns the layout's own root rather than the
    // parent; attaching is then done by hand, and in that case parent must be non-null.
    View root = inflater.inflate(R.layout.booking_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookingDetailBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so when a lookup returns null and breaks out of the
    // labeled block it still holds the missing ID; for example, if only currencyText is absent,
    // the error names R.id.currencyText.
    int id;
    missingId: {
      id = R.id.bookingDetailLabel;
      TextView bookingDetailLabel = ViewBindings.findChildViewById(rootView, id);
      if (bookingDetailLabel == null) {
        break missingId;
      }

      id = R.id.bookingDetailLoader;
      SkeletonLoadingView bookingDetailLoader = ViewBindings.findChildViewById(rootView, id);
      if (bookingDetailLoader == null) {
        break missingId;
      }

      id = R.id.currencyText;
      TextView currencyText = ViewBindings.findChildViewById(rootView, id);
      if (currencyText == null) {
        break missingId;
      }

      id = R.id.digitalWalletIcon;
      AppCompatImageView digitalWalletIcon = ViewBindings.findChildViewById(rootView, id);
      if (digitalWalletIcon == null) {
        break missingId;
      }

      id = R.id.icon;
      IconicsImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast requires the root to be a LinearLayout
      // and throws ClassCastException otherwise.
      return new BookingDetailBinding((LinearLayout) rootView, bookingDetailLabel,
          bookingDetailLoader, currencyText, digitalWalletIcon, icon, text);
    }
    // Runs only after a break, turning the numeric ID into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
