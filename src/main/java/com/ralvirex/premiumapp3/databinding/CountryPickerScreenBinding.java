/*
 * Gives typed access to the five views of country_picker_screen, held under a ScrollView root: two
 * LinearLayouts, two TextViews and an EditText. inflate creates the tree and bind resolves each
 * view by id in a fixed order. The object is built only when no view is missing; otherwise bind
 * throws with the missing id's resource name.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvirex.premiumapp3.R;

/**
 * Binding for country_picker_screen: search and pick a country.
 */
public final class CountryPickerScreenBinding implements ViewBinding {
  /**
   * Returned by getRoot as a ScrollView; bind casts its argument to that type after the child
   * lookups.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout countryPickerContent;

  @NonNull
  public final TextView countryPickerEmpty;

  @NonNull
  public final LinearLayout countryPickerList;

  @NonNull
  public final EditText countryPickerSearch;

  @NonNull
  public final TextView countryPickerTitle;

  private CountryPickerScreenBinding(@NonNull ScrollView rootView, @NonNull LinearLayout countryPickerContent, @NonNull TextView countryPickerEmpty, @NonNull LinearLayout countryPickerList, @NonNull EditText countryPickerSearch, @NonNull TextView countryPickerTitle) {
    this.rootView = rootView;
    this.countryPickerContent = countryPickerContent;
    this.countryPickerEmpty = countryPickerEmpty;
    this.countryPickerList = countryPickerList;
    this.countryPickerSearch = countryPickerSearch;
    this.countryPickerTitle = countryPickerTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static CountryPickerScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating without a parent. The result is not attached anywhere, and the caller
    // must add getRoot to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CountryPickerScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed with attach false, so only its layout params are used. addView below does
    // the attaching, and it fails if attachToParent is true with a null parent.
    View root = inflater.inflate(R.layout.country_picker_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CountryPickerScreenBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first null. With both countryPickerSearch and
    // countryPickerTitle missing, only countryPickerSearch is named.
    missingId: {
      id = R.id.countryPickerContent;
      LinearLayout countryPickerContent = ViewBindings.findChildViewById(rootView, id);
      if (countryPickerContent == null) {
        break missingId;
      }

      id = R.id.countryPickerEmpty;
      TextView countryPickerEmpty = ViewBindings.findChildViewById(rootView, id);
      if (countryPickerEmpty == null) {
        break missingId;
      }

      id = R.id.countryPickerList;
      LinearLayout countryPickerList = ViewBindings.findChildViewById(rootView, id);
      if (countryPickerList == null) {
        break missingId;
      }

      id = R.id.countryPickerSearch;
      EditText countryPickerSearch = ViewBindings.findChildViewById(rootView, id);
      if (countryPickerSearch == null) {
        break missingId;
      }

      id = R.id.countryPickerTitle;
      TextView countryPickerTitle = ViewBindings.findChildViewById(rootView, id);
      if (countryPickerTitle == null) {
        break missingId;
      }

      return new CountryPickerScreenBinding((ScrollView) rootView, countryPickerContent, countryPickerEmpty, countryPickerList, countryPickerSearch, countryPickerTitle);
    }
    // getResourceName maps the int id back to its resource name, so the message says which view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
