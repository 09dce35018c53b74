/*
 * Gives typed access to seven views of edit_favourite_screen, held under a LinearLayout root:
 * three TextViews, an ImageView, an EditText, a MaterialCardView and a Button. The inflate
 * overloads create the tree and pass it to bind, which checks each id in the order the fields are
 * declared. Only when every lookup succeeds does bind build the object; otherwise it throws a
 * NullPointerException naming the first id it could not find.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.ralvirex.premiumapp3.R;

/**
 * Binds edit_favourite_screen: the edit-favourite screen: title, icon, name and address, save and delete buttons.
 */
public final class EditFavouriteScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView editFavouriteTitle;

  @NonNull
  public final ImageView editFavouriteIcon;

  /**
   * Only editFavouriteName is editable here; editFavouriteAddress is a plain TextView.
   */
  @NonNull
  public final EditText editFavouriteName;

  @NonNull
  public final TextView editFavouriteAddress;

  @NonNull
  public final MaterialCardView editFavouriteSave;

  @NonNull
  public final TextView editFavouriteSaveText;

  /**
   * A plain Button, unlike the save control, which is a MaterialCardView with its own TextView
   * field.
   */
  @NonNull
  public final Button editFavouriteDelete;

  /**
   * Private; bind calls it only after all seven views have been found, so every field is non-null.
   */
  private EditFavouriteScreenBinding(@NonNull LinearLayout rootView, @NonNull TextView editFavouriteTitle, @NonNull ImageView editFavouriteIcon, @NonNull EditText editFavouriteName, @NonNull TextView editFavouriteAddress, @NonNull MaterialCardView editFavouriteSave, @NonNull TextView editFavouriteSaveText, @NonNull Button editFavouriteDelete) {
    this.rootView = rootView;
    this.editFavouriteTitle = editFavouriteTitle;
    this.editFavouriteIcon = editFavouriteIcon;
    this.editFavouriteName = editFavouriteName;
    this.editFavouriteAddress = editFavouriteAddress;
    this.editFavouriteSave = editFavouriteSave;
    this.editFavouriteSaveText = editFavouriteSaveText;
    this.editFavouriteDelete = editFavouriteDelete;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditFavouriteScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditFavouriteScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. addView below does when asked, and parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.edit_favourite_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditFavouriteScreenBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its search, so a break exits with the failing one. For example, if
    // editFavouriteSaveText is missing, the first five views are found, the sixth check breaks,
    // and editFavouriteDelete is never looked up.
    missingId: {
      id = R.id.editFavouriteTitle;
      TextView editFavouriteTitle = ViewBindings.findChildViewById(rootView, id);
      if (editFavouriteTitle == null) {
        break missingId;
      }

      id = R.id.editFavouriteIcon;
      ImageView editFavouriteIcon = ViewBindings.findChildViewById(rootView, id);
      if (editFavouriteIcon == null) {
        break missingId;
      }

      id = R.id.editFavouriteName;
      EditText editFavouriteName = ViewBindings.findChildViewById(rootView, id);
      if (editFavouriteName == null) {
        break missingId;
      }

      id = R.id.editFavouriteAddress;
      TextView editFavouriteAddress = ViewBindings.findChildViewById(rootView, id);
      if (editFavouriteAddress == null) {
        break missingId;
      }

      id = R.id.editFavouriteSave;
      MaterialCardView editFavouriteSave = ViewBindings.findChildViewById(rootView, id);
      if (editFavouriteSave == null) {
        break missingId;
      }

      id = R.id.editFavouriteSaveText;
      TextView editFavouriteSaveText = ViewBindings.findChildViewById(rootView, id);
      if (editFavouriteSaveText == null) {
        break missingId;
      }

      id = R.id.editFavouriteDelete;
      Button editFavouriteDelete = ViewBindings.findChildViewById(rootView, id);
      if (editFavouriteDelete == null) {
        break missingId;
      }

      // Casting rootView to LinearLayout throws ClassCastException for any other root class.
      return new EditFavouriteScreenBinding((LinearLayout) rootView, editFavouriteTitle, editFavouriteIcon, editFavouriteName, editFavouriteAddress, editFavouriteSave, editFavouriteSaveText, editFavouriteDelete);
    }
    // getResourceName maps the id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
