/*
 * Binds the favourites_list_screen layout. inflate builds the tree and hands its root to bind,
 * which finds the add card, its icon, the recycler view and the title by ID and keeps the
 * RelativeLayout root. A binding is created only once every required view has been found, so its
 * fields are non-null for its whole life.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvirex.premiumapp3.R;
import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsImageView;

public final class FavouritesListScreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialCardView addFavourite;

  @NonNull
  public final IconicsImageView addFavouriteIcon;

  /**
   * Holds the root view itself, the same object that getRoot returns.
   */
  @NonNull
  public final RelativeLayout favouritesListBackground;

  @NonNull
  public final RecyclerView favouritesRecyclerView;

  @NonNull
  public final TextView favouritesTitle;

  private FavouritesListScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialCardView addFavourite, @NonNull IconicsImageView addFavouriteIcon,
      @NonNull RelativeLayout favouritesListBackground,
      @NonNull RecyclerView favouritesRecyclerView, @NonNull TextView favouritesTitle) {
    this.rootView = rootView;
    this.addFavourite = addFavourite;
    this.addFavouriteIcon = addFavouriteIcon;
    this.favouritesListBackground = favouritesListBackground;
    this.favouritesRecyclerView = favouritesRecyclerView;
    this.favouritesTitle = favouritesTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FavouritesListScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FavouritesListScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root, so bind sees the RelativeLayout;
    // parent only supplies layout params.
    View root = inflater.inflate(R.layout.favourites_list_screen, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id always holds the ID of the last lookup tried, so a break reports the view that was missing.
   * For example, a layout without favouritesTitle passes the first three lookups and fails on the
   * fourth, with that ID in the message.
   */
  @NonNull
  public static FavouritesListScreenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.addFavourite;
      MaterialCardView addFavourite = ViewBindings.findChildViewById(rootView, id);
      if (addFavourite == null) {
        break missingId;
      }

      id = R.id.addFavouriteIcon;
      IconicsImageView addFavouriteIcon = ViewBindings.findChildViewById(rootView, id);
      if (addFavouriteIcon == null) {
        break missingId;
      }

      // Cast, not looked up: a root of another type throws ClassCastException before the remaining
      // lookups run.
      RelativeLayout favouritesListBackground = (RelativeLayout) rootView;

      id = R.id.favouritesRecyclerView;
      RecyclerView favouritesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (favouritesRecyclerView == null) {
        break missingId;
      }

      id = R.id.favouritesTitle;
      TextView favouritesTitle = ViewBindings.findChildViewById(rootView, id);
      if (favouritesTitle == null) {
        break missingId;
      }

      return new FavouritesListScreenBinding((RelativeLayout) rootView, addFavourite, addFavouriteIcon,
          favouritesListBackground, favouritesRecyclerView, favouritesTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Fails fast with the resource name of the first missing view; views already found are
    // discarded.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
