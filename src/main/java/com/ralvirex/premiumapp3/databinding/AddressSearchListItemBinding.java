/*
 * Binds address_search_list_item, one row with an address line, a secondary line, an icon inside a
 * MaterialCardView, a favourite icon and three SkeletonLoadingView placeholders. addressItemView
 * is not searched for: it is the root LinearLayout itself, so getRoot and addressItemView return
 * the same object. bind checks the other eight children in field order and throws, naming the
 * first absent one.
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
import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsImageView;
import com.ralvirex.premiumapp3.ui.controls.SkeletonLoadingView;

/**
 * Holds the views of R.layout.address_search_list_item, one address row.
 */
public final class AddressSearchListItemBinding implements ViewBinding {
  /**
   * Same object as addressItemView; both are set from the one root view passed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not found by ID: bind assigns the root here, so no lookup or null check guards it.
   */
  @NonNull
  public final LinearLayout addressItemView;

  @NonNull
  public final TextView addressTextView;

  /**
   * Typed as the app's SkeletonLoadingView; a view of another class under this ID fails with
   * ClassCastException when the lookup result is assigned.
   */
  @NonNull
  public final SkeletonLoadingView addressTextViewLoader;

  @NonNull
  public final IconicsImageView favIcon;

  @NonNull
  public final IconicsImageView icon;

  @NonNull
  public final MaterialCardView iconCard;

  @NonNull
  public final SkeletonLoadingView iconCardLoader;

  @NonNull
  public final TextView subAddressTextView;

  @NonNull
  public final SkeletonLoadingView subAddressTextViewLoader;

  /**
   * Private; its only caller is bind, after every lookup has returned non-null.
   */
  private AddressSearchListItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout addressItemView, @NonNull TextView addressTextView,
      @NonNull SkeletonLoadingView addressTextViewLoader, @NonNull IconicsImageView favIcon,
      @NonNull IconicsImageView icon, @NonNull MaterialCardView iconCard,
      @NonNull SkeletonLoadingView iconCardLoader, @NonNull TextView subAddressTextView,
      @NonNull SkeletonLoadingView subAddressTextViewLoader) {
    this.rootView = rootView;
    this.addressItemView = addressItemView;
    this.addressTextView = addressTextView;
    this.addressTextViewLoader = addressTextViewLoader;
    this.favIcon = favIcon;
    this.icon = icon;
    this.iconCard = iconCard;
    this.iconCardLoader = iconCardLoader;
    this.subAddressTextView = subAddressTextView;
    this.subAddressTextViewLoader = subAddressTextViewLoader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddressSearchListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attaching, leaving the caller to give the row its container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddressSearchListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the row is added at most once, through addView when attachToParent is
    // true; a null parent in that case throws NullPointerException.
    View root = inflater.inflate(R.layout.address_search_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddressSearchListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException before the ID checks run.
      LinearLayout addressItemView = (LinearLayout) rootView;

      // id is set before each lookup so the code after the block can name the missing view.
      id = R.id.addressTextView;
      TextView addressTextView = ViewBindings.findChildViewById(rootView, id);
      if (addressTextView == null) {
        break missingId;
      }

      id = R.id.addressTextViewLoader;
      SkeletonLoadingView addressTextViewLoader = ViewBindings.findChildViewById(rootView, id);
      if (addressTextViewLoader == null) {
        break missingId;
      }

      id = R.id.favIcon;
      IconicsImageView favIcon = ViewBindings.findChildViewById(rootView, id);
      if (favIcon == null) {
        break missingId;
      }

      id = R.id.icon;
      IconicsImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.iconCard;
      MaterialCardView iconCard = ViewBindings.findChildViewById(rootView, id);
      if (iconCard == null) {
        break missingId;
      }

      id = R.id.iconCardLoader;
      SkeletonLoadingView iconCardLoader = ViewBindings.findChildViewById(rootView, id);
      if (iconCardLoader == null) {
        break missingId;
      }

      id = R.id.subAddressTextView;
      TextView subAddressTextView = ViewBindings.findChildViewById(rootView, id);
      if (subAddressTextView == null) {
        break missingId;
      }

      id = R.id.subAddressTextViewLoader;
      SkeletonLoadingView subAddressTextViewLoader = ViewBindings.findChildViewById(rootView, id);
      if (subAddressTextViewLoader == null) {
        break missingId;
      }

      // rootView and addressItemView are passed as the same instance.
      return new AddressSearchListItemBinding((LinearLayout) rootView, addressItemView,
          addressTextView, addressTextViewLoader, favIcon, icon, iconCard, iconCardLoader,
          subAddressTextView, subAddressTextViewLoader);
    }
    // Reached only by a break; id holds the first ID that was not found, resolved here to its
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
