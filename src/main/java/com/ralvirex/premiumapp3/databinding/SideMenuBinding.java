/*
 * Binds the side menu layout, whose FrameLayout root holds the avatar, user name, login and
 * logged-in item groups, the individual menu entries, a footer and a shadow view. The inflate
 * overloads build the tree and forward its root to bind. bind looks up each child by ID in a fixed
 * sequence, and the first missing one ends in a NullPointerException naming that ID. Only after
 * every lookup succeeds does bind cast the root and call the constructor, so a returned binding
 * has every field filled.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvirex.premiumapp3.R;

/**
 * Binding for side_menu: the side menu's user header, items and footer, over the shadow DrawerManager fades.
 */
public final class SideMenuBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView drawerAvatar;

  @NonNull
  public final TextView drawerBookings;

  @NonNull
  public final LinearLayout drawerContent;

  @NonNull
  public final TextView drawerFooter;

  /**
   * A LinearLayout group, so one visibility change on it covers all the views inside, while
   * drawerLogin stays a separate view.
   */
  @NonNull
  public final LinearLayout drawerLoggedInGroup;

  @NonNull
  public final TextView drawerLogin;

  @NonNull
  public final TextView drawerLogout;

  @NonNull
  public final TextView drawerPayments;

  /**
   * Typed as plain View; any view class the layout uses for it is accepted, and only View methods
   * are available without a cast.
   */
  @NonNull
  public final View drawerShadow;

  @NonNull
  public final TextView drawerUserName;

  @NonNull
  public final TextView drawerProfile;

  @NonNull
  public final TextView drawerRewards;

  @NonNull
  public final TextView drawerAbout;

  /**
   * The fields are assigned in a different order from the parameters, but each field takes its
   * same-named parameter, so the order of assignments has no effect.
   */
  private SideMenuBinding(@NonNull FrameLayout rootView, @NonNull ImageView drawerAvatar, @NonNull TextView drawerBookings, @NonNull LinearLayout drawerContent, @NonNull TextView drawerFooter, @NonNull LinearLayout drawerLoggedInGroup, @NonNull TextView drawerLogin, @NonNull TextView drawerLogout, @NonNull TextView drawerPayments, @NonNull View drawerShadow, @NonNull TextView drawerUserName, @NonNull TextView drawerProfile, @NonNull TextView drawerRewards, @NonNull TextView drawerAbout) {
    this.rootView = rootView;
    this.drawerAbout = drawerAbout;
    this.drawerRewards = drawerRewards;
    this.drawerProfile = drawerProfile;
    this.drawerAvatar = drawerAvatar;
    this.drawerBookings = drawerBookings;
    this.drawerContent = drawerContent;
    this.drawerFooter = drawerFooter;
    this.drawerLoggedInGroup = drawerLoggedInGroup;
    this.drawerLogin = drawerLogin;
    this.drawerLogout = drawerLogout;
    this.drawerPayments = drawerPayments;
    this.drawerShadow = drawerShadow;
    this.drawerUserName = drawerUserName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SideMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the menu detached and without layout params from a container; the caller adds getRoot
    // where it belongs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SideMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the returned view is the menu's root and not the parent;
    // attaching, if asked for, follows.
    View root = inflater.inflate(R.layout.side_menu, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SideMenuBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so a break leaves it naming the view that could not be found.
    int id;
    missingId: {
      id = R.id.drawerAvatar;
      ImageView drawerAvatar = ViewBindings.findChildViewById(rootView, id);
      if (drawerAvatar == null) {
        break missingId;
      }

      id = R.id.drawerBookings;
      TextView drawerBookings = ViewBindings.findChildViewById(rootView, id);
      if (drawerBookings == null) {
        break missingId;
      }

      id = R.id.drawerContent;
      LinearLayout drawerContent = ViewBindings.findChildViewById(rootView, id);
      if (drawerContent == null) {
        break missingId;
      }

      id = R.id.drawerFooter;
      TextView drawerFooter = ViewBindings.findChildViewById(rootView, id);
      if (drawerFooter == null) {
        break missingId;
      }

      id = R.id.drawerLoggedInGroup;
      LinearLayout drawerLoggedInGroup = ViewBindings.findChildViewById(rootView, id);
      if (drawerLoggedInGroup == null) {
        break missingId;
      }

      id = R.id.drawerLogin;
      TextView drawerLogin = ViewBindings.findChildViewById(rootView, id);
      if (drawerLogin == null) {
        break missingId;
      }

      id = R.id.drawerLogout;
      TextView drawerLogout = ViewBindings.findChildViewById(rootView, id);
      if (drawerLogout == null) {
        break missingId;
      }

      id = R.id.drawerPayments;
      TextView drawerPayments = ViewBindings.findChildViewById(rootView, id);
      if (drawerPayments == null) {
        break missingId;
      }

      id = R.id.drawerShadow;
      View drawerShadow = ViewBindings.findChildViewById(rootView, id);
      if (drawerShadow == null) {
        break missingId;
      }

      id = R.id.drawerUserName;
      TextView drawerUserName = ViewBindings.findChildViewById(rootView, id);
      if (drawerUserName == null) {
        break missingId;
      }

      // drawerProfile, drawerRewards and drawerAbout are looked up after drawerUserName, so if one
      // of them and an earlier view are both missing, the earlier one is reported.
      id = R.id.drawerProfile;
      TextView drawerProfile = ViewBindings.findChildViewById(rootView, id);
      if (drawerProfile == null) {
        break missingId;
      }

      id = R.id.drawerRewards;
      TextView drawerRewards = ViewBindings.findChildViewById(rootView, id);
      if (drawerRewards == null) {
        break missingId;
      }

      id = R.id.drawerAbout;
      TextView drawerAbout = ViewBindings.findChildViewById(rootView, id);
      if (drawerAbout == null) {
        break missingId;
      }

      // The arguments are positional and must follow the constructor's parameter order. Most are
      // TextViews, so a swap would compile and silently bind menu entries to the wrong fields.
      return new SideMenuBinding((FrameLayout) rootView, drawerAvatar, drawerBookings, drawerContent, drawerFooter, drawerLoggedInGroup, drawerLogin, drawerLogout, drawerPayments, drawerShadow, drawerUserName, drawerProfile, drawerRewards, drawerAbout);
    }
    // Runs only after a break; getResourceName gives the package:type/entry name of the missing
    // ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
