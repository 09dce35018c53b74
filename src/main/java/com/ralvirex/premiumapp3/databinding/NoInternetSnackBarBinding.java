/*
 * Binds the no_internet_snack_bar layout, whose only bound view is its MaterialCardView root.
 * There are no child lookups, so bind only null-checks and casts the given view.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralvirex.premiumapp3.R;
import com.google.android.material.card.MaterialCardView;

public final class NoInternetSnackBarBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  private NoInternetSnackBarBinding(@NonNull MaterialCardView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static NoInternetSnackBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoInternetSnackBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.no_internet_snack_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoInternetSnackBarBinding bind(@NonNull View rootView) {
    // This explicit check is the only source of a NullPointerException here, because no child id
    // can be missing.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException here.
    return new NoInternetSnackBarBinding((MaterialCardView) rootView);
  }
}
