/*
 * Binds add_address_screen, whose FrameLayout root holds a search EditText, an on-map TextView and
 * a RecyclerView of results. inflate builds the tree and hands it to bind. bind finds those three
 * views by id and throws if any is absent, so every public field is non-null once an instance
 * exists.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvirex.premiumapp3.R;

/**
 * Binds add_address_screen: the add-address screen: the search box, the set-on-map control and
 * the results.
 */
public final class AddAddressScreenBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText addressSearch;

  @NonNull
  public final TextView addressOnMap;

  /**
   * Shows no rows until the caller gives it an adapter.
   */
  @NonNull
  public final RecyclerView addressResults;

  private AddAddressScreenBinding(@NonNull FrameLayout rootView, @NonNull EditText addressSearch,
      @NonNull TextView addressOnMap, @NonNull RecyclerView addressResults) {
    this.rootView = rootView;
    this.addressSearch = addressSearch;
    this.addressOnMap = addressOnMap;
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
    // Inflates against parent only to get its layout params. Adding the root to parent happens
    // just below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.add_address_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddAddressScreenBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so the throw below can name the missing view.
    int id;
    missingId: {
      id = R.id.addressSearch;
      EditText addressSearch = ViewBindings.findChildViewById(rootView, id);
      if (addressSearch == null) {
        break missingId;
      }

      id = R.id.addressOnMap;
      TextView addressOnMap = ViewBindings.findChildViewById(rootView, id);
      if (addressOnMap == null) {
        break missingId;
      }

      id = R.id.addressResults;
      RecyclerView addressResults = ViewBindings.findChildViewById(rootView, id);
      if (addressResults == null) {
        break missingId;
      }

      // The FrameLayout cast matches getRoot's return type and fails if the layout root is a
      // different class.
      return new AddAddressScreenBinding((FrameLayout) rootView, addressSearch, addressOnMap, addressResults);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see a NullPointerException, not an IllegalStateException, when the layout lacks one
    // of these ids.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
