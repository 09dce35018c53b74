/*
 * Collects fifteen required views from one inflated tree under a LinearLayout root: an ImageView,
 * four EditText fields, seven TextViews, a ChipGroup, a MaterialCardView and a ProgressBar. Every
 * instance is created through bind, either called directly on an existing tree or through the
 * inflate overloads for user_profile_screen. bind validates the fifteen ids in declaration order
 * and builds the binding in one constructor call. Nothing but view references is stored, so the
 * binding and the tree share the same view objects, and changes made through a field show in the
 * tree.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.ChipGroup;
import com.ralvirex.premiumapp3.R;

/**
 * Binds user_profile_screen: the profile screen: photo, names, email, telephone, preferences and its actions.
 */
public final class UserProfileScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Only the ImageView is exposed; putting a picture into it is left to calling code.
   */
  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final TextView profileAddPhoto;

  @NonNull
  public final EditText profileFirstName;

  @NonNull
  public final EditText profileLastName;

  @NonNull
  public final EditText profileEmail;

  @NonNull
  public final EditText profileTelephone;

  @NonNull
  public final TextView profileVerify;

  /**
   * Chips inside this ChipGroup are not fields of the binding, so code reads them through the
   * group, for example its children or getCheckedChipIds.
   */
  @NonNull
  public final ChipGroup profilePreferences;

  @NonNull
  public final TextView profileEdit;

  /**
   * profileSave is a MaterialCardView while the neighbouring controls are TextViews. If the layout
   * changes the class of any bound view, the typed assignment in bind throws ClassCastException.
   */
  @NonNull
  public final MaterialCardView profileSave;

  @NonNull
  public final TextView profileCancel;

  @NonNull
  public final TextView profileChangePassword;

  @NonNull
  public final TextView profileDelete;

  @NonNull
  public final TextView profileSignOut;

  @NonNull
  public final ProgressBar profileProgress;

  /**
   * Private; the argument order here must match the order bind passes its locals.
   */
  private UserProfileScreenBinding(@NonNull LinearLayout rootView, @NonNull ImageView profileImage, @NonNull TextView profileAddPhoto, @NonNull EditText profileFirstName, @NonNull EditText profileLastName, @NonNull EditText profileEmail, @NonNull EditText profileTelephone, @NonNull TextView profileVerify, @NonNull ChipGroup profilePreferences, @NonNull TextView profileEdit, @NonNull MaterialCardView profileSave, @NonNull TextView profileCancel, @NonNull TextView profileChangePassword, @NonNull TextView profileDelete, @NonNull TextView profileSignOut, @NonNull ProgressBar profileProgress) {
    this.rootView = rootView;
    this.profileImage = profileImage;
    this.profileAddPhoto = profileAddPhoto;
    this.profileFirstName = profileFirstName;
    this.profileLastName = profileLastName;
    this.profileEmail = profileEmail;
    this.profileTelephone = profileTelephone;
    this.profileVerify = profileVerify;
    this.profilePreferences = profilePreferences;
    this.profileEdit = profileEdit;
    this.profileSave = profileSave;
    this.profileCancel = profileCancel;
    this.profileChangePassword = profileChangePassword;
    this.profileDelete = profileDelete;
    this.profileSignOut = profileSignOut;
    this.profileProgress = profileProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserProfileScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is left detached and the caller must add getRoot() to a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserProfileScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to resolve layout parameters. A true attachToParent needs a non-null
    // parent, since addView is called on it.
    View root = inflater.inflate(R.layout.user_profile_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserProfileScreenBinding bind(@NonNull View rootView) {
    // Example: a tree missing both profileEmail and profileSignOut reports only profileEmail. The
    // block breaks at the fifth of fifteen lookups, and id is never set to the later ones.
    int id;
    missingId: {
      id = R.id.profileImage;
      // findChildViewById searches the root's children and their descendants, not the root itself,
      // and returns null when nothing matches.
      ImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.profileAddPhoto;
      TextView profileAddPhoto = ViewBindings.findChildViewById(rootView, id);
      if (profileAddPhoto == null) {
        break missingId;
      }

      id = R.id.profileFirstName;
      EditText profileFirstName = ViewBindings.findChildViewById(rootView, id);
      if (profileFirstName == null) {
        break missingId;
      }

      id = R.id.profileLastName;
      EditText profileLastName = ViewBindings.findChildViewById(rootView, id);
      if (profileLastName == null) {
        break missingId;
      }

      id = R.id.profileEmail;
      EditText profileEmail = ViewBindings.findChildViewById(rootView, id);
      if (profileEmail == null) {
        break missingId;
      }

      id = R.id.profileTelephone;
      EditText profileTelephone = ViewBindings.findChildViewById(rootView, id);
      if (profileTelephone == null) {
        break missingId;
      }

      id = R.id.profileVerify;
      TextView profileVerify = ViewBindings.findChildViewById(rootView, id);
      if (profileVerify == null) {
        break missingId;
      }

      id = R.id.profilePreferences;
      ChipGroup profilePreferences = ViewBindings.findChildViewById(rootView, id);
      if (profilePreferences == null) {
        break missingId;
      }

      id = R.id.profileEdit;
      TextView profileEdit = ViewBindings.findChildViewById(rootView, id);
      if (profileEdit == null) {
        break missingId;
      }

      id = R.id.profileSave;
      MaterialCardView profileSave = ViewBindings.findChildViewById(rootView, id);
      if (profileSave == null) {
        break missingId;
      }

      id = R.id.profileCancel;
      TextView profileCancel = ViewBindings.findChildViewById(rootView, id);
      if (profileCancel == null) {
        break missingId;
      }

      id = R.id.profileChangePassword;
      TextView profileChangePassword = ViewBindings.findChildViewById(rootView, id);
      if (profileChangePassword == null) {
        break missingId;
      }

      id = R.id.profileDelete;
      TextView profileDelete = ViewBindings.findChildViewById(rootView, id);
      if (profileDelete == null) {
        break missingId;
      }

      id = R.id.profileSignOut;
      TextView profileSignOut = ViewBindings.findChildViewById(rootView, id);
      if (profileSignOut == null) {
        break missingId;
      }

      id = R.id.profileProgress;
      ProgressBar profileProgress = ViewBindings.findChildViewById(rootView, id);
      if (profileProgress == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeed. The cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new UserProfileScreenBinding((LinearLayout) rootView, profileImage, profileAddPhoto, profileFirstName, profileLastName, profileEmail, profileTelephone, profileVerify, profilePreferences, profileEdit, profileSave, profileCancel, profileChangePassword, profileDelete, profileSignOut, profileProgress);
    }
    // id still holds the first failed lookup, so the message reads, for instance, "Missing
    // required view with ID: com.ralvirex.premiumapp3:id/profileEmail".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
