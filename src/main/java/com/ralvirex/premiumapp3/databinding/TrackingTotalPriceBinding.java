/*
 * Wraps one inflated tree whose root must be a LinearLayout and which must contain a TextView with
 * id totalPrice. Both inflate overloads end in bind, which is also the entry point for a tree
 * inflated elsewhere, so any returned binding holds both views, and a tree lacking the child fails
 * at once with a NullPointerException naming the id.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvirex.premiumapp3.R;

/**
 * Holds the views of R.layout.tracking_total_price.
 */
public final class TrackingTotalPriceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView totalPrice;

  private TrackingTotalPriceBinding(@NonNull LinearLayout rootView, @NonNull TextView totalPrice) {
    this.rootView = rootView;
    this.totalPrice = totalPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrackingTotalPriceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrackingTotalPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed so the parent only supplies layout parameters; attaching happens on the next
    // lines, so a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.tracking_total_price, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrackingTotalPriceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.totalPrice;
      TextView totalPrice = ViewBindings.findChildViewById(rootView, id);
      if (totalPrice == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new TrackingTotalPriceBinding((LinearLayout) rootView, totalPrice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
