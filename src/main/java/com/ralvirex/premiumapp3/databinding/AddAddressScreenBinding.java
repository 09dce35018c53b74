package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvirex.premiumapp3.R;

/**
 * Binds add_address_screen: the add-address screen: the search box and its results.
 */
public final class AddAddressScreenBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText addressSearch;

  @NonNull
  public final RecyclerView addressResults;

  private AddAddressScreenBinding(@NonNull FrameLayout rootView, @NonNull EditText addressSearch,
      @NonNull RecyclerView addressResults) {
    this.rootView = rootView;
    this.addressSearch = addressSearch;
    this.addressResults = addressResults;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddAddressScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddAddressScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.add_address_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddAddressScreenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.addressSearch;
      EditText addressSearch = ViewBindings.findChildViewById(rootView, id);
      if (addressSearch == null) {
        break missingId;
      }

      id = R.id.addressResults;
      RecyclerView addressResults = ViewBindings.findChildViewById(rootView, id);
      if (addressResults == null) {
        break missingId;
      }

      return new AddAddressScreenBinding((FrameLayout) rootView, addressSearch, addressResults);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
